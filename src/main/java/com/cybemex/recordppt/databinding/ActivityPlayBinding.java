/*
 * Turns the activity_play layout into a typed binding. inflate builds the view tree and passes it
 * to bind. bind checks each required child id in turn, then either returns a binding over the root
 * or throws, naming the first id whose result was null.
 */
package com.cybemex.recordppt.databinding;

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
import com.cybemex.recordppt.R;

/**
 * Holds the play screen's root layout and three child views: the close and delete buttons and the
 * play button. getRoot returns the layout given to the constructor.
 */
public final class ActivityPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LImageView ivClose;

  @NonNull
  public final LImageView ivDelete;

  @NonNull
  public final LTextView tvPlay;

  public ActivityPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView ivClose,
      @NonNull LImageView ivDelete,
      @NonNull LTextView tvPlay) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.tvPlay = tvPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned root is the inflated layout itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      // The add happens here instead of in the inflate call; when attachToParent is true, parent
      // must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    int id;
    // On a null result, each check breaks out of this block with id still holding the failing id.
    // If iv_delete is absent, for example, the message ends with iv_delete's resource name.
    missingId: {
      id = R.id.iv_close;
      LImageView ivClose = (LImageView) ViewBindings.a(id, rootView);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      LImageView ivDelete = (LImageView) ViewBindings.a(id, rootView);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_play;
      LTextView tvPlay = (LTextView) ViewBindings.a(id, rootView);
      if (tvPlay == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new ActivityPlayBinding((ConstraintLayout) rootView, ivClose, ivDelete, tvPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
