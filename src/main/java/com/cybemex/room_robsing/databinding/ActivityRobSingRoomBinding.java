/*
 * Builds a typed holder for the views of the activity_rob_sing_room layout: inflate expands the
 * layout and hands its root to bind, which walks the view tree id by id and collects the views and
 * nested section bindings the screen needs. Lookups run in a fixed order. First come the root's
 * own views, then each of the six section containers (action, lyrics, message, seat, title, top
 * layer) followed by the ids expected inside it, and last the remaining root-level views. One id
 * variable tracks the lookup in progress, so the first null result ends the walk and names that id
 * in a NullPointerException. On success the constructor receives the found views and the six
 * section bindings, and getRoot returns the layout's root.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.lib_tools.view.TopBlurTransRecyclerView;
import com.cybemex.room_robsing.R;

import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.effect.entereffect.EnterEffectView;
import cybemex.project.common.effect.view.RoomEffectsViewGroup;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.voice.view.ProgressTrackBar;

/**
 * Every field is final and set once in the constructor, so an instance reflects the view tree as
 * it stood when bind ran.
 */
public final class ActivityRobSingRoomBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout only when
   * building the result, so a root of another class fails with ClassCastException after every id
   * lookup has already passed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AnimationViewGroup giftAnimationView;

  @NonNull
  public final LImageView ivBg;

  @NonNull
  public final LImageView loadingView;

  /**
   * The six container fields hold nested bindings, not views; bind builds each one by passing the
   * section's container view, found under the root, to that binding class's own bind.
   */
  @NonNull
  public final LayoutRobSingActionViewBinding actionContainer;

  @NonNull
  public final LayoutRobSingLyricsViewBinding lyricsContainer;

  @NonNull
  public final LayoutRobSingMessageViewBinding messageContainer;

  @NonNull
  public final LayoutRobSingSeatViewBinding seatContainer;

  @NonNull
  public final LayoutRobSingTitleViewBinding titleContainer;

  @NonNull
  public final LayoutRobSingTopLayerBinding topLayerContainer;

  @NonNull
  public final SecondAnimationViewGroup secondGiftAnimation;

  /**
   * Declared as a Button despite its prefix, because bind casts the tv_audio_type view to Button.
   */
  @NonNull
  public final Button tvAudioType;

  @NonNull
  public final FrameLayout viewDisconnect;

  @NonNull
  public final View viewStatusBar;

  public ActivityRobSingRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimationViewGroup giftAnimationView,
      @NonNull LImageView ivBg, @NonNull LImageView loadingView,
      @NonNull LayoutRobSingActionViewBinding actionContainer,
      @NonNull LayoutRobSingLyricsViewBinding lyricsContainer,
      @NonNull LayoutRobSingMessageViewBinding messageContainer,
      @NonNull LayoutRobSingSeatViewBinding seatContainer,
      @NonNull LayoutRobSingTitleViewBinding titleContainer,
      @NonNull LayoutRobSingTopLayerBinding topLayerContainer,
      @NonNull SecondAnimationViewGroup secondGiftAnimation, @NonNull Button tvAudioType,
      @NonNull FrameLayout viewDisconnect, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.giftAnimationView = giftAnimationView;
    this.ivBg = ivBg;
    this.loadingView = loadingView;
    this.actionContainer = actionContainer;
    this.lyricsContainer = lyricsContainer;
    this.messageContainer = messageContainer;
    this.seatContainer = seatContainer;
    this.titleContainer = titleContainer;
    this.topLayerContainer = topLayerContainer;
    this.secondGiftAnimation = secondGiftAnimation;
    this.tvAudioType = tvAudioType;
    this.viewDisconnect = viewDisconnect;
    this.viewStatusBar = viewStatusBar;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for an unparented root: with a null parent and attachToParent false, the
   * returned binding's root is in no hierarchy until the caller adds it.
   */
  @NonNull
  public static ActivityRobSingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; any exception thrown by bind reaches the caller unchanged.
   */
  @NonNull
  public static ActivityRobSingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself rather
    // than the parent, and that root is what bind needs. A non-null parent still lets the inflater
    // build layout parameters suited to that parent.
    View root = inflater.inflate(R.layout.activity_rob_sing_room, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when it throws for a missing view the root has already
    // been added to the parent and stays there.
    return bind(root);
  }

  /**
   * Walks the tree under rootView and either returns a complete binding or throws; the only return
   * is at the end of the labeled block, so no partly filled binding is ever produced.
   */
  @NonNull
  public static ActivityRobSingRoomBinding bind(@NonNull View rootView) {
    // Every required view is looked up in order; the first missing one is reported.
    int id;
    // The labeled block is the single failure exit: a null lookup breaks out and skips the return,
    // and control falls through to the throw below with id still holding the id that was just
    // tried.
    missingId: {
      // id is assigned before each lookup, so whichever lookup fails, id names it. Order decides
      // which id is reported when several are absent: with both iv_bg and loading_view missing,
      // the walk stops at iv_bg and never reaches loading_view.
      id = R.id.effectsExpression;
      // Each result is cast to the expected class before the null check. A null casts without
      // error, but a view that exists under the id with an unrelated class throws
      // ClassCastException here instead of the missing-view error.
      if ((RoomEffectsViewGroup) ViewBindings.a(id, rootView) == null) {
        break missingId;
      }

      // Views that become fields are kept in locals so they can all be passed to the constructor
      // once the walk completes.
      id = R.id.giftAnimationView;
      AnimationViewGroup giftAnimationView = (AnimationViewGroup) ViewBindings.a(id, rootView);
      if (giftAnimationView == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      LImageView ivBg = (LImageView) ViewBindings.a(id, rootView);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LImageView loadingView = (LImageView) ViewBindings.a(id, rootView);
      if (loadingView == null) {
        break missingId;
      }

      // Container lookups search under rootView, and the lookups that follow search under the
      // container returned here, so each section's ids are resolved only within that section's
      // subtree.
      id = R.id.rob_sing_action_container;
      View robSingActionContainer = ViewBindings.a(id, rootView);
      if (robSingActionContainer == null) {
        break missingId;
      }

      // Children of the action container are checked here, before
      // LayoutRobSingActionViewBinding.bind runs, so an absent child is reported by this method's
      // exception with this id.
      id = R.id.et_input;
      LEditText etInput = (LEditText) ViewBindings.a(id, robSingActionContainer);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_emotion;
      LImageView ivEmotion = (LImageView) ViewBindings.a(id, robSingActionContainer);
      if (ivEmotion == null) {
        break missingId;
      }

      id = R.id.iv_express;
      LImageView ivExpress = (LImageView) ViewBindings.a(id, robSingActionContainer);
      if (ivExpress == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      LImageView ivGift = (LImageView) ViewBindings.a(id, robSingActionContainer);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      LImageView ivMic = (LImageView) ViewBindings.a(id, robSingActionContainer);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      LImageView ivMsg = (LImageView) ViewBindings.a(id, robSingActionContainer);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_send;
      if ((LImageView) ViewBindings.a(id, robSingActionContainer) == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      if ((LImageView) ViewBindings.a(id, robSingActionContainer) == null) {
        break missingId;
      }

      id = R.id.ll_action_input;
      if ((LLinearLayout) ViewBindings.a(id, robSingActionContainer) == null) {
        break missingId;
      }

      id = R.id.ll_action_normal;
      LLinearLayout llActionNormal = (LLinearLayout) ViewBindings.a(id, robSingActionContainer);
      if (llActionNormal == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View actionViewPlaceholder = ViewBindings.a(id, robSingActionContainer);
      if (actionViewPlaceholder == null) {
        break missingId;
      }
      // The action container's root must be a FrameLayout, or the cast in bind throws. The action
      // binding looks up its own views inside the container.
      LayoutRobSingActionViewBinding binding_robSingActionContainer = LayoutRobSingActionViewBinding.bind(robSingActionContainer);

      // Same pattern as the action section: locate the lyrics container under the root, check its
      // children under it, then build its binding.
      id = R.id.rob_sing_lyrics_container;
      View robSingLyricsContainer = ViewBindings.a(id, rootView);
      if (robSingLyricsContainer == null) {
        break missingId;
      }

      id = R.id.cl_song_lyrics;
      LConstraintLayout clSongLyrics = (LConstraintLayout) ViewBindings.a(id, robSingLyricsContainer);
      if (clSongLyrics == null) {
        break missingId;
      }

      id = R.id.cl_tips;
      LConstraintLayout clTips = (LConstraintLayout) ViewBindings.a(id, robSingLyricsContainer);
      if (clTips == null) {
        break missingId;
      }

      id = R.id.iv_close_speaker;
      LImageView ivCloseSpeaker = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivCloseSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_life;
      LImageView ivLife = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivLife == null) {
        break missingId;
      }

      id = R.id.iv_like;
      LImageView ivLike = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_line_left;
      LImageView ivLineLeft = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivLineLeft == null) {
        break missingId;
      }

      id = R.id.iv_line_right;
      LImageView ivLineRight = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivLineRight == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      LImageView ivTip = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_unlike;
      LImageView ivUnlike = (LImageView) ViewBindings.a(id, robSingLyricsContainer);
      if (ivUnlike == null) {
        break missingId;
      }

      id = R.id.ll_life;
      LLinearLayout llLife = (LLinearLayout) ViewBindings.a(id, robSingLyricsContainer);
      if (llLife == null) {
        break missingId;
      }

      id = R.id.tv_life;
      LTextView tvLife = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvLife == null) {
        break missingId;
      }

      id = R.id.tv_lyrics_content;
      LTextView tvLyricsContent = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvLyricsContent == null) {
        break missingId;
      }

      id = R.id.tv_lyrics_pre;
      LTextView tvLyricsPre = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvLyricsPre == null) {
        break missingId;
      }

      id = R.id.tv_song_count;
      LTextView tvSongCount = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvSongCount == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      LTextView tvSongName = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      LTextView tvTip = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tip_2;
      LTextView tvTip2 = (LTextView) ViewBindings.a(id, robSingLyricsContainer);
      if (tvTip2 == null) {
        break missingId;
      }

      // view_placeholder was already looked up under the action container; here the parent is the
      // lyrics container, so the two lookups can resolve to different views. The error message
      // carries only the resource name, so it does not tell which container lacked the view.
      id = R.id.view_placeholder;
      View lyricsViewPlaceholder = ViewBindings.a(id, robSingLyricsContainer);
      if (lyricsViewPlaceholder == null) {
        break missingId;
      }
      // The lyrics container's root must be a ConstraintLayout. The lyrics binding looks up its own
      // views inside the container.
      LayoutRobSingLyricsViewBinding binding_robSingLyricsContainer = LayoutRobSingLyricsViewBinding.bind(robSingLyricsContainer);

      id = R.id.rob_sing_message_container;
      View robSingMessageContainer = ViewBindings.a(id, rootView);
      if (robSingMessageContainer == null) {
        break missingId;
      }

      // line_075_v must be a ConstraintLayout Guideline inside the message container; the lookup
      // checks its presence and class.
      id = R.id.line_075_v;
      if ((Guideline) ViewBindings.a(id, robSingMessageContainer) == null) {
        break missingId;
      }

      id = R.id.rv_msg;
      TopBlurTransRecyclerView rvMsg = (TopBlurTransRecyclerView) ViewBindings.a(id, robSingMessageContainer);
      if (rvMsg == null) {
        break missingId;
      }
      // This cast requires the message container itself to be a ConstraintLayout; any other class
      // throws ClassCastException here, before its binding is built.
      ConstraintLayout messageRoot = (ConstraintLayout) robSingMessageContainer;
      // This binding looks up the message list inside its container.
      LayoutRobSingMessageViewBinding binding_robSingMessageContainer = LayoutRobSingMessageViewBinding.bind(robSingMessageContainer);

      // The seat section holds six chair slots, voice_member1 to voice_member6, looked up in
      // ascending order under the seat container.
      id = R.id.rob_sing_seat_container;
      View robSingSeatContainer = ViewBindings.a(id, rootView);
      if (robSingSeatContainer == null) {
        break missingId;
      }

      id = R.id.voice_member1;
      View voiceMember1 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember1 == null) {
        break missingId;
      }
      // Each chair is bound with LayoutRobRoomChairBinding right after its null check, before the
      // next chair is looked up. If voice_member4 is absent, chairs 1 to 3 are already bound when
      // the walk aborts, and those bindings are dropped with the exception.
      LayoutRobRoomChairBinding binding_voiceMember1 = LayoutRobRoomChairBinding.bind(voiceMember1);

      id = R.id.voice_member2;
      View voiceMember2 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember2 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_voiceMember2 = LayoutRobRoomChairBinding.bind(voiceMember2);

      id = R.id.voice_member3;
      View voiceMember3 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember3 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_voiceMember3 = LayoutRobRoomChairBinding.bind(voiceMember3);

      id = R.id.voice_member4;
      View voiceMember4 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember4 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_voiceMember4 = LayoutRobRoomChairBinding.bind(voiceMember4);

      id = R.id.voice_member5;
      View voiceMember5 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember5 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_voiceMember5 = LayoutRobRoomChairBinding.bind(voiceMember5);

      id = R.id.voice_member6;
      View voiceMember6 = ViewBindings.a(id, robSingSeatContainer);
      if (voiceMember6 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_voiceMember6 = LayoutRobRoomChairBinding.bind(voiceMember6);
      // The seat container's root must be an LLinearLayout. The seat binding looks up its own
      // chairs inside the container.
      LayoutRobSingSeatViewBinding binding_robSingSeatContainer = LayoutRobSingSeatViewBinding.bind(robSingSeatContainer);

      // The title section follows the same order: container under the root, then its back button,
      // question mark, settings icon and title text under the container.
      id = R.id.rob_sing_title_container;
      View robSingTitleContainer = ViewBindings.a(id, rootView);
      if (robSingTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_rob_back;
      LImageView ivRobBack = (LImageView) ViewBindings.a(id, robSingTitleContainer);
      if (ivRobBack == null) {
        break missingId;
      }

      id = R.id.liv_question_mark;
      LImageView livQuestionMark = (LImageView) ViewBindings.a(id, robSingTitleContainer);
      if (livQuestionMark == null) {
        break missingId;
      }

      id = R.id.liv_rob_sing_room_set;
      LImageView livRobSingRoomSet = (LImageView) ViewBindings.a(id, robSingTitleContainer);
      if (livRobSingRoomSet == null) {
        break missingId;
      }

      id = R.id.tv_rob_title;
      LTextView tvRobTitle = (LTextView) ViewBindings.a(id, robSingTitleContainer);
      if (tvRobTitle == null) {
        break missingId;
      }
      // As with the message container, the title container must itself be a ConstraintLayout or
      // this cast throws ClassCastException.
      ConstraintLayout titleRoot = (ConstraintLayout) robSingTitleContainer;
      // The title binding looks up its children inside the container view.
      LayoutRobSingTitleViewBinding binding_robSingTitleContainer = LayoutRobSingTitleViewBinding.bind(robSingTitleContainer);

      // The top layer has the longest list of ids in this walk. Its guidelines, singer head views,
      // countdown, note images, barrage views and prepare and boom labels are checked under
      // robSingTopLayer before its binding is built.
      id = R.id.rob_sing_top_layer;
      View robSingTopLayer = ViewBindings.a(id, rootView);
      if (robSingTopLayer == null) {
        break missingId;
      }

      // This lookup and the HeadDecorView and ProgressTrackBar lookups below cast to project view
      // classes, so the layout must declare those classes, or subclasses of them, under these ids.
      id = R.id.enter_effect;
      EnterEffectView enterEffect = (EnterEffectView) ViewBindings.a(id, robSingTopLayer);
      if (enterEffect == null) {
        break missingId;
      }

      id = R.id.iv_count_down;
      LImageView ivCountDown = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivCountDown == null) {
        break missingId;
      }

      id = R.id.iv_head_seat;
      LImageView ivHeadSeat = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivHeadSeat == null) {
        break missingId;
      }

      id = R.id.iv_note1;
      LImageView ivNote1 = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivNote1 == null) {
        break missingId;
      }

      id = R.id.iv_note2;
      LImageView ivNote2 = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivNote2 == null) {
        break missingId;
      }

      id = R.id.iv_note3;
      LImageView ivNote3 = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivNote3 == null) {
        break missingId;
      }

      id = R.id.iv_note4;
      LImageView ivNote4 = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivNote4 == null) {
        break missingId;
      }

      id = R.id.iv_rob_hand;
      LImageView ivRobHand = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivRobHand == null) {
        break missingId;
      }

      id = R.id.iv_rob_singer;
      LImageView ivRobSinger = (LImageView) ViewBindings.a(id, robSingTopLayer);
      if (ivRobSinger == null) {
        break missingId;
      }

      id = R.id.iv_singer_head;
      HeadDecorView ivSingerHead = (HeadDecorView) ViewBindings.a(id, robSingTopLayer);
      if (ivSingerHead == null) {
        break missingId;
      }

      id = R.id.iv_singer_head_barrage;
      HeadDecorView ivSingerHeadBarrage = (HeadDecorView) ViewBindings.a(id, robSingTopLayer);
      if (ivSingerHeadBarrage == null) {
        break missingId;
      }

      // line_singer_head_bottom and the four line_singer_* ids after it are Guidelines, checked
      // for presence and class.
      id = R.id.line_singer_head_bottom;
      if ((Guideline) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.line_singer_head_top;
      if ((Guideline) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.line_singer_invite_top;
      if ((Guideline) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.line_singer_seat_bottom;
      if ((Guideline) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.line_singer_seat_top;
      if ((Guideline) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.liv_head_seat_barrage;
      if ((LImageView) ViewBindings.a(id, robSingTopLayer) == null) {
        break missingId;
      }

      id = R.id.ll_boom;
      LLinearLayout llBoom = (LLinearLayout) ViewBindings.a(id, robSingTopLayer);
      if (llBoom == null) {
        break missingId;
      }

      id = R.id.ll_tip_prepare;
      LLinearLayout llTipPrepare = (LLinearLayout) ViewBindings.a(id, robSingTopLayer);
      if (llTipPrepare == null) {
        break missingId;
      }

      id = R.id.ltv_barrange_name;
      LTextView ltvBarrangeName = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (ltvBarrangeName == null) {
        break missingId;
      }

      id = R.id.ltv_barrange_number;
      LTextView ltvBarrangeNumber = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (ltvBarrangeNumber == null) {
        break missingId;
      }

      id = R.id.progress_track_bar;
      ProgressTrackBar progressTrackBar = (ProgressTrackBar) ViewBindings.a(id, robSingTopLayer);
      if (progressTrackBar == null) {
        break missingId;
      }

      // rob_sing_barrage is cast to ConstraintLayout, so any ConstraintLayout subclass passes
      // here, while an unrelated layout class throws ClassCastException.
      id = R.id.rob_sing_barrage;
      ConstraintLayout robSingBarrage = (ConstraintLayout) ViewBindings.a(id, robSingTopLayer);
      if (robSingBarrage == null) {
        break missingId;
      }

      id = R.id.tv_boom;
      LTextView tvBoom = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvBoom == null) {
        break missingId;
      }

      id = R.id.tv_boom_dim;
      LTextView tvBoomDim = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvBoomDim == null) {
        break missingId;
      }

      id = R.id.tv_count_prepare;
      LTextView tvCountPrepare = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvCountPrepare == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      LTextView tvInvite = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_online;
      LTextView tvOnline = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_singer_call;
      LTextView tvSingerCall = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvSingerCall == null) {
        break missingId;
      }

      id = R.id.tv_singer_prepare;
      LTextView tvSingerPrepare = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvSingerPrepare == null) {
        break missingId;
      }

      id = R.id.tv_tip_prepare;
      LTextView tvTipPrepare = (LTextView) ViewBindings.a(id, robSingTopLayer);
      if (tvTipPrepare == null) {
        break missingId;
      }

      id = R.id.view_line_rob_singer;
      View viewLineRobSinger = ViewBindings.a(id, robSingTopLayer);
      if (viewLineRobSinger == null) {
        break missingId;
      }
      // The top layer's root must be a ConstraintLayout. The top layer binding looks up its own
      // views inside the container.
      LayoutRobSingTopLayerBinding binding_robSingTopLayer = LayoutRobSingTopLayerBinding.bind(robSingTopLayer);

      // After the six sections, the remaining root-level views are looked up under rootView again.
      id = R.id.secondGiftAnimation;
      SecondAnimationViewGroup secondGiftAnimation = (SecondAnimationViewGroup) ViewBindings.a(id, rootView);
      if (secondGiftAnimation == null) {
        break missingId;
      }

      id = R.id.tv_audio_type;
      Button tvAudioType = (Button) ViewBindings.a(id, rootView);
      if (tvAudioType == null) {
        break missingId;
      }

      id = R.id.view_disconnect;
      FrameLayout viewDisconnect = (FrameLayout) ViewBindings.a(id, rootView);
      if (viewDisconnect == null) {
        break missingId;
      }

      // viewStatusBar stays a plain View, so any view class passes; only a null result fails.
      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.a(id, rootView);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast of rootView to
      // ConstraintLayout comes last, so a root of the wrong class is reported only after every id
      // has been found.
      return new ActivityRobSingRoomBinding((ConstraintLayout) rootView,
          giftAnimationView, ivBg, loadingView, binding_robSingActionContainer,
          binding_robSingLyricsContainer, binding_robSingMessageContainer,
          binding_robSingSeatContainer, binding_robSingTitleContainer, binding_robSingTopLayer,
          secondGiftAnimation, tvAudioType, viewDisconnect, viewStatusBar);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so a missing
    // iv_bg produces a message ending in id/iv_bg rather than a bare integer. It throws
    // Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name to the fixed prefix, and that string is the exception's
    // only detail about which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
