/*
 * Exposes the send button, the close image and the text input of layout_dialog_rob_sing_call.
 * Callers get it from inflate, which builds the layout unattached and may add it to a parent
 * before binding, or from bind on an existing root. bind accepts the root only if btn_send,
 * iv_close and txt_msg all yield views, tested in that order.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LButton;
import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.room_robsing.R;

/**
 * Holds the call dialog's send button, close button and input field. All three are final and come
 * from the constructor.
 */
public final class LayoutDialogRobSingCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LButton btnSend;

  @NonNull
  public final LImageView ivClose;

  @NonNull
  public final LEditText txtMsg;

  public LayoutDialogRobSingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LButton btnSend,
      @NonNull LImageView ivClose,
      @NonNull LEditText txtMsg) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.ivClose = ivClose;
    this.txtMsg = txtMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRobSingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the dialog root comes back with no parent and no layout
    // params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRobSingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The addView below does it instead, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_rob_sing_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRobSingCallBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id naming the failed step. For example, a layout with
    // btn_send but without iv_close reports iv_close and never tests txt_msg.
    missingId: {
      id = R.id.btn_send;
      LButton btnSend = (LButton) ViewBindings.a(id, rootView);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_close;
      LImageView ivClose = (LImageView) ViewBindings.a(id, rootView);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      LEditText txtMsg = (LEditText) ViewBindings.a(id, rootView);
      if (txtMsg == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException once all three
      // views have passed.
      return new LayoutDialogRobSingCallBinding((ConstraintLayout) rootView, btnSend, ivClose, txtMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failed id into the resource's full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
