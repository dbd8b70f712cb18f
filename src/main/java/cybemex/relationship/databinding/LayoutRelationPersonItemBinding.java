/*
 * Binds layout layout_relation_person_item: ten views under a LinearLayout root, among them a
 * FrameLayout clRoot, three ImageViews, five TextViews and a VipNameView for tvOnlineName. inflate
 * creates one item's tree, and bind checks each id in order. The binding is built only when every
 * result is non-null; otherwise bind throws with the first missing id's resource name.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.project.common.view.VipNameView;
import cybemex.relationship.R;

public final class LayoutRelationPersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * clRoot is a FrameLayout inside the root, not the root itself; getRoot returns the
   * LinearLayout.
   */
  @NonNull
  public final FrameLayout clRoot;

  @NonNull
  public final ImageView ivOnlineUser;

  @NonNull
  public final ImageView labelBackground;

  @NonNull
  public final TextView labelTv;

  /**
   * livChoose is an ImageView from liv_choose and is required like every other view here.
   */
  @NonNull
  public final ImageView livChoose;

  @NonNull
  public final TextView tvFriendTag;

  @NonNull
  public final TextView tvOnlineMotto;

  /**
   * Typed VipNameView from cybemex.project.common.view, so the layout must use that class under
   * tv_online_name, or bind's cast throws ClassCastException.
   */
  @NonNull
  public final VipNameView tvOnlineName;

  @NonNull
  public final TextView tvOnlineTag;

  @NonNull
  public final TextView tvSeat;

  /**
   * Parameters follow bind's order. With three ImageViews and five TextViews among them, a reorder
   * would compile and misassign fields.
   */
  public LayoutRelationPersonItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout clRoot,
      @NonNull ImageView ivOnlineUser,
      @NonNull ImageView labelBackground,
      @NonNull TextView labelTv,
      @NonNull ImageView livChoose,
      @NonNull TextView tvFriendTag,
      @NonNull TextView tvOnlineMotto,
      @NonNull VipNameView tvOnlineName,
      @NonNull TextView tvOnlineTag,
      @NonNull TextView tvSeat) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivOnlineUser = ivOnlineUser;
    this.labelBackground = labelBackground;
    this.labelTv = labelTv;
    this.livChoose = livChoose;
    this.tvFriendTag = tvFriendTag;
    this.tvOnlineMotto = tvOnlineMotto;
    this.tvOnlineName = tvOnlineName;
    this.tvOnlineTag = tvOnlineTag;
    this.tvSeat = tvSeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params.
   */
  @NonNull
  public static LayoutRelationPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRelationPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the root comes back unattached and uses parent only for layout
    // params. The addView below needs parent non-null.
    View root = inflater.inflate(R.layout.layout_relation_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRelationPersonItemBinding bind(@NonNull View rootView) {
    int id;
    // cl_root is checked first, so if it is missing the message names cl_root whatever else is
    // absent.
    missingId: {
      id = R.id.cl_root;
      FrameLayout clRoot = (FrameLayout) ViewBindings.a(id, rootView);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_online_user;
      ImageView ivOnlineUser = (ImageView) ViewBindings.a(id, rootView);
      if (ivOnlineUser == null) {
        break missingId;
      }

      id = R.id.label_background;
      ImageView labelBackground = (ImageView) ViewBindings.a(id, rootView);
      if (labelBackground == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = (TextView) ViewBindings.a(id, rootView);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.liv_choose;
      ImageView livChoose = (ImageView) ViewBindings.a(id, rootView);
      if (livChoose == null) {
        break missingId;
      }

      id = R.id.tv_friend_tag;
      TextView tvFriendTag = (TextView) ViewBindings.a(id, rootView);
      if (tvFriendTag == null) {
        break missingId;
      }

      id = R.id.tv_online_motto;
      TextView tvOnlineMotto = (TextView) ViewBindings.a(id, rootView);
      if (tvOnlineMotto == null) {
        break missingId;
      }

      id = R.id.tv_online_name;
      // A null result passes this cast and breaks at the check, but a non-null view of another
      // class throws ClassCastException here instead.
      VipNameView tvOnlineName = (VipNameView) ViewBindings.a(id, rootView);
      if (tvOnlineName == null) {
        break missingId;
      }

      id = R.id.tv_online_tag;
      TextView tvOnlineTag = (TextView) ViewBindings.a(id, rootView);
      if (tvOnlineTag == null) {
        break missingId;
      }

      id = R.id.tv_seat;
      TextView tvSeat = (TextView) ViewBindings.a(id, rootView);
      if (tvSeat == null) {
        break missingId;
      }
      // Reached with all ten views non-null; the root is cast to LinearLayout here.
      return new LayoutRelationPersonItemBinding((LinearLayout) rootView, clRoot, ivOnlineUser, labelBackground, labelTv, livChoose, tvFriendTag, tvOnlineMotto, tvOnlineName, tvOnlineTag, tvSeat);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
