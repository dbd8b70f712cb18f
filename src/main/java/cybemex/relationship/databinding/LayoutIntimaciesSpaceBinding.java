/*
 * Binds the twenty-four views of layout layout_intimacies_space, the largest set among these
 * bindings. They are thirteen TextViews, four ImageViews, a FrameLayout, a plain View and five
 * custom views: an AnimationViewGroup, two HeadDecorViews, a RelationshipDecorView and a
 * VapViewGroup. inflate creates the tree and hands its root to bind, which goes through the ids in
 * a fixed order. bind either returns a binding with every field set or throws with the resource
 * name of the first id that gave null. The root must be a LinearLayout, and getRoot later returns
 * it unchanged.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.RelationshipDecorView;
import cybemex.relationship.R;

public final class LayoutIntimaciesSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom AnimationViewGroup. bind's cast requires the layout to use that class, or a subclass,
   * under animationViewGroup, an id written in camel case unlike most others here.
   */
  @NonNull
  public final AnimationViewGroup animationViewGroup;

  /**
   * clRoot is a FrameLayout child, distinct from rootView, which is the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout clRoot;

  @NonNull
  public final ImageView back;

  /**
   * headLeft and headRight are HeadDecorViews, so code using them gets that class's members
   * directly, without a cast.
   */
  @NonNull
  public final HeadDecorView headLeft;

  @NonNull
  public final HeadDecorView headRight;

  @NonNull
  public final ImageView ivBg;

  /**
   * Bound from the id iv_two_Bg; the dynamic dialog binding uses iv_two_bg for its field of the
   * same name.
   */
  @NonNull
  public final ImageView ivTwoBg;

  @NonNull
  public final TextView ltvAnniversaryValue;

  @NonNull
  public final TextView ltvBlessing;

  @NonNull
  public final TextView ltvConcludedDayValue;

  /**
   * ltvDiyCancel, ltvDiyRevise and ltvDiySure are three separate TextViews, and bind requires each
   * one.
   */
  @NonNull
  public final TextView ltvDiyCancel;

  @NonNull
  public final TextView ltvDiyRevise;

  @NonNull
  public final TextView ltvDiySure;

  @NonNull
  public final TextView ltvEmotionalValue;

  @NonNull
  public final TextView ltvHappyTimes;

  @NonNull
  public final TextView ltvLeft;

  @NonNull
  public final TextView ltvRight;

  @NonNull
  public final TextView ltvSentimentValue;

  /**
   * ltvSetUp is typed ImageView, while the other ltv fields here are TextViews; the cast in bind
   * holds the layout to that.
   */
  @NonNull
  public final ImageView ltvSetUp;

  @NonNull
  public final TextView ltvTask;

  @NonNull
  public final TextView ltvToken;

  /**
   * A RelationshipDecorView from cybemex.project.common.view, a different class from the
   * RelationshipRelEffectDecorView in the dynamic dialog binding.
   */
  @NonNull
  public final RelationshipDecorView relationshipBlessingHeart;

  /**
   * A VapViewGroup under vg_relationship_bg, the same id and type as in the dynamic dialog binding
   * but in a separate layout.
   */
  @NonNull
  public final VapViewGroup vgRelationshipBg;

  /**
   * A plain View stored without a cast, so any view type under view_block passes bind.
   */
  @NonNull
  public final View viewBlock;

  /**
   * The twenty-four views arrive in bind's order. With thirteen TextViews among them, a reordering
   * would still compile and silently bind the wrong texts.
   */
  public LayoutIntimaciesSpaceBinding(@NonNull LinearLayout rootView,
      @NonNull AnimationViewGroup animationViewGroup,
      @NonNull FrameLayout clRoot,
      @NonNull ImageView back,
      @NonNull HeadDecorView headLeft,
      @NonNull HeadDecorView headRight,
      @NonNull ImageView ivBg,
      @NonNull ImageView ivTwoBg,
      @NonNull TextView ltvAnniversaryValue,
      @NonNull TextView ltvBlessing,
      @NonNull TextView ltvConcludedDayValue,
      @NonNull TextView ltvDiyCancel,
      @NonNull TextView ltvDiyRevise,
      @NonNull TextView ltvDiySure,
      @NonNull TextView ltvEmotionalValue,
      @NonNull TextView ltvHappyTimes,
      @NonNull TextView ltvLeft,
      @NonNull TextView ltvRight,
      @NonNull TextView ltvSentimentValue,
      @NonNull ImageView ltvSetUp,
      @NonNull TextView ltvTask,
      @NonNull TextView ltvToken,
      @NonNull RelationshipDecorView relationshipBlessingHeart,
      @NonNull VapViewGroup vgRelationshipBg,
      @NonNull View viewBlock) {
    this.rootView = rootView;
    this.animationViewGroup = animationViewGroup;
    this.clRoot = clRoot;
    this.back = back;
    this.headLeft = headLeft;
    this.headRight = headRight;
    this.ivBg = ivBg;
    this.ivTwoBg = ivTwoBg;
    this.ltvAnniversaryValue = ltvAnniversaryValue;
    this.ltvBlessing = ltvBlessing;
    this.ltvConcludedDayValue = ltvConcludedDayValue;
    this.ltvDiyCancel = ltvDiyCancel;
    this.ltvDiyRevise = ltvDiyRevise;
    this.ltvDiySure = ltvDiySure;
    this.ltvEmotionalValue = ltvEmotionalValue;
    this.ltvHappyTimes = ltvHappyTimes;
    this.ltvLeft = ltvLeft;
    this.ltvRight = ltvRight;
    this.ltvSentimentValue = ltvSentimentValue;
    this.ltvSetUp = ltvSetUp;
    this.ltvTask = ltvTask;
    this.ltvToken = ltvToken;
    this.relationshipBlessingHeart = relationshipBlessingHeart;
    this.vgRelationshipBg = vgRelationshipBg;
    this.viewBlock = viewBlock;
  }

  /**
   * Returns the LinearLayout root, not clRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no container.
   */
  @NonNull
  public static LayoutIntimaciesSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, sets the root's layout params while attachToRoot stays false. The addView
    // below attaches on request and then needs parent non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesSpaceBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it still identifies the failing
    // check.
    int id;
    missingId: {
      // The checks are not in alphabetical order: animationViewGroup and cl_root come before back,
      // so which id gets reported depends on this sequence.
      id = R.id.animationViewGroup;
      AnimationViewGroup animationViewGroup = (AnimationViewGroup) ViewBindings.a(id, rootView);
      if (animationViewGroup == null) {
        break missingId;
      }

      id = R.id.cl_root;
      FrameLayout clRoot = (FrameLayout) ViewBindings.a(id, rootView);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.head_left;
      HeadDecorView headLeft = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headLeft == null) {
        break missingId;
      }

      id = R.id.head_right;
      HeadDecorView headRight = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) ViewBindings.a(id, rootView);
      if (ivBg == null) {
        break missingId;
      }

      // Note the capital B in iv_two_Bg; a view carrying only iv_two_bg would not satisfy this
      // check.
      id = R.id.iv_two_Bg;
      ImageView ivTwoBg = (ImageView) ViewBindings.a(id, rootView);
      if (ivTwoBg == null) {
        break missingId;
      }

      id = R.id.ltv_anniversary_value;
      TextView ltvAnniversaryValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvAnniversaryValue == null) {
        break missingId;
      }

      id = R.id.ltv_blessing;
      TextView ltvBlessing = (TextView) ViewBindings.a(id, rootView);
      if (ltvBlessing == null) {
        break missingId;
      }

      id = R.id.ltv_concluded_day_value;
      TextView ltvConcludedDayValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvConcludedDayValue == null) {
        break missingId;
      }

      id = R.id.ltv_diy_cancel;
      TextView ltvDiyCancel = (TextView) ViewBindings.a(id, rootView);
      if (ltvDiyCancel == null) {
        break missingId;
      }

      id = R.id.ltv_diy_revise;
      TextView ltvDiyRevise = (TextView) ViewBindings.a(id, rootView);
      if (ltvDiyRevise == null) {
        break missingId;
      }

      id = R.id.ltv_diy_sure;
      TextView ltvDiySure = (TextView) ViewBindings.a(id, rootView);
      if (ltvDiySure == null) {
        break missingId;
      }

      id = R.id.ltv_emotional_value;
      TextView ltvEmotionalValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvEmotionalValue == null) {
        break missingId;
      }

      id = R.id.ltv_happy_times;
      TextView ltvHappyTimes = (TextView) ViewBindings.a(id, rootView);
      if (ltvHappyTimes == null) {
        break missingId;
      }

      id = R.id.ltv_left;
      TextView ltvLeft = (TextView) ViewBindings.a(id, rootView);
      if (ltvLeft == null) {
        break missingId;
      }

      id = R.id.ltv_right;
      TextView ltvRight = (TextView) ViewBindings.a(id, rootView);
      if (ltvRight == null) {
        break missingId;
      }

      id = R.id.ltv_sentiment_value;
      TextView ltvSentimentValue = (TextView) ViewBindings.a(id, rootView);
      if (ltvSentimentValue == null) {
        break missingId;
      }

      // Cast to ImageView, so a TextView under ltv_set_up would throw ClassCastException here
      // before the null check.
      id = R.id.ltv_set_up;
      ImageView ltvSetUp = (ImageView) ViewBindings.a(id, rootView);
      if (ltvSetUp == null) {
        break missingId;
      }

      id = R.id.ltv_task;
      TextView ltvTask = (TextView) ViewBindings.a(id, rootView);
      if (ltvTask == null) {
        break missingId;
      }

      id = R.id.ltv_token;
      TextView ltvToken = (TextView) ViewBindings.a(id, rootView);
      if (ltvToken == null) {
        break missingId;
      }

      id = R.id.relationship_blessing_heart;
      RelationshipDecorView relationshipBlessingHeart = (RelationshipDecorView) ViewBindings.a(id, rootView);
      if (relationshipBlessingHeart == null) {
        break missingId;
      }

      id = R.id.vg_relationship_bg;
      VapViewGroup vgRelationshipBg = (VapViewGroup) ViewBindings.a(id, rootView);
      if (vgRelationshipBg == null) {
        break missingId;
      }

      // This is the twenty-fourth and last check, and it needs no cast since the field is a plain
      // View.
      id = R.id.view_block;
      View viewBlock = ViewBindings.a(id, rootView);
      if (viewBlock == null) {
        break missingId;
      }
      // All twenty-four results were non-null; the root's cast to LinearLayout is the final
      // requirement.
      return new LayoutIntimaciesSpaceBinding((LinearLayout) rootView, animationViewGroup, clRoot, back, headLeft, headRight, ivBg, ivTwoBg, ltvAnniversaryValue, ltvBlessing, ltvConcludedDayValue, ltvDiyCancel, ltvDiyRevise, ltvDiySure, ltvEmotionalValue, ltvHappyTimes, ltvLeft, ltvRight, ltvSentimentValue, ltvSetUp, ltvTask, ltvToken, relationshipBlessingHeart, vgRelationshipBg, viewBlock);
    }
    // getResourceName gives the failing id's full resource name for the message, for example one
    // ending in id/ltv_token when only ltv_token is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so every binding that exists has all its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
