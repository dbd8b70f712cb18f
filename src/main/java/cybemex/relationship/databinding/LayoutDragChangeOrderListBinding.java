/*
 * Binds layout layout_drag_change_order_list: two TextViews, back and livHelp, and the
 * RecyclerView rvIntimacies under a LinearLayout root. bind checks back, liv_help and
 * rv_intimacies in turn and throws with the first missing id's name. inflate only creates the tree
 * and passes it to bind.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class LayoutDragChangeOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView here, whereas the intimacies list bindings type their back field as ImageView; the
   * cast in bind follows this layout only.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView livHelp;

  @NonNull
  public final RecyclerView rvIntimacies;

  /**
   * back and livHelp are both TextViews, so their order must match bind's call.
   */
  public LayoutDragChangeOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView back,
      @NonNull TextView livHelp,
      @NonNull RecyclerView rvIntimacies) {
    this.rootView = rootView;
    this.back = back;
    this.livHelp = livHelp;
    this.rvIntimacies = rvIntimacies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDragChangeOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDragChangeOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation. The addView below attaches only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_drag_change_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDragChangeOrderListBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any of the three checks exits with id still set to that check's id.
    missingId: {
      id = R.id.back;
      TextView back = (TextView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.liv_help;
      TextView livHelp = (TextView) ViewBindings.a(id, rootView);
      if (livHelp == null) {
        break missingId;
      }

      id = R.id.rv_intimacies;
      RecyclerView rvIntimacies = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvIntimacies == null) {
        break missingId;
      }
      return new LayoutDragChangeOrderListBinding((LinearLayout) rootView, back, livHelp, rvIntimacies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
