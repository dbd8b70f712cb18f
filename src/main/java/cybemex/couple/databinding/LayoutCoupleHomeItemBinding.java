/*
 * Binds the eight views of layout_couple_home_item: an ImageView under award1, six TextViews, and
 * one view under type_lose typed only as View. bind checks award1, award_message, content,
 * left_time, name, status, type and type_lose in that order. It throws a NullPointerException
 * naming the first one absent.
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

public final class LayoutCoupleHomeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * award1 is an ImageView; the trailing 1 is part of the id R.id.award1, which is a different id
   * from R.id.award.
   */
  @NonNull
  public final ImageView award1;

  @NonNull
  public final TextView awardMessage;

  /**
   * content is a TextView here; other layouts in this package bind their content id as a plain
   * View.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView type;

  /**
   * A plain View, so bind accepts any class under type_lose.
   */
  @NonNull
  public final View typeLose;

  /**
   * Nine arguments in field order. Six are TextViews, so a swapped pair compiles and binds the
   * wrong view.
   */
  public LayoutCoupleHomeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView award1,
      @NonNull TextView awardMessage,
      @NonNull TextView content,
      @NonNull TextView leftTime,
      @NonNull TextView name,
      @NonNull TextView status,
      @NonNull TextView type,
      @NonNull View typeLose) {
    this.rootView = rootView;
    this.award1 = award1;
    this.awardMessage = awardMessage;
    this.content = content;
    this.leftTime = leftTime;
    this.name = name;
    this.status = status;
    this.type = type;
    this.typeLose = typeLose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the root; addView attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.layout_couple_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleHomeItemBinding bind(@NonNull View rootView) {
    // Holds the id under test so the throw can name it.
    int id;
    // If status and type are both absent, status is reported, because it is checked sixth.
    missingId: {
      id = R.id.award1;
      ImageView award1 = (ImageView) ViewBindings.a(id, rootView);
      if (award1 == null) {
        break missingId;
      }

      id = R.id.award_message;
      TextView awardMessage = (TextView) ViewBindings.a(id, rootView);
      if (awardMessage == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.left_time;
      TextView leftTime = (TextView) ViewBindings.a(id, rootView);
      if (leftTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.a(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.a(id, rootView);
      if (status == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) ViewBindings.a(id, rootView);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_lose;
      View typeLose = ViewBindings.a(id, rootView);
      if (typeLose == null) {
        break missingId;
      }
      // All eight are present; rootView must be a LinearLayout for this cast.
      return new LayoutCoupleHomeItemBinding((LinearLayout) rootView, award1, awardMessage, content, leftTime, name, status, type, typeLose);
    }
    // Converts the failing id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
