/*
 * Wraps layout_couple_fragment_list: a SwipeRefreshLayout under couple_list_refresh, a
 * RecyclerView under couple_recycler and a placeholder TextView. bind checks them in that order
 * and throws a NullPointerException naming the first one absent, so callers never get a binding
 * with a null field.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleFragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to SwipeRefreshLayout in bind; another class under couple_list_refresh throws
   * ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout coupleListRefresh;

  @NonNull
  public final RecyclerView coupleRecycler;

  @NonNull
  public final TextView placeholder;

  /**
   * Stores the three views and the root as passed.
   */
  public LayoutCoupleFragmentListBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout coupleListRefresh,
      @NonNull RecyclerView coupleRecycler,
      @NonNull TextView placeholder) {
    this.rootView = rootView;
    this.coupleListRefresh = coupleListRefresh;
    this.coupleRecycler = coupleRecycler;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the root; it is added to parent afterwards if
    // requested.
    View root = inflater.inflate(R.layout.layout_couple_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentListBinding bind(@NonNull View rootView) {
    int id;
    // A missing couple_recycler is reported after couple_list_refresh passes, and placeholder is
    // then not checked.
    missingId: {
      id = R.id.couple_list_refresh;
      SwipeRefreshLayout coupleListRefresh = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (coupleListRefresh == null) {
        break missingId;
      }

      id = R.id.couple_recycler;
      RecyclerView coupleRecycler = (RecyclerView) ViewBindings.a(id, rootView);
      if (coupleRecycler == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = (TextView) ViewBindings.a(id, rootView);
      if (placeholder == null) {
        break missingId;
      }
      // All three are present; the root must be a LinearLayout for the cast.
      return new LayoutCoupleFragmentListBinding((LinearLayout) rootView, coupleListRefresh, coupleRecycler, placeholder);
    }
    // The full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
