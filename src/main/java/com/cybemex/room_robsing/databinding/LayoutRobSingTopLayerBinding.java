package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LButton;
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.effect.entereffect.EnterEffectView;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.voice.view.ProgressTrackBar;

/**
 * Binding class for layout layout_rob_sing_top_layer.xml: the layer above the rob-sing room with
 * the count-down, the rob and cheer buttons, the play progress and the enter effects.
 */
public final class LayoutRobSingTopLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout animContainer;

  @NonNull
  public final LImageView animView;

  @NonNull
  public final LImageView animView1;

  @NonNull
  public final LImageView animView2;

  @NonNull
  public final LImageView animView3;

  @NonNull
  public final LImageView animView4;

  @NonNull
  public final LButton btnCall;

  @NonNull
  public final LButton btnCheer;

  @NonNull
  public final LButton btnIntro;

  @NonNull
  public final LButton btnMicQueue;

  @NonNull
  public final LButton btnPrepare;

  @NonNull
  public final EnterEffectView enterEffectView;

  @NonNull
  public final HeadDecorView headRobUser;

  @NonNull
  public final LImageView ivCountDown;

  @NonNull
  public final LImageView ivPlayIcon;

  @NonNull
  public final LConstraintLayout layoutCountDown;

  @NonNull
  public final LConstraintLayout layoutPlayInfo;

  @NonNull
  public final ProgressTrackBar progressTrack;

  @NonNull
  public final LImageView robAnimView;

  @NonNull
  public final LTextView tvCheer;

  @NonNull
  public final LTextView tvCheerCount;

  @NonNull
  public final LTextView tvCountDown;

  @NonNull
  public final LTextView tvPrepareTip;

  @NonNull
  public final LTextView tvRobChance;

  @NonNull
  public final LTextView tvRobPosition;

  @NonNull
  public final LConstraintLayout viewBarrage;

  @NonNull
  public final View singerBgView;

  @NonNull
  public final HeadDecorView singerHeadView;

  @NonNull
  public final TextView singerNameView;

  @NonNull
  public final ImageView countDownThreeIv;

  @NonNull
  public final ImageView countDownTwoIv;

  @NonNull
  public final ImageView countDownOneIv;

  @NonNull
  public final ImageView endSingIv;

  @NonNull
  public final ProgressTrackBar singProgressBar;

  @NonNull
  public final View singProgressLayout;

  public LayoutRobSingTopLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout animContainer,
      @NonNull LImageView animView,
      @NonNull LImageView animView1,
      @NonNull LImageView animView2,
      @NonNull LImageView animView3,
      @NonNull LImageView animView4,
      @NonNull LButton btnCall,
      @NonNull LButton btnCheer,
      @NonNull LButton btnIntro,
      @NonNull LButton btnMicQueue,
      @NonNull LButton btnPrepare,
      @NonNull EnterEffectView enterEffectView,
      @NonNull HeadDecorView headRobUser,
      @NonNull LImageView ivCountDown,
      @NonNull LImageView ivPlayIcon,
      @NonNull LConstraintLayout layoutCountDown,
      @NonNull LConstraintLayout layoutPlayInfo,
      @NonNull ProgressTrackBar progressTrack,
      @NonNull LImageView robAnimView,
      @NonNull LTextView tvCheer,
      @NonNull LTextView tvCheerCount,
      @NonNull LTextView tvCountDown,
      @NonNull LTextView tvPrepareTip,
      @NonNull LTextView tvRobChance,
      @NonNull LTextView tvRobPosition,
      @NonNull LConstraintLayout viewBarrage,
      @NonNull View singerBgView,
      @NonNull HeadDecorView singerHeadView,
      @NonNull TextView singerNameView,
      @NonNull ImageView countDownThreeIv,
      @NonNull ImageView countDownTwoIv,
      @NonNull ImageView countDownOneIv,
      @NonNull ImageView endSingIv,
      @NonNull ProgressTrackBar singProgressBar,
      @NonNull View singProgressLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.animContainer = animContainer;
    this.animView = animView;
    this.animView1 = animView1;
    this.animView2 = animView2;
    this.animView3 = animView3;
    this.animView4 = animView4;
    this.btnCall = btnCall;
    this.btnCheer = btnCheer;
    this.btnIntro = btnIntro;
    this.btnMicQueue = btnMicQueue;
    this.btnPrepare = btnPrepare;
    this.enterEffectView = enterEffectView;
    this.headRobUser = headRobUser;
    this.ivCountDown = ivCountDown;
    this.ivPlayIcon = ivPlayIcon;
    this.layoutCountDown = layoutCountDown;
    this.layoutPlayInfo = layoutPlayInfo;
    this.progressTrack = progressTrack;
    this.robAnimView = robAnimView;
    this.tvCheer = tvCheer;
    this.tvCheerCount = tvCheerCount;
    this.tvCountDown = tvCountDown;
    this.tvPrepareTip = tvPrepareTip;
    this.tvRobChance = tvRobChance;
    this.tvRobPosition = tvRobPosition;
    this.viewBarrage = viewBarrage;
    this.singerBgView = singerBgView;
    this.singerHeadView = singerHeadView;
    this.singerNameView = singerNameView;
    this.countDownThreeIv = countDownThreeIv;
    this.countDownTwoIv = countDownTwoIv;
    this.countDownOneIv = countDownOneIv;
    this.endSingIv = endSingIv;
    this.singProgressBar = singProgressBar;
    this.singProgressLayout = singProgressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingTopLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingTopLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rob_sing_top_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingTopLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.anim_container;
      FrameLayout animContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (animContainer == null) {
        break missingId;
      }

      id = R.id.anim_view;
      LImageView animView = (LImageView) ViewBindings.a(id, rootView);
      if (animView == null) {
        break missingId;
      }

      id = R.id.anim_view1;
      LImageView animView1 = (LImageView) ViewBindings.a(id, rootView);
      if (animView1 == null) {
        break missingId;
      }

      id = R.id.anim_view2;
      LImageView animView2 = (LImageView) ViewBindings.a(id, rootView);
      if (animView2 == null) {
        break missingId;
      }

      id = R.id.anim_view3;
      LImageView animView3 = (LImageView) ViewBindings.a(id, rootView);
      if (animView3 == null) {
        break missingId;
      }

      id = R.id.anim_view4;
      LImageView animView4 = (LImageView) ViewBindings.a(id, rootView);
      if (animView4 == null) {
        break missingId;
      }

      id = R.id.btn_call;
      LButton btnCall = (LButton) ViewBindings.a(id, rootView);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_cheer;
      LButton btnCheer = (LButton) ViewBindings.a(id, rootView);
      if (btnCheer == null) {
        break missingId;
      }

      id = R.id.btn_intro;
      LButton btnIntro = (LButton) ViewBindings.a(id, rootView);
      if (btnIntro == null) {
        break missingId;
      }

      id = R.id.btn_mic_queue;
      LButton btnMicQueue = (LButton) ViewBindings.a(id, rootView);
      if (btnMicQueue == null) {
        break missingId;
      }

      id = R.id.btn_prepare;
      LButton btnPrepare = (LButton) ViewBindings.a(id, rootView);
      if (btnPrepare == null) {
        break missingId;
      }

      id = R.id.enter_effect_view;
      EnterEffectView enterEffectView = (EnterEffectView) ViewBindings.a(id, rootView);
      if (enterEffectView == null) {
        break missingId;
      }

      id = R.id.head_rob_user;
      HeadDecorView headRobUser = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headRobUser == null) {
        break missingId;
      }

      id = R.id.iv_count_down;
      LImageView ivCountDown = (LImageView) ViewBindings.a(id, rootView);
      if (ivCountDown == null) {
        break missingId;
      }

      id = R.id.iv_play_icon;
      LImageView ivPlayIcon = (LImageView) ViewBindings.a(id, rootView);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.layout_count_down;
      LConstraintLayout layoutCountDown = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (layoutCountDown == null) {
        break missingId;
      }

      id = R.id.layout_play_info;
      LConstraintLayout layoutPlayInfo = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (layoutPlayInfo == null) {
        break missingId;
      }

      id = R.id.progress_track;
      ProgressTrackBar progressTrack = (ProgressTrackBar) ViewBindings.a(id, rootView);
      if (progressTrack == null) {
        break missingId;
      }

      id = R.id.rob_anim_view;
      LImageView robAnimView = (LImageView) ViewBindings.a(id, rootView);
      if (robAnimView == null) {
        break missingId;
      }

      id = R.id.tv_cheer;
      LTextView tvCheer = (LTextView) ViewBindings.a(id, rootView);
      if (tvCheer == null) {
        break missingId;
      }

      id = R.id.tv_cheer_count;
      LTextView tvCheerCount = (LTextView) ViewBindings.a(id, rootView);
      if (tvCheerCount == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      LTextView tvCountDown = (LTextView) ViewBindings.a(id, rootView);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_prepare_tip;
      LTextView tvPrepareTip = (LTextView) ViewBindings.a(id, rootView);
      if (tvPrepareTip == null) {
        break missingId;
      }

      id = R.id.tv_rob_chance;
      LTextView tvRobChance = (LTextView) ViewBindings.a(id, rootView);
      if (tvRobChance == null) {
        break missingId;
      }

      id = R.id.tv_rob_position;
      LTextView tvRobPosition = (LTextView) ViewBindings.a(id, rootView);
      if (tvRobPosition == null) {
        break missingId;
      }

      id = R.id.view_barrage;
      LConstraintLayout viewBarrage = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (viewBarrage == null) {
        break missingId;
      }
      id = R.id.singer_bg_view;
      View singerBgView = (View) ViewBindings.a(id, rootView);
      if (singerBgView == null) {
        break missingId;
      }

      id = R.id.singer_head_view;
      HeadDecorView singerHeadView = (HeadDecorView) ViewBindings.a(id, rootView);
      if (singerHeadView == null) {
        break missingId;
      }

      id = R.id.singer_name_view;
      TextView singerNameView = (TextView) ViewBindings.a(id, rootView);
      if (singerNameView == null) {
        break missingId;
      }

      id = R.id.count_down_three_iv;
      ImageView countDownThreeIv = (ImageView) ViewBindings.a(id, rootView);
      if (countDownThreeIv == null) {
        break missingId;
      }

      id = R.id.count_down_two_iv;
      ImageView countDownTwoIv = (ImageView) ViewBindings.a(id, rootView);
      if (countDownTwoIv == null) {
        break missingId;
      }

      id = R.id.count_down_one_iv;
      ImageView countDownOneIv = (ImageView) ViewBindings.a(id, rootView);
      if (countDownOneIv == null) {
        break missingId;
      }

      id = R.id.end_sing_iv;
      ImageView endSingIv = (ImageView) ViewBindings.a(id, rootView);
      if (endSingIv == null) {
        break missingId;
      }

      id = R.id.sing_progress_bar;
      ProgressTrackBar singProgressBar = (ProgressTrackBar) ViewBindings.a(id, rootView);
      if (singProgressBar == null) {
        break missingId;
      }

      id = R.id.sing_progress_layout;
      View singProgressLayout = (View) ViewBindings.a(id, rootView);
      if (singProgressLayout == null) {
        break missingId;
      }
      return new LayoutRobSingTopLayerBinding((ConstraintLayout) rootView, rootLayout, animContainer, animView, animView1, animView2, animView3, animView4, btnCall, btnCheer, btnIntro, btnMicQueue, btnPrepare, enterEffectView, headRobUser, ivCountDown, ivPlayIcon, layoutCountDown, layoutPlayInfo, progressTrack, robAnimView, tvCheer, tvCheerCount, tvCountDown, tvPrepareTip, tvRobChance, tvRobPosition, viewBarrage, singerBgView, singerHeadView, singerNameView, countDownThreeIv, countDownTwoIv, countDownOneIv, endSingIv, singProgressBar, singProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
