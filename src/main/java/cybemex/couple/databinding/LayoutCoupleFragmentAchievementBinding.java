/*
 * Wraps layout_couple_fragment_achievement: a RecyclerView under achievement_recyclerview and a
 * SwipeRefreshLayout under sl_swipe, below a LinearLayout root. bind checks the RecyclerView first
 * and throws a NullPointerException with the first missing id's name. Otherwise both fields are
 * set.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 成就首页
 */
public final class LayoutCoupleFragmentAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView achievementRecyclerview;

  /**
   * The androidx SwipeRefreshLayout; bind throws ClassCastException if sl_swipe holds another
   * class.
   */
  @NonNull
  public final SwipeRefreshLayout slSwipe;

  public LayoutCoupleFragmentAchievementBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView achievementRecyclerview,
      @NonNull SwipeRefreshLayout slSwipe) {
    this.rootView = rootView;
    this.achievementRecyclerview = achievementRecyclerview;
    this.slSwipe = slSwipe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the optional addView comes after, so bind gets the
    // root.
    View root = inflater.inflate(R.layout.layout_couple_fragment_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentAchievementBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, the message names achievement_recyclerview, the first id checked.
    missingId: {
      id = R.id.achievement_recyclerview;
      RecyclerView achievementRecyclerview = (RecyclerView) ViewBindings.a(id, rootView);
      if (achievementRecyclerview == null) {
        break missingId;
      }

      id = R.id.sl_swipe;
      SwipeRefreshLayout slSwipe = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (slSwipe == null) {
        break missingId;
      }
      // Casting rootView to LinearLayout fails for any other root class.
      return new LayoutCoupleFragmentAchievementBinding((LinearLayout) rootView, achievementRecyclerview, slSwipe);
    }
    // The full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
