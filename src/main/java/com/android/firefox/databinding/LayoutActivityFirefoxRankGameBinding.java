/*
 * Binds layout_activity_firefox_rank_game: a LinearLayout root and forty-five children. The ids
 * are checked alphabetically except for a block handled right after R.id.rank (rank_icon, icon,
 * level, star1 to star9, star_bg, titleIn, titleOut), the same ids the rank-down, user and
 * season-finish bindings hold. Thirteen children are typed plain View, including back, chat, mic,
 * setting and speak, which the game binding types as ImageView, so code working with both screens
 * must not assume one binding's types. A null result ends bind with a NullPointerException naming
 * that id.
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

/**
 * Binding class for layout layout_activity_firefox_rank_game.xml.
 */
public final class LayoutActivityFirefoxRankGameBinding implements ViewBinding {
  /**
   * Root returned by getRoot and cast to LinearLayout by bind after every child step succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed View, so bind skips the cast for R.id.back; the game binding casts the same id to
   * ImageView.
   */
  @NonNull
  public final View back;

  /**
   * Plain View here, where the game binding holds R.id.bottom_action as a Group.
   */
  @NonNull
  public final View bottomAction;

  /**
   * bullet and webContainer are FrameLayouts in both game bindings.
   */
  @NonNull
  public final FrameLayout bullet;

  /**
   * buttons keeps the ImageView type the game binding uses for it.
   */
  @NonNull
  public final ImageView buttons;

  @NonNull
  public final View chat;

  @NonNull
  public final View disconnect;

  /**
   * doubleEnergy and doubleEnergyEnable are both ImageViews; doubleEnergyText after them is only a
   * View.
   */
  @NonNull
  public final ImageView doubleEnergy;

  @NonNull
  public final ImageView doubleEnergyEnable;

  @NonNull
  public final View doubleEnergyText;

  @NonNull
  public final View gameView;

  @NonNull
  public final View help;

  /**
   * keepWin is a TextView, unlike its View-typed neighbours loadingView, messageCount and mic.
   */
  @NonNull
  public final TextView keepWin;

  @NonNull
  public final View loadingView;

  /**
   * messageCount is typed View here but TextView in the game and input bindings, so text methods
   * need a cast.
   */
  @NonNull
  public final View messageCount;

  @NonNull
  public final View mic;

  /**
   * ConstraintLayout under R.id.rank; the lobby binding casts R.id.rank to ImageView.
   */
  @NonNull
  public final ConstraintLayout rank;

  /**
   * FireFoxRankIconView starting the rank block; icon, level, the stars and the titles are sibling
   * fields, not reached through it.
   */
  @NonNull
  public final FireFoxRankIconView rankIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView level;

  /**
   * star1 to star9 are nine ImageView fields checked in numeric order inside the rank block.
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
   * titleIn and titleOut come from camel-case ids and close the rank block before rank_num2.
   */
  @NonNull
  public final TextView titleIn;

  @NonNull
  public final TextView titleOut;

  /**
   * rankNum2, rankStartTime and rankTimeSecond are three TextViews; their order in the constructor
   * call keeps them apart.
   */
  @NonNull
  public final TextView rankNum2;

  @NonNull
  public final TextView rankStartTime;

  @NonNull
  public final TextView rankTimeSecond;

  /**
   * ranking is a plain View, as in the lobby binding.
   */
  @NonNull
  public final View ranking;

  @NonNull
  public final TextView seasonEnd;

  @NonNull
  public final View setting;

  /**
   * RecyclerView under R.id.shield_container, the only RecyclerView field in this class.
   */
  @NonNull
  public final RecyclerView shieldContainer;

  /**
   * shieldEnergy, shieldNum and shieldTips are TextViews, with the ImageView shieldNumIcon between
   * them in check order.
   */
  @NonNull
  public final TextView shieldEnergy;

  @NonNull
  public final TextView shieldNum;

  @NonNull
  public final ImageView shieldNumIcon;

  @NonNull
  public final TextView shieldTips;

