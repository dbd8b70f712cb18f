/*
 * Binds layout dialog_gift_button, a LinearLayout holding a TextView btnConfirm and a RecyclerView
 * rvSelectPerson. bind checks both ids in order and throws with the first missing one's resource
 * name.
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

public final class DialogGiftButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView rather than Button, so only TextView members are available without a cast. The
   * layout may use a TextView or any subclass, including Button, there.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rvSelectPerson;

  public DialogGiftButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull RecyclerView rvSelectPerson) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rvSelectPerson = rvSelectPerson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Attaching happens through the addView below, which
    // needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_gift_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftButtonBinding bind(@NonNull View rootView) {
    int id;
    // Two checks: with rv_select_person missing, btn_confirm passes and the error names
    // rv_select_person.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = (TextView) ViewBindings.a(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rv_select_person;
      RecyclerView rvSelectPerson = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvSelectPerson == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast.
      return new DialogGiftButtonBinding((LinearLayout) rootView, btnConfirm, rvSelectPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
