/*
 * Holds typed references to the views of layout dialog_fragment_relationship_confirm: its
 * LinearLayout root plus two Buttons, three ImageViews and three TextViews. inflate builds the
 * layout and passes the root to bind. bind takes the result of ViewBindings.a for each required id
 * in a fixed order and casts it. It either returns a binding with every field set or throws,
 * naming the first id whose result was null, so no field is null in a binding that exists.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class DialogFragmentRelationshipConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView civHead;

  /**
   * Typed ImageView, so the view under R.id.civ_name must be an ImageView or a subclass, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView civName;

  @NonNull
  public final ImageView livGift;

  @NonNull
  public final TextView ltvGiftName;

  @NonNull
  public final TextView ltvPropose;

  @NonNull
  public final TextView ltvTime;

  /**
   * bind passes the views in this parameter order. Several share a type, so reordering the
   * parameters would swap fields without any compile error.
   */
  public DialogFragmentRelationshipConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm,
      @NonNull ImageView civHead,
      @NonNull ImageView civName,
      @NonNull ImageView livGift,
      @NonNull TextView ltvGiftName,
      @NonNull TextView ltvPropose,
      @NonNull TextView ltvTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.civHead = civHead;
    this.civName = civName;
    this.livGift = livGift;
    this.ltvGiftName = ltvGiftName;
    this.ltvPropose = ltvPropose;
    this.ltvTime = ltvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static DialogFragmentRelationshipConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root and uses parent only to
    // build its layout params. A true attachToParent then needs a non-null parent, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipConfirmBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any check breaks to the code after this block while id still holds the
    // failing id. Example: with civ_head missing, the two button checks pass, id is R.id.civ_head,
    // and the error names civ_head.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.a(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.a(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.civ_head;
      ImageView civHead = (ImageView) ViewBindings.a(id, rootView);
      if (civHead == null) {
        break missingId;
      }

      id = R.id.civ_name;
      ImageView civName = (ImageView) ViewBindings.a(id, rootView);
      if (civName == null) {
        break missingId;
      }

      id = R.id.liv_gift;
      ImageView livGift = (ImageView) ViewBindings.a(id, rootView);
      if (livGift == null) {
        break missingId;
      }

      id = R.id.ltv_gift_name;
      TextView ltvGiftName = (TextView) ViewBindings.a(id, rootView);
      if (ltvGiftName == null) {
        break missingId;
      }

      id = R.id.ltv_propose;
      TextView ltvPropose = (TextView) ViewBindings.a(id, rootView);
      if (ltvPropose == null) {
        break missingId;
      }

      id = R.id.ltv_time;
      TextView ltvTime = (TextView) ViewBindings.a(id, rootView);
      if (ltvTime == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, after all eight checks pass.
      return new DialogFragmentRelationshipConfirmBinding((LinearLayout) rootView, btnCancel, btnConfirm, civHead, civName, livGift, ltvGiftName, ltvPropose, ltvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
