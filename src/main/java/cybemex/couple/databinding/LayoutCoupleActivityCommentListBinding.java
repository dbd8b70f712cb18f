/*
 * Collects seven views of layout_couple_activity_comment_list into final fields, among them an
 * AnimationViewGroup and two FrameLayouts. inflate produces the tree and bind resolves each id in
 * turn. The first id with no view aborts binding with a NullPointerException naming it, so no
 * partial binding is ever returned.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;
import cybemex.project.common.effect.AnimationViewGroup;

/**
 * 留言
 */
public final class LayoutCoupleActivityCommentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts this to AnimationViewGroup, and a different class under animationViewGroup throws
   * ClassCastException.
   */
  @NonNull
  public final AnimationViewGroup animationViewGroup;

  /**
   * Read from R.id.cl_root. Here it must be a FrameLayout, whatever other layouts declare under
   * the same id.
   */
  @NonNull
  public final FrameLayout clRoot;

  @NonNull
  public final View back;

  @NonNull
  public final View bottom;

  @NonNull
  public final FrameLayout commentListContainer;

  @NonNull
  public final TextView editComment;

  @NonNull
  public final View sendGift;

  /**
   * Assigns fields only; all checks on the views happen in bind.
   */
  public LayoutCoupleActivityCommentListBinding(@NonNull LinearLayout rootView,
      @NonNull AnimationViewGroup animationViewGroup,
      @NonNull FrameLayout clRoot,
      @NonNull View back,
      @NonNull View bottom,
      @NonNull FrameLayout commentListContainer,
      @NonNull TextView editComment,
      @NonNull View sendGift) {
    this.rootView = rootView;
    this.animationViewGroup = animationViewGroup;
    this.clRoot = clRoot;
    this.back = back;
    this.bottom = bottom;
    this.commentListContainer = commentListContainer;
    this.editComment = editComment;
    this.sendGift = sendGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added yet. The addView below attaches it when asked.
    View root = inflater.inflate(R.layout.layout_couple_activity_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityCommentListBinding bind(@NonNull View rootView) {
    // Updated before each check so that, after a break, it names the view that was not found.
    int id;
    // The order is animationViewGroup, cl_root, back, bottom, comment_list_container,
    // edit_comment, sendGift. If bottom is absent, the three after it are never checked.
    missingId: {
      id = R.id.animationViewGroup;
      AnimationViewGroup animationViewGroup = (AnimationViewGroup) ViewBindings.a(id, rootView);
      if (animationViewGroup == null) {
        break missingId;
      }

      id = R.id.cl_root;
      FrameLayout clRoot = (FrameLayout) ViewBindings.a(id, rootView);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.back;
      View back = ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = ViewBindings.a(id, rootView);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.comment_list_container;
      FrameLayout commentListContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (commentListContainer == null) {
        break missingId;
      }

      id = R.id.edit_comment;
      TextView editComment = (TextView) ViewBindings.a(id, rootView);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.sendGift;
      View sendGift = ViewBindings.a(id, rootView);
      if (sendGift == null) {
        break missingId;
      }
      return new LayoutCoupleActivityCommentListBinding((LinearLayout) rootView, animationViewGroup, clRoot, back, bottom, commentListContainer, editComment, sendGift);
    }
    // Converts the failing id to a name such as package:id/sendGift for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
