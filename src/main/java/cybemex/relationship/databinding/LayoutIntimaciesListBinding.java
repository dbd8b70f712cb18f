/*
 * Binds layout layout_intimacies_list: three ImageViews (back, livDot, livHelp), the text
 * ltvQuantity, a RecyclerView and a SwipeRefreshLayout, all under a LinearLayout root. inflate
 * creates the tree, and bind checks the six ids in order. The binding is built only when all six
 * are present; otherwise bind throws with the first missing id's resource name.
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

public final class LayoutIntimaciesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView livDot;

  /**
   * livHelp is an ImageView here, while the drag change order list binding types its livHelp as a
   * TextView; each binding follows its own layout.
   */
  @NonNull
  public final ImageView livHelp;

  @NonNull
  public final TextView ltvQuantity;

  @NonNull
  public final RecyclerView rvIntimacies;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * back, livDot and livHelp are all ImageViews, so keeping this order in step with bind is what
   * assigns them correctly.
   */
  public LayoutIntimaciesListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull ImageView livDot,
      @NonNull ImageView livHelp,
      @NonNull TextView ltvQuantity,
      @NonNull RecyclerView rvIntimacies,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.back = back;
    this.livDot = livDot;
    this.livHelp = livHelp;
    this.ltvQuantity = ltvQuantity;
    this.rvIntimacies = rvIntimacies;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the result is a detached root.
   */
  @NonNull
  public static LayoutIntimaciesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent passed and attachToRoot false, inflate returns the root with layout params from
    // parent. Attaching is left to the addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesListBinding bind(@NonNull View rootView) {
    int id;
    // For example, with liv_dot missing, back passes, id becomes R.id.liv_dot, the block exits and
    // the error names liv_dot.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.liv_dot;
      ImageView livDot = (ImageView) ViewBindings.a(id, rootView);
      if (livDot == null) {
        break missingId;
      }

      id = R.id.liv_help;
      ImageView livHelp = (ImageView) ViewBindings.a(id, rootView);
      if (livHelp == null) {
        break missingId;
      }

      id = R.id.ltv_quantity;
      TextView ltvQuantity = (TextView) ViewBindings.a(id, rootView);
      if (ltvQuantity == null) {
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
      // Reached only after six non-null results.
      return new LayoutIntimaciesListBinding((LinearLayout) rootView, back, livDot, livHelp, ltvQuantity, rvIntimacies, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
