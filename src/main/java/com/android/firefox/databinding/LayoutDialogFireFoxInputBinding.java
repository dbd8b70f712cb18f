/*
 * Binds layout_dialog_fire_fox_input, the only layout in this package whose root is a
 * ConstraintLayout rather than a LinearLayout, so getRoot and bind's final cast use that type. The
 * children are two AppCompatButtons, a TextView and an AndroidX ViewPager2, checked as
 * btn_friend_msg, btn_room_msg, message_count and vp_message; the first null result makes bind
 * throw a NullPointerException naming that id.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.android.firefox.R;

/**
 * Binding class for layout layout_dialog_fire_fox_input.xml.
 */
public final class LayoutDialogFireFoxInputBinding implements ViewBinding {
  /**
   * ConstraintLayout root; a root of another class fails bind's cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnFriendMsg and btnRoomMsg share the AppCompatButton type, so only argument order separates
   * them.
   */
  @NonNull
  public final AppCompatButton btnFriendMsg;

  @NonNull
  public final AppCompatButton btnRoomMsg;

  /**
   * TextView under R.id.message_count, the same type the game binding uses for this id.
   */
  @NonNull
  public final TextView messageCount;

  /**
   * ViewPager2 under R.id.vp_message; bind casts to it, so the result must be that widget.
   */
  @NonNull
  public final ViewPager2 vpMessage;

  public LayoutDialogFireFoxInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFriendMsg,
      @NonNull AppCompatButton btnRoomMsg,
      @NonNull TextView messageCount,
      @NonNull ViewPager2 vpMessage) {
    this.rootView = rootView;
    this.btnFriendMsg = btnFriendMsg;
    this.btnRoomMsg = btnRoomMsg;
    this.messageCount = messageCount;
    this.vpMessage = vpMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFireFoxInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFireFoxInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView follows only on request and needs a parent.
    View root = inflater.inflate(R.layout.layout_dialog_fire_fox_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFireFoxInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_friend_msg;
      AppCompatButton btnFriendMsg = (AppCompatButton) ViewBindings.a(id, rootView);
      if (btnFriendMsg == null) {
        break missingId;
      }

      id = R.id.btn_room_msg;
      AppCompatButton btnRoomMsg = (AppCompatButton) ViewBindings.a(id, rootView);
      if (btnRoomMsg == null) {
        break missingId;
      }

      id = R.id.message_count;
      TextView messageCount = (TextView) ViewBindings.a(id, rootView);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.vp_message;
      ViewPager2 vpMessage = (ViewPager2) ViewBindings.a(id, rootView);
      if (vpMessage == null) {
        break missingId;
      }
      // Cast to ConstraintLayout rather than LinearLayout, matching the field and getRoot.
      return new LayoutDialogFireFoxInputBinding((ConstraintLayout) rootView, btnFriendMsg, btnRoomMsg, messageCount, vpMessage);
    }
    // The failing step's id names the view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
