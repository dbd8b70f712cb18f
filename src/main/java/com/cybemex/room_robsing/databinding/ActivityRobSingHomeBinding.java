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
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout activity_rob_sing_home.xml: the rob-sing lobby with its quick, rank and
 * hot entries, search and create buttons and the lobby list.
 */
public final class ActivityRobSingHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LConstraintLayout clTypeHot;

  @NonNull
  public final LConstraintLayout clTypeQuick;

  @NonNull
  public final LConstraintLayout clTypeRank;

  @NonNull
  public final LImageView ivBack;

  @NonNull
  public final LImageView ivCreate;

  @NonNull
  public final LImageView ivSearch;

  @NonNull
  public final LImageView livTag;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LTextView tvCreate;

  @NonNull
  public final LTextView tvSearch;

  public ActivityRobSingHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LConstraintLayout clTypeHot,
      @NonNull LConstraintLayout clTypeQuick,
      @NonNull LConstraintLayout clTypeRank,
      @NonNull LImageView ivBack,
      @NonNull LImageView ivCreate,
      @NonNull LImageView ivSearch,
      @NonNull LImageView livTag,
      @NonNull RecyclerView recyclerView,
      @NonNull LTextView tvCreate,
      @NonNull LTextView tvSearch) {
    this.rootView = rootView;
    this.clTypeHot = clTypeHot;
    this.clTypeQuick = clTypeQuick;
    this.clTypeRank = clTypeRank;
    this.ivBack = ivBack;
    this.ivCreate = ivCreate;
    this.ivSearch = ivSearch;
    this.livTag = livTag;
    this.recyclerView = recyclerView;
    this.tvCreate = tvCreate;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRobSingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRobSingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rob_sing_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRobSingHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_type_hot;
      LConstraintLayout clTypeHot = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (clTypeHot == null) {
        break missingId;
      }

      id = R.id.cl_type_quick;
      LConstraintLayout clTypeQuick = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (clTypeQuick == null) {
        break missingId;
      }

      id = R.id.cl_type_rank;
      LConstraintLayout clTypeRank = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (clTypeRank == null) {
        break missingId;
      }

      id = R.id.iv_back;
      LImageView ivBack = (LImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_create;
      LImageView ivCreate = (LImageView) ViewBindings.a(id, rootView);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.iv_search;
      LImageView ivSearch = (LImageView) ViewBindings.a(id, rootView);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.liv_tag;
      LImageView livTag = (LImageView) ViewBindings.a(id, rootView);
      if (livTag == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.a(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_create;
      LTextView tvCreate = (LTextView) ViewBindings.a(id, rootView);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_search;
      LTextView tvSearch = (LTextView) ViewBindings.a(id, rootView);
      if (tvSearch == null) {
        break missingId;
      }
      return new ActivityRobSingHomeBinding((ConstraintLayout) rootView, clTypeHot, clTypeQuick, clTypeRank, ivBack, ivCreate, ivSearch, livTag, recyclerView, tvCreate, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
