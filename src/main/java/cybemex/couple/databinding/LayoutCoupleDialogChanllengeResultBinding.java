package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * Binding class for layout layout_couple_dialog_chanllenge_result.xml: the challenge result dialog
 * where one of two awards is chosen.
 */
public final class LayoutCoupleDialogChanllengeResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView award1;

  @NonNull
  public final ImageView award1Selector;

  @NonNull
  public final ImageView award2;

  @NonNull
  public final ImageView award2Selector;

  @NonNull
  public final TextView awardName;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  public LayoutCoupleDialogChanllengeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView award1,
      @NonNull ImageView award1Selector,
      @NonNull ImageView award2,
      @NonNull ImageView award2Selector,
      @NonNull TextView awardName,
      @NonNull TextView comment,
      @NonNull TextView sure,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.award1 = award1;
    this.award1Selector = award1Selector;
    this.award2 = award2;
    this.award2Selector = award2Selector;
    this.awardName = awardName;
    this.comment = comment;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleDialogChanllengeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleDialogChanllengeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_couple_dialog_chanllenge_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleDialogChanllengeResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.award1;
      ImageView award1 = (ImageView) ViewBindings.a(id, rootView);
      if (award1 == null) {
        break missingId;
      }

      id = R.id.award1_selector;
      ImageView award1Selector = (ImageView) ViewBindings.a(id, rootView);
      if (award1Selector == null) {
        break missingId;
      }

      id = R.id.award2;
      ImageView award2 = (ImageView) ViewBindings.a(id, rootView);
      if (award2 == null) {
        break missingId;
      }

      id = R.id.award2_selector;
      ImageView award2Selector = (ImageView) ViewBindings.a(id, rootView);
      if (award2Selector == null) {
        break missingId;
      }

      id = R.id.award_name;
      TextView awardName = (TextView) ViewBindings.a(id, rootView);
      if (awardName == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = (TextView) ViewBindings.a(id, rootView);
      if (comment == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = (TextView) ViewBindings.a(id, rootView);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.a(id, rootView);
      if (title == null) {
        break missingId;
      }
      return new LayoutCoupleDialogChanllengeResultBinding((ConstraintLayout) rootView, award1, award1Selector, award2, award2Selector, awardName, comment, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
