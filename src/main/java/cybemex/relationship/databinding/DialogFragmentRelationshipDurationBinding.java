/*
 * Gives typed access to the views of layout dialog_fragment_relationship_duration: an ImageView, a
 * RecyclerView and a TextView under a LinearLayout root. inflate produces the view tree, and bind
 * checks the three ids in order. The binding is built only when all three are present; otherwise
 * bind throws with the first missing id's name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class DialogFragmentRelationshipDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView livCardClose;

  /**
   * bind only casts this RecyclerView; it sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView lrvRelation;

  @NonNull
  public final TextView ltvWish;

  public DialogFragmentRelationshipDurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView livCardClose,
      @NonNull RecyclerView lrvRelation,
      @NonNull TextView ltvWish) {
    this.rootView = rootView;
    this.livCardClose = livCardClose;
    this.lrvRelation = lrvRelation;
    this.ltvWish = ltvWish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentRelationshipDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params. The root is attached only through the
    // addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipDurationBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any check leaves the block early with id set to that check's id. For
    // example, if lrv_relation is missing, id equals R.id.lrv_relation when the throw runs.
    missingId: {
      id = R.id.liv_card_close;
      ImageView livCardClose = (ImageView) ViewBindings.a(id, rootView);
      if (livCardClose == null) {
        break missingId;
      }

      id = R.id.lrv_relation;
      RecyclerView lrvRelation = (RecyclerView) ViewBindings.a(id, rootView);
      if (lrvRelation == null) {
        break missingId;
      }

      id = R.id.ltv_wish;
      TextView ltvWish = (TextView) ViewBindings.a(id, rootView);
      if (ltvWish == null) {
        break missingId;
      }
      return new DialogFragmentRelationshipDurationBinding((LinearLayout) rootView, livCardClose, lrvRelation, ltvWish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
