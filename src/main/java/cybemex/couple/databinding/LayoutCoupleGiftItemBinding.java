/*
 * Binds layout_couple_gift_item: an ImageView under award and a TextView under award_message,
 * below a LinearLayout root. bind checks award, then award_message, and throws a
 * NullPointerException naming the first absent id.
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

public final class LayoutCoupleGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to ImageView in bind; layout_couple_ai_avatars_item's binding also casts its award id to
   * ImageView.
   */
  @NonNull
  public final ImageView award;

  @NonNull
  public final TextView awardMessage;

  /**
   * Stores the two views and the root as given.
   */
  public LayoutCoupleGiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView award,
      @NonNull TextView awardMessage) {
    this.rootView = rootView;
    this.award = award;
    this.awardMessage = awardMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so inflate returns the root; addView follows on request.
    View root = inflater.inflate(R.layout.layout_couple_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // If both are absent, award is reported, being checked first.
    missingId: {
      id = R.id.award;
      ImageView award = (ImageView) ViewBindings.a(id, rootView);
      if (award == null) {
        break missingId;
      }

      id = R.id.award_message;
      TextView awardMessage = (TextView) ViewBindings.a(id, rootView);
      if (awardMessage == null) {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws.
      return new LayoutCoupleGiftItemBinding((LinearLayout) rootView, award, awardMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
