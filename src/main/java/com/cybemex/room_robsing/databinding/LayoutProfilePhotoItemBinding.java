/*
 * Binds layout_profile_photo_item, a row rooted in a LinearLayout, exposing three TextViews, two
 * ImageViews, a VipNameView and two plain views. inflate builds the row and calls bind. bind tests
 * eight ids in order, from member_action to user_sex_view, and either passes them all to the
 * constructor or throws NullPointerException naming the first id that yields null.
 */
package com.cybemex.room_robsing.databinding;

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
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.VipNameView;

/**
 * Fields are final and set once in the constructor, which does no checks, so views from bind are
 * the only ones proven non-null.
 */
public final class LayoutProfilePhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * memberAction, memberBlock and memberKickout are all TextView, so only their ids
   * (member_action, member_block, member_kickout) tell them apart.
   */
  @NonNull
  public final TextView memberAction;

  @NonNull
  public final TextView memberBlock;

  /**
   * memberIcon and photoImage are both ImageView and are filled from member_icon and photo_image.
   */
  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final TextView memberKickout;

  /**
   * A VipNameView from member_name; bind's cast rejects any other class under that id with
   * ClassCastException.
   */
  @NonNull
  public final VipNameView memberName;

  @NonNull
  public final ImageView photoImage;

  /**
   * userHeadView and userSexView are plain View, so bind only requires that these ids exist, not
   * that they have a given class.
   */
  @NonNull
  public final View userHeadView;

  @NonNull
  public final View userSexView;

  /**
   * Eight views follow the root in bind's test order. Several share a type, so swapping arguments
   * of the same type compiles but fills the wrong fields.
   */
  public LayoutProfilePhotoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView memberAction,
      @NonNull TextView memberBlock,
      @NonNull ImageView memberIcon,
      @NonNull TextView memberKickout,
      @NonNull VipNameView memberName,
      @NonNull ImageView photoImage,
      @NonNull View userHeadView,
      @NonNull View userSexView) {
    this.rootView = rootView;
    this.memberAction = memberAction;
    this.memberBlock = memberBlock;
    this.memberIcon = memberIcon;
    this.memberKickout = memberKickout;
    this.memberName = memberName;
    this.photoImage = photoImage;
    this.userHeadView = userHeadView;
    this.userSexView = userSexView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfilePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row is returned detached with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfilePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView does it, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_profile_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfilePhotoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before testing, so a break names the failed step. For example, a row
      // missing member_kickout reports it after member_action, member_block and member_icon
      // passed.
      id = R.id.member_action;
      TextView memberAction = (TextView) ViewBindings.a(id, rootView);
      if (memberAction == null) {
        break missingId;
      }

      id = R.id.member_block;
      TextView memberBlock = (TextView) ViewBindings.a(id, rootView);
      if (memberBlock == null) {
        break missingId;
      }

      id = R.id.member_icon;
      ImageView memberIcon = (ImageView) ViewBindings.a(id, rootView);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_kickout;
      TextView memberKickout = (TextView) ViewBindings.a(id, rootView);
      if (memberKickout == null) {
        break missingId;
      }

      id = R.id.member_name;
      // Cast to VipNameView, not TextView, for member_name.
      VipNameView memberName = (VipNameView) ViewBindings.a(id, rootView);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.photo_image;
      ImageView photoImage = (ImageView) ViewBindings.a(id, rootView);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.user_head_view;
      // No cast on these last two ids, since the fields are plain View.
      View userHeadView = ViewBindings.a(id, rootView);
      if (userHeadView == null) {
        break missingId;
      }

      id = R.id.user_sex_view;
      View userSexView = ViewBindings.a(id, rootView);
      if (userSexView == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException after all eight
      // children have passed.
      return new LayoutProfilePhotoItemBinding((LinearLayout) rootView, memberAction, memberBlock, memberIcon, memberKickout, memberName, photoImage, userHeadView, userSexView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failed id's full resource name completes the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
