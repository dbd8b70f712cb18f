/*
 * Binds layout item_choose_gift_item: a LinearLayout root with a giftPopular text, an
 * ivWeddingRing image, a tvWeddingRingName text and a plain View named view1. inflate builds one
 * item's tree. bind checks the four ids in order and returns a binding with all four set, or
 * throws naming the first absent id.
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

public final class ItemChooseGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView giftPopular;

  @NonNull
  public final ImageView ivWeddingRing;

  @NonNull
  public final TextView tvWeddingRingName;

  /**
   * Held as a plain View, so bind does no cast for it; any view type under R.id.view1 satisfies
   * the check.
   */
  @NonNull
  public final View view1;

  /**
   * giftPopular and tvWeddingRingName are both TextViews, so their positions here must match
   * bind's argument list.
   */
  public ItemChooseGiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView giftPopular,
      @NonNull ImageView ivWeddingRing,
      @NonNull TextView tvWeddingRingName,
      @NonNull View view1) {
    this.rootView = rootView;
    this.giftPopular = giftPopular;
    this.ivWeddingRing = ivWeddingRing;
    this.tvWeddingRingName = tvWeddingRingName;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the root gets layout params from it but stays unattached until the
    // addView below, which needs that parent non-null.
    View root = inflater.inflate(R.layout.item_choose_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // id records the check in progress. For example, if gift_popular is missing, the first check
    // breaks and the error names gift_popular.
    missingId: {
      id = R.id.gift_popular;
      TextView giftPopular = (TextView) ViewBindings.a(id, rootView);
      if (giftPopular == null) {
        break missingId;
      }

      id = R.id.iv_wedding_ring;
      ImageView ivWeddingRing = (ImageView) ViewBindings.a(id, rootView);
      if (ivWeddingRing == null) {
        break missingId;
      }

      id = R.id.tv_wedding_ring_name;
      TextView tvWeddingRingName = (TextView) ViewBindings.a(id, rootView);
      if (tvWeddingRingName == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.a(id, rootView);
      if (view1 == null) {
        break missingId;
      }
      return new ItemChooseGiftItemBinding((LinearLayout) rootView, giftPopular, ivWeddingRing, tvWeddingRingName, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
