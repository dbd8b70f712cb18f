/*
 * Binds layout layout_intimacies_bg_item, a LinearLayout holding three ImageViews and four
 * TextViews. inflate creates the tree. bind takes each of the seven ids in a fixed order, casts
 * the result and stops at the first null. A returned binding therefore always has every field
 * filled, and a failure throws with the missing id's resource name.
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

public final class LayoutIntimaciesBgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivCardBg;

  /**
   * ivUse is typed TextView, not ImageView, to match the cast in bind; the layout's iv_use entry
   * must be a TextView or a subclass.
   */
  @NonNull
  public final TextView ivUse;

  /**
   * livInsufficientPermissions and ltvInsufficientPermissions are an ImageView and a TextView
   * bound from two different ids.
   */
  @NonNull
  public final ImageView livInsufficientPermissions;

  @NonNull
  public final TextView ltvDiyQuantity;

  @NonNull
  public final TextView ltvInsufficientPermissions;

  @NonNull
  public final TextView ltvTypeName;

  /**
   * Parameters follow bind's order. ivCard and ivCardBg share a type, as do the four TextViews, so
   * a reorder would compile and misassign them.
   */
  public LayoutIntimaciesBgItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCard,
      @NonNull ImageView ivCardBg,
      @NonNull TextView ivUse,
      @NonNull ImageView livInsufficientPermissions,
      @NonNull TextView ltvDiyQuantity,
      @NonNull TextView ltvInsufficientPermissions,
      @NonNull TextView ltvTypeName) {
    this.rootView = rootView;
    this.ivCard = ivCard;
    this.ivCardBg = ivCardBg;
    this.ivUse = ivUse;
    this.livInsufficientPermissions = livInsufficientPermissions;
    this.ltvDiyQuantity = ltvDiyQuantity;
    this.ltvInsufficientPermissions = ltvInsufficientPermissions;
    this.ltvTypeName = ltvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Standalone inflation with no parent and no attach.
   */
  @NonNull
  public static LayoutIntimaciesBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The root is attached below when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_bg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesBgItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, a missing ltv_diy_quantity lets the first four checks pass and sets id to
    // R.id.ltv_diy_quantity, and bind throws naming it.
    missingId: {
      id = R.id.iv_card;
      ImageView ivCard = (ImageView) ViewBindings.a(id, rootView);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      ImageView ivCardBg = (ImageView) ViewBindings.a(id, rootView);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_use;
      TextView ivUse = (TextView) ViewBindings.a(id, rootView);
      if (ivUse == null) {
        break missingId;
      }

      id = R.id.liv_insufficient_permissions;
      ImageView livInsufficientPermissions = (ImageView) ViewBindings.a(id, rootView);
      if (livInsufficientPermissions == null) {
        break missingId;
      }

      id = R.id.ltv_diy_quantity;
      TextView ltvDiyQuantity = (TextView) ViewBindings.a(id, rootView);
      if (ltvDiyQuantity == null) {
        break missingId;
      }

      id = R.id.ltv_insufficient_permissions;
      TextView ltvInsufficientPermissions = (TextView) ViewBindings.a(id, rootView);
      if (ltvInsufficientPermissions == null) {
        break missingId;
      }

      id = R.id.ltv_type_name;
      TextView ltvTypeName = (TextView) ViewBindings.a(id, rootView);
      if (ltvTypeName == null) {
        break missingId;
      }
      // Seven non-null views and the root's cast to LinearLayout complete the binding.
      return new LayoutIntimaciesBgItemBinding((LinearLayout) rootView, ivCard, ivCardBg, ivUse, livInsufficientPermissions, ltvDiyQuantity, ltvInsufficientPermissions, ltvTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
