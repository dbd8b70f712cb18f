/*
 * Binds layout_couple_item_bless: TextViews under item_bless_count, item_bless_value,
 * item_user_name and item_user_time, and ImageViews under item_bless_gift_type and item_user_head.
 * bind checks the six ids in that order and throws a NullPointerException naming the first absent
 * one.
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

public final class LayoutCoupleItemBlessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemBlessCount;

  /**
   * Cast to ImageView in bind, like itemUserHead; another class under either id throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView itemBlessGiftType;

  @NonNull
  public final TextView itemBlessValue;

  @NonNull
  public final ImageView itemUserHead;

  @NonNull
  public final TextView itemUserName;

  @NonNull
  public final TextView itemUserTime;

  /**
   * Seven arguments. The four TextViews and two ImageViews must be passed in field order, which
   * the compiler cannot check among same-typed views.
   */
  public LayoutCoupleItemBlessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemBlessCount,
      @NonNull ImageView itemBlessGiftType,
      @NonNull TextView itemBlessValue,
      @NonNull ImageView itemUserHead,
      @NonNull TextView itemUserName,
      @NonNull TextView itemUserTime) {
    this.rootView = rootView;
    this.itemBlessCount = itemBlessCount;
    this.itemBlessGiftType = itemBlessGiftType;
    this.itemBlessValue = itemBlessValue;
    this.itemUserHead = itemUserHead;
    this.itemUserName = itemUserName;
    this.itemUserTime = itemUserTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleItemBlessBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleItemBlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the root; the optional addView runs before
    // bind.
    View root = inflater.inflate(R.layout.layout_couple_item_bless, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleItemBlessBinding bind(@NonNull View rootView) {
    // Set before each check; after a break it names the missing view.
    int id;
    // If item_bless_value and item_user_time are both absent, item_bless_value is reported, since
    // it comes third.
    missingId: {
      id = R.id.item_bless_count;
      TextView itemBlessCount = (TextView) ViewBindings.a(id, rootView);
      if (itemBlessCount == null) {
        break missingId;
      }

      id = R.id.item_bless_gift_type;
      ImageView itemBlessGiftType = (ImageView) ViewBindings.a(id, rootView);
      if (itemBlessGiftType == null) {
        break missingId;
      }

      id = R.id.item_bless_value;
      TextView itemBlessValue = (TextView) ViewBindings.a(id, rootView);
      if (itemBlessValue == null) {
        break missingId;
      }

      id = R.id.item_user_head;
      ImageView itemUserHead = (ImageView) ViewBindings.a(id, rootView);
      if (itemUserHead == null) {
        break missingId;
      }

      id = R.id.item_user_name;
      TextView itemUserName = (TextView) ViewBindings.a(id, rootView);
      if (itemUserName == null) {
        break missingId;
      }

      // item_user_time is checked last and is reported only if the five before it exist.
      id = R.id.item_user_time;
      TextView itemUserTime = (TextView) ViewBindings.a(id, rootView);
      if (itemUserTime == null) {
        break missingId;
      }
      // All six are present; rootView must be a LinearLayout.
      return new LayoutCoupleItemBlessBinding((LinearLayout) rootView, itemBlessCount, itemBlessGiftType, itemBlessValue, itemUserHead, itemUserName, itemUserTime);
    }
    // The full resource name, such as package:id/item_user_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
