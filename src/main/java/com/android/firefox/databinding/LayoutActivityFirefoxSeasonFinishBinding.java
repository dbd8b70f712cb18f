/*
 * Binds layout_activity_firefox_season_finish: a LinearLayout root and thirty-five children,
 * including two RecyclerViews, two ConstraintLayouts, two FireFoxRankIconViews, seven
 * TypeWriterTextViews and a FrameLayout under R.id.root. bind checks the ids alphabetically except
 * for the icon, level, star and title block, which it handles right after new_rank_icon. Those ids
 * each appear once, so only one set of icon, level and star fields exists beside the two rank icon
 * views. Any null result ends in a NullPointerException naming that id.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import com.android.firefox.view.FireFoxRankIconView;
import cybemex.project.common.view.TypeWriterTextView;

/**
 * Binding class for layout layout_activity_firefox_season_finish.xml.
 */
public final class LayoutActivityFirefoxSeasonFinishBinding implements ViewBinding {
  /**
   * The layout's root from getRoot; distinct from the root field below, which is a child under
   * R.id.root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView under R.id.award_get, the first id checked.
   */
  @NonNull
  public final TextView awardGet;

  @NonNull
  public final ImageView awardTitle;

  /**
   * awards and newRankAward are the two RecyclerView fields; swapping them in the constructor call
   * would compile.
   */
  @NonNull
  public final RecyclerView awards;

  /**
   * finish1 and newRankAwardContainer are the two ConstraintLayout fields.
   */
  @NonNull
  public final ConstraintLayout finish1;

  @NonNull
  public final RecyclerView newRankAward;

  /**
   * One of several ImageView fields (awardTitle, newRankAwardClose, newRankInfo, rankInfo,
   * seasonInfo) that only argument order keeps apart.
   */
  @NonNull
  public final ImageView newRankAwardClose;

  @NonNull
  public final ConstraintLayout newRankAwardContainer;

  /**
   * FireFoxRankIconView under R.id.new_rank_icon; the icon block checked next is held in sibling
   * fields, not inside it.
   */
  @NonNull
  public final FireFoxRankIconView newRankIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView level;

  /**
   * star1 to star9 are nine ImageViews checked in numeric order within the icon block.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final ImageView star6;

  @NonNull
  public final ImageView star7;

  @NonNull
  public final ImageView star8;

  @NonNull
  public final ImageView star9;

  @NonNull
  public final ImageView starBg;

  /**
   * titleIn and titleOut end the icon block; bind then returns to alphabetical order at
   * new_rank_info.
   */
  @NonNull
  public final TextView titleIn;

  @NonNull
  public final TextView titleOut;

  @NonNull
  public final ImageView newRankInfo;

  /**
   * A second FireFoxRankIconView under R.id.rank_icon, checked after new_rank_info.
   */
  @NonNull
  public final FireFoxRankIconView rankIcon;

  @NonNull
  public final ImageView rankInfo;

  /**
   * FrameLayout child under R.id.root; getRoot returns rootView, not this field, and bind's local
   * named root holds this child, not the view passed in.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView seasonInfo;

  /**
   * seasonInfo1 to seasonInfo6 are TypeWriterTextViews from the project's common view package,
   * while seasonInfo without a number is an ImageView.
   */
  @NonNull
  public final TypeWriterTextView seasonInfo1;

  @NonNull
  public final TypeWriterTextView seasonInfo2;

  @NonNull
  public final TypeWriterTextView seasonInfo3;

  @NonNull
  public final TypeWriterTextView seasonInfo4;

  @NonNull
  public final TypeWriterTextView seasonInfo5;

  @NonNull
  public final TypeWriterTextView seasonInfo6;

  /**
   * seasonTitle is the seventh TypeWriterTextView, checked after seasonInfo6.
   */
  @NonNull
  public final TypeWriterTextView seasonTitle;

  /**
   * TextView under R.id.start_new_season, the last id checked.
   */
  @NonNull
  public final TextView startNewSeason;

