/*
 * Binds layout layout_intimacies_memorabilia_item: two ImageViews and six TextViews under a
 * LinearLayout root. inflate builds one item, and bind checks all eight ids in order. bind then
 * either produces a binding with every field set or throws with the first missing id's resource
 * name.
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

public final class LayoutIntimaciesMemorabiliaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView civHead;

  @NonNull
  public final TextView ltvContent;

  @NonNull
  public final TextView ltvGive;

  /**
   * ltvGiveGift is an ImageView, while its neighbours ltvGive and ltvGiveGiftName are TextViews;
   * the cast in bind enforces this.
   */
  @NonNull
  public final ImageView ltvGiveGift;

  @NonNull
  public final TextView ltvGiveGiftName;

  @NonNull
  public final TextView ltvName;

  @NonNull
  public final TextView ltvTime;

  /**
   * tvSendCount uses the same id, tv_send_count, as the blessings list item binding, but the two
   * bindings belong to different layouts.
   */
  @NonNull
  public final TextView tvSendCount;

  /**
   * Six TextView parameters sit side by side here, so only matching bind's argument order assigns
   * each one to its field.
   */
  public LayoutIntimaciesMemorabiliaItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView civHead,
      @NonNull TextView ltvContent,
      @NonNull TextView ltvGive,
      @NonNull ImageView ltvGiveGift,
      @NonNull TextView ltvGiveGiftName,
      @NonNull TextView ltvName,
      @NonNull TextView ltvTime,
      @NonNull TextView tvSendCount) {
    this.rootView = rootView;
    this.civHead = civHead;
    this.ltvContent = ltvContent;
    this.ltvGive = ltvGive;
    this.ltvGiveGift = ltvGiveGift;
    this.ltvGiveGiftName = ltvGiveGiftName;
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
   * Inflates detached, with no parent.
   */
  @NonNull
  public static LayoutIntimaciesMemorabiliaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesMemorabiliaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params. Attaching is done below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_memorabilia_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesMemorabiliaItemBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: a missing ltv_content means civ_head passes, id is R.id.ltv_content at the
    // break, and bind throws naming ltv_content.
    missingId: {
      id = R.id.civ_head;
      ImageView civHead = (ImageView) ViewBindings.a(id, rootView);
      if (civHead == null) {
        break missingId;
      }

      id = R.id.ltv_content;
      TextView ltvContent = (TextView) ViewBindings.a(id, rootView);
      if (ltvContent == null) {
        break missingId;
      }

      id = R.id.ltv_give;
      TextView ltvGive = (TextView) ViewBindings.a(id, rootView);
      if (ltvGive == null) {
        break missingId;
      }

      id = R.id.ltv_give_gift;
      ImageView ltvGiveGift = (ImageView) ViewBindings.a(id, rootView);
      if (ltvGiveGift == null) {
        break missingId;
      }

      id = R.id.ltv_give_gift_name;
      TextView ltvGiveGiftName = (TextView) ViewBindings.a(id, rootView);
      if (ltvGiveGiftName == null) {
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
      // All eight results were non-null; the root's cast to LinearLayout completes the binding.
      return new LayoutIntimaciesMemorabiliaItemBinding((LinearLayout) rootView, civHead, ltvContent, ltvGive, ltvGiveGift, ltvGiveGiftName, ltvName, ltvTime, tvSendCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises a NullPointerException, so callers never see a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
