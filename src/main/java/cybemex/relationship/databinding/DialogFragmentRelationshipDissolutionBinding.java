/*
 * Binds the eighteen child views of layout dialog_fragment_relationship_dissolution, three
 * ImageViews and fifteen TextViews, under one LinearLayout root. Code that shows the layout either
 * calls inflate or calls bind on a root it inflated itself, then reads the public final fields.
 * None of those fields is null once a binding exists. bind checks the ids one after another and
 * stops at the first null, so a layout lacking several ids reports only the earliest in that
 * order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class DialogFragmentRelationshipDissolutionBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headLeft;

  @NonNull
  public final ImageView headRight;

  /**
   * Bound from R.id.liV_back. The id keeps its capital V, and the field name follows it as
   * liVBack.
   */
  @NonNull
  public final ImageView liVBack;

  @NonNull
  public final TextView ltvAnniversary;

  @NonNull
  public final TextView ltvAnniversaryValue;

  @NonNull
  public final TextView ltvEmotionalValue;

  /**
   * ltv_left, ltv_left_name, ltv_right and ltv_right_name give four separate TextViews, each bound
   * from its own id.
   */
  @NonNull
  public final TextView ltvLeft;

  @NonNull
  public final TextView ltvLeftName;

  @NonNull
  public final TextView ltvRelationshipDissolvedContent;

  @NonNull
  public final TextView ltvRight;

  @NonNull
  public final TextView ltvRightName;

  @NonNull
  public final TextView ltvTaskUpdates;

  @NonNull
  public final TextView ltvTime;

  /**
   * relieveForce and relieveForceDim, like relieveWithdraw and relieveWithdrawDim, are distinct
   * views bound from distinct ids, and bind requires all four.
   */
  @NonNull
  public final TextView relieveForce;

  @NonNull
  public final TextView relieveForceDim;

  @NonNull
  public final TextView relieveRelationship;

  @NonNull
  public final TextView relieveWithdraw;

  @NonNull
  public final TextView relieveWithdrawDim;

  /**
   * Takes the root and then eighteen views, in the exact order bind passes them. Fifteen of them
   * are TextViews, so a reordering here would still compile and bind the wrong texts.
   */
  public DialogFragmentRelationshipDissolutionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headLeft,
      @NonNull ImageView headRight,
      @NonNull ImageView liVBack,
      @NonNull TextView ltvAnniversary,
      @NonNull TextView ltvAnniversaryValue,
      @NonNull TextView ltvEmotionalValue,
      @NonNull TextView ltvLeft,
      @NonNull TextView ltvLeftName,
      @NonNull TextView ltvRelationshipDissolvedContent,
      @NonNull TextView ltvRight,
      @NonNull TextView ltvRightName,
      @NonNull TextView ltvTaskUpdates,
      @NonNull TextView ltvTime,
      @NonNull TextView relieveForce,
      @NonNull TextView relieveForceDim,
      @NonNull TextView relieveRelationship,
      @NonNull TextView relieveWithdraw,
      @NonNull TextView relieveWithdrawDim) {
    this.rootView = rootView;
    this.headLeft = headLeft;
    this.headRight = headRight;
    this.liVBack = liVBack;
    this.ltvAnniversary = ltvAnniversary;
    this.ltvAnniversaryValue = ltvAnniversaryValue;
    this.ltvEmotionalValue = ltvEmotionalValue;
    this.ltvLeft = ltvLeft;
    this.ltvLeftName = ltvLeftName;
    this.ltvRelationshipDissolvedContent = ltvRelationshipDissolvedContent;
    this.ltvRight = ltvRight;
    this.ltvRightName = ltvRightName;
    this.ltvTaskUpdates = ltvTaskUpdates;
    this.ltvTime = ltvTime;
    this.relieveForce = relieveForce;
    this.relieveForceDim = relieveForceDim;
    this.relieveRelationship = relieveRelationship;
    this.relieveWithdraw = relieveWithdraw;
    this.relieveWithdrawDim = relieveWithdrawDim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params apply and nothing is attached.
   */
  @NonNull
  public static DialogFragmentRelationshipDissolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipDissolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself and uses parent, if
    // any, for its layout params. Attaching is done by hand next.
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_dissolution, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be used on a root inflated elsewhere, as long as its top view is a LinearLayout that
   * holds all eighteen ids.
   */
  @NonNull
  public static DialogFragmentRelationshipDissolutionBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value survives the break and names the failing
    // view.
    int id;
    missingId: {
      // First of eighteen checks. If head_left is absent, nothing after it is examined and the
      // message names head_left.
      id = R.id.head_left;
      ImageView headLeft = (ImageView) ViewBindings.a(id, rootView);
      if (headLeft == null) {
        break missingId;
      }

      id = R.id.head_right;
      ImageView headRight = (ImageView) ViewBindings.a(id, rootView);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.liV_back;
      ImageView liVBack = (ImageView) ViewBindings.a(id, rootView);
      if (liVBack == null) {
        break missingId;
      }

      id = R.id.ltv_anniversary;
      TextView ltvAnniversary = (TextView) ViewBindings.a(id, rootView);
      if (ltvAnniversary == null) {
        break missingId;
      }

      id = R.id.ltv_anniversary_value;
      TextView ltvAnniversaryValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvAnniversaryValue == null) {
        break missingId;
      }

      id = R.id.ltv_emotional_value;
      TextView ltvEmotionalValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvEmotionalValue == null) {
        break missingId;
      }

      id = R.id.ltv_left;
      TextView ltvLeft = (TextView) ViewBindings.a(id, rootView);
      if (ltvLeft == null) {
        break missingId;
      }

      id = R.id.ltv_left_name;
      TextView ltvLeftName = (TextView) ViewBindings.a(id, rootView);
      if (ltvLeftName == null) {
        break missingId;
      }

      // The id ltv_relationship_dissolved_content is stored as the field
      // ltvRelationshipDissolvedContent.
      id = R.id.ltv_relationship_dissolved_content;
      TextView ltvRelationshipDissolvedContent = (TextView) ViewBindings.a(id, rootView);
      if (ltvRelationshipDissolvedContent == null) {
        break missingId;
      }

      id = R.id.ltv_right;
      TextView ltvRight = (TextView) ViewBindings.a(id, rootView);
      if (ltvRight == null) {
        break missingId;
      }

      id = R.id.ltv_right_name;
      TextView ltvRightName = (TextView) ViewBindings.a(id, rootView);
      if (ltvRightName == null) {
        break missingId;
      }

      id = R.id.ltv_task_updates;
      TextView ltvTaskUpdates = (TextView) ViewBindings.a(id, rootView);
      if (ltvTaskUpdates == null) {
        break missingId;
      }

      id = R.id.ltv_time;
      TextView ltvTime = (TextView) ViewBindings.a(id, rootView);
      if (ltvTime == null) {
        break missingId;
      }

      id = R.id.relieve_force;
      TextView relieveForce = (TextView) ViewBindings.a(id, rootView);
      if (relieveForce == null) {
        break missingId;
      }

      id = R.id.relieve_force_dim;
      TextView relieveForceDim = (TextView) ViewBindings.a(id, rootView);
      if (relieveForceDim == null) {
        break missingId;
      }

      id = R.id.relieve_relationship;
      TextView relieveRelationship = (TextView) ViewBindings.a(id, rootView);
      if (relieveRelationship == null) {
        break missingId;
      }

      id = R.id.relieve_withdraw;
      TextView relieveWithdraw = (TextView) ViewBindings.a(id, rootView);
      if (relieveWithdraw == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all eighteen results were
      // non-null.
      id = R.id.relieve_withdraw_dim;
      TextView relieveWithdrawDim = (TextView) ViewBindings.a(id, rootView);
      if (relieveWithdrawDim == null) {
        break missingId;
      }
      // The cast of the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new DialogFragmentRelationshipDissolutionBinding((LinearLayout) rootView, headLeft, headRight, liVBack, ltvAnniversary, ltvAnniversaryValue, ltvEmotionalValue, ltvLeft, ltvLeftName, ltvRelationshipDissolvedContent, ltvRight, ltvRightName, ltvTaskUpdates, ltvTime, relieveForce, relieveForceDim, relieveRelationship, relieveWithdraw, relieveWithdrawDim);
    }
    // getResourceName turns the int id into its full resource name, so the message shows a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never holds a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
