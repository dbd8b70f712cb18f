/*
 * Gives typed, non-null access to the root and eighteen child views of dialog_firefox_rank_down.
 * Either inflate overload funnels into bind, which checks the ids in a fixed order (two comment
 * texts, rank icon, icon, level, nine stars, star background, two titles, start_rank) and passes
 * the results to the constructor in the same order. If any result is null, bind stops there and
 * throws a NullPointerException carrying that id's resource name, so a binding that exists always
 * has every field set.
 */
package com.android.firefox.databinding;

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
import com.android.firefox.R;
import com.android.firefox.view.FireFoxRankIconView;

/**
 * Binding class for layout dialog_firefox_rank_down.xml.
 */
public final class DialogFirefoxRankDownBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot; bind casts the passed view to this type, so a root of
   * another class fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView from R.id.comment1; comment2 is checked right after it, and both must be non-null.
   */
  @NonNull
  public final TextView comment1;

  @NonNull
  public final TextView comment2;

  /**
   * Typed as FireFoxRankIconView, so the object returned for R.id.rank_icon must be that class;
   * another view there passes the null check but fails the cast.
   */
  @NonNull
  public final FireFoxRankIconView rankIcon;

  /**
   * icon and level are separate ImageView fields checked after rankIcon, not reached through it.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView level;

  /**
   * star1 to star9 are nine independent ImageView fields with no array; bind checks them in
   * numeric order, so if star4 and star7 both give null, star4 is reported.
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

  /**
   * ImageView from R.id.star_bg, checked after star9.
   */
  @NonNull
  public final ImageView starBg;

  @NonNull
  public final TextView titleIn;

  @NonNull
  public final TextView titleOut;

  /**
   * Typed as plain View, so bind does no cast for R.id.start_rank and any view class is accepted;
   * the rank game binding holds the same id as a TextView.
   */
  @NonNull
  public final View startRank;

  /**
   * Assigns each argument to the field of the same name without checks; bind is the caller that
   * guarantees non-null values.
   */
  public DialogFirefoxRankDownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView comment1,
      @NonNull TextView comment2,
      @NonNull FireFoxRankIconView rankIcon,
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
      @NonNull View startRank) {
    this.rootView = rootView;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.rankIcon = rankIcon;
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
    this.startRank = startRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxRankDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxRankDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so the returned root is the
    // layout's own view; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_firefox_rank_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxRankDownBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each step, so when a break leaves this block it names the first view
    // that gave null.
    missingId: {
      id = R.id.comment1;
      TextView comment1 = (TextView) ViewBindings.a(id, rootView);
      if (comment1 == null) {
        break missingId;
      }

      id = R.id.comment2;
      TextView comment2 = (TextView) ViewBindings.a(id, rootView);
      if (comment2 == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      FireFoxRankIconView rankIcon = (FireFoxRankIconView) ViewBindings.a(id, rootView);
      if (rankIcon == null) {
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

      id = R.id.start_rank;
      // No cast here, matching the View field type.
      View startRank = ViewBindings.a(id, rootView);
      if (startRank == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order; many are ImageViews, so swapping two
      // would compile and bind the wrong stars.
      return new DialogFirefoxRankDownBinding((LinearLayout) rootView, comment1, comment2, rankIcon, icon, level, star1, star2, star3, star4, star5, star6, star7, star8, star9, starBg, titleIn, titleOut, startRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown after getResourceName converts the failing id; a null for star_bg yields the message
    // ending in star_bg's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
