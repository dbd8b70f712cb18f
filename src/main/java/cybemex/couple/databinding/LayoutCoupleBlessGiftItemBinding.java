/*
 * Binds layout_couple_bless_gift_item: an ImageView under gift_image and a TextView under
 * gift_name, with a LinearLayout root. bind checks gift_image before gift_name and throws a
 * NullPointerException naming the first one that yields null.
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

public final class LayoutCoupleBlessGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView giftName;

  /**
   * Keeps the views as passed; only bind verifies them.
   */
  public LayoutCoupleBlessGiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView giftImage,
      @NonNull TextView giftName) {
    this.rootView = rootView;
    this.giftImage = giftImage;
    this.giftName = giftName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleBlessGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleBlessGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added to parent when attachToParent is true, so
    // bind gets the root rather than the parent.
    View root = inflater.inflate(R.layout.layout_couple_bless_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleBlessGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, the message names gift_image, the first one checked.
    missingId: {
      id = R.id.gift_image;
      ImageView giftImage = (ImageView) ViewBindings.a(id, rootView);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.gift_name;
      TextView giftName = (TextView) ViewBindings.a(id, rootView);
      if (giftName == null) {
        break missingId;
      }
      // rootView is cast to LinearLayout, which fails for any other root class.
      return new LayoutCoupleBlessGiftItemBinding((LinearLayout) rootView, giftImage, giftName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
