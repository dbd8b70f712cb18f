/*
 * Binds layout layout_intimacies_blessings_list_item, whose LinearLayout root holds three
 * ImageViews and five TextViews. inflate creates one item, and bind checks all eight ids in order.
 * bind returns a fully set binding or throws with the name of the first id whose result was null.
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

public final class LayoutIntimaciesBlessingsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field LImageView comes from the id LImageView, the one id here that is not lower snake
   * case, so the field keeps it unchanged.
   */
  @NonNull
  public final ImageView LImageView;

  @NonNull
  public final ImageView ivUserIcon;

  /**
   * ltvGift is typed ImageView, while the other ltv fields here are TextViews. bind casts it to
   * ImageView, so the layout must match.
   */
  @NonNull
  public final ImageView ltvGift;

  @NonNull
  public final TextView ltvGiftName;

  @NonNull
  public final TextView ltvGiftValue;

  @NonNull
  public final TextView ltvName;

  @NonNull
  public final TextView ltvTime;

  @NonNull
  public final TextView tvSendCount;

  /**
   * The five TextViews share a type, as do the three ImageViews, so only this parameter order,
   * matched in bind, keeps each view on its field.
   */
  public LayoutIntimaciesBlessingsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView LImageView,
      @NonNull ImageView ivUserIcon,
      @NonNull ImageView ltvGift,
      @NonNull TextView ltvGiftName,
      @NonNull TextView ltvGiftValue,
      @NonNull TextView ltvName,
      @NonNull TextView ltvTime,
      @NonNull TextView tvSendCount) {
    this.rootView = rootView;
    this.LImageView = LImageView;
    this.ivUserIcon = ivUserIcon;
    this.ltvGift = ltvGift;
    this.ltvGiftName = ltvGiftName;
    this.ltvGiftValue = ltvGiftValue;
    this.ltvName = ltvName;
    this.ltvTime = ltvTime;
    this.tvSendCount = tvSendCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with neither a parent nor an attach.
   */
  @NonNull
  public static LayoutIntimaciesBlessingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesBlessingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only. The addView below attaches when asked and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_blessings_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesBlessingsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: with ltv_gift absent, LImageView and iv_user_icon pass, id is R.id.ltv_gift at
    // the break, and the message names ltv_gift.
    missingId: {
      id = R.id.LImageView;
      ImageView LImageView = (ImageView) ViewBindings.a(id, rootView);
      if (LImageView == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.ltv_gift;
      ImageView ltvGift = (ImageView) ViewBindings.a(id, rootView);
      if (ltvGift == null) {
        break missingId;
      }

      id = R.id.ltv_gift_name;
      TextView ltvGiftName = (TextView) ViewBindings.a(id, rootView);
      if (ltvGiftName == null) {
        break missingId;
      }

      id = R.id.ltv_gift_value;
      TextView ltvGiftValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvGiftValue == null) {
        break missingId;
      }

      id = R.id.ltv_name;
      TextView ltvName = (TextView) ViewBindings.a(id, rootView);
      if (ltvName == null) {
        break missingId;
      }

      id = R.id.ltv_time;
      TextView ltvTime = (TextView) ViewBindings.a(id, rootView);
      if (ltvTime == null) {
        break missingId;
      }

      id = R.id.tv_send_count;
      TextView tvSendCount = (TextView) ViewBindings.a(id, rootView);
      if (tvSendCount == null) {
        break missingId;
      }
      // All eight checks have passed; the root's cast to LinearLayout is the last step.
      return new LayoutIntimaciesBlessingsListItemBinding((LinearLayout) rootView, LImageView, ivUserIcon, ltvGift, ltvGiftName, ltvGiftValue, ltvName, ltvTime, tvSendCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses getResourceName, so the id shows by name and not by number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
