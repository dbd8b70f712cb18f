/*
 * Binds the ten views of layout_couple_item_msg. These are a ConstraintLayout under cl_root, a
 * FrameLayout under fragment_container, two ImageViews, four TextViews, and two views typed only
 * as View under item_user_delete and view. bind checks the ids in declaration order and throws a
 * NullPointerException naming the first one absent.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 留言
 */
public final class LayoutCoupleItemMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to ConstraintLayout in bind. cl_root is a FrameLayout in other layouts of this package,
   * and each binding follows its own layout.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A plain View, as is the field for R.id.view, so bind applies no class check to either.
   */
  @NonNull
  public final View itemUserDelete;

  @NonNull
  public final ImageView itemUserHead;

  @NonNull
  public final TextView itemUserMsg;

  @NonNull
  public final TextView itemUserName;

  @NonNull
  public final TextView itemUserTime;

  /**
   * itemUserUpTop is an ImageView and tvUpTop a TextView; both are required.
   */
  @NonNull
  public final ImageView itemUserUpTop;

  @NonNull
  public final TextView tvUpTop;

  @NonNull
  public final View view;

  /**
   * Ten parameters after the root. Same-typed ones, such as the four TextViews, must follow field
   * order, because the compiler cannot catch a swap.
   */
  public LayoutCoupleItemMsgBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout fragmentContainer,
      @NonNull View itemUserDelete,
      @NonNull ImageView itemUserHead,
      @NonNull TextView itemUserMsg,
      @NonNull TextView itemUserName,
      @NonNull TextView itemUserTime,
      @NonNull ImageView itemUserUpTop,
      @NonNull TextView tvUpTop,
      @NonNull View view) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.fragmentContainer = fragmentContainer;
    this.itemUserDelete = itemUserDelete;
    this.itemUserHead = itemUserHead;
    this.itemUserMsg = itemUserMsg;
    this.itemUserName = itemUserName;
    this.itemUserTime = itemUserTime;
    this.itemUserUpTop = itemUserUpTop;
    this.tvUpTop = tvUpTop;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleItemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root; addView attaches it afterwards on request, so
    // bind always sees the root.
    View root = inflater.inflate(R.layout.layout_couple_item_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleItemMsgBinding bind(@NonNull View rootView) {
    // Holds the id under test; the throw after the block reads it.
    int id;
    // The order is cl_root, fragment_container, item_user_delete, item_user_head, item_user_msg,
    // item_user_name, item_user_time, item_user_up_top, tv_up_top, view. If item_user_msg and view
    // are both absent, item_user_msg is reported.
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.item_user_delete;
      View itemUserDelete = ViewBindings.a(id, rootView);
      if (itemUserDelete == null) {
        break missingId;
      }

      id = R.id.item_user_head;
      ImageView itemUserHead = (ImageView) ViewBindings.a(id, rootView);
      if (itemUserHead == null) {
        break missingId;
      }

      id = R.id.item_user_msg;
      TextView itemUserMsg = (TextView) ViewBindings.a(id, rootView);
      if (itemUserMsg == null) {
        break missingId;
      }

      id = R.id.item_user_name;
      TextView itemUserName = (TextView) ViewBindings.a(id, rootView);
      if (itemUserName == null) {
        break missingId;
      }

      id = R.id.item_user_time;
      TextView itemUserTime = (TextView) ViewBindings.a(id, rootView);
      if (itemUserTime == null) {
        break missingId;
      }

      id = R.id.item_user_up_top;
      ImageView itemUserUpTop = (ImageView) ViewBindings.a(id, rootView);
      if (itemUserUpTop == null) {
        break missingId;
      }

      id = R.id.tv_up_top;
      TextView tvUpTop = (TextView) ViewBindings.a(id, rootView);
      if (tvUpTop == null) {
        break missingId;
      }

      // R.id.view is the last check, so a layout missing only this id fails after nine successful
      // checks.
      id = R.id.view;
      View view = ViewBindings.a(id, rootView);
      if (view == null) {
        break missingId;
      }
      // All ten were found; rootView must be a LinearLayout for this cast.
      return new LayoutCoupleItemMsgBinding((LinearLayout) rootView, clRoot, fragmentContainer, itemUserDelete, itemUserHead, itemUserMsg, itemUserName, itemUserTime, itemUserUpTop, tvUpTop, view);
    }
    // The full resource name of the failing id, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
