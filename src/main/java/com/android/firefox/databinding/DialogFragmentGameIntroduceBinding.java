/*
 * Holds the fourteen child views of dialog_fragment_game_introduce under a LinearLayout root,
 * mixing AppCompat widgets, ConstraintLayout Groups, a RoundNavigationView and several plain
 * Views. bind checks the ids in alphabetical order, casts the typed ones, and throws a
 * NullPointerException naming the first id whose result was null; only a complete set reaches the
 * constructor.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import cybemex.project.common.view.RoundNavigationView;

/**
 * Binding class for layout dialog_fragment_game_introduce.xml.
 */
public final class DialogFragmentGameIntroduceBinding implements ViewBinding {
  /**
   * Root returned by getRoot; cast to LinearLayout in bind after every child step.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * advancedV, basicV, bgV, guideBgV and mantleBasicV are typed View, so bind does not cast them.
   */
  @NonNull
  public final View advancedV;

  @NonNull
  public final AppCompatImageView basicTeachingPointIv;

  @NonNull
  public final View basicV;

  @NonNull
  public final View bgV;

  /**
   * FrameLayout under R.id.close_iv; the personal match binding casts the same id name to
   * AppCompatImageView.
   */
  @NonNull
  public final FrameLayout closeIv;

  /**
   * Typed View, so callers get no TextView methods without a cast; ItemIntroduceTypeThreeBinding
   * holds R.id.got_it_tv the same way.
   */
  @NonNull
  public final View gotItTv;

  @NonNull
  public final View guideBgV;

  /**
   * ConstraintLayout Group under R.id.guide_bottom_group; guideTopGroup below is the other Group
   * field, checked after guide_frame_tv.
   */
  @NonNull
  public final Group guideBottomGroup;

  @NonNull
  public final AppCompatTextView guideFrameTv;

  @NonNull
  public final Group guideTopGroup;

  @NonNull
  public final TextView introduceTitleTv;

  @NonNull
  public final View mantleBasicV;

  /**
   * Project RoundNavigationView; the object returned for R.id.rnv must be that class.
   */
  @NonNull
  public final RoundNavigationView rnv;

  /**
   * Typed View, so no pager API is reachable without a cast.
   */
  @NonNull
  public final View viewPager;

  /**
   * Assigns fifteen arguments one-to-one; nine parameters are typed View or Group, so only
   * argument order keeps them apart.
   */
  public DialogFragmentGameIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull View advancedV,
      @NonNull AppCompatImageView basicTeachingPointIv,
      @NonNull View basicV,
      @NonNull View bgV,
      @NonNull FrameLayout closeIv,
      @NonNull View gotItTv,
      @NonNull View guideBgV,
      @NonNull Group guideBottomGroup,
      @NonNull AppCompatTextView guideFrameTv,
      @NonNull Group guideTopGroup,
      @NonNull TextView introduceTitleTv,
      @NonNull View mantleBasicV,
      @NonNull RoundNavigationView rnv,
      @NonNull View viewPager) {
    this.rootView = rootView;
    this.advancedV = advancedV;
    this.basicTeachingPointIv = basicTeachingPointIv;
    this.basicV = basicV;
    this.bgV = bgV;
    this.closeIv = closeIv;
    this.gotItTv = gotItTv;
    this.guideBgV = guideBgV;
    this.guideBottomGroup = guideBottomGroup;
    this.guideFrameTv = guideFrameTv;
    this.guideTopGroup = guideTopGroup;
    this.introduceTitleTv = introduceTitleTv;
    this.mantleBasicV = mantleBasicV;
    this.rnv = rnv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentGameIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentGameIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation then optional addView, which throws if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.dialog_fragment_game_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentGameIntroduceBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current step so the shared throw below can name it.
    missingId: {
      id = R.id.advanced_v;
      View advancedV = ViewBindings.a(id, rootView);
      if (advancedV == null) {
        break missingId;
      }

      id = R.id.basic_teaching_point_iv;
      AppCompatImageView basicTeachingPointIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (basicTeachingPointIv == null) {
        break missingId;
      }

      id = R.id.basic_v;
      View basicV = ViewBindings.a(id, rootView);
      if (basicV == null) {
        break missingId;
      }

      id = R.id.bg_v;
      View bgV = ViewBindings.a(id, rootView);
      if (bgV == null) {
        break missingId;
      }

      id = R.id.close_iv;
      FrameLayout closeIv = (FrameLayout) ViewBindings.a(id, rootView);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.got_it_tv;
      View gotItTv = ViewBindings.a(id, rootView);
      if (gotItTv == null) {
        break missingId;
      }

      id = R.id.guide_bg_v;
      View guideBgV = ViewBindings.a(id, rootView);
      if (guideBgV == null) {
        break missingId;
      }

      id = R.id.guide_bottom_group;
      Group guideBottomGroup = (Group) ViewBindings.a(id, rootView);
      if (guideBottomGroup == null) {
        break missingId;
      }

      id = R.id.guide_frame_tv;
      AppCompatTextView guideFrameTv = (AppCompatTextView) ViewBindings.a(id, rootView);
      if (guideFrameTv == null) {
        break missingId;
      }

      id = R.id.guide_top_group;
      Group guideTopGroup = (Group) ViewBindings.a(id, rootView);
      if (guideTopGroup == null) {
        break missingId;
      }

      id = R.id.introduce_title_tv;
      TextView introduceTitleTv = (TextView) ViewBindings.a(id, rootView);
      if (introduceTitleTv == null) {
        break missingId;
      }

      id = R.id.mantle_basic_v;
      View mantleBasicV = ViewBindings.a(id, rootView);
      if (mantleBasicV == null) {
        break missingId;
      }

      id = R.id.rnv;
      // Cast to RoundNavigationView; a different class here throws ClassCastException instead of
      // the NullPointerException below.
      RoundNavigationView rnv = (RoundNavigationView) ViewBindings.a(id, rootView);
      if (rnv == null) {
        break missingId;
      }

      id = R.id.view_pager;
      View viewPager = ViewBindings.a(id, rootView);
      if (viewPager == null) {
        break missingId;
      }
      // All fourteen ids gave non-null results; the root must be a LinearLayout for this cast.
      return new DialogFragmentGameIntroduceBinding((LinearLayout) rootView, advancedV, basicTeachingPointIv, basicV, bgV, closeIv, gotItTv, guideBgV, guideBottomGroup, guideFrameTv, guideTopGroup, introduceTitleTv, mantleBasicV, rnv, viewPager);
    }
    // If rnv and view_pager both give null, rnv is reported, as it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
