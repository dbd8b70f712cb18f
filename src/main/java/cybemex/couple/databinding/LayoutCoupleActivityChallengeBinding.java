/*
 * Wraps layout_couple_activity_challenge, whose LinearLayout root holds a RecyclerView, a
 * placeholder TextView and a view under R.id.status. bind verifies them in that order. It either
 * returns a binding with all three set or throws naming the first absent id.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleActivityChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView challengeList;

  @NonNull
  public final TextView placeholder;

  /**
   * Kept as a plain View, so any class placed under status passes bind.
   */
  @NonNull
  public final View status;

  public LayoutCoupleActivityChallengeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView challengeList,
      @NonNull TextView placeholder,
      @NonNull View status) {
    this.rootView = rootView;
    this.challengeList = challengeList;
    this.placeholder = placeholder;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent by hand, so bind always receives the inflated root and
    // not the parent.
    View root = inflater.inflate(R.layout.layout_couple_activity_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityChallengeBinding bind(@NonNull View rootView) {
    int id;
    // A null at any step breaks here. If placeholder is missing, challenge_list has already passed
    // and the message names placeholder.
    missingId: {
      id = R.id.challenge_list;
      RecyclerView challengeList = (RecyclerView) ViewBindings.a(id, rootView);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = (TextView) ViewBindings.a(id, rootView);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.a(id, rootView);
      if (status == null) {
        break missingId;
      }
      // Casting rootView to LinearLayout fails with ClassCastException when the layout root is
      // another class.
      return new LayoutCoupleActivityChallengeBinding((LinearLayout) rootView, challengeList, placeholder, status);
    }
    // Reports failures as a NullPointerException with the full resource name appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
