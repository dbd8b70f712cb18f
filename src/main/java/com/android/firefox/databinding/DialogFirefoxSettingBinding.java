/*
 * Maps dialog_firefox_setting's LinearLayout root to three ImageViews, a Button and a TextView.
 * bind checks bgm, bgm_effect, ok, shake and text4 in that order; a null result stops the walk and
 * throws naming that id, otherwise the constructor receives the views in the same order.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout dialog_firefox_setting.xml.
 */
public final class DialogFirefoxSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bgm and bgmEffect are both ImageViews, so a swapped constructor argument would compile; only
   * bind's argument order keeps them apart.
   */
  @NonNull
  public final ImageView bgm;

  @NonNull
  public final ImageView bgmEffect;

  /**
   * Button under R.id.ok, the same type the sysmsg binding gives this id name in its own layout.
   */
  @NonNull
  public final Button ok;

  @NonNull
  public final ImageView shake;

  /**
   * TextView from R.id.text4, the last id bind checks.
   */
  @NonNull
  public final TextView text4;

  public DialogFirefoxSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgm,
      @NonNull ImageView bgmEffect,
      @NonNull Button ok,
      @NonNull ImageView shake,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.bgm = bgm;
    this.bgmEffect = bgmEffect;
    this.ok = ok;
    this.shake = shake;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false; attachment, when asked for, is a separate addView that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_firefox_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxSettingBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks to the shared throw, leaving id at the view that gave null.
    missingId: {
      id = R.id.bgm;
      ImageView bgm = (ImageView) ViewBindings.a(id, rootView);
      if (bgm == null) {
        break missingId;
      }

      id = R.id.bgm_effect;
      ImageView bgmEffect = (ImageView) ViewBindings.a(id, rootView);
      if (bgmEffect == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) ViewBindings.a(id, rootView);
      if (ok == null) {
        break missingId;
      }

      id = R.id.shake;
      ImageView shake = (ImageView) ViewBindings.a(id, rootView);
      if (shake == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = (TextView) ViewBindings.a(id, rootView);
      if (text4 == null) {
        break missingId;
      }
      return new DialogFirefoxSettingBinding((LinearLayout) rootView, bgm, bgmEffect, ok, shake, text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
