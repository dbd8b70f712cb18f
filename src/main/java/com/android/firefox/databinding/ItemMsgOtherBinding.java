/*
 * Binds item_msg_other's LinearLayout root to an ImageView and two TextViews, matching
 * ItemMsgMyselfBinding in ids, field types and check order. bind stops at the first null result
 * and throws a NullPointerException carrying that id's resource name.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout item_msg_other.xml.
 */
public final class ItemMsgOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvChatMsg;

  /**
   * tvNickName is the last id checked, so it is reported only when the other two results are
   * non-null.
   */
  @NonNull
  public final TextView tvNickName;

  public ItemMsgOtherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar,
      @NonNull TextView tvChatMsg,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvChatMsg = tvChatMsg;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation followed by an optional addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_msg_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgOtherBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here with id pointing at that view.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) ViewBindings.a(id, rootView);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg;
      TextView tvChatMsg = (TextView) ViewBindings.a(id, rootView);
      if (tvChatMsg == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = (TextView) ViewBindings.a(id, rootView);
      if (tvNickName == null) {
        break missingId;
      }
      // All three present; the constructor stores them as given.
      return new ItemMsgOtherBinding((LinearLayout) rootView, ivAvatar, tvChatMsg, tvNickName);
    }
    // getResourceName resolves the stored id for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
