/*
 * Gives typed access to the back image and the list of the activity_rob_sing_online layout. A
 * binding comes from inflate, which inflates that layout and hands its root to bind, or from bind
 * alone on a root inflated elsewhere. bind tests iv_back and then recycler_view, and it either
 * builds the binding or throws.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.room_robsing.R;

/**
 * Each field is final and assigned once in the constructor, so one binding keeps pointing at the
 * same views for its whole lifetime.
 */
public final class ActivityRobSingOnlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityRobSingOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView ivBack,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRobSingOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone and takes
    // no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRobSingOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because attaching, when asked for, is done by addView
    // just below. So a true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_rob_sing_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRobSingOnlineBinding bind(@NonNull View rootView) {
    int id;
    // The first null result breaks out of this block while id still holds the id just tried. For
    // example, if iv_back is present but recycler_view is not, id is R.id.recycler_view and the
    // message names recycler_view.
    missingId: {
      id = R.id.iv_back;
      LImageView ivBack = (LImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.a(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }
      // This cast needs a ConstraintLayout root; any other root type throws ClassCastException,
      // and only after both children have passed.
      return new ActivityRobSingOnlineBinding((ConstraintLayout) rootView, ivBack, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
