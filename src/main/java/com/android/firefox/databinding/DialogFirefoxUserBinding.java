/*
 * Collects the twenty-seven child views of dialog_firefox_user under typed, non-null fields: four
 * Buttons, a NameDecorView, a CircleImageView, a FireFoxRankIconView with sibling icon, level,
 * nine star and two title fields, and further TextViews and ImageViews. Either inflate overload
 * passes the inflated root to bind, which checks every id in field order and calls the constructor
 * only if no result is null; otherwise it throws a NullPointerException naming the first id that
 * gave null. The rank block repeats the ids of the rank-down and rank-game bindings, each checked
 * under its own root.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import com.android.firefox.view.FireFoxRankIconView;
import cybemex.project.common.view.NameDecorView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding class for layout dialog_firefox_user.xml.
 */
public final class DialogFirefoxUserBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot and cast by bind only after all child steps succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * addFriend, close and kickOut are Buttons checked first, in that order; R.id.close is a Button
   * here but a FrameLayout in the energy and shield bindings.
   */
  @NonNull
  public final Button addFriend;

  @NonNull
  public final Button close;

  @NonNull
  public final Button kickOut;

  /**
   * NameDecorView from the project's common view package; bind casts to it, so the object returned
   * for R.id.name_decor must be that class.
   */
  @NonNull
  public final NameDecorView nameDecor;

  /**
   * rankIcon, icon and level are three separate fields; nothing here links the icon and level
   * views to the rank view.
   */
  @NonNull
  public final FireFoxRankIconView rankIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView level;

  /**
   * star1 to star9 are nine ImageView fields checked in numeric order; with several null, the
   * lowest-numbered one is reported.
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
   * ImageView under R.id.star_bg, checked after star9.
   */
  @NonNull
  public final ImageView starBg;

  /**
   * titleIn and titleOut use camel-case ids, R.id.titleIn and R.id.titleOut, unlike the
   * underscored ids around them.
   */
  @NonNull
  public final TextView titleIn;

  @NonNull
  public final TextView titleOut;

  /**
   * rate and rateText share the TextView type, so their order in the constructor call is what
   * keeps them apart.
   */
  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView rateText;

  /**
   * sendGift is the fourth Button; it is checked after rate_text and before total.
   */
  @NonNull
  public final Button sendGift;

  @NonNull
  public final TextView total;

  /**
   * CircleImageView from the de.hdodenhof library; the cast requires that class for
   * R.id.user_head.
   */
  @NonNull
  public final CircleImageView userHead;

  @NonNull
  public final TextView userLocation;

  @NonNull
  public final TextView userName;

  /**
   * ImageView under R.id.user_sex, the last id checked, so it is reported only if every earlier
   * step gave non-null.
   */
  @NonNull
  public final ImageView userSex;

  /**
   * Twenty-eight parameters including the root, assigned one-to-one to final fields; the parameter
   * order is the order bind passes its locals.
   */
  public DialogFirefoxUserBinding(@NonNull LinearLayout rootView,
      @NonNull Button addFriend,
      @NonNull Button close,
      @NonNull Button kickOut,
      @NonNull NameDecorView nameDecor,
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
      @NonNull TextView rate,
      @NonNull TextView rateText,
      @NonNull Button sendGift,
      @NonNull TextView total,
      @NonNull CircleImageView userHead,
      @NonNull TextView userLocation,
      @NonNull TextView userName,
      @NonNull ImageView userSex) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.close = close;
    this.kickOut = kickOut;
    this.nameDecor = nameDecor;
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
    this.rate = rate;
    this.rateText = rateText;
    this.sendGift = sendGift;
    this.total = total;
    this.userHead = userHead;
    this.userLocation = userLocation;
    this.userName = userName;
    this.userSex = userSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so bind gets the layout root; a requested attachment is
    // done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_firefox_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxUserBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling ViewBindings.a, so any break leaves the failing id for the
    // error path.
    missingId: {
      id = R.id.add_friend;
      Button addFriend = (Button) ViewBindings.a(id, rootView);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = (Button) ViewBindings.a(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.kick_out;
      Button kickOut = (Button) ViewBindings.a(id, rootView);
      if (kickOut == null) {
        break missingId;
      }

      id = R.id.name_decor;
      // Cast to NameDecorView; a different class here throws ClassCastException, not the
      // NullPointerException below.
      NameDecorView nameDecor = (NameDecorView) ViewBindings.a(id, rootView);
      if (nameDecor == null) {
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

      id = R.id.rate;
      TextView rate = (TextView) ViewBindings.a(id, rootView);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rate_text;
      TextView rateText = (TextView) ViewBindings.a(id, rootView);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.send_gift;
      Button sendGift = (Button) ViewBindings.a(id, rootView);
      if (sendGift == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = (TextView) ViewBindings.a(id, rootView);
      if (total == null) {
        break missingId;
      }

      id = R.id.user_head;
      // Same rule for CircleImageView: a wrong class fails the cast rather than the null check.
      CircleImageView userHead = (CircleImageView) ViewBindings.a(id, rootView);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.user_location;
      TextView userLocation = (TextView) ViewBindings.a(id, rootView);
      if (userLocation == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.a(id, rootView);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_sex;
      ImageView userSex = (ImageView) ViewBindings.a(id, rootView);
      if (userSex == null) {
        break missingId;
      }
      // All twenty-seven results were non-null; several neighbouring arguments share a type, so
      // reordering them here would compile and bind the wrong views.
      return new DialogFirefoxUserBinding((LinearLayout) rootView, addFriend, close, kickOut, nameDecor, rankIcon, icon, level, star1, star2, star3, star4, star5, star6, star7, star8, star9, starBg, titleIn, titleOut, rate, rateText, sendGift, total, userHead, userLocation, userName, userSex);
    }
    // The id from the failing step becomes a resource name; if user_name and user_sex both give
    // null, user_name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
