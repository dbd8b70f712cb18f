/*
 * Binds layout_couple_ring_collect_reward_item: an ImageView under item_icon and TextViews under
 * item_name and item_type. bind checks them in that order and throws a NullPointerException naming
 * the first absent id. Otherwise all three fields are set.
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

/**
 * 戒指
 */
public final class LayoutCoupleRingCollectRewardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to ImageView in bind; a different class under item_icon throws ClassCastException.
   */
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemType;

  /**
   * itemName and itemType are both TextViews, so swapping them compiles but binds each field to
   * the other's view.
   */
  public LayoutCoupleRingCollectRewardItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIcon,
      @NonNull TextView itemName,
      @NonNull TextView itemType) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemType = itemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleRingCollectRewardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleRingCollectRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the root; addView follows when requested.
    View root = inflater.inflate(R.layout.layout_couple_ring_collect_reward_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleRingCollectRewardItemBinding bind(@NonNull View rootView) {
    int id;
    // If both TextViews are absent, item_name is reported, since it is checked second, before
    // item_type.
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = (ImageView) ViewBindings.a(id, rootView);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) ViewBindings.a(id, rootView);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_type;
      TextView itemType = (TextView) ViewBindings.a(id, rootView);
      if (itemType == null) {
        break missingId;
      }
      // All three were found; the root must be a LinearLayout.
      return new LayoutCoupleRingCollectRewardItemBinding((LinearLayout) rootView, itemIcon, itemName, itemType);
    }
    // Converts the failing id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
