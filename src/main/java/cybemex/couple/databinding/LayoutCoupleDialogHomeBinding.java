/*
 * Binds layout_couple_dialog_home: two TextViews under edit_message1 and edit_message2, an
 * ImageView under liv_message, and two plain views under relieve_force and relieve_withdraw. bind
 * checks those five ids in that order and throws a NullPointerException naming the first one that
 * yields null.
 */
package cybemex.couple.databinding;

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
import cybemex.couple.R;

public final class LayoutCoupleDialogHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to TextView in bind; an EditText under edit_message1 also passes, since EditText extends
   * TextView.
   */
  @NonNull
  public final TextView editMessage1;

  @NonNull
  public final TextView editMessage2;

  @NonNull
  public final ImageView livMessage;

  /**
   * Typed View, as is relieveWithdraw, so bind applies no class check to them.
   */
  @NonNull
  public final View relieveForce;

  @NonNull
  public final View relieveWithdraw;

  /**
   * Keeps the references as given; no checks run here.
   */
  public LayoutCoupleDialogHomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editMessage1,
      @NonNull TextView editMessage2,
      @NonNull ImageView livMessage,
      @NonNull View relieveForce,
      @NonNull View relieveWithdraw) {
    this.rootView = rootView;
    this.editMessage1 = editMessage1;
    this.editMessage2 = editMessage2;
    this.livMessage = livMessage;
    this.relieveForce = relieveForce;
    this.relieveWithdraw = relieveWithdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleDialogHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleDialogHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so inflate returns the root; addView follows if requested.
    View root = inflater.inflate(R.layout.layout_couple_dialog_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleDialogHomeBinding bind(@NonNull View rootView) {
    int id;
    // A missing edit_message2 is reported even when liv_message is also absent, since it is
    // checked earlier.
    missingId: {
      id = R.id.edit_message1;
      TextView editMessage1 = (TextView) ViewBindings.a(id, rootView);
      if (editMessage1 == null) {
        break missingId;
      }

      id = R.id.edit_message2;
      TextView editMessage2 = (TextView) ViewBindings.a(id, rootView);
      if (editMessage2 == null) {
        break missingId;
      }

      id = R.id.liv_message;
      ImageView livMessage = (ImageView) ViewBindings.a(id, rootView);
      if (livMessage == null) {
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
      // Reached only when all five exist; the root must be a LinearLayout.
      return new LayoutCoupleDialogHomeBinding((LinearLayout) rootView, editMessage1, editMessage2, livMessage, relieveForce, relieveWithdraw);
    }
    // Converts the failing id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
