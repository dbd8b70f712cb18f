/*
 * Wraps layout_couple_fragment_rank: a RecyclerView under recycleView and a SwipeRefreshLayout
 * under swiprefreshlayout. bind checks the RecyclerView first and throws a NullPointerException
 * naming whichever id is absent first. Both fields are set on any returned binding.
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

public final class LayoutCoupleFragmentRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind uses R.id.recycleView exactly as spelled.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swiprefreshlayout;

  /**
   * Assigns the two views and the root unchecked.
   */
  public LayoutCoupleFragmentRankBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleView,
      @NonNull SwipeRefreshLayout swiprefreshlayout) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.swiprefreshlayout = swiprefreshlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the root; addView follows when asked.
    View root = inflater.inflate(R.layout.layout_couple_fragment_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentRankBinding bind(@NonNull View rootView) {
    int id;
    // If both views are missing, the message names recycleView, the first check.
    missingId: {
      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) ViewBindings.a(id, rootView);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.swiprefreshlayout;
      SwipeRefreshLayout swiprefreshlayout = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (swiprefreshlayout == null) {
        break missingId;
      }
      // rootView must be a LinearLayout for this cast.
      return new LayoutCoupleFragmentRankBinding((LinearLayout) rootView, recycleView, swiprefreshlayout);
    }
    // The full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
