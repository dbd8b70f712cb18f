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
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.VipIconView;
import cybemex.project.common.view.VipNameView;

/**
 * Binding class for layout layout_item_rob_sing_msg.xml: one row of the rob-sing room chat.
 */
public final class LayoutItemRobSingMsgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LImageView ivItemGift;

  @NonNull
  public final LLinearLayout llHead;

  @NonNull
  public final LLinearLayout msgLayout;

  @NonNull
  public final LTextView tvMsg;

  @NonNull
  public final VipNameView tvName;

  @NonNull
  public final LTextView tvPosition;

  @NonNull
  public final VipIconView vVip;

  private LayoutItemRobSingMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView ivItemGift,
      @NonNull LLinearLayout llHead,
      @NonNull LLinearLayout msgLayout,
      @NonNull LTextView tvMsg,
      @NonNull VipNameView tvName,
      @NonNull LTextView tvPosition,
      @NonNull VipIconView vVip) {
    this.rootView = rootView;
    this.ivItemGift = ivItemGift;
    this.llHead = llHead;
    this.msgLayout = msgLayout;
    this.tvMsg = tvMsg;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
    this.vVip = vVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRobSingMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRobSingMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_rob_sing_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRobSingMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_item_gift;
      LImageView ivItemGift = (LImageView) ViewBindings.a(id, rootView);
      if (ivItemGift == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LLinearLayout llHead = (LLinearLayout) ViewBindings.a(id, rootView);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      LLinearLayout msgLayout = (LLinearLayout) ViewBindings.a(id, rootView);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      LTextView tvMsg = (LTextView) ViewBindings.a(id, rootView);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      VipNameView tvName = (VipNameView) ViewBindings.a(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_position;
      LTextView tvPosition = (LTextView) ViewBindings.a(id, rootView);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.v_vip;
      VipIconView vVip = (VipIconView) ViewBindings.a(id, rootView);
      if (vVip == null) {
        break missingId;
      }
      return new LayoutItemRobSingMsgBinding((ConstraintLayout) rootView, ivItemGift, llHead, msgLayout, tvMsg, tvName, tvPosition, vVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
