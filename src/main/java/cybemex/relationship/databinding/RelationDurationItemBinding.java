/*
 * Binds layout relation_duration_item, a LinearLayout holding three TextViews: ltvBuyItNow,
 * safeLockText and tvDay. bind checks ltv_buy_it_now, safe_lock_text and tv_day in that order and
 * throws with the first missing id's resource name. The original price item binding requires these
 * same three ids plus three more.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class RelationDurationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ltvBuyItNow;

  @NonNull
  public final TextView safeLockText;

  @NonNull
  public final TextView tvDay;

  /**
   * All three parameters are TextViews, so only the order matched in bind decides which field
   * receives which view.
   */
  public RelationDurationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvBuyItNow,
      @NonNull TextView safeLockText,
      @NonNull TextView tvDay) {
    this.rootView = rootView;
    this.ltvBuyItNow = ltvBuyItNow;
    this.safeLockText = safeLockText;
    this.tvDay = tvDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent.
   */
  @NonNull
  public static RelationDurationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationDurationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching is done below and then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.relation_duration_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationDurationItemBinding bind(@NonNull View rootView) {
    int id;
    // If only tv_day is missing, two checks pass and the error names tv_day.
    missingId: {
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
      // The root must be a LinearLayout for this cast.
      return new RelationDurationItemBinding((LinearLayout) rootView, ltvBuyItNow, safeLockText, tvDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
