/*
 * Wraps the permission item layout, whose root is itself an ImageView, so this binding holds only
 * that root. The inflate overloads inflate without attaching, add the view to the parent if asked,
 * and hand the root to bind.
 */
package com.example.permissionx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.permissionx.R;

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

  @NonNull
  public static PermissionxPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionxPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permissionx_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionxPermissionItemBinding bind(@NonNull View rootView) {
    // No child lookups happen here. The view is only null-checked and cast, so a root that is not
    // an ImageView raises ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PermissionxPermissionItemBinding((ImageView) rootView);
  }
}
