/*
 * Wraps the inflated default dialog layout and holds typed references to its message text, its
 * positive and negative buttons, and the layouts around those buttons. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child id in a fixed order. The
 * first id whose lookup gives null is reported by its resource name in a NullPointerException.
 */
package com.example.permissionx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.permissionx.R;

public final class PermissionxDefaultDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final LinearLayout negativeLayout;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final LinearLayout positiveLayout;

  public PermissionxDefaultDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageText, @NonNull Button negativeBtn,
      @NonNull LinearLayout negativeLayout, @NonNull LinearLayout positiveLayout,
      @NonNull Button positiveBtn) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.negativeBtn = negativeBtn;
    this.negativeLayout = negativeLayout;
    this.positiveBtn = positiveBtn;
    this.positiveLayout = positiveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionxDefaultDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionxDefaultDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root rather than the
    // parent. Attaching is then done explicitly, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.permissionx_default_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionxDefaultDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. For example, if the negativeBtn lookup yields null, the message
    // names negativeBtn, not messageText.
    missingId: {
      id = R.id.messageText;
      TextView messageText = (TextView) ViewBindings.a(id, rootView);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      Button negativeBtn = (Button) ViewBindings.a(id, rootView);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.negativeLayout;
      LinearLayout negativeLayout = (LinearLayout) ViewBindings.a(id, rootView);
      if (negativeLayout == null) {
        break missingId;
      }

      id = R.id.positiveLayout;
      LinearLayout positiveLayout = (LinearLayout) ViewBindings.a(id, rootView);
      if (positiveLayout == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      Button positiveBtn = (Button) ViewBindings.a(id, rootView);
      if (positiveBtn == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so binding a view whose root has another type throws
      // ClassCastException rather than the missing-view error.
      return new PermissionxDefaultDialogLayoutBinding((LinearLayout) rootView, messageText,
          negativeBtn, negativeLayout, positiveLayout, positiveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
