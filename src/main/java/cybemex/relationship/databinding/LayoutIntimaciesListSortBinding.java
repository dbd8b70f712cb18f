/*
 * Binds layout layout_intimacies_list_sort, a LinearLayout holding two TextViews, ltvCancel and
 * ltvChooseToWear. bind checks ltv_cancel, then ltv_choose_to_wear, and throws with the first
 * missing id's name.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class LayoutIntimaciesListSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ltvCancel;

  @NonNull
  public final TextView ltvChooseToWear;

  /**
   * Both views are TextViews, so the parameter order matched in bind is what keeps ltvCancel and
   * ltvChooseToWear apart.
   */
  public LayoutIntimaciesListSortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvCancel,
      @NonNull TextView ltvChooseToWear) {
    this.rootView = rootView;
    this.ltvCancel = ltvCancel;
    this.ltvChooseToWear = ltvChooseToWear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent.
   */
  @NonNull
  public static LayoutIntimaciesListSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesListSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. A true attachToParent adds the root below and needs
    // parent non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_list_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesListSortBinding bind(@NonNull View rootView) {
    int id;
    // If only ltv_choose_to_wear is missing, the first check passes and the message names
    // ltv_choose_to_wear.
    missingId: {
      id = R.id.ltv_cancel;
      TextView ltvCancel = (TextView) ViewBindings.a(id, rootView);
      if (ltvCancel == null) {
        break missingId;
      }

      id = R.id.ltv_choose_to_wear;
      TextView ltvChooseToWear = (TextView) ViewBindings.a(id, rootView);
      if (ltvChooseToWear == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutIntimaciesListSortBinding((LinearLayout) rootView, ltvCancel, ltvChooseToWear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
