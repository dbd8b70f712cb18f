/*
 * Binds the fourteen named children of layout_couple_activity_bless_list to final fields on one
 * object; these include a RingDecorView, a HeadDecorView and a FrameLayout under
 * fragment_container. The static inflate methods create the tree and pass it to bind. bind checks
 * the ids one after another, stops at the first one that yields null and throws with that id's
 * resource name, so every field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.RingDecorView;

public final class LayoutCoupleActivityBlessListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, like blessListMore, coupleEdit, coupleListVp and setGift. bind accepts any
   * view class under these ids, and callers cast if they need more.
   */
  @NonNull
  public final View back;

  @NonNull
  public final View blessListMore;

  /**
   * bind casts this to RingDecorView. Another class under couple_blessing_heart makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RingDecorView coupleBlessingHeart;

  @NonNull
  public final TextView coupleBlessingValue;

  @NonNull
  public final View coupleEdit;

  @NonNull
  public final View coupleListVp;

  /**
   * Cast to FrameLayout in bind, so the layout must declare that class or a subclass under
   * fragment_container.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HeadDecorView headLeft;

  @NonNull
  public final ImageView headRight;

  @NonNull
  public final TextView ltRecord;

  @NonNull
  public final TextView ltvAchievement;

  @NonNull
  public final TextView ltvPhotograph;

  @NonNull
  public final ImageView moreBack;

  @NonNull
  public final View setGift;

  /**
   * Takes every view already resolved and checks none of them, so direct callers must keep them
   * from one inflated tree.
   */
  public LayoutCoupleActivityBlessListBinding(@NonNull LinearLayout rootView,
      @NonNull View back,
      @NonNull View blessListMore,
      @NonNull RingDecorView coupleBlessingHeart,
      @NonNull TextView coupleBlessingValue,
      @NonNull View coupleEdit,
      @NonNull View coupleListVp,
      @NonNull FrameLayout fragmentContainer,
      @NonNull HeadDecorView headLeft,
      @NonNull ImageView headRight,
      @NonNull TextView ltRecord,
      @NonNull TextView ltvAchievement,
      @NonNull TextView ltvPhotograph,
      @NonNull ImageView moreBack,
      @NonNull View setGift) {
    this.rootView = rootView;
    this.back = back;
    this.blessListMore = blessListMore;
    this.coupleBlessingHeart = coupleBlessingHeart;
    this.coupleBlessingValue = coupleBlessingValue;
    this.coupleEdit = coupleEdit;
    this.coupleListVp = coupleListVp;
    this.fragmentContainer = fragmentContainer;
    this.headLeft = headLeft;
    this.headRight = headRight;
    this.ltRecord = ltRecord;
    this.ltvAchievement = ltvAchievement;
    this.ltvPhotograph = ltvPhotograph;
    this.moreBack = moreBack;
    this.setGift = setGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityBlessListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false). The root is not attached and has no parent to
    // take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityBlessListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate returns the layout root; attaching is done by
    // addView below, and bind always receives the root itself.
    View root = inflater.inflate(R.layout.layout_couple_activity_bless_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityBlessListBinding bind(@NonNull View rootView) {
    // Records the id under test; after a break it still holds the failing one.
    int id;
    missingId: {
      // Checks run in field order, back first and set_gift last. If both more_back and set_gift
      // are absent, the message names more_back.
      id = R.id.back;
      View back = ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.bless_list_more;
      View blessListMore = ViewBindings.a(id, rootView);
      if (blessListMore == null) {
        break missingId;
      }

      id = R.id.couple_blessing_heart;
      RingDecorView coupleBlessingHeart = (RingDecorView) ViewBindings.a(id, rootView);
      if (coupleBlessingHeart == null) {
        break missingId;
      }

      id = R.id.couple_blessing_value;
      TextView coupleBlessingValue = (TextView) ViewBindings.a(id, rootView);
      if (coupleBlessingValue == null) {
        break missingId;
      }

      id = R.id.couple_edit;
      View coupleEdit = ViewBindings.a(id, rootView);
      if (coupleEdit == null) {
        break missingId;
      }

      id = R.id.couple_list_vp;
      View coupleListVp = ViewBindings.a(id, rootView);
      if (coupleListVp == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.head_left;
      HeadDecorView headLeft = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headLeft == null) {
        break missingId;
      }

      id = R.id.head_right;
      ImageView headRight = (ImageView) ViewBindings.a(id, rootView);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.lt_record;
      TextView ltRecord = (TextView) ViewBindings.a(id, rootView);
      if (ltRecord == null) {
        break missingId;
      }

      id = R.id.ltv_achievement;
      TextView ltvAchievement = (TextView) ViewBindings.a(id, rootView);
      if (ltvAchievement == null) {
        break missingId;
      }

      id = R.id.ltv_photograph;
      TextView ltvPhotograph = (TextView) ViewBindings.a(id, rootView);
      if (ltvPhotograph == null) {
        break missingId;
      }

      id = R.id.more_back;
      ImageView moreBack = (ImageView) ViewBindings.a(id, rootView);
      if (moreBack == null) {
        break missingId;
      }

      id = R.id.set_gift;
      View setGift = ViewBindings.a(id, rootView);
      if (setGift == null) {
        break missingId;
      }
      // Reached only when all fourteen checks pass. rootView is cast to LinearLayout, so a layout
      // with another root class fails here.
      return new LayoutCoupleActivityBlessListBinding((LinearLayout) rootView, back, blessListMore, coupleBlessingHeart, coupleBlessingValue, coupleEdit, coupleListVp, fragmentContainer, headLeft, headRight, ltRecord, ltvAchievement, ltvPhotograph, moreBack, setGift);
    }
    // Builds the message from the full resource name, such as package:id/set_gift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