  @NonNull
  public final View speak;

  /**
   * TextView here, whereas the rank-down binding holds R.id.start_rank only as a View.
   */
  @NonNull
  public final TextView startRank;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * Forty-six parameters with the root first; with fifteen ImageViews and thirteen plain Views
   * among them, argument order alone keeps same-typed fields apart.
   */
  public LayoutActivityFirefoxRankGameBinding(@NonNull LinearLayout rootView,
      @NonNull View back,
      @NonNull View bottomAction,
      @NonNull FrameLayout bullet,
      @NonNull ImageView buttons,
      @NonNull View chat,
      @NonNull View disconnect,
      @NonNull ImageView doubleEnergy,
      @NonNull ImageView doubleEnergyEnable,
      @NonNull View doubleEnergyText,
      @NonNull View gameView,
      @NonNull View help,
      @NonNull TextView keepWin,
      @NonNull View loadingView,
      @NonNull View messageCount,
      @NonNull View mic,
      @NonNull ConstraintLayout rank,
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
      @NonNull TextView rankNum2,
      @NonNull TextView rankStartTime,
      @NonNull TextView rankTimeSecond,
      @NonNull View ranking,
      @NonNull TextView seasonEnd,
      @NonNull View setting,
      @NonNull RecyclerView shieldContainer,
      @NonNull TextView shieldEnergy,
      @NonNull TextView shieldNum,
      @NonNull ImageView shieldNumIcon,
      @NonNull TextView shieldTips,
      @NonNull View speak,
      @NonNull TextView startRank,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.back = back;
    this.bottomAction = bottomAction;
    this.bullet = bullet;
    this.buttons = buttons;
    this.chat = chat;
    this.disconnect = disconnect;
    this.doubleEnergy = doubleEnergy;
    this.doubleEnergyEnable = doubleEnergyEnable;
    this.doubleEnergyText = doubleEnergyText;
    this.gameView = gameView;
    this.help = help;
    this.keepWin = keepWin;
    this.loadingView = loadingView;
    this.messageCount = messageCount;
    this.mic = mic;
    this.rank = rank;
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
    this.rankNum2 = rankNum2;
    this.rankStartTime = rankStartTime;
    this.rankTimeSecond = rankTimeSecond;
    this.ranking = ranking;
    this.seasonEnd = seasonEnd;
    this.setting = setting;
    this.shieldContainer = shieldContainer;
    this.shieldEnergy = shieldEnergy;
    this.shieldNum = shieldNum;
    this.shieldNumIcon = shieldNumIcon;
    this.shieldTips = shieldTips;
    this.speak = speak;
    this.startRank = startRank;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityFirefoxRankGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityFirefoxRankGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; when attachToParent is true, addView runs afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_firefox_rank_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityFirefoxRankGameBinding bind(@NonNull View rootView) {
    int id;
    // id records each step before it runs so the shared throw can name the failing one.
    missingId: {
      id = R.id.back;
      // First step, uncast since the field is View.
      View back = ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_action;
      View bottomAction = ViewBindings.a(id, rootView);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.bullet;
      FrameLayout bullet = (FrameLayout) ViewBindings.a(id, rootView);
      if (bullet == null) {
        break missingId;
      }

      id = R.id.buttons;
      ImageView buttons = (ImageView) ViewBindings.a(id, rootView);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.chat;
      View chat = ViewBindings.a(id, rootView);
      if (chat == null) {
        break missingId;
      }

      id = R.id.disconnect;
      View disconnect = ViewBindings.a(id, rootView);
      if (disconnect == null) {
        break missingId;
      }

      id = R.id.double_energy;
      ImageView doubleEnergy = (ImageView) ViewBindings.a(id, rootView);
      if (doubleEnergy == null) {
        break missingId;
      }

      id = R.id.double_energy_enable;
      ImageView doubleEnergyEnable = (ImageView) ViewBindings.a(id, rootView);
      if (doubleEnergyEnable == null) {
        break missingId;
      }

      id = R.id.double_energy_text;
      View doubleEnergyText = ViewBindings.a(id, rootView);
      if (doubleEnergyText == null) {
        break missingId;
      }

      id = R.id.game_view;
      View gameView = ViewBindings.a(id, rootView);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.help;
      View help = ViewBindings.a(id, rootView);
      if (help == null) {
        break missingId;
      }

      id = R.id.keep_win;
      TextView keepWin = (TextView) ViewBindings.a(id, rootView);
      if (keepWin == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.a(id, rootView);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.message_count;
      View messageCount = ViewBindings.a(id, rootView);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.mic;
      View mic = ViewBindings.a(id, rootView);
      if (mic == null) {
        break missingId;
      }

      id = R.id.rank;
      // ConstraintLayout cast for R.id.rank; right after it the walk leaves alphabetical order for
      // the rank block.
      ConstraintLayout rank = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      // FireFoxRankIconView cast; a different class under rank_icon throws ClassCastException
      // instead of the null-result error.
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

      id = R.id.rank_num2;
      // Back to alphabetical order after titleOut.
      TextView rankNum2 = (TextView) ViewBindings.a(id, rootView);
      if (rankNum2 == null) {
        break missingId;
      }

      id = R.id.rank_start_time;
      TextView rankStartTime = (TextView) ViewBindings.a(id, rootView);
      if (rankStartTime == null) {
        break missingId;
      }

      id = R.id.rank_time_second;
      TextView rankTimeSecond = (TextView) ViewBindings.a(id, rootView);
      if (rankTimeSecond == null) {
        break missingId;
      }

      id = R.id.ranking;
      View ranking = ViewBindings.a(id, rootView);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.season_end;
      TextView seasonEnd = (TextView) ViewBindings.a(id, rootView);
      if (seasonEnd == null) {
        break missingId;
      }

      id = R.id.setting;
      View setting = ViewBindings.a(id, rootView);
      if (setting == null) {
        break missingId;
      }

      id = R.id.shield_container;
      // RecyclerView cast; the object returned for R.id.shield_container must be that class or a
      // subclass.
      RecyclerView shieldContainer = (RecyclerView) ViewBindings.a(id, rootView);
      if (shieldContainer == null) {
        break missingId;
      }

      id = R.id.shield_energy;
      TextView shieldEnergy = (TextView) ViewBindings.a(id, rootView);
      if (shieldEnergy == null) {
        break missingId;
      }

      id = R.id.shield_num;
      TextView shieldNum = (TextView) ViewBindings.a(id, rootView);
      if (shieldNum == null) {
        break missingId;
      }

      id = R.id.shield_num_icon;
      ImageView shieldNumIcon = (ImageView) ViewBindings.a(id, rootView);
      if (shieldNumIcon == null) {
        break missingId;
      }

      id = R.id.shield_tips;
      TextView shieldTips = (TextView) ViewBindings.a(id, rootView);
      if (shieldTips == null) {
        break missingId;
      }

      id = R.id.speak;
      View speak = ViewBindings.a(id, rootView);
      if (speak == null) {
        break missingId;
      }

      id = R.id.start_rank;
      TextView startRank = (TextView) ViewBindings.a(id, rootView);
      if (startRank == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (webContainer == null) {
        break missingId;
      }
      // All forty-five results were non-null; arguments follow the constructor's order exactly.
      return new LayoutActivityFirefoxRankGameBinding((LinearLayout) rootView, back, bottomAction, bullet, buttons, chat, disconnect, doubleEnergy, doubleEnergyEnable, doubleEnergyText, gameView, help, keepWin, loadingView, messageCount, mic, rank, rankIcon, icon, level, star1, star2, star3, star4, star5, star6, star7, star8, star9, starBg, titleIn, titleOut, rankNum2, rankStartTime, rankTimeSecond, ranking, seasonEnd, setting, shieldContainer, shieldEnergy, shieldNum, shieldNumIcon, shieldTips, speak, startRank, webContainer);
    }
    // If star5 and shield_num both give null, star5 is reported, since the rank block is checked
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
