/*
 * Exposes the seven views of layout dialog_fragment_relationship_list as public final fields on
 * one object, including a RecyclerView, a SwipeRefreshLayout and a tvNoData text. inflate builds
 * the tree, and bind turns it into a binding after checking each id; if an id is absent, bind
 * throws with the first one. The binding itself adds no listeners, adapters or visibility changes.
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

public final class DialogFragmentRelationshipListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView livCardClose;

  @NonNull
  public final TextView ltvSendBlessings;

  @NonNull
  public final TextView ltvTaskUpdates;

  @NonNull
  public final TextView ltvTitle;

  /**
   * The binding does not connect this RecyclerView to swipeRefreshLayout; any refresh handling is
   * left to the code that uses these fields.
   */
  @NonNull
  public final RecyclerView rvIntimacies;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Like every field here, it is set once in the constructor and never reassigned, since it is
   * final.
   */
  @NonNull
  public final TextView tvNoData;

  /**
   * Parameter order mirrors the call in bind. Four parameters are TextViews and would swap
   * silently if reordered.
   */
  public DialogFragmentRelationshipListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView livCardClose,
      @NonNull TextView ltvSendBlessings,
      @NonNull TextView ltvTaskUpdates,
      @NonNull TextView ltvTitle,
      @NonNull RecyclerView rvIntimacies,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.livCardClose = livCardClose;
    this.ltvSendBlessings = ltvSendBlessings;
    this.ltvTaskUpdates = ltvTaskUpdates;
    this.ltvTitle = ltvTitle;
    this.rvIntimacies = rvIntimacies;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach: the root comes back detached, with no layout params from a parent.
   */
  @NonNull
  public static DialogFragmentRelationshipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps inflate returning the layout root, which is what
    // bind needs. The optional attach follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipListBinding bind(@NonNull View rootView) {
    int id;
    // Each check below stores its id first, so a break leaves id pointing at the missing view.
    // With swipe_refresh_layout absent, the five earlier checks pass and the error names
    // swipe_refresh_layout.
    missingId: {
      id = R.id.liv_card_close;
      ImageView livCardClose = (ImageView) ViewBindings.a(id, rootView);
      if (livCardClose == null) {
        break missingId;
      }

      id = R.id.ltv_send_blessings;
      TextView ltvSendBlessings = (TextView) ViewBindings.a(id, rootView);
      if (ltvSendBlessings == null) {
        break missingId;
      }

      id = R.id.ltv_task_updates;
      TextView ltvTaskUpdates = (TextView) ViewBindings.a(id, rootView);
      if (ltvTaskUpdates == null) {
        break missingId;
      }

      id = R.id.ltv_title;
      TextView ltvTitle = (TextView) ViewBindings.a(id, rootView);
      if (ltvTitle == null) {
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

      id = R.id.tv_no_data;
      TextView tvNoData = (TextView) ViewBindings.a(id, rootView);
      if (tvNoData == null) {
        break missingId;
      }
      // Reached only when all seven checks have passed.
      return new DialogFragmentRelationshipListBinding((LinearLayout) rootView, livCardClose, ltvSendBlessings, ltvTaskUpdates, ltvTitle, rvIntimacies, swipeRefreshLayout, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the name from getResourceName, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
