package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout layout_pop_express.xml: the five quick messages of the rob-sing room.
 */
public final class LayoutPopExpressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LTextView tvExpress1;

  @NonNull
  public final LTextView tvExpress2;

  @NonNull
  public final LTextView tvExpress3;

  @NonNull
  public final LTextView tvExpress4;

  @NonNull
  public final LTextView tvExpress5;

  public LayoutPopExpressBinding(@NonNull LinearLayout rootView,
      @NonNull LTextView tvExpress1,
      @NonNull LTextView tvExpress2,
      @NonNull LTextView tvExpress3,
      @NonNull LTextView tvExpress4,
      @NonNull LTextView tvExpress5) {
    this.rootView = rootView;
    this.tvExpress1 = tvExpress1;
    this.tvExpress2 = tvExpress2;
    this.tvExpress3 = tvExpress3;
    this.tvExpress4 = tvExpress4;
    this.tvExpress5 = tvExpress5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopExpressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pop_express, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopExpressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_express1;
      LTextView tvExpress1 = (LTextView) ViewBindings.a(id, rootView);
      if (tvExpress1 == null) {
        break missingId;
      }

      id = R.id.tv_express2;
      LTextView tvExpress2 = (LTextView) ViewBindings.a(id, rootView);
      if (tvExpress2 == null) {
        break missingId;
      }

      id = R.id.tv_express3;
      LTextView tvExpress3 = (LTextView) ViewBindings.a(id, rootView);
      if (tvExpress3 == null) {
        break missingId;
      }

      id = R.id.tv_express4;
      LTextView tvExpress4 = (LTextView) ViewBindings.a(id, rootView);
      if (tvExpress4 == null) {
        break missingId;
      }

      id = R.id.tv_express5;
      LTextView tvExpress5 = (LTextView) ViewBindings.a(id, rootView);
      if (tvExpress5 == null) {
        break missingId;
      }
      return new LayoutPopExpressBinding((LinearLayout) rootView, tvExpress1, tvExpress2, tvExpress3, tvExpress4, tvExpress5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
