/*
 * Binds layout relation_duration_original_price_item: an ImageView livRelationshipBg and five
 * TextViews under a LinearLayout root. These include the ltv_buy_it_now, safe_lock_text and tv_day
 * ids that the plain duration item binding also requires. inflate creates the tree, and bind
 * checks the six ids in order. bind returns a binding with every field set or throws with the
 * first missing id's resource name.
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

public final class RelationDurationOriginalPriceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView livRelationshipBg;

  @NonNull
  public final TextView ltvBuyItNow;

  @NonNull
  public final TextView safeLockText;

  @NonNull
  public final TextView tvDay;

  /**
   * tvOriginPrice and tvOriginalPrice are two separate TextViews from the ids tv_origin_price and
   * tv_original_price. bind requires both, so a layout with only one of them fails.
   */
  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  /**
   * Five TextView parameters follow the ImageView, so keeping their order in step with bind is
   * what assigns them correctly.
   */
  public RelationDurationOriginalPriceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView livRelationshipBg,
      @NonNull TextView ltvBuyItNow,
      @NonNull TextView safeLockText,
      @NonNull TextView tvDay,
      @NonNull TextView tvOriginPrice,
      @NonNull TextView tvOriginalPrice) {
    this.rootView = rootView;
    this.livRelationshipBg = livRelationshipBg;
    this.ltvBuyItNow = ltvBuyItNow;
    this.safeLockText = safeLockText;
    this.tvDay = tvDay;
    this.tvOriginPrice = tvOriginPrice;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root detached.
   */
  @NonNull
  public static RelationDurationOriginalPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationDurationOriginalPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root layout params while attachToRoot stays false. A true attachToParent
    // adds the root below and needs parent non-null.
    View root = inflater.inflate(R.layout.relation_duration_original_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationDurationOriginalPriceItemBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: with tv_original_price missing, the first five checks pass, id is
    // R.id.tv_original_price, and the error names it.
    missingId: {
      id = R.id.liv_relationship_bg;
      ImageView livRelationshipBg = (ImageView) ViewBindings.a(id, rootView);
      if (livRelationshipBg == null) {
        break missingId;
      }

      id = R.id.ltv_buy_it_now;
      TextView ltvBuyItNow = (TextView) ViewBindings.a(id, rootView);
      if (ltvBuyItNow == null) {
        break missingId;
      }

      id = R.id.safe_lock_text;
      TextView safeLockText = (TextView) ViewBindings.a(id, rootView);
      if (safeLockText == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = (TextView) ViewBindings.a(id, rootView);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = (TextView) ViewBindings.a(id, rootView);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = (TextView) ViewBindings.a(id, rootView);
      if (tvOriginalPrice == null) {
        break missingId;
      }
      // All six results were non-null; the root's cast to LinearLayout is the last step.
      return new RelationDurationOriginalPriceItemBinding((LinearLayout) rootView, livRelationshipBg, ltvBuyItNow, safeLockText, tvDay, tvOriginPrice, tvOriginalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
