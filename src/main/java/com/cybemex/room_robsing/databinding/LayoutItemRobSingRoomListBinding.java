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
 * Binding class for layout layout_item_rob_sing_room_list.xml: one room of the room list with its
 * first four members (each an included layout_rob_room_item_chair).
 */
public final class LayoutItemRobSingRoomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LImageView lockIcon;

  @NonNull
  public final LayoutRobRoomItemChairBinding member1;

  @NonNull
  public final LayoutRobRoomItemChairBinding member2;

  @NonNull
  public final LayoutRobRoomItemChairBinding member3;

  @NonNull
  public final LayoutRobRoomItemChairBinding member4;

  @NonNull
  public final LTextView peopleText;

  @NonNull
  public final LTextView stateText;

  @NonNull
  public final LTextView titleText;

  public LayoutItemRobSingRoomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull LImageView lockIcon,
      @NonNull LayoutRobRoomItemChairBinding member1,
      @NonNull LayoutRobRoomItemChairBinding member2,
      @NonNull LayoutRobRoomItemChairBinding member3,
      @NonNull LayoutRobRoomItemChairBinding member4,
      @NonNull LTextView peopleText,
      @NonNull LTextView stateText,
      @NonNull LTextView titleText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.lockIcon = lockIcon;
    this.member1 = member1;
    this.member2 = member2;
    this.member3 = member3;
    this.member4 = member4;
    this.peopleText = peopleText;
    this.stateText = stateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRobSingRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRobSingRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_rob_sing_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRobSingRoomListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.lock_icon;
      LImageView lockIcon = (LImageView) ViewBindings.a(id, rootView);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.member1;
      View member1 = ViewBindings.a(id, rootView);
      if (member1 == null) {
        break missingId;
      }
      LayoutRobRoomItemChairBinding binding_member1 = LayoutRobRoomItemChairBinding.bind(member1);

      id = R.id.member2;
      View member2 = ViewBindings.a(id, rootView);
      if (member2 == null) {
        break missingId;
      }
      LayoutRobRoomItemChairBinding binding_member2 = LayoutRobRoomItemChairBinding.bind(member2);

      id = R.id.member3;
      View member3 = ViewBindings.a(id, rootView);
      if (member3 == null) {
        break missingId;
      }
      LayoutRobRoomItemChairBinding binding_member3 = LayoutRobRoomItemChairBinding.bind(member3);

      id = R.id.member4;
      View member4 = ViewBindings.a(id, rootView);
      if (member4 == null) {
        break missingId;
      }
      LayoutRobRoomItemChairBinding binding_member4 = LayoutRobRoomItemChairBinding.bind(member4);

      id = R.id.people_text;
      LTextView peopleText = (LTextView) ViewBindings.a(id, rootView);
      if (peopleText == null) {
        break missingId;
      }

      id = R.id.state_text;
      LTextView stateText = (LTextView) ViewBindings.a(id, rootView);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.title_text;
      LTextView titleText = (LTextView) ViewBindings.a(id, rootView);
      if (titleText == null) {
        break missingId;
      }
      return new LayoutItemRobSingRoomListBinding((ConstraintLayout) rootView, rootLayout, lockIcon, binding_member1, binding_member2, binding_member3, binding_member4, peopleText, stateText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