  /**
   * Thirty-six parameters with the root first; seventeen ImageViews and seven TypeWriterTextViews
   * among them are kept apart only by argument order.
   */
  public LayoutActivityFirefoxSeasonFinishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView awardGet,
      @NonNull ImageView awardTitle,
      @NonNull RecyclerView awards,
      @NonNull ConstraintLayout finish1,
      @NonNull RecyclerView newRankAward,
      @NonNull ImageView newRankAwardClose,
      @NonNull ConstraintLayout newRankAwardContainer,
      @NonNull FireFoxRankIconView newRankIcon,
      @NonNull ImageView icon,
      @NonNull ImageView level,
      @NonNull ImageView star1,
      @NonNull ImageView star2,
      @NonNull ImageView star3,
      @NonNull ImageView star4,
      @NonNull ImageView star5,
      @NonNull ImageView star6,
      @NonNull ImageView star7,
      @NonNull ImageView star8,
      @NonNull ImageView star9,
      @NonNull ImageView starBg,
      @NonNull TextView titleIn,
      @NonNull TextView titleOut,
      @NonNull ImageView newRankInfo,
      @NonNull FireFoxRankIconView rankIcon,
      @NonNull ImageView rankInfo,
      @NonNull FrameLayout root,
      @NonNull ImageView seasonInfo,
      @NonNull TypeWriterTextView seasonInfo1,
      @NonNull TypeWriterTextView seasonInfo2,
      @NonNull TypeWriterTextView seasonInfo3,
      @NonNull TypeWriterTextView seasonInfo4,
      @NonNull TypeWriterTextView seasonInfo5,
      @NonNull TypeWriterTextView seasonInfo6,
      @NonNull TypeWriterTextView seasonTitle,
      @NonNull TextView startNewSeason) {
    this.rootView = rootView;
    this.awardGet = awardGet;
    this.awardTitle = awardTitle;
    this.awards = awards;
    this.finish1 = finish1;
    this.newRankAward = newRankAward;
    this.newRankAwardClose = newRankAwardClose;
    this.newRankAwardContainer = newRankAwardContainer;
    this.newRankIcon = newRankIcon;
    this.icon = icon;
    this.level = level;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.star6 = star6;
    this.star7 = star7;
    this.star8 = star8;
    this.star9 = star9;
    this.starBg = starBg;
    this.titleIn = titleIn;
    this.titleOut = titleOut;
    this.newRankInfo = newRankInfo;
    this.rankIcon = rankIcon;
    this.rankInfo = rankInfo;
    this.root = root;
    this.seasonInfo = seasonInfo;
    this.seasonInfo1 = seasonInfo1;
    this.seasonInfo2 = seasonInfo2;
    this.seasonInfo3 = seasonInfo3;
    this.seasonInfo4 = seasonInfo4;
    this.seasonInfo5 = seasonInfo5;
    this.seasonInfo6 = seasonInfo6;
    this.seasonTitle = seasonTitle;
    this.startNewSeason = startNewSeason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityFirefoxSeasonFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityFirefoxSeasonFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local root here is the inflated layout, unrelated to the root field; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_firefox_season_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityFirefoxSeasonFinishBinding bind(@NonNull View rootView) {
    int id;
    // id holds each step's target before the call, so a break names the view that gave null.
    missingId: {
      id = R.id.award_get;
      TextView awardGet = (TextView) ViewBindings.a(id, rootView);
      if (awardGet == null) {
        break missingId;
      }

      id = R.id.award_title;
      ImageView awardTitle = (ImageView) ViewBindings.a(id, rootView);
      if (awardTitle == null) {
        break missingId;
      }

      id = R.id.awards;
      // RecyclerView cast for R.id.awards.
      RecyclerView awards = (RecyclerView) ViewBindings.a(id, rootView);
      if (awards == null) {
        break missingId;
      }

      id = R.id.finish1;
      ConstraintLayout finish1 = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (finish1 == null) {
        break missingId;
      }

      id = R.id.new_rank_award;
      RecyclerView newRankAward = (RecyclerView) ViewBindings.a(id, rootView);
      if (newRankAward == null) {
        break missingId;
      }

      id = R.id.new_rank_award_close;
      ImageView newRankAwardClose = (ImageView) ViewBindings.a(id, rootView);
      if (newRankAwardClose == null) {
        break missingId;
      }

      id = R.id.new_rank_award_container;
      ConstraintLayout newRankAwardContainer = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (newRankAwardContainer == null) {
        break missingId;
      }

      id = R.id.new_rank_icon;
      // FireFoxRankIconView cast; the walk leaves alphabetical order right after this for the icon
      // block.
      FireFoxRankIconView newRankIcon = (FireFoxRankIconView) ViewBindings.a(id, rootView);
      if (newRankIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.a(id, rootView);
      if (icon == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = (ImageView) ViewBindings.a(id, rootView);
      if (level == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = (ImageView) ViewBindings.a(id, rootView);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = (ImageView) ViewBindings.a(id, rootView);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = (ImageView) ViewBindings.a(id, rootView);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = (ImageView) ViewBindings.a(id, rootView);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = (ImageView) ViewBindings.a(id, rootView);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star6;
      ImageView star6 = (ImageView) ViewBindings.a(id, rootView);
      if (star6 == null) {
        break missingId;
      }

      id = R.id.star7;
      ImageView star7 = (ImageView) ViewBindings.a(id, rootView);
      if (star7 == null) {
        break missingId;
      }

      id = R.id.star8;
      ImageView star8 = (ImageView) ViewBindings.a(id, rootView);
      if (star8 == null) {
        break missingId;
      }

      id = R.id.star9;
      ImageView star9 = (ImageView) ViewBindings.a(id, rootView);
      if (star9 == null) {
        break missingId;
      }

      id = R.id.star_bg;
      ImageView starBg = (ImageView) ViewBindings.a(id, rootView);
      if (starBg == null) {
        break missingId;
      }

      id = R.id.titleIn;
      TextView titleIn = (TextView) ViewBindings.a(id, rootView);
      if (titleIn == null) {
        break missingId;
      }

      id = R.id.titleOut;
      TextView titleOut = (TextView) ViewBindings.a(id, rootView);
      if (titleOut == null) {
        break missingId;
      }

      id = R.id.new_rank_info;
      ImageView newRankInfo = (ImageView) ViewBindings.a(id, rootView);
      if (newRankInfo == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      FireFoxRankIconView rankIcon = (FireFoxRankIconView) ViewBindings.a(id, rootView);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.rank_info;
      ImageView rankInfo = (ImageView) ViewBindings.a(id, rootView);
      if (rankInfo == null) {
        break missingId;
      }

      id = R.id.root;
      // This local root is the child under R.id.root; rootView stays the view passed to bind.
      FrameLayout root = (FrameLayout) ViewBindings.a(id, rootView);
      if (root == null) {
        break missingId;
      }

      id = R.id.season_info;
      ImageView seasonInfo = (ImageView) ViewBindings.a(id, rootView);
      if (seasonInfo == null) {
        break missingId;
      }

      id = R.id.season_info1;
      // First of seven TypeWriterTextView casts; a different class throws ClassCastException
      // instead of the null-result error.
      TypeWriterTextView seasonInfo1 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo1 == null) {
        break missingId;
      }

      id = R.id.season_info2;
      TypeWriterTextView seasonInfo2 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo2 == null) {
        break missingId;
      }

      id = R.id.season_info3;
      TypeWriterTextView seasonInfo3 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo3 == null) {
        break missingId;
      }

      id = R.id.season_info4;
      TypeWriterTextView seasonInfo4 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo4 == null) {
        break missingId;
      }

      id = R.id.season_info5;
      TypeWriterTextView seasonInfo5 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo5 == null) {
        break missingId;
      }

      id = R.id.season_info6;
      TypeWriterTextView seasonInfo6 = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonInfo6 == null) {
        break missingId;
      }

      id = R.id.season_title;
      TypeWriterTextView seasonTitle = (TypeWriterTextView) ViewBindings.a(id, rootView);
      if (seasonTitle == null) {
        break missingId;
      }

      id = R.id.start_new_season;
      TextView startNewSeason = (TextView) ViewBindings.a(id, rootView);
      if (startNewSeason == null) {
        break missingId;
      }
      // All thirty-five results were non-null; rootView, not the root child, becomes the binding's
      // root.
      return new LayoutActivityFirefoxSeasonFinishBinding((LinearLayout) rootView, awardGet, awardTitle, awards, finish1, newRankAward, newRankAwardClose, newRankAwardContainer, newRankIcon, icon, level, star1, star2, star3, star4, star5, star6, star7, star8, star9, starBg, titleIn, titleOut, newRankInfo, rankIcon, rankInfo, root, seasonInfo, seasonInfo1, seasonInfo2, seasonInfo3, seasonInfo4, seasonInfo5, seasonInfo6, seasonTitle, startNewSeason);
    }
    // If star2 and season_title both give null, star2 is reported, as the icon block comes
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
