/*
 * Gives typed access to the five views of layout_couple_activity_photo_studio: three ImageViews, a
 * RecyclerView and a SwipeRefreshLayout. Inflation goes through bind. bind checks iv_back,
 * left_head, recyclerview, right_head and sl_swipe in that order and throws a NullPointerException
 * with the first missing id's name.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 照片墙
 */
public final class LayoutCoupleActivityPhotoStudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView leftHead;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageView rightHead;

  /**
   * Cast to the androidx SwipeRefreshLayout; a view of another class under sl_swipe makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout slSwipe;

  /**
   * Stores the references as passed. The binding never reads the tree again, so views replaced
   * later are not reflected.
   */
  public LayoutCoupleActivityPhotoStudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView leftHead,
      @NonNull RecyclerView recyclerview,
      @NonNull ImageView rightHead,
      @NonNull SwipeRefreshLayout slSwipe) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.leftHead = leftHead;
    this.recyclerview = recyclerview;
    this.rightHead = rightHead;
    this.slSwipe = slSwipe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityPhotoStudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityPhotoStudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_couple_activity_photo_studio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityPhotoStudioBinding bind(@NonNull View rootView) {
    // Tracks the id under test for the error message.
    int id;
    // Breaking out of this block skips construction. If left_head and right_head are both absent,
    // left_head is reported because it is checked first.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.left_head;
      ImageView leftHead = (ImageView) ViewBindings.a(id, rootView);
      if (leftHead == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) ViewBindings.a(id, rootView);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.right_head;
      ImageView rightHead = (ImageView) ViewBindings.a(id, rootView);
      if (rightHead == null) {
        break missingId;
      }

      id = R.id.sl_swipe;
      SwipeRefreshLayout slSwipe = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (slSwipe == null) {
        break missingId;
      }
      // All five views exist here; rootView must be a LinearLayout or this cast throws.
      return new LayoutCoupleActivityPhotoStudioBinding((LinearLayout) rootView, ivBack, leftHead, recyclerview, rightHead, slSwipe);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
