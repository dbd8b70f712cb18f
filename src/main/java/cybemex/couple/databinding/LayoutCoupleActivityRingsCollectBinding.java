/*
 * Holds the seven views of layout_couple_activity_rings_collect, including a GiftAnimationView and
 * a view under R.id.viewpager typed only as View. bind checks back, get_reward, gift_anim_view,
 * page_count, page_count_left, page_count_right and viewpager in that order. It throws a
 * NullPointerException with the name of the first one absent.
 */
package cybemex.couple.databinding;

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
import cybemex.couple.R;
import cybemex.project.view.GiftAnimationView;

public final class LayoutCoupleActivityRingsCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here back must be an ImageView. Other layouts in this package read the same id name with
   * different classes, and each binding constrains only its own layout.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView getReward;

  /**
   * Cast to GiftAnimationView in bind; another view class under gift_anim_view throws
   * ClassCastException there.
   */
  @NonNull
  public final GiftAnimationView giftAnimView;

  @NonNull
  public final TextView pageCount;

  @NonNull
  public final ImageView pageCountLeft;

  @NonNull
  public final ImageView pageCountRight;

  @NonNull
  public final View viewpager;

  /**
   * No validation here; bind is the only method that checks the views.
   */
  public LayoutCoupleActivityRingsCollectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView getReward,
      @NonNull GiftAnimationView giftAnimView,
      @NonNull TextView pageCount,
      @NonNull ImageView pageCountLeft,
      @NonNull ImageView pageCountRight,
      @NonNull View viewpager) {
    this.rootView = rootView;
    this.back = back;
    this.getReward = getReward;
    this.giftAnimView = giftAnimView;
    this.pageCount = pageCount;
    this.pageCountLeft = pageCountLeft;
    this.pageCountRight = pageCountRight;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityRingsCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityRingsCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so inflate returns the root itself; attachToParent then adds it to
    // parent.
    View root = inflater.inflate(R.layout.layout_couple_activity_rings_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityRingsCollectBinding bind(@NonNull View rootView) {
    // Stays set to the failing id when a check breaks out.
    int id;
    // If page_count_left is missing, back, get_reward, gift_anim_view and page_count pass first
    // and the message names page_count_left.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.get_reward;
      TextView getReward = (TextView) ViewBindings.a(id, rootView);
      if (getReward == null) {
        break missingId;
      }

      id = R.id.gift_anim_view;
      GiftAnimationView giftAnimView = (GiftAnimationView) ViewBindings.a(id, rootView);
      if (giftAnimView == null) {
        break missingId;
      }

      id = R.id.page_count;
      TextView pageCount = (TextView) ViewBindings.a(id, rootView);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.page_count_left;
      ImageView pageCountLeft = (ImageView) ViewBindings.a(id, rootView);
      if (pageCountLeft == null) {
        break missingId;
      }

      id = R.id.page_count_right;
      ImageView pageCountRight = (ImageView) ViewBindings.a(id, rootView);
      if (pageCountRight == null) {
        break missingId;
      }

      id = R.id.viewpager;
      View viewpager = ViewBindings.a(id, rootView);
      if (viewpager == null) {
        break missingId;
      }
      // Reached only with all seven views present; the root must be a LinearLayout for this cast.
      return new LayoutCoupleActivityRingsCollectBinding((LinearLayout) rootView, back, getReward, giftAnimView, pageCount, pageCountLeft, pageCountRight, viewpager);
    }
    // A full name such as package:id/page_count_left, taken from the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
