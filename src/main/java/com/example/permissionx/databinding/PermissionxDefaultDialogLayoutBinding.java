package com.example.permissionx.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the default dialog's views; each reference is final and assigned once in the constructor.
 */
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

  public PermissionxDefaultDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageText, @NonNull Button negativeBtn,
      @NonNull LinearLayout negativeLayout, @NonNull LinearLayout positiveLayout,
      @NonNull Button positiveBtn) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.negativeBtn = negativeBtn;
    this.negativeLayout = negativeLayout;
    this.positiveBtn = positiveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout given to the constructor, since ViewBinding requires a single
    // root view.
    return rootView;
  }
}
