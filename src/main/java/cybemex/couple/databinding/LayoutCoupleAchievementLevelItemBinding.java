/*
 * Gives typed access to the four child views of layout_couple_achievement_level_item (two
 * TextViews and two ImageViews) below a LinearLayout root. inflate builds the view tree and hands
 * it to bind. bind walks the ids in declaration order and reports the first missing one through a
 * NullPointerException carrying its resource name.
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

public final class LayoutCoupleAchievementLevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView achievementLvl;

  @NonNull
  public final ImageView achievementLvlArrowLeft;

  @NonNull
  public final ImageView achievementLvlArrowRight;

  @NonNull
  public final TextView achievementLvlName;

  /**
   * Plain field assignment; the constructor relies on callers to pass views from this layout.
   */
  public LayoutCoupleAchievementLevelItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView achievementLvl,
      @NonNull ImageView achievementLvlArrowLeft,
      @NonNull ImageView achievementLvlArrowRight,
      @NonNull TextView achievementLvlName) {
    this.rootView = rootView;
    this.achievementLvl = achievementLvl;
    this.achievementLvlArrowLeft = achievementLvlArrowLeft;
    this.achievementLvlArrowRight = achievementLvlArrowRight;
    this.achievementLvlName = achievementLvlName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleAchievementLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the root is added to parent after inflation and then bound. With
   * false, the caller decides where it goes.
   */
  @NonNull
  public static LayoutCoupleAchievementLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_couple_achievement_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleAchievementLevelItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, which is the one the error message reports.
    int id;
    // Any null result breaks to the end of this block, so the return below is reached only when
    // all four views exist.
    missingId: {
      id = R.id.achievement_lvl;
      TextView achievementLvl = (TextView) ViewBindings.a(id, rootView);
      if (achievementLvl == null) {
        break missingId;
      }

      id = R.id.achievement_lvl_arrow_left;
      ImageView achievementLvlArrowLeft = (ImageView) ViewBindings.a(id, rootView);
      if (achievementLvlArrowLeft == null) {
        break missingId;
      }

      id = R.id.achievement_lvl_arrow_right;
      ImageView achievementLvlArrowRight = (ImageView) ViewBindings.a(id, rootView);
      if (achievementLvlArrowRight == null) {
        break missingId;
      }

      id = R.id.achievement_lvl_name;
      TextView achievementLvlName = (TextView) ViewBindings.a(id, rootView);
      if (achievementLvlName == null) {
        break missingId;
      }
      return new LayoutCoupleAchievementLevelItemBinding((LinearLayout) rootView, achievementLvl, achievementLvlArrowLeft, achievementLvlArrowRight, achievementLvlName);
    }
    // getResourceName gives the full name, for example package:id/achievement_lvl_name when that
    // view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
