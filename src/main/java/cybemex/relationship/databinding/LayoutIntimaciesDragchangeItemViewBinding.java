/*
 * Binds layout layout_intimacies_dragchange_item_view: a LinearLayout root with a plain View
 * rivItemLinearlayout and a RelationshipItemView rivItemView. bind checks both ids and throws with
 * the first missing one's name; otherwise it returns a binding that holds both.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;
import cybemex.relationship.view.RelationshipItemView;

public final class LayoutIntimaciesDragchangeItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stored uncast as a View, so any view type under riv_item_linearlayout is accepted, and
   * LinearLayout members would need a cast by the user.
   */
  @NonNull
  public final View rivItemLinearlayout;

  /**
   * The same RelationshipItemView class that the React Native item manager creates; here the
   * instance comes from the layout instead.
   */
  @NonNull
  public final RelationshipItemView rivItemView;

  public LayoutIntimaciesDragchangeItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull View rivItemLinearlayout,
      @NonNull RelationshipItemView rivItemView) {
    this.rootView = rootView;
    this.rivItemLinearlayout = rivItemLinearlayout;
    this.rivItemView = rivItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntimaciesDragchangeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesDragchangeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation: parent only lends layout params and must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_intimacies_dragchange_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesDragchangeItemViewBinding bind(@NonNull View rootView) {
    int id;
    // If riv_item_view is missing, the first check passes and the error names riv_item_view.
    missingId: {
      id = R.id.riv_item_linearlayout;
      View rivItemLinearlayout = ViewBindings.a(id, rootView);
      if (rivItemLinearlayout == null) {
        break missingId;
      }

      id = R.id.riv_item_view;
      RelationshipItemView rivItemView = (RelationshipItemView) ViewBindings.a(id, rootView);
      if (rivItemView == null) {
        break missingId;
      }
      return new LayoutIntimaciesDragchangeItemViewBinding((LinearLayout) rootView, rivItemLinearlayout, rivItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
