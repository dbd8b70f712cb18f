/*
 * Binds layout_dialog_rob_sing_input, an input row whose root is an LLinearLayout, and exposes its
 * edit text and send image. inflate produces the root and hands it to bind. bind tests et_input
 * and then iv_send, and throws NullPointerException naming the first id that yields null.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.room_robsing.R;

/**
 * getRoot returns LLinearLayout, narrowing the return type declared by ViewBinding, so callers get
 * the concrete root type without a cast.
 */
public final class LayoutDialogRobSingInputBinding implements ViewBinding {
  @NonNull
  private final LLinearLayout rootView;

  @NonNull
  public final LEditText etInput;

  @NonNull
  public final LImageView ivSend;

  public LayoutDialogRobSingInputBinding(@NonNull LLinearLayout rootView,
      @NonNull LEditText etInput,
      @NonNull LImageView ivSend) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivSend = ivSend;
  }

  @Override
  @NonNull
  public LLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRobSingInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the row's root is standalone and keeps no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRobSingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation against parent without attaching gives the root layout params from parent.
    // Attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_rob_sing_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRobSingInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_input;
      LEditText etInput = (LEditText) ViewBindings.a(id, rootView);
      // If et_input yields null, the break happens with id still R.id.et_input, and iv_send is
      // never tested.
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_send;
      LImageView ivSend = (LImageView) ViewBindings.a(id, rootView);
      if (ivSend == null) {
        break missingId;
      }
      // The cast needs an LLinearLayout root; a root of any other class throws ClassCastException
      // after both children pass.
      return new LayoutDialogRobSingInputBinding((LLinearLayout) rootView, etInput, ivSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
