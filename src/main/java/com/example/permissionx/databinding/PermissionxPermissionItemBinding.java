package com.example.permissionx.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The item's root is an ImageView, which getRoot returns as the only bound view.
 */
public final class PermissionxPermissionItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private PermissionxPermissionItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
