/*
 * Binds item_introduce_type_three's LinearLayout root to four children, two of them typed only as
 * View. bind checks got_it_tv, introduce_iv, introduce_title_tv and scroll_tips_tv in that order,
 * casting only the ImageView and TextView, and throws a NullPointerException naming the first id
 * whose result was null.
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
 * Binding class for layout item_introduce_type_three.xml.
 */
public final class ItemIntroduceTypeThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed View, like the game introduce binding's gotItTv, so callers need a cast for any narrower
   * API.
   */
  @NonNull
  public final View gotItTv;

  @NonNull
  public final ImageView introduceIv;

  @NonNull
  public final TextView introduceTitleTv;

  /**
   * Also plain View; bind accepts any class under R.id.scroll_tips_tv.
   */
  @NonNull
  public final View scrollTipsTv;

  public ItemIntroduceTypeThreeBinding(@NonNull LinearLayout rootView,
      @NonNull View gotItTv,
      @NonNull ImageView introduceIv,
      @NonNull TextView introduceTitleTv,
      @NonNull View scrollTipsTv) {
    this.rootView = rootView;
    this.gotItTv = gotItTv;
    this.introduceIv = introduceIv;
    this.introduceTitleTv = introduceTitleTv;
    this.scrollTipsTv = scrollTipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroduceTypeThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroduceTypeThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.item_introduce_type_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroduceTypeThreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.got_it_tv;
      // No cast: the field is View.
      View gotItTv = ViewBindings.a(id, rootView);
      if (gotItTv == null) {
        break missingId;
      }

      id = R.id.introduce_iv;
      ImageView introduceIv = (ImageView) ViewBindings.a(id, rootView);
      if (introduceIv == null) {
        break missingId;
      }

      id = R.id.introduce_title_tv;
      TextView introduceTitleTv = (TextView) ViewBindings.a(id, rootView);
      if (introduceTitleTv == null) {
        break missingId;
      }

      id = R.id.scroll_tips_tv;
      View scrollTipsTv = ViewBindings.a(id, rootView);
      if (scrollTipsTv == null) {
        break missingId;
      }
      // Four non-null results reach here.
      return new ItemIntroduceTypeThreeBinding((LinearLayout) rootView, gotItTv, introduceIv, introduceTitleTv, scrollTipsTv);
    }
    // The saved id names the failing step, scroll_tips_tv when only the last result is null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
