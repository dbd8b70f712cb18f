/*
 * Binds layout_couple_list: an ImageView under back, TextViews under lt_bless_rank and ltv_rank,
 * and a ViewPager2 under vp_list. bind checks them in that order and throws a NullPointerException
 * naming the first absent one, so both inflate methods return complete bindings.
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
import androidx.viewpager2.widget.ViewPager2;
import cybemex.couple.R;

public final class LayoutCoupleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * ltBlessRank uses the lt_ prefix while ltvRank uses ltv_; bind uses each id exactly as spelled.
   */
  @NonNull
  public final TextView ltBlessRank;

  @NonNull
  public final TextView ltvRank;

  /**
   * The androidx ViewPager2; bind throws ClassCastException if vp_list holds another class.
   */
  @NonNull
  public final ViewPager2 vpList;

  /**
   * Stores the four views and the root as passed.
   */
  public LayoutCoupleListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView ltBlessRank,
      @NonNull TextView ltvRank,
      @NonNull ViewPager2 vpList) {
    this.rootView = rootView;
    this.back = back;
    this.ltBlessRank = ltBlessRank;
    this.ltvRank = ltvRank;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleListBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root; addView attaches it on request before bind.
    View root = inflater.inflate(R.layout.layout_couple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleListBinding bind(@NonNull View rootView) {
    int id;
    // If lt_bless_rank and vp_list are both absent, lt_bless_rank is reported as the second check.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.lt_bless_rank;
      TextView ltBlessRank = (TextView) ViewBindings.a(id, rootView);
      if (ltBlessRank == null) {
        break missingId;
      }

      id = R.id.ltv_rank;
      TextView ltvRank = (TextView) ViewBindings.a(id, rootView);
      if (ltvRank == null) {
        break missingId;
      }

      id = R.id.vp_list;
      ViewPager2 vpList = (ViewPager2) ViewBindings.a(id, rootView);
      if (vpList == null) {
        break missingId;
      }
      // All four are present; rootView must be a LinearLayout.
      return new LayoutCoupleListBinding((LinearLayout) rootView, back, ltBlessRank, ltvRank, vpList);
    }
    // The full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
