/*
 * Holds the six views of layout_couple_dialog_achievement: an ImageView, three TextViews, and two
 * views of the Banner class from com.youth.banner under achievement_lvl and btn_ok. bind checks
 * them in declaration order and throws a NullPointerException naming the first absent id.
 * Otherwise every field is set.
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
import com.youth.banner.Banner;
import cybemex.couple.R;

public final class LayoutCoupleDialogAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView achievement;

  @NonNull
  public final TextView achievementContent;

  @NonNull
  public final TextView achievementCount;

  /**
   * Cast to Banner in bind. If achievement_lvl holds any other class, bind throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final Banner achievementLvl;

  @NonNull
  public final TextView achievementName;

  /**
   * btn_ok is also cast to Banner, so the layout must declare a Banner, or a subclass, under that
   * id.
   */
  @NonNull
  public final Banner btnOk;

  /**
   * Assigns the views unchecked; all six must come from one inflated tree for the fields to agree.
   */
  public LayoutCoupleDialogAchievementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView achievement,
      @NonNull TextView achievementContent,
      @NonNull TextView achievementCount,
      @NonNull Banner achievementLvl,
      @NonNull TextView achievementName,
      @NonNull Banner btnOk) {
    this.rootView = rootView;
    this.achievement = achievement;
    this.achievementContent = achievementContent;
    this.achievementCount = achievementCount;
    this.achievementLvl = achievementLvl;
    this.achievementName = achievementName;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleDialogAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleDialogAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the root because attachToRoot is false; the optional addView follows.
    View root = inflater.inflate(R.layout.layout_couple_dialog_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleDialogAchievementBinding bind(@NonNull View rootView) {
    int id;
    // If achievement_count is absent, achievement and achievement_content pass first and the
    // message names achievement_count.
    missingId: {
      id = R.id.achievement;
      ImageView achievement = (ImageView) ViewBindings.a(id, rootView);
      if (achievement == null) {
        break missingId;
      }

      id = R.id.achievement_content;
      TextView achievementContent = (TextView) ViewBindings.a(id, rootView);
      if (achievementContent == null) {
        break missingId;
      }

      id = R.id.achievement_count;
      TextView achievementCount = (TextView) ViewBindings.a(id, rootView);
      if (achievementCount == null) {
        break missingId;
      }

      id = R.id.achievement_lvl;
      Banner achievementLvl = (Banner) ViewBindings.a(id, rootView);
      if (achievementLvl == null) {
        break missingId;
      }

      id = R.id.achievement_name;
      TextView achievementName = (TextView) ViewBindings.a(id, rootView);
      if (achievementName == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Banner btnOk = (Banner) ViewBindings.a(id, rootView);
      if (btnOk == null) {
        break missingId;
      }
      // Reached with all six views found; rootView must be a LinearLayout.
      return new LayoutCoupleDialogAchievementBinding((LinearLayout) rootView, achievement, achievementContent, achievementCount, achievementLvl, achievementName, btnOk);
    }
    // Resolves the id to a full resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
