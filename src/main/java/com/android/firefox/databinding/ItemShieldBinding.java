/*
 * Binds item_shield's LinearLayout root and its single ImageView under R.id.iv_shield. bind checks
 * that one id and either returns the binding or throws a NullPointerException naming it.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout item_shield.xml.
 */
public final class ItemShieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShield;

  public ItemShieldBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShield) {
    this.rootView = rootView;
    this.ivShield = ivShield;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false; addView follows only when attachToParent is true and needs a parent.
    View root = inflater.inflate(R.layout.item_shield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShieldBinding bind(@NonNull View rootView) {
    int id;
    // With one step, the error path can only ever name iv_shield.
    missingId: {
      id = R.id.iv_shield;
      ImageView ivShield = (ImageView) ViewBindings.a(id, rootView);
      if (ivShield == null) {
        break missingId;
      }
      // The root cast requires a LinearLayout even though only one child is checked.
      return new ItemShieldBinding((LinearLayout) rootView, ivShield);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
