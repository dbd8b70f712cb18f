/*
 * Binds the ten views of layout_couple_fragment_record: two FrameLayouts under
 * bless_list_container and bless_list_more_container, a RecyclerView under couple_gift_recycler,
 * and seven TextViews. Both inflate overloads end in bind, which checks the ids in declaration
 * order. It throws a NullPointerException naming the first absent one, so every field is non-null
 * on success.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleFragmentRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to FrameLayout in bind, as is blessListMoreContainer; another class under either id
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout blessListContainer;

  @NonNull
  public final FrameLayout blessListMoreContainer;

  @NonNull
  public final TextView coupleBlessMore;

  @NonNull
  public final TextView coupleDay;

  @NonNull
  public final TextView coupleGift;

  /**
   * The only RecyclerView here; bind casts couple_gift_recycler to it.
   */
  @NonNull
  public final RecyclerView coupleGiftRecycler;

  /**
   * coupleRingCollect and coupleBlessMore are TextViews, like the couple_total_* views.
   */
  @NonNull
  public final TextView coupleRingCollect;

  @NonNull
  public final TextView coupleTotalDay;

  @NonNull
  public final TextView coupleTotalHappy;

  @NonNull
  public final TextView coupleTotalHome;

  /**
   * Eleven arguments in field order. Seven are TextViews, so swapping two of them compiles and
   * binds the wrong view.
   */
  public LayoutCoupleFragmentRecordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout blessListContainer,
      @NonNull FrameLayout blessListMoreContainer,
      @NonNull TextView coupleBlessMore,
      @NonNull TextView coupleDay,
      @NonNull TextView coupleGift,
      @NonNull RecyclerView coupleGiftRecycler,
      @NonNull TextView coupleRingCollect,
      @NonNull TextView coupleTotalDay,
      @NonNull TextView coupleTotalHappy,
      @NonNull TextView coupleTotalHome) {
    this.rootView = rootView;
    this.blessListContainer = blessListContainer;
    this.blessListMoreContainer = blessListMoreContainer;
    this.coupleBlessMore = coupleBlessMore;
    this.coupleDay = coupleDay;
    this.coupleGift = coupleGift;
    this.coupleGiftRecycler = coupleGiftRecycler;
    this.coupleRingCollect = coupleRingCollect;
    this.coupleTotalDay = coupleTotalDay;
    this.coupleTotalHappy = coupleTotalHappy;
    this.coupleTotalHome = coupleTotalHome;
  }

  /**
   * Returns the LinearLayout root that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the root; attaching is left to addView below, and
    // then bind runs.
    View root = inflater.inflate(R.layout.layout_couple_fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentRecordBinding bind(@NonNull View rootView) {
    // Holds the id under test so the message can name it.
    int id;
    // The order is bless_list_container, bless_list_more_container, couple_bless_more, couple_day,
    // couple_gift, couple_gift_recycler and couple_ring_collect, then couple_total_day, _happy and
    // _home. If couple_day and couple_total_home are both absent, couple_day is reported.
    missingId: {
      id = R.id.bless_list_container;
      FrameLayout blessListContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (blessListContainer == null) {
        break missingId;
      }

      id = R.id.bless_list_more_container;
      FrameLayout blessListMoreContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (blessListMoreContainer == null) {
        break missingId;
      }

      id = R.id.couple_bless_more;
      TextView coupleBlessMore = (TextView) ViewBindings.a(id, rootView);
      if (coupleBlessMore == null) {
        break missingId;
      }

      id = R.id.couple_day;
      TextView coupleDay = (TextView) ViewBindings.a(id, rootView);
      if (coupleDay == null) {
        break missingId;
      }

      id = R.id.couple_gift;
      TextView coupleGift = (TextView) ViewBindings.a(id, rootView);
      if (coupleGift == null) {
        break missingId;
      }

      id = R.id.couple_gift_recycler;
      RecyclerView coupleGiftRecycler = (RecyclerView) ViewBindings.a(id, rootView);
      if (coupleGiftRecycler == null) {
        break missingId;
      }

      id = R.id.couple_ring_collect;
      TextView coupleRingCollect = (TextView) ViewBindings.a(id, rootView);
      if (coupleRingCollect == null) {
        break missingId;
      }

      // The three couple_total_* TextViews come last and are checked only once the seven before
      // them exist.
      id = R.id.couple_total_day;
      TextView coupleTotalDay = (TextView) ViewBindings.a(id, rootView);
      if (coupleTotalDay == null) {
        break missingId;
      }

      id = R.id.couple_total_happy;
      TextView coupleTotalHappy = (TextView) ViewBindings.a(id, rootView);
      if (coupleTotalHappy == null) {
        break missingId;
      }

      id = R.id.couple_total_home;
      TextView coupleTotalHome = (TextView) ViewBindings.a(id, rootView);
      if (coupleTotalHome == null) {
        break missingId;
      }
      // All ten are present; rootView must be a LinearLayout for this cast.
      return new LayoutCoupleFragmentRecordBinding((LinearLayout) rootView, blessListContainer, blessListMoreContainer, coupleBlessMore, coupleDay, coupleGift, coupleGiftRecycler, coupleRingCollect, coupleTotalDay, coupleTotalHappy, coupleTotalHome);
    }
    // The full resource name, such as package:id/couple_total_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
