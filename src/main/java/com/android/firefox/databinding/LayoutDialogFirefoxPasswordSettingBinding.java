/*
 * Binds layout_dialog_firefox_password_setting: a LinearLayout root with two Buttons, an EditText,
 * a FrameLayout, an ImageView and six TextViews. bind checks btn_cancel, btn_sure, editText,
 * password_container, password_switch, text1 to text4, tv_psw_tip and tv_switch in that order, and
 * a null at any step throws a NullPointerException naming that id, so a returned binding has all
 * eleven fields set.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Binding class for layout layout_dialog_firefox_password_setting.xml.
 */
public final class LayoutDialogFirefoxPasswordSettingBinding implements ViewBinding {
  /**
   * LinearLayout root, cast in bind after all eleven child steps.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCancel and btnSure are both Buttons; argument order in bind's constructor call is what
   * keeps them apart.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSure;

  /**
   * EditText from the camel-case id R.id.editText, unlike the underscored ids around it.
   */
  @NonNull
  public final EditText editText;

  /**
   * FrameLayout under R.id.password_container, checked before password_switch.
   */
  @NonNull
  public final FrameLayout passwordContainer;

  @NonNull
  public final ImageView passwordSwitch;

  /**
   * text1 to text4 are four TextView fields checked in numeric order; text1 also appears in the
   * quit binding and text4 in the setting binding, each under its own root.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * tvPswTip and tvSwitch are TextViews checked last, tv_switch after tv_psw_tip.
   */
  @NonNull
  public final TextView tvPswTip;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Twelve parameters with the root first, each stored in its final field unchecked.
   */
  public LayoutDialogFirefoxPasswordSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnSure,
      @NonNull EditText editText,
      @NonNull FrameLayout passwordContainer,
      @NonNull ImageView passwordSwitch,
      @NonNull TextView text1,
      @NonNull TextView text2,
      @NonNull TextView text3,
      @NonNull TextView text4,
      @NonNull TextView tvPswTip,
      @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.editText = editText;
    this.passwordContainer = passwordContainer;
    this.passwordSwitch = passwordSwitch;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.tvPswTip = tvPswTip;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFirefoxPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFirefoxPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the layout root reaches bind; true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.layout_dialog_firefox_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFirefoxPasswordSettingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block; id is set before each step for the error path.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.a(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      Button btnSure = (Button) ViewBindings.a(id, rootView);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.editText;
      // EditText cast; another class under R.id.editText throws ClassCastException, not the
      // null-result error.
      EditText editText = (EditText) ViewBindings.a(id, rootView);
      if (editText == null) {
        break missingId;
      }

      id = R.id.password_container;
      FrameLayout passwordContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_switch;
      ImageView passwordSwitch = (ImageView) ViewBindings.a(id, rootView);
      if (passwordSwitch == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.a(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.a(id, rootView);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = (TextView) ViewBindings.a(id, rootView);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = (TextView) ViewBindings.a(id, rootView);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.tv_psw_tip;
      TextView tvPswTip = (TextView) ViewBindings.a(id, rootView);
      if (tvPswTip == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = (TextView) ViewBindings.a(id, rootView);
      if (tvSwitch == null) {
        break missingId;
      }
      // All eleven results were non-null; the root is cast to LinearLayout.
      return new LayoutDialogFirefoxPasswordSettingBinding((LinearLayout) rootView, btnCancel, btnSure, editText, passwordContainer, passwordSwitch, text1, text2, text3, text4, tvPswTip, tvSwitch);
    }
    // If text2 and tv_switch both give null, text2 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
