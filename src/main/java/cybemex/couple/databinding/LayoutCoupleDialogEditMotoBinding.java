/*
 * Binds the five views of layout_couple_dialog_edit_moto: an EditText, a FrameLayout under
 * fragment_container, a TextView under limit, and two views under relieve_force and
 * relieve_withdraw typed only as View. bind checks them in that order and throws a
 * NullPointerException naming the first absent id.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleDialogEditMotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to EditText in bind; a plain TextView under edit_message fails with ClassCastException.
   */
  @NonNull
  public final EditText editMessage;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView limit;

  /**
   * relieveForce and relieveWithdraw are plain View fields, so any class under those ids passes
   * bind.
   */
  @NonNull
  public final View relieveForce;

  @NonNull
  public final View relieveWithdraw;

  /**
   * Stores the five views and the root without checks.
   */
  public LayoutCoupleDialogEditMotoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editMessage,
      @NonNull FrameLayout fragmentContainer,
      @NonNull TextView limit,
      @NonNull View relieveForce,
      @NonNull View relieveWithdraw) {
    this.rootView = rootView;
    this.editMessage = editMessage;
    this.fragmentContainer = fragmentContainer;
    this.limit = limit;
    this.relieveForce = relieveForce;
    this.relieveWithdraw = relieveWithdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleDialogEditMotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleDialogEditMotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards on request, so bind always works on the
    // root.
    View root = inflater.inflate(R.layout.layout_couple_dialog_edit_moto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleDialogEditMotoBinding bind(@NonNull View rootView) {
    int id;
    // If limit is absent, edit_message and fragment_container pass first and the message names
    // limit; relieve_force and relieve_withdraw are never tried.
    missingId: {
      id = R.id.edit_message;
      EditText editMessage = (EditText) ViewBindings.a(id, rootView);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = (TextView) ViewBindings.a(id, rootView);
      if (limit == null) {
        break missingId;
      }

      id = R.id.relieve_force;
      View relieveForce = ViewBindings.a(id, rootView);
      if (relieveForce == null) {
        break missingId;
      }

      id = R.id.relieve_withdraw;
      View relieveWithdraw = ViewBindings.a(id, rootView);
      if (relieveWithdraw == null) {
        break missingId;
      }
      // Every view was found, but the LinearLayout cast of rootView still throws for a different
      // root class.
      return new LayoutCoupleDialogEditMotoBinding((LinearLayout) rootView, editMessage, fragmentContainer, limit, relieveForce, relieveWithdraw);
    }
    // The full resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
