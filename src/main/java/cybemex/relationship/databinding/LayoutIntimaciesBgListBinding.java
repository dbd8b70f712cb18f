/*
 * Binds layout layout_intimacies_bg_list: an ImageView back, a RecyclerView, a SwipeRefreshLayout
 * and a TextView title under a LinearLayout root. bind checks back, rv_intimacies,
 * swipe_refresh_layout and title in that order and throws with the first missing id's name. The
 * binding wires no refresh listener or adapter.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class LayoutIntimaciesBgListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvIntimacies;

  /**
   * Typed as the androidx SwipeRefreshLayout. Its refresh listener and refreshing state are left
   * to the code that uses the binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  /**
   * The four views all have different types, so a parameter reorder here would fail to compile
   * against bind's call.
   */
  public LayoutIntimaciesBgListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull RecyclerView rvIntimacies,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.rvIntimacies = rvIntimacies;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntimaciesBgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and parent only lends it layout params.
    View root = inflater.inflate(R.layout.layout_intimacies_bg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesBgListBinding bind(@NonNull View rootView) {
    int id;
    // If only title is missing, three checks pass and the error names title.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_intimacies;
      RecyclerView rvIntimacies = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvIntimacies == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.a(id, rootView);
      if (title == null) {
        break missingId;
      }
      // The root's cast to LinearLayout happens only here, after all four checks.
      return new LayoutIntimaciesBgListBinding((LinearLayout) rootView, back, rvIntimacies, swipeRefreshLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
