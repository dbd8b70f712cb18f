/*
 * Exposes the fifteen child views of layout_couple_activity_rank as final fields. They include a
 * RingDecorView, two HeadDecorViews, image and text views, and five views typed only as View.
 * inflate creates the tree and bind resolves every id in field order. The first id without a view
 * makes bind throw a NullPointerException that names it, so a returned binding has no null field.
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
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.RingDecorView;

public final class LayoutCoupleActivityRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, like dailyRank, monthRank, totleRank and viewpager. bind does not constrain
   * their classes, and callers cast when they need more.
   */
  @NonNull
  public final View coupleRankBottom;

  @NonNull
  public final RingDecorView coupleRing;

  @NonNull
  public final TextView coupleRingName;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final View dailyRank;

  /**
   * A HeadDecorView from the common view package. headDecorView1 and headDecorView2 are cast
   * separately, so each id must hold that class.
   */
  @NonNull
  public final HeadDecorView headDecorView1;

  @NonNull
  public final HeadDecorView headDecorView2;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final View monthRank;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView number;

  @NonNull
  public final View totleRank;

  @NonNull
  public final TextView value;

  @NonNull
  public final View viewpager;

  /**
   * The fifteen views and the root are assigned as given; constructing directly skips every check
   * done in bind.
   */
  public LayoutCoupleActivityRankBinding(@NonNull LinearLayout rootView,
      @NonNull View coupleRankBottom,
      @NonNull RingDecorView coupleRing,
      @NonNull TextView coupleRingName,
      @NonNull ImageView crown,
      @NonNull View dailyRank,
      @NonNull HeadDecorView headDecorView1,
      @NonNull HeadDecorView headDecorView2,
      @NonNull ImageView heart,
      @NonNull View monthRank,
      @NonNull TextView name1,
      @NonNull TextView name2,
      @NonNull TextView number,
      @NonNull View totleRank,
      @NonNull TextView value,
      @NonNull View viewpager) {
    this.rootView = rootView;
    this.coupleRankBottom = coupleRankBottom;
    this.coupleRing = coupleRing;
    this.coupleRingName = coupleRingName;
    this.crown = crown;
    this.dailyRank = dailyRank;
    this.headDecorView1 = headDecorView1;
    this.headDecorView2 = headDecorView2;
    this.heart = heart;
    this.monthRank = monthRank;
    this.name1 = name1;
    this.name2 = name2;
    this.number = number;
    this.totleRank = totleRank;
    this.value = value;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the three-argument form gives it a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens through addView
    // below, so bind receives the root.
    View root = inflater.inflate(R.layout.layout_couple_activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityRankBinding bind(@NonNull View rootView) {
    // Holds the id under test; the throw below reads it after a break.
    int id;
    // Checks go from couple_rank_bottom to viewpager. If heart and value are both absent, the
    // message names heart, checked eighth, and value is never tried.
    missingId: {
      id = R.id.couple_rank_bottom;
      View coupleRankBottom = ViewBindings.a(id, rootView);
      if (coupleRankBottom == null) {
        break missingId;
      }

      id = R.id.couple_ring;
      RingDecorView coupleRing = (RingDecorView) ViewBindings.a(id, rootView);
      if (coupleRing == null) {
        break missingId;
      }

      id = R.id.couple_ring_name;
      TextView coupleRingName = (TextView) ViewBindings.a(id, rootView);
      if (coupleRingName == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = (ImageView) ViewBindings.a(id, rootView);
      if (crown == null) {
        break missingId;
      }

      id = R.id.dailyRank;
      View dailyRank = ViewBindings.a(id, rootView);
      if (dailyRank == null) {
        break missingId;
      }

      // Order matters only for which id gets reported; all fifteen are required.
      id = R.id.headDecorView1;
      HeadDecorView headDecorView1 = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headDecorView1 == null) {
        break missingId;
      }

      id = R.id.headDecorView2;
      HeadDecorView headDecorView2 = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headDecorView2 == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = (ImageView) ViewBindings.a(id, rootView);
      if (heart == null) {
        break missingId;
      }

      id = R.id.monthRank;
      View monthRank = ViewBindings.a(id, rootView);
      if (monthRank == null) {
        break missingId;
      }

      // name1 and name2 are distinct ids, so a layout with only one of them fails at the other.
      id = R.id.name1;
      TextView name1 = (TextView) ViewBindings.a(id, rootView);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = (TextView) ViewBindings.a(id, rootView);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.a(id, rootView);
      if (number == null) {
        break missingId;
      }

      id = R.id.totleRank;
      View totleRank = ViewBindings.a(id, rootView);
      if (totleRank == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = (TextView) ViewBindings.a(id, rootView);
      if (value == null) {
        break missingId;
      }

      id = R.id.viewpager;
      View viewpager = ViewBindings.a(id, rootView);
      if (viewpager == null) {
        break missingId;
      }
      // Every check passed, but casting rootView to LinearLayout still throws ClassCastException
      // for a root of another class.
      return new LayoutCoupleActivityRankBinding((LinearLayout) rootView, coupleRankBottom, coupleRing, coupleRingName, crown, dailyRank, headDecorView1, headDecorView2, heart, monthRank, name1, name2, number, totleRank, value, viewpager);
    }
    // Builds the message from the full resource name, for example package:id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
