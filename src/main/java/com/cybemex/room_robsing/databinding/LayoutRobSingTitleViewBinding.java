/*
 * Binds layout_rob_sing_title_view, a title bar with three LImageView fields and one LTextView
 * under a ConstraintLayout root. inflate inflates the bar, attaches it only when asked, and calls
 * bind. bind tests back_image, left_image, right_image and title_text in that order, and throws
 * NullPointerException naming the first id that yields null.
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
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Three image views share a type, so leftImage, backImage and rightImage are told apart only by
 * their ids.
 */
public final class LayoutRobSingTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LImageView backImage;

  @NonNull
  public final LImageView leftImage;

  @NonNull
  public final LImageView rightImage;

  @NonNull
  public final LTextView titleText;

  public LayoutRobSingTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView backImage,
      @NonNull LImageView leftImage,
      @NonNull LImageView rightImage,
      @NonNull LTextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the bar is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to give the root layout params. Attaching is done by addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_rob_sing_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its test. For example, a bar with back_image but no left_image
      // breaks with id at R.id.left_image, and right_image is never tested.
      id = R.id.back_image;
      LImageView backImage = (LImageView) ViewBindings.a(id, rootView);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.left_image;
      LImageView leftImage = (LImageView) ViewBindings.a(id, rootView);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      LImageView rightImage = (LImageView) ViewBindings.a(id, rootView);
      if (rightImage == null) {
        break missingId;
      }

      // The last id tested, and the only one cast to LTextView.
      id = R.id.title_text;
      LTextView titleText = (LTextView) ViewBindings.a(id, rootView);
      if (titleText == null) {
        break missingId;
      }
      // The three LImageView arguments go in the same order as the constructor's parameters (back,
      // left, right), since swapping them would still compile. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutRobSingTitleViewBinding((ConstraintLayout) rootView, backImage, leftImage, rightImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failed id's full resource name completes the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
