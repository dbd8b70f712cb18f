/*
 * Wraps the three text views of the layout_dialog_quit_rob_sing dialog so callers reach them as
 * fields. inflate builds the layout detached, can add it to a parent, and hands the root to bind.
 * bind requires cancel_text, confirm_text and title_text, in that order, and throws
 * NullPointerException for the first one that yields null.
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
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

public final class LayoutDialogQuitRobSingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LTextView cancelText;

  @NonNull
  public final LTextView confirmText;

  @NonNull
  public final LTextView titleText;

  public LayoutDialogQuitRobSingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LTextView cancelText,
      @NonNull LTextView confirmText,
      @NonNull LTextView titleText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogQuitRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogQuitRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still not attaching lets the inflater build layout params for the root
    // from that parent. The actual attaching is left to addView below.
    View root = inflater.inflate(R.layout.layout_dialog_quit_rob_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogQuitRobSingBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this block means all three ids yielded views. Any break skips the
    // constructor call and drops to the throw.
    missingId: {
      id = R.id.cancel_text;
      LTextView cancelText = (LTextView) ViewBindings.a(id, rootView);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      LTextView confirmText = (LTextView) ViewBindings.a(id, rootView);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.title_text;
      LTextView titleText = (LTextView) ViewBindings.a(id, rootView);
      if (titleText == null) {
        break missingId;
      }
      return new LayoutDialogQuitRobSingBinding((ConstraintLayout) rootView, cancelText, confirmText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the id that failed. For example, when only the
    // title is absent, it ends with title_text's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
