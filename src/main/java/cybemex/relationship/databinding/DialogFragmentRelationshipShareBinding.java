/*
 * Holds the eight views of layout dialog_fragment_relationship_share under a LinearLayout root.
 * The set matches the nexus dialog binding, except that it has no livRelationshipBg. inflate
 * creates the layout, and bind checks the ids in order. bind then returns a fully populated
 * binding or throws with the first missing id.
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

public final class DialogFragmentRelationshipShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView civHeadLeft;

  @NonNull
  public final ImageView civHeadRight;

  /**
   * Bound from liv_keepsake. It is typed ImageView, so the layout may put any ImageView subclass
   * there.
   */
  @NonNull
  public final ImageView livKeepsake;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNameLeft;

  @NonNull
  public final TextView tvNameRight;

  /**
   * bind calls this with the views by position. btnCancel and btnConfirm are both Buttons, so
   * keeping the order intact is what keeps them apart.
   */
  public DialogFragmentRelationshipShareBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm,
      @NonNull ImageView civHeadLeft,
      @NonNull ImageView civHeadRight,
      @NonNull ImageView livKeepsake,
      @NonNull TextView tvContent,
      @NonNull TextView tvNameLeft,
      @NonNull TextView tvNameRight) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.civHeadLeft = civHeadLeft;
    this.civHeadRight = civHeadRight;
    this.livKeepsake = livKeepsake;
    this.tvContent = tvContent;
    this.tvNameLeft = tvNameLeft;
    this.tvNameRight = tvNameRight;
  }

  /**
   * Returns the root as a LinearLayout, the same object bind received and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach: the inflated root stands alone.
   */
  @NonNull
  public static DialogFragmentRelationshipShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_share, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
    // parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipShareBinding bind(@NonNull View rootView) {
    int id;
    // Once a check sees null, control jumps past the return to the throw with id unchanged. For
    // example, a missing tv_content gives R.id.tv_content as the reported id.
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

      id = R.id.civ_head_left;
      ImageView civHeadLeft = (ImageView) ViewBindings.a(id, rootView);
      if (civHeadLeft == null) {
        break missingId;
      }

      id = R.id.civ_head_right;
      ImageView civHeadRight = (ImageView) ViewBindings.a(id, rootView);
      if (civHeadRight == null) {
        break missingId;
      }

      id = R.id.liv_keepsake;
      ImageView livKeepsake = (ImageView) ViewBindings.a(id, rootView);
      if (livKeepsake == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.a(id, rootView);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name_left;
      TextView tvNameLeft = (TextView) ViewBindings.a(id, rootView);
      if (tvNameLeft == null) {
        break missingId;
      }

      id = R.id.tv_name_right;
      TextView tvNameRight = (TextView) ViewBindings.a(id, rootView);
      if (tvNameRight == null) {
        break missingId;
      }
      // All eight checks have passed; the root's cast to LinearLayout is the last requirement.
      return new DialogFragmentRelationshipShareBinding((LinearLayout) rootView, btnCancel, btnConfirm, civHeadLeft, civHeadRight, livKeepsake, tvContent, tvNameLeft, tvNameRight);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
