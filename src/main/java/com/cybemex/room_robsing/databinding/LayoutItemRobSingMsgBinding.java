package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final LImageView ivItemGift;

  @NonNull
  public final LLinearLayout llHead;

  @NonNull
  public final LTextView tvMsg;

  @NonNull
  public final VipNameView tvName;

  @NonNull
  public final LTextView tvPosition;

  @NonNull
  public final VipIconView vVip;

  public LayoutItemRobSingMsgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout msgLayout,
      @NonNull LImageView ivItemGift,
      @NonNull LLinearLayout llHead,
      @NonNull LTextView tvMsg,
      @NonNull VipNameView tvName,
      @NonNull LTextView tvPosition,
      @NonNull VipIconView vVip) {
    this.rootView = rootView;
    this.msgLayout = msgLayout;
    this.ivItemGift = ivItemGift;
    this.llHead = llHead;
    this.tvMsg = tvMsg;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
    this.vVip = vVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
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
      LinearLayout msgLayout = (LinearLayout) rootView;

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
      return new LayoutItemRobSingMsgBinding((LinearLayout) rootView, msgLayout, ivItemGift, llHead, tvMsg, tvName, tvPosition, vVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
