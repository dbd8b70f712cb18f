/*
 * Binds dialog_firefox_shield: a LinearLayout root plus a FrameLayout, two ImageViews and three
 * TextViews. Both inflate overloads end in bind, which checks six ids in order (close,
 * iv_shield_add, iv_shield_minus, ltv_shield_confirm, tv_shield_quantity, tv_shield_titile_2) and
 * either returns a fully populated binding or throws naming the first id whose result was null.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout dialog_firefox_shield.xml.
 */
public final class DialogFirefoxShieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FrameLayout under R.id.close, the same type this id has in the energy and rank intro bindings.
   */
  @NonNull
  public final FrameLayout close;

  /**
   * ivShieldAdd and ivShieldMinus share the ImageView type, so only argument order in bind's
   * constructor call keeps them apart.
   */
  @NonNull
  public final ImageView ivShieldAdd;

  @NonNull
  public final ImageView ivShieldMinus;

  @NonNull
  public final TextView ltvShieldConfirm;

  /**
   * TextView under R.id.tv_shield_quantity; only the reference is held here, its text is never
   * touched.
   */
  @NonNull
  public final TextView tvShieldQuantity;

  /**
   * The field keeps the spelling of its id, R.id.tv_shield_titile_2; the layout must use exactly
   * that id for this step to give non-null.
   */
  @NonNull
  public final TextView tvShieldTitile2;

  /**
   * Plain field assignment; the NonNull annotations are not enforced here.
   */
  public DialogFirefoxShieldBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout close,
      @NonNull ImageView ivShieldAdd,
      @NonNull ImageView ivShieldMinus,
      @NonNull TextView ltvShieldConfirm,
      @NonNull TextView tvShieldQuantity,
      @NonNull TextView tvShieldTitile2) {
    this.rootView = rootView;
    this.close = close;
    this.ivShieldAdd = ivShieldAdd;
    this.ivShieldMinus = ivShieldMinus;
    this.ltvShieldConfirm = ltvShieldConfirm;
    this.tvShieldQuantity = tvShieldQuantity;
    this.tvShieldTitile2 = tvShieldTitile2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxShieldBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxShieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view only on request, so bind always receives the layout's
    // root.
    View root = inflater.inflate(R.layout.dialog_firefox_shield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxShieldBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null result breaks out with id still set to that view's id.
    missingId: {
      id = R.id.close;
      FrameLayout close = (FrameLayout) ViewBindings.a(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_shield_add;
      ImageView ivShieldAdd = (ImageView) ViewBindings.a(id, rootView);
      if (ivShieldAdd == null) {
        break missingId;
      }

      id = R.id.iv_shield_minus;
      ImageView ivShieldMinus = (ImageView) ViewBindings.a(id, rootView);
      if (ivShieldMinus == null) {
        break missingId;
      }

      id = R.id.ltv_shield_confirm;
      TextView ltvShieldConfirm = (TextView) ViewBindings.a(id, rootView);
      if (ltvShieldConfirm == null) {
        break missingId;
      }

      id = R.id.tv_shield_quantity;
      TextView tvShieldQuantity = (TextView) ViewBindings.a(id, rootView);
      if (tvShieldQuantity == null) {
        break missingId;
      }

      id = R.id.tv_shield_titile_2;
      TextView tvShieldTitile2 = (TextView) ViewBindings.a(id, rootView);
      if (tvShieldTitile2 == null) {
        break missingId;
      }
      // Six non-null results lead here; the root cast to LinearLayout happens only at this point.
      return new DialogFirefoxShieldBinding((LinearLayout) rootView, close, ivShieldAdd, ivShieldMinus, ltvShieldConfirm, tvShieldQuantity, tvShieldTitile2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
