/*
 * Binds layout dialog_fragment_relationship_wear_token: a LinearLayout root holding two Buttons
 * and a RecyclerView. inflate creates the tree, and bind checks btn_cancel, btn_confirm and
 * rv_select_person in turn. It returns a binding with all three set or throws with the first
 * missing id.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class DialogFragmentRelationshipWearTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * A plain RecyclerView here, while the users dialog binding types its rv_select_person as
   * EmptySpaceClickRecyclerView; each binding constrains only its own layout.
   */
  @NonNull
  public final RecyclerView rvSelectPerson;

  /**
   * By position: btnCancel and btnConfirm share a type, so the argument order in bind is what
   * assigns them.
   */
  public DialogFragmentRelationshipWearTokenBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm,
      @NonNull RecyclerView rvSelectPerson) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rvSelectPerson = rvSelectPerson;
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
  public static DialogFragmentRelationshipWearTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipWearTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_wear_token, parent, false);
    // Needs a non-null parent when true. The root was inflated unattached and is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipWearTokenBinding bind(@NonNull View rootView) {
    int id;
    // Example: a missing btn_confirm means btn_cancel passes, id is set to R.id.btn_confirm, and
    // bind throws naming btn_confirm.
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

      id = R.id.rv_select_person;
      RecyclerView rvSelectPerson = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvSelectPerson == null) {
        break missingId;
      }
      return new DialogFragmentRelationshipWearTokenBinding((LinearLayout) rootView, btnCancel, btnConfirm, rvSelectPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
