/*
 * Binds layout layout_intimacies_token: five TextViews and three plain Views under a LinearLayout
 * root. inflate creates the tree, and bind goes through the eight ids in order. It casts the
 * TextView results and stores the View results uncast, then either builds the binding or throws
 * with the first missing id's resource name.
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

public final class LayoutIntimaciesTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the ids ltv_cancel and ltv_choose_to_wear with the list sort binding, and adds
   * ltv_choose_relationship, ltv_dissolution and ltv_increase_duration.
   */
  @NonNull
  public final TextView ltvCancel;

  @NonNull
  public final TextView ltvChooseRelationship;

  @NonNull
  public final TextView ltvChooseToWear;

  @NonNull
  public final TextView ltvDissolution;

  @NonNull
  public final TextView ltvIncreaseDuration;

  /**
   * vChooseRelationship, vDissolution and vIncreaseDuration are plain Views, each from an id named
   * like one of the TextViews but with a v_ prefix. bind does not cast them.
   */
  @NonNull
  public final View vChooseRelationship;

  @NonNull
  public final View vDissolution;

  @NonNull
  public final View vIncreaseDuration;

  /**
   * Five TextViews and then three Views, in bind's order; a reorder within either group would
   * compile and misassign fields.
   */
  public LayoutIntimaciesTokenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvCancel,
      @NonNull TextView ltvChooseRelationship,
      @NonNull TextView ltvChooseToWear,
      @NonNull TextView ltvDissolution,
      @NonNull TextView ltvIncreaseDuration,
      @NonNull View vChooseRelationship,
      @NonNull View vDissolution,
      @NonNull View vIncreaseDuration) {
    this.rootView = rootView;
    this.ltvCancel = ltvCancel;
    this.ltvChooseRelationship = ltvChooseRelationship;
    this.ltvChooseToWear = ltvChooseToWear;
    this.ltvDissolution = ltvDissolution;
    this.ltvIncreaseDuration = ltvIncreaseDuration;
    this.vChooseRelationship = vChooseRelationship;
    this.vDissolution = vDissolution;
    this.vIncreaseDuration = vIncreaseDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static LayoutIntimaciesTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The addView below attaches when asked and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesTokenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: a missing ltv_dissolution lets three checks pass and leaves id at
      // R.id.ltv_dissolution, and bind throws naming it.
      id = R.id.ltv_cancel;
      TextView ltvCancel = (TextView) ViewBindings.a(id, rootView);
      if (ltvCancel == null) {
        break missingId;
      }

      id = R.id.ltv_choose_relationship;
      TextView ltvChooseRelationship = (TextView) ViewBindings.a(id, rootView);
      if (ltvChooseRelationship == null) {
        break missingId;
      }

      id = R.id.ltv_choose_to_wear;
      TextView ltvChooseToWear = (TextView) ViewBindings.a(id, rootView);
      if (ltvChooseToWear == null) {
        break missingId;
      }

      id = R.id.ltv_dissolution;
      TextView ltvDissolution = (TextView) ViewBindings.a(id, rootView);
      if (ltvDissolution == null) {
        break missingId;
      }

      id = R.id.ltv_increase_duration;
      TextView ltvIncreaseDuration = (TextView) ViewBindings.a(id, rootView);
      if (ltvIncreaseDuration == null) {
        break missingId;
      }

      id = R.id.v_choose_relationship;
      // There is no cast here, so any view class under v_choose_relationship satisfies the check
      // as long as the result is non-null.
      View vChooseRelationship = ViewBindings.a(id, rootView);
      if (vChooseRelationship == null) {
        break missingId;
      }

      id = R.id.v_dissolution;
      View vDissolution = ViewBindings.a(id, rootView);
      if (vDissolution == null) {
        break missingId;
      }

      id = R.id.v_increase_duration;
      View vIncreaseDuration = ViewBindings.a(id, rootView);
      if (vIncreaseDuration == null) {
        break missingId;
      }
      // All eight results are non-null here; the root must be a LinearLayout for this cast.
      return new LayoutIntimaciesTokenBinding((LinearLayout) rootView, ltvCancel, ltvChooseRelationship, ltvChooseToWear, ltvDissolution, ltvIncreaseDuration, vChooseRelationship, vDissolution, vIncreaseDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
