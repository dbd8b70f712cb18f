/*
 * Holds typed references to the two child views of layout_couple_achievement_item under a
 * LinearLayout root. Both inflate overloads end in bind. bind checks each required id under the
 * root in a fixed order and throws a NullPointerException naming the first one that is absent.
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

/**
 * 成就
 */
public final class LayoutCoupleAchievementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView achievement;

  @NonNull
  public final TextView achievementName;

  /**
   * Stores the views as given, without checks; only bind guarantees they came from this layout.
   */
  public LayoutCoupleAchievementItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView achievement,
      @NonNull TextView achievementName) {
    this.rootView = rootView;
    this.achievement = achievement;
    this.achievementName = achievementName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleAchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root stays detached and has no parent to create layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root. When attachToParent is
    // set, the root is added by hand afterwards, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_couple_achievement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleAchievementItemBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this labeled block, skipping the return and falling through to
    // the throw.
    missingId: {
      id = R.id.achievement;
      ImageView achievement = (ImageView) ViewBindings.a(id, rootView);
      if (achievement == null) {
        break missingId;
      }

      id = R.id.achievement_name;
      TextView achievementName = (TextView) ViewBindings.a(id, rootView);
      if (achievementName == null) {
        break missingId;
      }
      return new LayoutCoupleAchievementItemBinding((LinearLayout) rootView, achievement, achievementName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
