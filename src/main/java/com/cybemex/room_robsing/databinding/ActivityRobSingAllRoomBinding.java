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
import com.cybemex.lib_tools.view.LSwipeRefreshLayout;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout activity_rob_sing_all_room.xml: the list of all rob-sing rooms with its
 * back button, pull-to-refresh and loading view.
 */
public final class ActivityRobSingAllRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LImageView ivBack;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LSwipeRefreshLayout swipeRefresh;

  public ActivityRobSingAllRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView ivBack,
      @NonNull View loading,
      @NonNull RecyclerView recyclerView,
      @NonNull LSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRobSingAllRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRobSingAllRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rob_sing_all_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRobSingAllRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      LImageView ivBack = (LImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.a(id, rootView);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.a(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      LSwipeRefreshLayout swipeRefresh = (LSwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (swipeRefresh == null) {
        break missingId;
      }
      return new ActivityRobSingAllRoomBinding((ConstraintLayout) rootView, ivBack, loading, recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
