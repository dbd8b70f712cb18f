/*
 * Binds item_introduce_type_one: a LinearLayout root with a title TextView and a left and a right
 * ImageView and TextView pair. bind checks introduce_title_tv, left_iv, left_tv, right_iv and
 * right_tv in that order and either returns the binding or throws a NullPointerException naming
 * the first id that gave null.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout item_introduce_type_one.xml.
 */
public final class ItemIntroduceTypeOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView under R.id.introduce_title_tv; the type-two and type-three item bindings and the game
   * introduce binding hold the same id name as a TextView too.
   */
  @NonNull
  public final TextView introduceTitleTv;

  /**
   * leftIv and rightIv are both ImageViews, leftTv and rightTv both TextViews, so a swap in the
   * constructor call would compile and mirror the sides.
   */
  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final TextView leftTv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView rightTv;

  public ItemIntroduceTypeOneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView introduceTitleTv,
      @NonNull ImageView leftIv,
      @NonNull TextView leftTv,
      @NonNull ImageView rightIv,
      @NonNull TextView rightTv) {
    this.rootView = rootView;
    this.introduceTitleTv = introduceTitleTv;
    this.leftIv = leftIv;
    this.leftTv = leftTv;
    this.rightIv = rightIv;
    this.rightTv = rightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroduceTypeOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroduceTypeOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; optional addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_introduce_type_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroduceTypeOneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.introduce_title_tv;
      TextView introduceTitleTv = (TextView) ViewBindings.a(id, rootView);
      if (introduceTitleTv == null) {
        break missingId;
      }

      id = R.id.left_iv;
      ImageView leftIv = (ImageView) ViewBindings.a(id, rootView);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.left_tv;
      TextView leftTv = (TextView) ViewBindings.a(id, rootView);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = (ImageView) ViewBindings.a(id, rootView);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = (TextView) ViewBindings.a(id, rootView);
      if (rightTv == null) {
        break missingId;
      }
      // All five results present; root cast to LinearLayout.
      return new ItemIntroduceTypeOneBinding((LinearLayout) rootView, introduceTitleTv, leftIv, leftTv, rightIv, rightTv);
    }
    // If both right views give null, right_iv is reported, as it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
