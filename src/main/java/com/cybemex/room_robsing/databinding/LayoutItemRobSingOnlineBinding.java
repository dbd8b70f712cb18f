package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LCircleImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.VipNameView;

/**
 * Binding class for layout layout_item_rob_sing_online.xml: one user of the online list.
 */
public final class LayoutItemRobSingOnlineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LCircleImageView ivHead;

  @NonNull
  public final LTextView tvFriend;

  @NonNull
  public final VipNameView tvName;

  @NonNull
  public final LTextView tvSignature;

  @NonNull
  public final LTextView tvTag;

  public LayoutItemRobSingOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LCircleImageView ivHead,
      @NonNull LTextView tvFriend,
      @NonNull VipNameView tvName,
      @NonNull LTextView tvSignature,
      @NonNull LTextView tvTag) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvFriend = tvFriend;
    this.tvName = tvName;
    this.tvSignature = tvSignature;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRobSingOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRobSingOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_rob_sing_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRobSingOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_head;
      LCircleImageView ivHead = (LCircleImageView) ViewBindings.a(id, rootView);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_friend;
      LTextView tvFriend = (LTextView) ViewBindings.a(id, rootView);
      if (tvFriend == null) {
        break missingId;
      }

      id = R.id.tv_name;
      VipNameView tvName = (VipNameView) ViewBindings.a(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      LTextView tvSignature = (LTextView) ViewBindings.a(id, rootView);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      LTextView tvTag = (LTextView) ViewBindings.a(id, rootView);
      if (tvTag == null) {
        break missingId;
      }
      return new LayoutItemRobSingOnlineBinding((ConstraintLayout) rootView, ivHead, tvFriend, tvName, tvSignature, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
