/*
 * Maps layout_activity_firefox_game's LinearLayout root to twenty-four child views, mostly
 * ImageViews and TextViews plus a Group, two FrameLayouts and three plain Views. Both inflate
 * overloads end in bind, which checks the ids alphabetically from back to web_container, casts
 * each to its field type, and throws a NullPointerException naming the first id that gave null.
 * Many ids recur in the rank game binding with different field types there, so code shared between
 * the two screens cannot rely on one binding's types.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout layout_activity_firefox_game.xml.
 */
public final class LayoutActivityFirefoxGameBinding implements ViewBinding {
  /**
   * LinearLayout root; bind casts to it only after all twenty-four child steps.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImageView under R.id.back; the rank game binding holds the same id only as a View.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backRoom;

  /**
   * ConstraintLayout Group here; the rank game binding holds R.id.bottom_action as a plain View.
   */
  @NonNull
  public final Group bottomAction;

  /**
   * bullet and webContainer are the two FrameLayout fields.
   */
  @NonNull
  public final FrameLayout bullet;

  @NonNull
  public final ImageView buttons;

  @NonNull
  public final ImageView chat;

  /**
   * disconnect, gameView and roomId are typed View, so bind does no cast for them and any class is
   * accepted.
   */
  @NonNull
  public final View disconnect;

  @NonNull
  public final View gameView;

  @NonNull
  public final ImageView help;

  @NonNull
  public final ImageView loadingView;

  /**
   * TextView under R.id.message_count; the input binding casts this id name to TextView too, while
   * the rank game binding uses View.
   */
  @NonNull
  public final TextView messageCount;

  @NonNull
  public final ImageView mic;

  /**
   * password and passwordTips differ in type, ImageView and TextView, so swapping them in the
   * constructor call would not compile.
   */
  @NonNull
  public final ImageView password;

  @NonNull
  public final TextView passwordTips;

  /**
   * rankNum2 and rankTimeSecond are TextViews here and in the rank game binding.
   */
  @NonNull
  public final TextView rankNum2;

  @NonNull
  public final TextView rankTimeSecond;

  @NonNull
  public final ImageView roomGame;

  @NonNull
  public final View roomId;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final ImageView speak;

  @NonNull
  public final ImageView stopRank;

  @NonNull
  public final TextView title;

  /**
   * TextView under R.id.tv_audio_type, the second-to-last id checked.
   */
  @NonNull
  public final TextView tvAudioType;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * Twenty-five parameters with the root first; twelve are ImageViews, so only argument order
   * keeps those apart.
   */
  public LayoutActivityFirefoxGameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull ImageView backRoom,
      @NonNull Group bottomAction,
      @NonNull FrameLayout bullet,
      @NonNull ImageView buttons,
      @NonNull ImageView chat,
      @NonNull View disconnect,
      @NonNull View gameView,
      @NonNull ImageView help,
      @NonNull ImageView loadingView,
      @NonNull TextView messageCount,
      @NonNull ImageView mic,
      @NonNull ImageView password,
      @NonNull TextView passwordTips,
      @NonNull TextView rankNum2,
      @NonNull TextView rankTimeSecond,
      @NonNull ImageView roomGame,
      @NonNull View roomId,
      @NonNull ImageView setting,
      @NonNull ImageView speak,
      @NonNull ImageView stopRank,
      @NonNull TextView title,
      @NonNull TextView tvAudioType,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.back = back;
    this.backRoom = backRoom;
    this.bottomAction = bottomAction;
    this.bullet = bullet;
    this.buttons = buttons;
    this.chat = chat;
    this.disconnect = disconnect;
    this.gameView = gameView;
    this.help = help;
    this.loadingView = loadingView;
    this.messageCount = messageCount;
    this.mic = mic;
    this.password = password;
    this.passwordTips = passwordTips;
    this.rankNum2 = rankNum2;
    this.rankTimeSecond = rankTimeSecond;
    this.roomGame = roomGame;
    this.roomId = roomId;
    this.setting = setting;
    this.speak = speak;
    this.stopRank = stopRank;
    this.title = title;
    this.tvAudioType = tvAudioType;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityFirefoxGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityFirefoxGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation so bind gets the layout's root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_activity_firefox_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityFirefoxGameBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so a break carries the failing id out of the block.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_room;
      ImageView backRoom = (ImageView) ViewBindings.a(id, rootView);
      if (backRoom == null) {
        break missingId;
      }

      id = R.id.bottom_action;
      // Cast to Group; a different class here throws ClassCastException, which this method does
      // not turn into the null-result message.
      Group bottomAction = (Group) ViewBindings.a(id, rootView);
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
      ImageView chat = (ImageView) ViewBindings.a(id, rootView);
      if (chat == null) {
        break missingId;
      }

      id = R.id.disconnect;
      // No cast for a View field; only the null check applies.
      View disconnect = ViewBindings.a(id, rootView);
      if (disconnect == null) {
        break missingId;
      }

      id = R.id.game_view;
      View gameView = ViewBindings.a(id, rootView);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = (ImageView) ViewBindings.a(id, rootView);
      if (help == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = (ImageView) ViewBindings.a(id, rootView);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.message_count;
      TextView messageCount = (TextView) ViewBindings.a(id, rootView);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.mic;
      ImageView mic = (ImageView) ViewBindings.a(id, rootView);
      if (mic == null) {
        break missingId;
      }

      id = R.id.password;
      ImageView password = (ImageView) ViewBindings.a(id, rootView);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_tips;
      TextView passwordTips = (TextView) ViewBindings.a(id, rootView);
      if (passwordTips == null) {
        break missingId;
      }

      id = R.id.rank_num2;
      TextView rankNum2 = (TextView) ViewBindings.a(id, rootView);
      if (rankNum2 == null) {
        break missingId;
      }

      id = R.id.rank_time_second;
      TextView rankTimeSecond = (TextView) ViewBindings.a(id, rootView);
      if (rankTimeSecond == null) {
        break missingId;
      }

      id = R.id.room_game;
      ImageView roomGame = (ImageView) ViewBindings.a(id, rootView);
      if (roomGame == null) {
        break missingId;
      }

      id = R.id.room_id;
      View roomId = ViewBindings.a(id, rootView);
      if (roomId == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = (ImageView) ViewBindings.a(id, rootView);
      if (setting == null) {
        break missingId;
      }

      id = R.id.speak;
      ImageView speak = (ImageView) ViewBindings.a(id, rootView);
      if (speak == null) {
        break missingId;
      }

      id = R.id.stop_rank;
      ImageView stopRank = (ImageView) ViewBindings.a(id, rootView);
      if (stopRank == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.a(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_audio_type;
      TextView tvAudioType = (TextView) ViewBindings.a(id, rootView);
      if (tvAudioType == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (webContainer == null) {
        break missingId;
      }
      // All twenty-four results were non-null; the root cast assumes LinearLayout.
      return new LayoutActivityFirefoxGameBinding((LinearLayout) rootView, back, backRoom, bottomAction, bullet, buttons, chat, disconnect, gameView, help, loadingView, messageCount, mic, password, passwordTips, rankNum2, rankTimeSecond, roomGame, roomId, setting, speak, stopRank, title, tvAudioType, webContainer);
    }
    // If mic and title both give null, mic is reported, since it comes first alphabetically and in
    // the walk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
