/*
 * Holds the ten views of layout dialog_fragment_relationship_dynamic. Among them are two custom
 * types, a VapViewGroup and a RelationshipRelEffectDecorView, next to plain Buttons, ImageViews
 * and TextViews. inflate creates the tree and hands it to bind, which checks every id before
 * calling the constructor. A binding therefore exists only when all ten views are present and have
 * the cast types.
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
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.relationship.R;
import cybemex.relationship.view.RelationshipRelEffectDecorView;

public final class DialogFragmentRelationshipDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnReUpload;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTwoBg;

  @NonNull
  public final ImageView livCardClose;

  @NonNull
  public final TextView ltvRelationName;

  @NonNull
  public final TextView ltvRelationTitle;

  /**
   * Typed VapViewGroup from cybemex.project.common.effect.vap. The layout must declare that class,
   * or a subclass, under vg_relationship_bg.
   */
  @NonNull
  public final VapViewGroup vgRelationshipBg;

  /**
   * A RelationshipRelEffectDecorView from this module's view package; the cast in bind ties the
   * layout's vg_relationship_rel entry to this type.
   */
  @NonNull
  public final RelationshipRelEffectDecorView vgRelationshipRel;

  /**
   * Receives the views in bind's order. The three Buttons share a type, as do the three
   * ImageViews, so parameter order is the only thing keeping them apart.
   */
  public DialogFragmentRelationshipDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm,
      @NonNull Button btnReUpload,
      @NonNull ImageView ivBg,
      @NonNull ImageView ivTwoBg,
      @NonNull ImageView livCardClose,
      @NonNull TextView ltvRelationName,
      @NonNull TextView ltvRelationTitle,
      @NonNull VapViewGroup vgRelationshipBg,
      @NonNull RelationshipRelEffectDecorView vgRelationshipRel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnReUpload = btnReUpload;
    this.ivBg = ivBg;
    this.ivTwoBg = ivTwoBg;
    this.livCardClose = livCardClose;
    this.ltvRelationName = ltvRelationName;
    this.ltvRelationTitle = ltvRelationTitle;
    this.vgRelationshipBg = vgRelationshipBg;
    this.vgRelationshipRel = vgRelationshipRel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is neither sized by a container nor attached to one.
   */
  @NonNull
  public static DialogFragmentRelationshipDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_dynamic, parent, false);
    // Attaching happens here rather than inside inflate, so bind always receives the inflated root
    // itself. parent must not be null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order from btn_cancel to vg_relationship_rel. The first null
    // result exits here and leaves its id for the error message.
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

      id = R.id.btn_re_upload;
      Button btnReUpload = (Button) ViewBindings.a(id, rootView);
      if (btnReUpload == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) ViewBindings.a(id, rootView);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_two_bg;
      ImageView ivTwoBg = (ImageView) ViewBindings.a(id, rootView);
      if (ivTwoBg == null) {
        break missingId;
      }

      id = R.id.liv_card_close;
      ImageView livCardClose = (ImageView) ViewBindings.a(id, rootView);
      if (livCardClose == null) {
        break missingId;
      }

      id = R.id.ltv_relation_name;
      TextView ltvRelationName = (TextView) ViewBindings.a(id, rootView);
      if (ltvRelationName == null) {
        break missingId;
      }

      id = R.id.ltv_relation_title;
      TextView ltvRelationTitle = (TextView) ViewBindings.a(id, rootView);
      if (ltvRelationTitle == null) {
        break missingId;
      }

      id = R.id.vg_relationship_bg;
      VapViewGroup vgRelationshipBg = (VapViewGroup) ViewBindings.a(id, rootView);
      if (vgRelationshipBg == null) {
        break missingId;
      }

      id = R.id.vg_relationship_rel;
      // If the result is a non-null view that is not a RelationshipRelEffectDecorView, this cast
      // throws before the null check is reached.
      RelationshipRelEffectDecorView vgRelationshipRel = (RelationshipRelEffectDecorView) ViewBindings.a(id, rootView);
      if (vgRelationshipRel == null) {
        break missingId;
      }
      return new DialogFragmentRelationshipDynamicBinding((LinearLayout) rootView, btnCancel, btnConfirm, btnReUpload, ivBg, ivTwoBg, livCardClose, ltvRelationName, ltvRelationTitle, vgRelationshipBg, vgRelationshipRel);
    }
    // Converts the failing int id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
