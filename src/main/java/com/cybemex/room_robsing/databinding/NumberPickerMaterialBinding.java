/*
 * Wraps only the LinearLayout root of number_picker_material and exposes no child views. inflate
 * builds the layout, may attach it, and calls bind, which tests no ids: it only rejects a null
 * root and casts the root.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.room_robsing.R;

/**
 * No child fields exist, so getRoot is the only way into the inflated views.
 */
public final class NumberPickerMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public NumberPickerMaterialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching. addView does the attaching when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.number_picker_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerMaterialBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this test a null root would be stored. The
    // explicit check fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new NumberPickerMaterialBinding((LinearLayout) rootView);
  }
}
