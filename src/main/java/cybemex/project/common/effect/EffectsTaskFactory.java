/*
 * Builds animation tasks for gift, seat, rebate and like effects. Each public builder turns an
 * animation description and a payload of screen points into views plus an AnimatorSet. It wraps
 * them in an EffectsTaskManager.Task inside an AnimationTaskEvent, or returns null when the
 * description cannot be played. Positions come from EffectsFactory and motion from the line,
 * scale, alpha and Bezier helpers further down, while frame players, SVGA or VAP video ride on
 * those animators through listeners. When a point's hold ends, a lingering remain task is emitted
 * on RxToolKit. The single enum instance shares a view pool keyed by view type, a Random and
 * screen sizes read once at creation.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.UIActuator;
import com.garteria.view.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.mirezo.ToolKit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.common.effect.cpseat.CustomCpSeatAnim;
import cybemex.project.common.effect.fasteranim.CpSeatAnimFrame;
import cybemex.project.common.effect.fasteranim.FasterAnimByCustomAnimFrame;
import cybemex.project.common.effect.fasteranim.IFasterAnim;
import cybemex.project.common.effect.gifts.CurveType;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnimPayload;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.like.LikeEffectsManager;
import cybemex.project.common.effect.like.LikeEffectsManiFestBean;
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim;
import cybemex.project.common.effect.relationship.RelationshipFramesAnim;
import cybemex.project.common.exhibition.gift.GiftUtils;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

import org.jetbrains.annotations.NotNull;

import unnamed.AnimLayoutTask;
import unnamed.AnimatorUpdateHandler;
import unnamed.CommonHelper;
import unnamed.DispatchTask;
import unnamed.SwitchRunnable2;

/**
 * Enum with one constant, so INSTANCE is the only factory and its pool, Random and cached screen
 * sizes are shared by every caller in the process; builders reach the pool through INSTANCE even
 * when called on it directly.
 */
public enum EffectsTaskFactory {

    INSTANCE;

    /**
     * Keys into mViewsPool. Of the shown code only ANIM_VIEW_TYPE (plain image views) and
     * VAP_VIEW_TYPE (AnimView players) are read back; the other values are distinct keys so
     * different view kinds never share one list.
     */
    public final static int LIKE_VIEW_TYPE = 0x02;
    public final static int REBATE_VIEW_TYPE = 0x01;
    public final static int ANIM_VIEW_TYPE = 0x00;
    public final static int VAP_VIEW_TYPE = 0x03;
    public final static int TUYA_VIEW_TYPE = 0x04;

    /**
     * Log tag for the pool debug lines; it carries the manager's name, so pool messages appear
     * under that tag rather than under this enum's name.
     */
    private final static String TAG = "EffectsTaskManager";

    /**
     * Status bar height in pixels, converted once when INSTANCE is created and used only to lift
     * the y of mCenterPoint.
     */
    private int statsBarHeight = ScreenUtils.dip2px(25);
    private long rotateTime = 2;

    /**
     * Shared source for the random Bezier control points made by getUpReferencePoint and
     * getDownReferencePoint, so two effects built back to back take different arcs.
     */
    private Random rand = new Random();

    /**
     * Reusable views keyed by view type. Each list is a LinkedList made on the first addIntoPool
     * for its key and served oldest first by getViewFromPool.
     */
    private SparseArray<List<View>> mViewsPool = new SparseArray<>();
    /**
     * Screen size is copied from ScreenUtils when INSTANCE is built and never re-read, so the
     * curve helpers, the centre point and getScreenWidth/getScreenHeight keep the size seen at
     * start-up.
     */
    private final int screenWidth = ScreenUtils.screenWidth;
    private final int screenHeight = ScreenUtils.screenHeight;
    /**
     * Must stay below the screen and status bar fields: Java runs instance field initializers in
     * declaration order, so moving it up would read zeros. The arithmetic is integer division; a
     * 1080 x 2340 screen with a 75 px status bar gives (540, 1132).
     */
    private PointF mCenterPoint = new PointF(screenWidth / 2, (screenHeight - statsBarHeight) / 2);

    //配置可以绘制的屏幕
    private Rect visiableRect = new Rect(0, 0, screenWidth, screenHeight);

    // the last slot is left empty
    private Interpolator[] interpolators = new Interpolator[]{
            new LinearInterpolator(),
            new AccelerateInterpolator(),
            new DecelerateInterpolator(),
            new AccelerateDecelerateInterpolator(),
            null,
    };

    /**
     * Public static doors into the private apply helpers near the end, so code outside the enum
     * can run the same per-frame positioning and rebate text swap without holding an instance.
     */
    public static void updateQuadraticPosition(final View view, boolean calRotate, ValueAnimator anim) {
        applyQuadraticPosition(view, calRotate, anim);
    }

    public static void updateCurvePosition(final View view, boolean calRotate, ValueAnimator anim) {
        applyCurvePosition(view, calRotate, anim);
    }

    /**
     * Argument order matches what createRebateAnim hands to DispatchTask: the rolling background
     * text, the runnable that rolls it, the final number string and the foreground text.
     */
    public static void updateRebateText(TextView backgroundText, Runnable runnable, String numStr, TextView animText) {
        applyRebateText(backgroundText, runnable, numStr, animText);
    }

    /**
     * VAP task for a video bundled in the app's assets: isAssets makes startVapPlayback open
     * assetsPath through the context's AssetManager instead of a file. Unlike the file overload,
     * no priority is set here.
     */
    private AnimationEvent.AnimationTaskEvent createVAPTask(Map<String, String> map, String assetsFilePath, String scaleType, String giftType) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.isVAP = true;
        task.isAssets = true;
        task.assetsPath = assetsFilePath;
        task.scaleType = scaleType;
        task.tagMaps = map;
        task.mGiftType = giftType;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * File-backed VAP task. A non-null map lets the player fill image and text slots by tag;
     * priority may be null, which is what createCpOnePointAnim passes.
     */
    private AnimationEvent.AnimationTaskEvent createVAPTask(Map<String, String> map, File file, String scaleType, String giftType, GiftManifestItem.GiftItemRating priority) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.isVAP = true;
        task.isAssets = false;
        task.vapFile = file;
        task.scaleType = scaleType;
        task.tagMaps = map;
        task.mGiftType = giftType;
        task.mPriority = priority;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Translates role names into the video's own tag names: for each vapTags entry whose key is
     * one of the four roles, the entry's value becomes a key in map and the matching payload
     * string its value. With vapTags {fromText=tagA} the map gains {tagA=payload.fromText}. Other
     * keys are skipped, and two roles naming the same tag leave whichever the iteration visits
     * last.
     */
    private void initVapTags(Map<String, String> map, Map<String, String> vapTags, String fromImage, String fromText, String toImage, String toText) {
        for (Map.Entry<String, String> entry : vapTags.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.equals(key, "fromImage")) {
                map.put(value, fromImage);
            } else if (TextUtils.equals(key, "fromText")) {
                map.put(value, fromText);
            } else if (TextUtils.equals(key, "toImage")) {
                map.put(value, toImage);
            } else if (TextUtils.equals(key, "toText")) {
                map.put(value, toText);
            }
        }
    }

    /**
     * Routes a gift description to a builder. A null description or empty type gives null. Exactly
     * one SVGA with an svgaFrame plays as a single SVGA view regardless of type. While
     * EffectsTaskManager.suppressRebate is set, or when rotation is requested, only OnePointAnim
     * is built and every other type gives null; otherwise four named types are recognised and
     * anything else gives null.
     */
    public AnimationEvent.AnimationTaskEvent createAnimByGiftAnim(String giftType, Context context, CustomGiftAnim giftAnim, CustomGiftAnimPayload payload, boolean calRotate) {
        if (giftAnim == null) return null;
        if (TextUtils.isEmpty(giftAnim.type)) return null;
        if (giftAnim.svgaCount == 1 && giftAnim.svgaFrame != null) return createSvgaAnim(giftType, context, giftAnim, payload);
        // calRotate narrows the choice exactly like suppressRebate, so a rotating request for a
        // two- or three-point gift yields null rather than a non-rotating version.
        if (EffectsTaskManager.suppressRebate || calRotate) {
            switch (giftAnim.type) {
                case "OnePointAnim":
                    return createOnePointAnim(giftType, context, giftAnim, payload, calRotate);
                default:
                    return null;
            }
        } else {
            switch (giftAnim.type) {
                case "OnePointAnim":
                    return createOnePointAnim(giftType, context, giftAnim, payload, calRotate);
                case "TwoPointAnim":
                    return createTwoPointAnim(giftType, context, giftAnim, payload);
                case "ThreePointAnim":
                    return createThreePointAnim(giftType, context, giftAnim, payload);
                case "TwoPointLineRotateAnim":
                    return createTwoPointLineWithRotateAnim(giftType, context, giftAnim, payload);
                default:
                    return null;
            }
        }
    }

    /**
     * Counterpart for one gift sent to several targets: same null checks, SVGA shortcut and
     * suppressRebate rule, but each point type goes to its More builder, which draws one copy per
     * entry of payload.toPoints. The SVGA shortcut still yields a single view, not one per target.
     */
    public AnimationEvent.AnimationTaskEvent createAnimByGiftMoreAnim(String giftType, Context context, CustomGiftAnim giftAnim, CustomGiftAnimPayload payload) {
        if (giftAnim == null) return null;
        if (TextUtils.isEmpty(giftAnim.type)) return null;
        if (giftAnim.svgaCount == 1 && giftAnim.svgaFrame != null) return createSvgaAnim(giftType, context, giftAnim, payload);
        if (EffectsTaskManager.suppressRebate) {
            switch (giftAnim.type) {
                case "OnePointAnim":
                    return createOnePointAnimMore(giftType, context, giftAnim, payload);
                default:
                    return null;
            }
        } else {
            switch (giftAnim.type) {
                case "OnePointAnim":
                    return createOnePointAnimMore(giftType, context, giftAnim, payload);
                case "TwoPointAnim":
                    return createTwoPointAnimMore(giftType, context, giftAnim, payload);
                case "ThreePointAnim":
                    return createThreePointAnimMore(giftType, context, giftAnim, payload);
                case "TwoPointLineRotateAnim":
                    return createTwoPointLineWithRotateAnimMore(giftType, context, giftAnim, payload);
                default:
                    return null;
            }
        }
    }

    /**
     * Only a null description and an empty gift type are rejected here; point and path counts are
     * checked inside the builder. CustomCpSeatAnim is passed where a CustomGiftAnim is expected,
     * so it must stay a subtype of it.
     */
    public AnimationEvent.AnimationTaskEvent createAnimByCpSeat(String giftType, Context context, CustomCpSeatAnim giftAnim, CustomGiftAnimPayload payload) {
        if (giftAnim == null) return null;
        if (TextUtils.isEmpty(giftType)) return null;
        return createCpSeatThreePointLineWithRotateAnim(giftType, context, giftAnim, payload);
    }

    /**
     * 一个点的动画
     */
    public AnimationEvent.AnimationTaskEvent createOnePointAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload, boolean calRotate) {
        // Needs exactly one point; zero or several give null. Steps: resolve where the view goes,
        // pick the view kind and size, show the default frame, then either hand off to VAP or
        // build entrance, hold and exit in that order. Any exception inside is printed and turns
        // into null.
        if (src.point.size() != 1) return null;
        CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
        try {
            AnimatorSet mainAnimator = new AnimatorSet();
            // calRotate is passed on to the position resolver; it does not reach any animator
            // built here.
            PointF startPointF = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, payload.toPoint, payload, srcOne, calRotate);
            CustomGiftAnim.CustomAnim anim = srcOne.anim;
            Float scale = srcOne.scale;
            ImageView startView;
            // A centred point with a scale type gets a full-screen view whose scale type does the
            // fitting, so scale is forced to 1 to keep the entrance, hold and exit from enlarging
            // a view that already fills the screen. A non-zero svgaCount selects an SVGAImageView
            // so the SVGA branch below can apply.
            if (TextUtils.equals(srcOne.location, "screenMid")
                    && !TextUtils.isEmpty(srcOne.scaleType)) {
                if (src.svgaCount != 0) startView = createAnimSVGAImageViewWithScaleType(context, srcOne.scaleType);
                else startView = createAnimImageViewWithScaleType(context, srcOne.scaleType);
                scale = 1.0f;
            } else {
                // Width and height both -1 mean the payload carries no size and the default gift
                // size is used; any other pair, including a single -1, is used as given.
                if (payload.width == -1 && payload.height == -1) {
                    if (src.svgaCount != 0) startView = createAnimSVGAImageView(context, startPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                    else startView = createAnimImageView(context, startPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    if (src.svgaCount != 0) startView = createAnimSVGAImageView(context, startPointF, payload.width, payload.height);
                    else startView = createAnimImageView(context, startPointF, payload.width, payload.height);
                }
            }
            CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
            // Shows the gift's default image at once so the view has content before any frame or
            // SVGA playback starts; skipped when the description has no default frame.
            if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
            // By what the helpers do, createAlphaOut grows the view from scale 0 to scale while
            // alpha goes 0 to 1, and createAlphaIn shrinks it back to 0 while alpha goes 1 to 0,
            // each over 200 ms. So disAppear is the entrance and appear the exit.
            Animator disAppear = createAlphaOut(startView, scale);
            Animator appear = createAlphaIn(startView, scale);
            // Priority is looked up from the description's own gift type, not from the giftType
            // argument used for position resolution.
            GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
            if (anim == null) {
                // Without a hold the view only enters and leaves: 200 ms in, then 200 ms out, 400
                // ms in all.
                mainAnimator.play(appear).after(disAppear);
                return createAnimationTask(startView, mainAnimator, priority, src.giftType);
            } else {
                // VAP replaces the image view: if the cached video file can be read, a VAP task is
                // returned and startView is left out. If not, the gift image, the video and any
                // graffiti icon are queued for download, nothing is returned from this branch and
                // the method ends with null, so the gift shows once the files are cached.
                if (anim.useVAP && anim.vapAnim != null) {
                    File file = new File(EffectsMainFestManager.GetImageCacheFilePath(anim.vapAnim.remote));
                    if (file.exists() && file.isFile() && file.canRead()) {
                        Map<String, String> map = null;
                        // A tag map is built only when the description names VAP tags; otherwise
                        // null goes into the task and no slot data is attached.
                        if (!ToolKit.isMapEmpty(anim.vapTags)) {
                            map = new HashMap<>();
                            initVapTags(map, anim.vapTags, payload.fromImage, payload.fromText, payload.toImage, payload.toText);
                        }
                        return createVAPTask(map, file, srcOne.scaleType, src.giftType, priority);
                    }
                    // Download requests go through the gift manifest holder; the second argument
                    // is true for all three files, and any exception from the lookup chain is
                    // printed without affecting the null result.
                    try {
                        GiftManifestItem giftManifestItem = EffectsManager.getGiftManifestItem(src.giftType);
                        if (giftManifestItem != null) {
                            EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(giftManifestItem.image, true);
                            EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(anim.vapAnim.remote, true);
                            GiftManifestItem.GiftOption option = giftManifestItem.option;
                            if (null != option) {
                                GiftManifestItem.Graffiti gg = option.graffiti;
                                if (null != gg) {
                                    EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(gg.icon, true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A zero or negative hold length gives null, so a point without timing shows
                    // nothing instead of just the entrance and exit.
                    if (anim.duration <= 0) return null;
                    // createStaticAnim keeps scale fixed for anim.duration ms and moves nothing;
                    // it serves as a timed carrier whose start and end drive the frame or SVGA
                    // playback and the remain animation hung on it.
                    Animator play = createStaticAnim(startView, anim.duration, scale);
                    CustomGiftAnim.CustomSVGAAnimFrame svgaAnimFrame = anim.svgaFrame;
                    // SVGA playback needs both an SVGA frame and an SVGAImageView; the view is one
                    // only when svgaCount was non-zero, otherwise the frame list below is used.
                    if (svgaAnimFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, play, svgaAnimFrame);
                        play.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // When the hold ends a lingering remain animation is built at the
                                // same point and keyed by payload.toPosition; it is emitted
                                // separately, so it outlives this task.
                                postPointRemainAnim(EffectsTaskFactory.this, context, startPointF, payload.toPosition, srcOne, payload);
                            }
                        });
                        // Order is entrance, hold, exit: play runs after disAppear and before
                        // appear.
                        mainAnimator.play(play).after(disAppear).before(appear);
                        return createAnimationTask(startView, mainAnimator, priority, src.giftType);
                    }
                    // Frame player bound to startView; it is attached to the hold animator through
                    // AnimatorAdapterWithFasterAnim and also stored on the task, so the task keeps
                    // it with the view it draws into.
                    FasterAnimByCustomAnimFrame anim2 = FasterAnimByCustomAnimFrame.create(startView, anim.needRepeat);
                    anim2.addFrames(anim.frameTime, anim.imageAndroid);
                    play.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(anim2) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, startPointF, payload.toPosition, srcOne, payload);
                        }
                    });
                    mainAnimator.play(play).after(disAppear).before(appear);
                    return createAnimationTask(startView, mainAnimator, priority, src.giftType, anim2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 一个点的动画,群发礼物
     */
    public AnimationEvent.AnimationTaskEvent createOnePointAnimMore(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        // One copy of the single-point gift per target. payload.toPoints and payload.toPositions
        // are read by the same index, so toPositions needs at least as many entries as toPoints.
        // Each target gets its own view, AnimatorSet and hold, and its remain animation uses that
        // target's position index.
        if (src.point.size() != 1) return null;
        List<View> srcArray = new ArrayList<>();
        List<AnimatorSet> srcArray2 = new ArrayList<>();
        List<IFasterAnim> srcArray3 = new ArrayList<>();
        try {
            CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
            CustomGiftAnim.CustomAnim anim = srcOne.anim;
            float scale = srcOne.scale;
            //如果是正中心播放，不显示群发动画
            if (TextUtils.equals(srcOne.location, "screenMid")) {
                return null;
            }
            // A target whose setup throws stops the whole loop, because the try wraps the loop
            // here rather than each pass, and the method returns null.
            for (int k = 0; k < payload.toPoints.size(); k++) {
                PointF point = payload.toPoints.get(k);
                int index = payload.toPositions.get(k);
                AnimatorSet mainAnimator = new AnimatorSet();
                srcArray2.add(mainAnimator);
                // Positions are resolved between the sender and this target; rotation is never
                // requested for group sends.
                PointF startPointF = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcOne, false);
                // Unlike the single-target builder, group copies never ask for an SVGAImageView or
                // a full-screen view; they always go through createAnimImageView.
                ImageView startView;
                if (payload.width == -1 && payload.height == -1) {
                    startView = createAnimImageView(context, startPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    startView = createAnimImageView(context, startPointF, payload.width, payload.height);
                }
                srcArray.add(startView);
                CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
                if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
                Animator disAppear = createAlphaOut(startView, scale);
                Animator appear = createAlphaIn(startView, scale);
                if (anim == null) {
                    mainAnimator.play(appear).after(disAppear);
                } else {
                    // A non-positive hold length leaves this target's set empty rather than
                    // failing the group, so that copy neither enters nor exits.
                    if (anim.duration > 0) {
                        Animator play = createStaticAnim(startView, anim.duration, scale);
                        CustomGiftAnim.CustomSVGAAnimFrame svgaAnimFrame = anim.svgaFrame;
                        if (svgaAnimFrame != null && startView instanceof SVGAImageView) {
                            useSVGA((SVGAImageView) startView, play, svgaAnimFrame);
                            play.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    postPointRemainAnim(EffectsTaskFactory.this, context, startPointF, index, srcOne, payload);
                                }
                            });
                        } else {
                            FasterAnimByCustomAnimFrame anim2 = FasterAnimByCustomAnimFrame.create(startView, anim.needRepeat);
                            srcArray3.add(anim2);
                            anim2.addFrames(anim.frameTime, anim.imageAndroid);
                            play.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(anim2) {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    postPointRemainAnim(EffectsTaskFactory.this, context, startPointF, index, srcOne, payload);
                                }
                            });
                        }
                        mainAnimator.play(play).after(disAppear).before(appear);
                    }
                }
            }
            // All per-target sets are joined with with(), so every copy starts together. With no
            // targets the set stays empty but a task is still returned with an empty view list.
            AnimatorSet compose = new AnimatorSet();
            if (srcArray2.size() > 0) {
                AnimatorSet.Builder builder = compose.play(srcArray2.get(0));
                for (int k = 1; k < srcArray2.size(); k++) {
                    builder.with(srcArray2.get(k));
                }
            }
            // srcArray3 holds only the frame players; copies driven by SVGA add nothing to it.
            return createAnimationTaskMore(srcArray, compose, EffectsManager.GetGiftPriority(src.giftType), src.giftType, srcArray3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 两个点间画线段的简单动画
     */
    private AnimationEvent.AnimationTaskEvent createTwoPointAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        // Needs at least two points and one path; extra entries are ignored. step1 enters at
        // point1 and may hold, step2 travels to point2, step3 may hold at point2 and then exits,
        // and the three run strictly one after another.
        if (src.point.size() < 2 || src.path.size() < 1) return null;
        CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
        CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
        CustomGiftAnim.CustomGiftAnimPath srcThree = src.path.get(0);
        AnimatorSet mainAnimator = new AnimatorSet();
        // Every frame player made for this view is collected so the task holds all of them, not
        // only the first.
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        try {
            PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, payload.toPoint, payload, srcOne, false);
            PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, payload.toPoint, payload, srcTwo, false);
            ImageView startView;
            if (payload.width == -1 && payload.height == -1) {
                startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                startView = createAnimImageView(context, point1, payload.width, payload.height);
            }
            CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
            if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
            AnimatorSet step1 = new AnimatorSet();
            AnimatorSet step2 = new AnimatorSet();
            AnimatorSet step3 = new AnimatorSet();

            // The entrance uses point one's scale and the exit point two's scale, so the view can
            // change size between the two ends.
            Animator appearOne = createAlphaOut(startView, srcOne.scale);
            Animator appearTwo = createAlphaIn(startView, srcTwo.scale);

            // Builders are kept so the optional holds can be ordered against the entrance and
            // exit: the first hold is added after the entrance, the second before the exit.
            AnimatorSet.Builder stepOne = step1.play(appearOne);
            AnimatorSet.Builder stepThree = step3.play(appearTwo);

            if (srcOne.anim != null && srcOne.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The start point's remain animation is keyed by payload.fromPosition,
                            // the end point's by payload.toPosition.
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                    fasterAnims.add(frame);
                    frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                }
                // The hold joins step1 after the entrance; without it step1 is just the 200 ms
                // entrance.
                stepOne.before(appearAndDisAppearAnimator);
            }
            // GiftUtils.compareScreenFlag picks the path from the path's from and to: -1 abandons
            // the gift with null, 0 uses a cubic curve through two random control points, 1 a
            // straight line. Any other value leaves step2 empty and the view stays at point1 until
            // the exit.
            int screenFlag = GiftUtils.compareScreenFlag(srcThree.from, srcThree.to);
            switch (screenFlag) {
                case -1:
                    return null;
                case 0: {
                    if (srcThree.anim != null) {
                        // Control points are drawn fresh per gift, one in the upper half of the
                        // screen and one in the lower half, so the arc differs each time.
                        Animator animator = createCurvePathAnimator(startView, getUpReferencePoint(), getDownReferencePoint(), point1, point2, srcThree.duration, srcThree.supportRotate);
                        animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                        // Scaling from fromScale to toScale runs alongside the travel for the same
                        // duration; the path's frame player or SVGA is tied to this scale
                        // animator, so it plays exactly while the view moves.
                        Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
                        if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                            useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                        } else {
                            FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                            fasterAnims.add(frame);
                            frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                            scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                        }
                        AnimatorSet moveAnimator = new AnimatorSet();
                        moveAnimator.play(animator).with(scaleAnimator);
                        step2.play(moveAnimator);
                    } else {
                        Animator animator = createCurvePathAnimator(startView, getUpReferencePoint(), getDownReferencePoint(), point1, point2, srcThree.duration, srcThree.supportRotate);
                        animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                        Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
                        AnimatorSet moveAnimator = new AnimatorSet();
                        moveAnimator.play(animator).with(scaleAnimator);
                        step2.play(moveAnimator);
                    }
                }
                break;
                case 1: {
                    if (srcThree.anim != null) {
                        // Straight travel animates translationX and translationY from point1 to
                        // point2 with the path's own interpolator.
                        Animator animator = createStraightLineAnim(startView, point1, point2, srcThree.duration);
                        animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                        Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, srcThree.duration);

                        if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                            useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                        } else {
                            FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                            fasterAnims.add(frame);
                            frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                            scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                        }
                        AnimatorSet moveAnimator = new AnimatorSet();
                        moveAnimator.play(animator).with(scaleAnimator);
                        step2.play(moveAnimator);
                    } else {
                        Animator animator = createStraightLineAnim(startView, point1, point2, srcThree.duration);
                        animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                        Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
                        AnimatorSet moveAnimator = new AnimatorSet();
                        moveAnimator.play(animator).with(scaleAnimator);
                        step2.play(moveAnimator);
                    }
                }
                break;
            }

            // Optional hold at the destination; stepThree.after places it ahead of the exit.
            if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            postPointRemainAnim(EffectsTaskFactory.this, context, point2, payload.toPosition, srcTwo, payload);
                        }
                    });
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                    fasterAnims.add(frame);
                    frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point2, payload.toPosition, srcTwo, payload);
                        }
                    });
                }
                stepThree.after(appearAndDisAppearAnimator);
            }
            // Whole gift order: step1, then step2, then step3.
            mainAnimator.play(step2).
                    after(step1).before(step3);
            return createAnimationTask(startView, mainAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 多个环绕点的复杂动画
     */
    private AnimationEvent.AnimationTaskEvent createTwoPointAnimMore(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        // Group version with a curve per target: for target k it reads toPoints[k], toPositions[k]
        // and curveTypes[k], so all three lists need at least as many entries as toPoints. Each
        // target has its own try, so a target that throws is printed and the loop goes on to the
        // next.
        if (src.point.size() < 2 || src.path.size() < 1) {
            return null;
        }
        List<View> srcArray = new ArrayList<>();
        List<AnimatorSet> srcArray2 = new ArrayList<>();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        // Point and path entries are the same object on every pass; only the target point, its
        // index and its curve type differ.
        for (int k = 0; k < payload.toPoints.size(); k++) {
            PointF point = payload.toPoints.get(k);
            int index = payload.toPositions.get(k);
            CurveType lineType = payload.curveTypes.get(k);
            CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
            CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
            CustomGiftAnim.CustomGiftAnimPath srcThree = src.path.get(0);
            AnimatorSet mainAnimator = new AnimatorSet();
            srcArray2.add(mainAnimator);
            try {
                PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcOne, false);
                PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcTwo, false);
                ImageView startView;
                if (payload.width == -1 && payload.height == -1) {
                    startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    startView = createAnimImageView(context, point1, payload.width, payload.height);
                }
                srcArray.add(startView);
                CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
                if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
                AnimatorSet step1 = new AnimatorSet();
                AnimatorSet step2 = new AnimatorSet();
                AnimatorSet step3 = new AnimatorSet();

                Animator appearOne = createAlphaOut(startView, srcOne.scale);
                Animator appearTwo = createAlphaIn(startView, srcTwo.scale);

                AnimatorSet.Builder stepOne = step1.play(appearOne);
                AnimatorSet.Builder stepThree = step3.play(appearTwo);
                if (srcOne.anim != null && srcOne.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                    if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                    // The remain listener is added apart from the SVGA or frame choice, so the
                    // remain animation at point1 starts on either kind of hold.
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                    stepOne.before(appearAndDisAppearAnimator);
                }
                // Travel time: with no positive speed the path's fixed duration is used; otherwise
                // pixel distance is divided by screen density and then by speed, so speed reads as
                // dp per millisecond. A 600 px trip at density 3 and speed 0.5 takes 600 / 3 / 0.5
                // = 400 ms; the cast to long drops any fraction.
                long duration;
                if (srcThree.speed <= 0) {
                    duration = srcThree.duration;
                } else {
                    duration = (long) (ToolKit.distance(point1.x, point1.y, point2.x, point2.y) / ScreenUtils.density / srcThree.speed);
                }
                // The path entry is shared by all targets, so a -1 flag returns null on the first
                // pass and no target is shown.
                int screenFlag = GiftUtils.compareScreenFlag(srcThree.from, srcThree.to);
                switch (screenFlag) {
                    case -1:
                        return null;
                    case 0: {
                        Animator animator;
                        // CUBIC bends through two control points a quarter of the screen width
                        // above the higher endpoint, QUADRATIC through one point offset sideways
                        // from the midpoint, LINEAR moves straight, and any other value, including
                        // null, falls back to a random cubic arc.
                        if (lineType == CurveType.CUBIC) {
                            animator = createCurvePathAnimator(
                                    startView,
                                    getFirstReferencePoint(point1, point2),
                                    getSecondReferencePoint(point1, point2),
                                    point1,
                                    point2,
                                    duration,
                                    srcThree.supportRotate);
                        } else if (lineType == CurveType.QUADRATIC) {
                            PointF referencePoint = getMidReferencePoint(point1, point2);
                            animator = createQuadraticCurvePathAnimator(startView, referencePoint, point1, point2, duration, srcThree.supportRotate);
                        } else if (lineType == CurveType.LINEAR) {
                            animator = createStraightLineAnim(startView, point1, point2, duration);
                        } else {
                            animator = createCurvePathAnimator(startView, getUpReferencePoint(), getDownReferencePoint(), point1, point2, duration, srcThree.supportRotate);
                        }
                        // The interpolator is applied to the travel only; the scale animator keeps
                        // the platform's default timing.
                        animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                        Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);
                        if (srcThree.anim != null) {
                            if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                                useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                            } else {
                                FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                                fasterAnims.add(frame);
                                frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                                scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                            }
                        }
                        AnimatorSet moveAnimator = new AnimatorSet();
                        moveAnimator.play(animator).with(scaleAnimator);
                        step2.play(moveAnimator);
                    }
                    break;
                    case 1: {
                        if (srcThree.anim != null) {
                            Animator animator = createStraightLineAnim(startView, point1, point2, duration);
                            animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                            Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);

                            if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                                useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                            } else {
                                FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                                fasterAnims.add(frame);
                                frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                                scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                            }
                            AnimatorSet moveAnimator = new AnimatorSet();
                            moveAnimator.play(animator).with(scaleAnimator);
                            step2.play(moveAnimator);
                        } else {
                            Animator animator = createStraightLineAnim(startView, point1, point2, duration);
                            animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                            Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);
                            AnimatorSet moveAnimator = new AnimatorSet();
                            moveAnimator.play(animator).with(scaleAnimator);
                            step2.play(moveAnimator);
                        }
                    }
                    break;
                }

                if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                    if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                        appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The end point's remain animation is keyed by this target's
                                // index, while the start point's uses payload.fromPosition for
                                // every target.
                                postPointRemainAnim(EffectsTaskFactory.this, context, point2, index, srcTwo, payload);
                            }
                        });
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postPointRemainAnim(EffectsTaskFactory.this, context, point2, index, srcTwo, payload);
                            }
                        });
                    }
                    stepThree.after(appearAndDisAppearAnimator);
                }
                // Per-target order: step1, step2, step3; the targets themselves are joined later
                // so they run side by side.
                mainAnimator.play(step2).
                        after(step1).before(step3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Unlike the one-point group builder, an empty target list gives null here instead of an
        // empty task.
        AnimatorSet composeAnimator = new AnimatorSet();
        if (srcArray2.size() > 0) {
            AnimatorSet.Builder builder = composeAnimator.play(srcArray2.get(0));
            for (int i = 1; i < srcArray2.size(); i++) {
                builder.with(srcArray2.get(i));
            }
            return createAnimationTaskMore(srcArray, composeAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        }
        return null;
    }

    /**
     * 三个点的点的渐变动画
     */
    private AnimationEvent.AnimationTaskEvent createThreePointAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        // Three points, two paths. step1 enters at point1, may hold, then travels along a random
        // cubic curve to point2; step2 may hold at point2; step3 travels along a second random
        // curve to point3, may hold, then exits. The steps run one after another, so the view
        // visits the three points in order.
        if (src.point.size() < 3 || src.path.size() < 2) {
            return null;
        }
        CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
        CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
        CustomGiftAnim.CustomGiftAnimPoint srcThree = src.point.get(2);

        CustomGiftAnim.CustomGiftAnimPath srcOne2 = src.path.get(0);
        CustomGiftAnim.CustomGiftAnimPath srcTwo2 = src.path.get(1);

        AnimatorSet mainAnimator = new AnimatorSet();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        try {
            PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint,
                    payload.toPoint, payload, srcOne, false);
            PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType,
                    payload.fromPoint, payload.toPoint, payload, srcTwo, false);
            PointF point3 = EffectsFactory.resolveGiftPositionChecked(giftType,
                    payload.fromPoint, payload.toPoint, payload, srcThree, false);

            ImageView startView;
            if (payload.width == -1 && payload.height == -1) {
                startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH,
                        CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                startView = createAnimImageView(context, point1, payload.width, payload.height);
            }
            CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
            if (customAnimFrame != null) {
                EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
            }
            AnimatorSet step1 = new AnimatorSet();
            AnimatorSet step2 = new AnimatorSet();
            AnimatorSet step3 = new AnimatorSet();

            Animator appearOne = createAlphaOut(startView, srcOne.scale);
            Animator appearThree = createAlphaIn(startView, srcThree.scale);
            AnimatorSet.Builder stepOne;

            // With a hold, stepOne is anchored on the hold so the travel added below follows it;
            // without one the travel follows the entrance directly.
            if (srcOne.anim != null && srcOne.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                    fasterAnims.add(frame);
                    frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                }
                // play(hold).after(entrance) returns the builder anchored on the hold, which is
                // why the later before(moveAnimator) lands after the hold.
                stepOne = step1.play(appearAndDisAppearAnimator).after(appearOne);
            } else {
                stepOne = step1.play(appearOne);
            }

            Animator animator = createCurvePathAnimator(startView, getUpReferencePoint(),
                    getDownReferencePoint(), point1, point2, srcOne2.duration,
                    srcOne2.supportRotate);
            animator.setInterpolator(EffectsFactory.createInterpolator(srcOne2.interpolator));
            Animator scaleAnimator = createScaleAnim(startView, srcOne2.fromScale, srcOne2.toScale, srcOne2.duration);
            AnimatorSet moveAnimator = new AnimatorSet();
            moveAnimator.play(animator).with(scaleAnimator);
            if (srcOne2.anim != null) {
                if (srcOne2.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, scaleAnimator, srcOne2.anim.svgaFrame);
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne2.anim.needRepeat);
                    animator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    fasterAnims.add(frame);
                    frame.addFrames(srcOne2.anim.frameTime, srcOne2.anim.imageAndroid);
                }
            }
            // Travel from point1 to point2 joins step1 after whatever stepOne is anchored on.
            stepOne.before(moveAnimator);

            // The middle hold has no remain animation, unlike the first and last points.
            if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                    frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                }
                step2.play(appearAndDisAppearAnimator);
            }

            AnimatorSet.Builder stepThree;
            if (srcThree.anim != null && srcThree.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcThree.anim.duration, srcThree.scale);
                if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcThree.anim.svgaFrame);
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point3, payload.toPosition, srcThree, payload);
                        }
                    });
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                    frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point3, payload.toPosition, srcThree, payload);
                        }
                    });
                    fasterAnims.add(frame);
                }
                // With a hold the exit waits for it; without one the exit itself is the anchor.
                // Either way the second travel is added before the anchor below.
                stepThree = step3.play(appearAndDisAppearAnimator).before(appearThree);
            } else {
                stepThree = step3.play(appearThree);
            }

            Animator animator2 = createCurvePathAnimator(startView, getUpReferencePoint(),
                    getDownReferencePoint(),
                    point2, point3, srcTwo2.duration,
                    srcTwo2.supportRotate);
            Animator scaleAnimator2 = createScaleAnim(startView, srcTwo2.fromScale,
                    srcTwo2.toScale, srcTwo2.duration);
            animator2.setInterpolator(EffectsFactory.createInterpolator(srcTwo2.interpolator));
            if (srcTwo2.anim != null) {
                if (srcTwo2.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, scaleAnimator2, srcTwo2.anim.svgaFrame);
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo2.anim.needRepeat);
                    frame.addFrames(srcTwo2.anim.frameTime, srcTwo2.anim.imageAndroid);
                    animator2.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                }
            }

            AnimatorSet moveAnimator2 = new AnimatorSet();
            moveAnimator2.play(animator2).with(scaleAnimator2);
            // The second travel runs first inside step3, ahead of the final hold or the exit.
            stepThree.after(moveAnimator2);

            // Whole gift order: step1, step2, step3; the total is entrance plus hold and travel
            // one, middle hold, travel two, final hold and exit.
            mainAnimator.play(step2).after(step1).before(step3);
            return createAnimationTask(startView, mainAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 多个环绕点的复杂动画
     */
    private AnimationEvent.AnimationTaskEvent createThreePointAnimMore(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        // Per-target version of the three-point layout. The cubic control points are drawn per
        // target, so copies sent at once take different arcs. A target that throws is printed and
        // skipped; targets are joined with with(), and an empty list gives null.
        if (src.point.size() < 3 || src.path.size() < 2) {
            return null;
        }
        List<View> srcArray = new ArrayList<>();
        List<AnimatorSet> srcArray2 = new ArrayList<>();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        for (int k = 0; k < payload.toPoints.size(); k++) {
            PointF point = payload.toPoints.get(k);
            int index = payload.toPositions.get(k);
            CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
            CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
            CustomGiftAnim.CustomGiftAnimPoint srcThree = src.point.get(2);
            CustomGiftAnim.CustomGiftAnimPath srcOne2 = src.path.get(0);
            CustomGiftAnim.CustomGiftAnimPath srcTwo2 = src.path.get(1);
            AnimatorSet mainAnimator = new AnimatorSet();
            srcArray2.add(mainAnimator);
            try {
                // All three points are resolved against the same target; only point3's remain
                // animation uses the target's own index, point1's uses payload.fromPosition.
                PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcOne, false);
                PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcTwo, false);
                PointF point3 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcThree, false);

                ImageView startView;
                if (payload.width == -1 && payload.height == -1) {
                    startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    startView = createAnimImageView(context, point1, payload.width, payload.height);
                }
                srcArray.add(startView);
                CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
                if (customAnimFrame != null) {
                    EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
                }
                AnimatorSet step1 = new AnimatorSet();
                AnimatorSet step2 = new AnimatorSet();
                AnimatorSet step3 = new AnimatorSet();

                Animator appearOne = createAlphaOut(startView, srcOne.scale);
                Animator appearThree = createAlphaIn(startView, srcThree.scale);
                AnimatorSet.Builder stepOne;

                // The remain listener is added after the SVGA or frame choice, so point1 leaves a
                // remain animation whichever kind of hold plays.
                if (srcOne.anim != null && srcOne.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                    if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        }
                    });
                    stepOne = step1.play(appearAndDisAppearAnimator).after(appearOne);
                } else {
                    stepOne = step1.play(appearOne);
                }

                Animator animator = createCurvePathAnimator(startView, getUpReferencePoint(),
                        getDownReferencePoint(), point1, point2, srcOne2.duration,
                        srcOne2.supportRotate);
                animator.setInterpolator(EffectsFactory.createInterpolator(srcOne2.interpolator));
                Animator scaleAnimator = createScaleAnim(startView, srcOne2.fromScale, srcOne2.toScale, srcOne2.duration);
                AnimatorSet moveAnimator = new AnimatorSet();
                moveAnimator.play(animator).with(scaleAnimator);
                if (srcOne2.anim != null) {
                    if (srcOne2.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, scaleAnimator, srcOne2.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne2.anim.needRepeat);
                        animator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                        fasterAnims.add(frame);
                        frame.addFrames(srcOne2.anim.frameTime, srcOne2.anim.imageAndroid);
                    }
                }
                stepOne.before(moveAnimator);

                if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                    if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                        frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                    step2.play(appearAndDisAppearAnimator);
                }

                AnimatorSet.Builder stepThree;
                if (srcThree.anim != null && srcThree.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcThree.anim.duration, srcThree.scale);
                    if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcThree.anim.svgaFrame);
                        appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postPointRemainAnim(EffectsTaskFactory.this, context, point3, index, srcThree, payload);
                            }
                        });
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                        frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postPointRemainAnim(EffectsTaskFactory.this, context, point3, index, srcThree, payload);
                            }
                        });
                        fasterAnims.add(frame);
                    }
                    stepThree = step3.play(appearAndDisAppearAnimator).before(appearThree);
                } else {
                    stepThree = step3.play(appearThree);
                }

                Animator animator2 = createCurvePathAnimator(startView, getUpReferencePoint(),
                        getDownReferencePoint(),
                        point2, point3, srcTwo2.duration,
                        srcTwo2.supportRotate);
                Animator scaleAnimator2 = createScaleAnim(startView, srcTwo2.fromScale,
                        srcTwo2.toScale, srcTwo2.duration);
                animator2.setInterpolator(EffectsFactory.createInterpolator(srcTwo2.interpolator));
                if (srcTwo2.anim != null) {
                    if (srcTwo2.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, scaleAnimator2, srcTwo2.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo2.anim.needRepeat);
                        frame.addFrames(srcTwo2.anim.frameTime, srcTwo2.anim.imageAndroid);
                        animator2.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                }

                AnimatorSet moveAnimator2 = new AnimatorSet();
                moveAnimator2.play(animator2).with(scaleAnimator2);
                stepThree.after(moveAnimator2);

                mainAnimator.play(step2).after(step1).before(step3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Copies start together; their lengths can differ only through the views' random curves,
        // since every duration comes from the shared points and paths.
        AnimatorSet composeAnimator = new AnimatorSet();
        if (srcArray2.size() > 0) {
            AnimatorSet.Builder builder = composeAnimator.play(srcArray2.get(0));
            for (int i = 1; i < srcArray2.size(); i++) {
                builder.with(srcArray2.get(i));
            }
            return createAnimationTaskMore(srcArray, composeAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        }
        return null;
    }

    /**
     * Seat effect with four image views: startView at the position resolved for fromAbove, endView
     * at toAbove, and two path views starting at the middle point of the second entry. Both seat
     * views hold with their own frame players from the start. If the middle point has timing,
     * either a VAP video or a full-screen middle animation plays, followed by two path views
     * travelling from the middle out to each seat. All views go into one multi-view task.
     */
    private AnimationEvent.AnimationTaskEvent createCpSeatThreePointLineWithRotateAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        if (src.point.size() < 2 || src.path.size() < 1) {
            return null;
        }
        List<View> srcArray = new ArrayList<>();
        CustomGiftAnim.CustomGiftAnimPoint srcSourceOne = src.point.get(0);
        // srcSourceOne and srcOne are the same first point object. Its location is overwritten
        // before each resolve, so the start point must be resolved before the second assignment,
        // and after this builder runs the point is left holding toAbove.
        CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
        CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
        CustomGiftAnim.CustomGiftAnimPath srcThree = src.path.get(0);
        AnimatorSet mainAnimator = new AnimatorSet();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        try {
            // Positions here come from resolveGiftPosition, not the checked variant used by the
            // gift builders.
            PointF midPointF = EffectsFactory.resolveGiftPosition(giftType, payload.fromPoint, payload.toPoint, payload, srcTwo);
            srcSourceOne.location = "fromAbove";
            PointF startPointF = EffectsFactory.resolveGiftPosition(giftType, payload.fromPoint, payload.toPoint, payload, srcSourceOne);
            srcOne.location = "toAbove";
            PointF endPointF = EffectsFactory.resolveGiftPosition(giftType, payload.fromPoint, payload.toPoint, payload, srcOne);

            // Each of the four views is placed by its own resolved point and sized from the
            // payload, or the defaults when both sides are -1.
            ImageView startView;
            if (payload.width == -1 && payload.height == -1) {
                startView = createAnimImageView(context, startPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                startView = createAnimImageView(context, startPointF, payload.width, payload.height);
            }
            srcArray.add(startView);
            PLog.debug("CpSeatAnimationEventHandler", "startView");
            ImageView endView;
            if (payload.width == -1 && payload.height == -1) {
                endView = createAnimImageView(context, endPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                endView = createAnimImageView(context, endPointF, payload.width, payload.height);
            }
            srcArray.add(endView);
            PLog.debug("CpSeatAnimationEventHandler", "endView");
            ImageView startPathView;
            if (payload.width == -1 && payload.height == -1) {
                startPathView = createAnimImageView(context, midPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                startPathView = createAnimImageView(context, midPointF, payload.width, payload.height);
            }
            srcArray.add(startPathView);
            PLog.debug("CpSeatAnimationEventHandler", "startPathView");
            ImageView endPathView;
            if (payload.width == -1 && payload.height == -1) {
                endPathView = createAnimImageView(context, midPointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                endPathView = createAnimImageView(context, midPointF, payload.width, payload.height);
            }
            srcArray.add(endPathView);
            PLog.debug("CpSeatAnimationEventHandler", "endPathView");
            // step1 and step2 carry the seat holds, step3 the middle animation and step4 the
            // outward travel; the returned set plays step1, step2 and step4 together.
            AnimatorSet step1 = new AnimatorSet();
            AnimatorSet step2 = new AnimatorSet();
            AnimatorSet step3 = new AnimatorSet();
            AnimatorSet step4 = new AnimatorSet();
            // Seat holds use CpSeatAnimFrame players and never SVGA; a point without timing leaves
            // its step empty.
            if (srcSourceOne.anim != null && srcSourceOne.anim.duration > 0) {
                Animator animator = createStaticAnim(startView, srcSourceOne.anim.duration, srcSourceOne.scale);
                CpSeatAnimFrame frame = CpSeatAnimFrame.create(startView, srcSourceOne.anim.needRepeat);
                fasterAnims.add(frame);
                frame.addFrames(srcSourceOne.anim.frameTime, srcSourceOne.anim.imageAndroid);
                animator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                step1.play(animator);
            }
            if (srcOne.anim != null && srcOne.anim.duration > 0) {
                Animator animator = createStaticAnim(endView, srcOne.anim.duration, srcOne.scale);
                CpSeatAnimFrame frame = CpSeatAnimFrame.create(endView, srcOne.anim.needRepeat);
                fasterAnims.add(frame);
                frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                animator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                step2.play(animator);
            }

            // Without middle timing only the two seat holds play; step4 is still empty here, so
            // including it adds nothing.
            if (srcTwo.anim == null || srcTwo.anim.duration <= 0) {
                GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
                mainAnimator.playTogether(step1, step2, step4);
                PLog.logInfo("CpSeatAnimation", "createAnimationTaskMore");
                return createAnimationTaskMore(srcArray, mainAnimator, priority, src.giftType, fasterAnims);
            }
            //提前算出两条直线的的角度
            float start2midAngle = startView.getRotation();
            // Each path view is turned by ToolKit.getAngle from the middle point toward its own
            // seat, less 90 degrees, plus startView's current rotation, which is 0 for a new view
            // or one reset by addIntoPool. Rotation is set now, before any path view moves.
            float start2midAngleT = ToolKit.getAngle(midPointF.x, midPointF.y, startPointF.x, startPointF.y) - 90;
            float start2midAngleS = start2midAngle + start2midAngleT;
            float end2midAngleS = start2midAngle + ToolKit.getAngle(midPointF.x, midPointF.y, endPointF.x, endPointF.y) - 90;
            startPathView.setRotation(start2midAngleS);
            endPathView.setRotation(end2midAngleS);

            //如果有配置vap，则自动播放vap动画
            AnimationEvent.AnimationTaskEvent animationTaskEvent = createCpOnePointAnim(src);
            // createCpOnePointAnim returns a VAP task only when src.vap names a cached, readable
            // file; otherwise it queues downloads and returns null, and the image-based middle
            // animation below is used.
            if (animationTaskEvent != null && animationTaskEvent.getTask() != null && animationTaskEvent.getTask().isVAP) {
                EffectsTaskManager.Task realTask = animationTaskEvent.getTask();

                // Reuses an AnimView stored under VAP_VIEW_TYPE when there is one, else makes a
                // new one on the caller's context.
                AnimView animView = INSTANCE.getAnimViewFromPool(EffectsTaskFactory.VAP_VIEW_TYPE);
                if (animView == null) {
                    animView = new AnimView(context);
                }
                realTask.animView = animView;
                // The video drives the rest: when its config is ready an AnimLayoutTask is posted
                // to the UI thread with the config and task, and on completion a GiftPathAnimTask
                // is posted with the outward-path pieces and step4, so the travel starts only
                // after the video ends.
                animView.setAnimListener(new PathAnimListener(INSTANCE) {
                    @Override
                    public boolean onVideoConfigReady(@NotNull AnimConfig animConfig) {
                        UIActuator.post(new AnimLayoutTask(animConfig, realTask, 0));
                        return true;
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoRender(int i, @Nullable AnimConfig animConfig) {

                    }

                    @Override
                    public void onVideoComplete() {
                        UIActuator.post(new GiftPathAnimTask(this, srcThree, startPathView, midPointF, startPointF, fasterAnims, endPathView, endPointF, step4));
                    }

                    @Override
                    public void onVideoDestroy() {

                    }

                    // On playback failure the gift image, the first point's VAP video and any
                    // graffiti icon are requested again through the CP seat holder; any null link
                    // in that chain is caught and printed.
                    @Override
                    public void onFailed(int i, @Nullable String s) {
                        try {
                            GiftManifestItem giftManifestItem = EffectsManager.getGiftManifestItem(realTask.mGiftType);
                            if (giftManifestItem != null) {
                                EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(giftManifestItem.image, true);
                                EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(giftManifestItem.animate.point.get(0).anim.vapAnim.remote, true);
                                GiftManifestItem.GiftOption option = giftManifestItem.option;
                                if (null != option) {
                                    GiftManifestItem.Graffiti gg = option.graffiti;
                                    if (null != gg) {
                                        EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(gg.icon, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Slot filling is wired only when the task carries tags.
                if (!ToolKit.isMapEmpty(realTask.tagMaps)) {
                    realTask.animView.setFetchResource(new IFetchResource() {
                        // Finds the entry whose key equals the resource's tag and loads the mapped
                        // value through PicassoUtils; an empty load falls back to the default head
                        // image, decoded with inScaled off so it keeps its pixel size. The
                        // callback runs on every path: with the bitmap, with null after an
                        // exception, or with null when no tag matches.
                        @Override
                        public void fetchImage(@NotNull Resource resource, @NotNull Function1<? super Bitmap, Unit> function) {
                            for (Map.Entry<String, String> xx : realTask.tagMaps.entrySet()) {
                                String key = xx.getKey();
                                String value = xx.getValue();
                                if (TextUtils.equals(resource.getTag(), key)) {
                                    try {
                                        Bitmap bitmap = PicassoUtils.loadBitmap(realTask.animView.getContext(), value);
                                        if (bitmap == null) {
                                            BitmapFactory.Options opts = new BitmapFactory.Options();
                                            opts.inScaled = false;

                                            bitmap = BitmapFactory.decodeResource(
                                                    realTask.animView.getContext().getResources(),
                                                    R.mipmap.default_head, opts);
                                        }
                                        function.invoke(bitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        function.invoke(null);
                                    }
                                    return;
                                }
                            }
                            function.invoke(null);
                        }

                        // Hands back the mapped string for the matching tag, or null when no tag
                        // matches.
                        @Override
                        public void fetchText(@NotNull Resource resource, @NotNull Function1<? super String, Unit> function) {
                            for (Map.Entry<String, String> xx : realTask.tagMaps.entrySet()) {
                                String key = xx.getKey();
                                String value = xx.getValue();
                                if (TextUtils.equals(resource.getTag(), key)) {
                                    function.invoke(value);
                                    return;
                                }
                            }
                            function.invoke(null);
                        }

                        @Override
                        public void releaseResource(@NotNull List<Resource> list) {

                        }
                    });
                }
                //把vap对应加入到渲染视图中
                srcArray.add(realTask.animView);
                // Playback set-up is handed to a worker thread with the task and context; the
                // AnimView has just been added to the view list so it travels with the task.
                ThreadToolKit.runOnWorker(new SwitchRunnable2(7, realTask, context));
                GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
                // step4 has no animators yet at this point, so this set runs only the two seat
                // holds while the video plays.
                mainAnimator.playTogether(step1, step2, step4);
                PLog.logInfo("CpSeatAnimation", "createAnimationTaskMore");
                return createAnimationTaskMore(srcArray, mainAnimator, priority, src.giftType, fasterAnims);
            }

            // Image fallback for the middle: a full-screen view whose frames follow the hold and
            // which shows the placeholder once the hold ends.
            ImageView midView = createAnimImageViewWithScaleType(context, srcTwo.scaleType);
            srcArray.add(midView);
            PLog.debug("CpSeatAnimationEventHandler", "midView");
            Animator midAnimator = createStaticAnim(midView, srcTwo.anim.duration, srcTwo.scale);
            CpSeatAnimFrame midFrame = CpSeatAnimFrame.create(midView, srcTwo.anim.needRepeat);
            midFrame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
            midAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(midFrame));
            // Swapping to the placeholder on end clears the last frame from the full-screen view.
            midAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    midView.setImageResource(R.mipmap.gift_placeholder);
                }
            });
            step3.play(midAnimator);
            // Without path frames no travel is built and the middle animation runs beside the seat
            // holds.
            if (srcThree.anim == null) {
                GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
                mainAnimator.playTogether(step1, step2, step3);
                PLog.logInfo("CpSeatAnimation", "createAnimationTaskMore");
                return createAnimationTaskMore(srcArray, mainAnimator, priority, src.giftType, fasterAnims);
            }
            // Both path views move in straight lines from the middle point outward, one to
            // startPointF and one to endPointF, with the same duration, interpolator and scaling;
            // each shows the placeholder when its travel ends.
            Animator animator = createStraightLineAnim(startPathView, midPointF, startPointF, srcThree.duration);
            animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
            Animator scaleAnimator = createScaleAnim(startPathView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
            CpSeatAnimFrame frame = CpSeatAnimFrame.create(startPathView, srcThree.anim.needRepeat);
            frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
            fasterAnims.add(frame);
            scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
            AnimatorSet moveAnimator = new AnimatorSet();
            moveAnimator.play(animator).with(scaleAnimator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startPathView.setImageResource(R.mipmap.gift_placeholder);
                }
            });
            Animator animator2 = createStraightLineAnim(endPathView, midPointF, endPointF, srcThree.duration);
            animator2.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
            Animator scaleAnimator2 = createScaleAnim(endPathView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
            CpSeatAnimFrame frame2 = CpSeatAnimFrame.create(endPathView, srcThree.anim.needRepeat);
            frame2.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
            fasterAnims.add(frame2);
            scaleAnimator2.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame2));
            AnimatorSet moveAnimator2 = new AnimatorSet();
            moveAnimator2.play(animator2).with(scaleAnimator2);
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endPathView.setImageResource(R.mipmap.gift_placeholder);
                }
            });
            // step3 becomes part of step4 through after(), so playing step4 also plays the middle
            // animation first and then both outward moves together.
            step4.play(moveAnimator).with(moveAnimator2).after(step3);
            GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
            mainAnimator.playTogether(step1, step2, step4);
            PLog.logInfo("CpSeatAnimation", "createAnimationTaskMore");
            return createAnimationTaskMore(srcArray, mainAnimator, priority, src.giftType, fasterAnims);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Group version of the turning two-point line. Per target the view enters and may hold at
     * point1, turns toward point2, travels straight, turns back, then may hold and exits at
     * point2. Each target has its own try, so a target that throws is printed and skipped.
     */
    private AnimationEvent.AnimationTaskEvent createTwoPointLineWithRotateAnimMore(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        if (src.point.size() < 2 || src.path.size() < 1) {
            return null;
        }
        List<View> srcArray = new ArrayList<>();
        List<AnimatorSet> srcArray2 = new ArrayList<>();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        for (int k = 0; k < payload.toPoints.size(); k++) {
            PointF point = payload.toPoints.get(k);
            int index = payload.toPositions.get(k);
            CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
            CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
            CustomGiftAnim.CustomGiftAnimPath srcThree = src.path.get(0);
            AnimatorSet mainAnimator = new AnimatorSet();
            srcArray2.add(mainAnimator);
            try {
                PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcOne, false);
                PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, point, payload, srcTwo, false);
                ImageView startView;
                if (payload.width == -1 && payload.height == -1) {
                    startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    startView = createAnimImageView(context, point1, payload.width, payload.height);
                }
                srcArray.add(startView);
                CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
                if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
                AnimatorSet step1 = new AnimatorSet();
                AnimatorSet step2 = new AnimatorSet();
                AnimatorSet step3 = new AnimatorSet();

                Animator appearOne = createAlphaOut(startView, srcOne.scale);
                // Rotation before any turn, kept so it can be restored after the travel.
                final float orginRotate = startView.getRotation();
                if (srcOne.anim != null && srcOne.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                    if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                    // Turn toward the destination: ToolKit.getAngle from point1 to point2, less 90
                    // degrees, added to the starting rotation and applied together with the
                    // placeholder when the first hold ends, just before travel.
                    float start2EndAngle = ToolKit.getAngle(point1.x, point1.y, point2.x, point2.y) - 90;
                    final float newRotate = orginRotate + start2EndAngle;
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                            startView.setImageResource(R.mipmap.gift_placeholder);
                            startView.setRotation(newRotate);
                        }
                    });
                    step1.play(appearAndDisAppearAnimator).after(appearOne);
                }
                // Same speed rule as the other group builders: no positive speed uses the path's
                // duration, otherwise distance / density / speed.
                long duration;
                if (srcThree.speed <= 0) {
                    duration = srcThree.duration;
                } else {
                    duration = (long) (ToolKit.distance(point1.x, point1.y, point2.x, point2.y) / ScreenUtils.density / srcThree.speed);
                }
                if (srcThree.anim != null) {
                    Animator animator = createStraightLineAnim(startView, point1, point2, duration);
                    animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                    Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);

                    if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                        scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                    }
                    AnimatorSet moveAnimator = new AnimatorSet();
                    moveAnimator.play(animator).with(scaleAnimator);
                    step2.play(moveAnimator);
                } else {
                    Animator animator = createStraightLineAnim(startView, point1, point2, duration);
                    animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                    Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);
                    AnimatorSet moveAnimator = new AnimatorSet();
                    moveAnimator.play(animator).with(scaleAnimator);
                    step2.play(moveAnimator);
                }
                // After travel the placeholder returns and the original rotation is restored,
                // undoing the turn made at the end of the first hold.
                step2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startView.setImageResource(R.mipmap.gift_placeholder);
                        startView.setRotation(orginRotate);
                    }
                });

                Animator appearTwo = createAlphaIn(startView, srcTwo.scale);
                if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                    Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                    if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                        useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                        appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postPointRemainAnim(EffectsTaskFactory.this, context, point2, index, srcTwo, payload);
                            }
                        });
                    } else {
                        FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                        fasterAnims.add(frame);
                        frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                        appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postPointRemainAnim(EffectsTaskFactory.this, context, point2, index, srcTwo, payload);
                            }
                        });
                    }
                    step3.play(appearAndDisAppearAnimator).before(appearTwo);
                }

                // When both points resolve to the same spot the travel step is dropped and step1
                // leads straight into step3.
                if (point1.equals(point2)) {
                    mainAnimator.play(step1).before(step3);
                } else {
                    mainAnimator.play(step2).after(step1).before(step3);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        AnimatorSet composeAnimator = new AnimatorSet();
        if (srcArray2.size() > 0) {
            AnimatorSet.Builder builder = composeAnimator.play(srcArray2.get(0));
            for (int i = 1; i < srcArray2.size(); i++) {
                builder.with(srcArray2.get(i));
            }
            return createAnimationTaskMore(srcArray, composeAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        }
        return null;
    }

    /**
     * Single-target turning line; same order and point-equality rule as the group version, with
     * remain animations keyed by payload.fromPosition and payload.toPosition.
     */
    private AnimationEvent.AnimationTaskEvent createTwoPointLineWithRotateAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        if (src.point.size() < 2 || src.path.size() < 1) {
            return null;
        }
        CustomGiftAnim.CustomGiftAnimPoint srcOne = src.point.get(0);
        CustomGiftAnim.CustomGiftAnimPoint srcTwo = src.point.get(1);
        CustomGiftAnim.CustomGiftAnimPath srcThree = src.path.get(0);
        AnimatorSet mainAnimator = new AnimatorSet();
        List<IFasterAnim> fasterAnims = new ArrayList<>();
        try {
            PointF point1 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, payload.toPoint, payload, srcOne, false);
            PointF point2 = EffectsFactory.resolveGiftPositionChecked(giftType, payload.fromPoint, payload.toPoint, payload, srcTwo, false);

            ImageView startView;
            if (payload.width == -1 && payload.height == -1) {
                startView = createAnimImageView(context, point1, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
            } else {
                startView = createAnimImageView(context, point1, payload.width, payload.height);
            }
            CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
            if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
            AnimatorSet step1 = new AnimatorSet();
            AnimatorSet step2 = new AnimatorSet();
            AnimatorSet step3 = new AnimatorSet();

            Animator appearOne = createAlphaOut(startView, srcOne.scale);
            final float orginRotate = startView.getRotation();
            if (srcOne.anim != null && srcOne.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcOne.anim.duration, srcOne.scale);
                if (srcOne.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcOne.anim.svgaFrame);
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcOne.anim.needRepeat);
                    fasterAnims.add(frame);
                    frame.addFrames(srcOne.anim.frameTime, srcOne.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                }
                float start2EndAngle = ToolKit.getAngle(point1.x, point1.y, point2.x, point2.y) - 90;
                final float newRotate = orginRotate + start2EndAngle;
                appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        postPointRemainAnim(EffectsTaskFactory.this, context, point1, payload.fromPosition, srcOne, payload);
                        startView.setImageResource(R.mipmap.gift_placeholder);
                        startView.setRotation(newRotate);
                    }
                });
                step1.play(appearAndDisAppearAnimator).after(appearOne);
            }

            // Speed-based travel time applies only when the path has frames; a path without frames
            // always uses its fixed duration.
            if (srcThree.anim != null) {
                long duration;
                if (srcThree.speed <= 0) {
                    duration = srcThree.duration;
                } else {
                    duration = (long) (ToolKit.distance(point1.x, point1.y, point2.x, point2.y) / ScreenUtils.density / srcThree.speed);
                }
                Animator animator = createStraightLineAnim(startView, point1, point2, duration);
                animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, duration);
                if (srcThree.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, scaleAnimator, srcThree.anim.svgaFrame);
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcThree.anim.needRepeat);
                    frame.addFrames(srcThree.anim.frameTime, srcThree.anim.imageAndroid);
                    fasterAnims.add(frame);
                    scaleAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
                }
                AnimatorSet moveAnimator = new AnimatorSet();
                moveAnimator.play(animator).with(scaleAnimator);
                step2.play(moveAnimator);
            } else {
                Animator animator = createStraightLineAnim(startView, point1, point2, srcThree.duration);
                animator.setInterpolator(EffectsFactory.createInterpolator(srcThree.interpolator));
                Animator scaleAnimator = createScaleAnim(startView, srcThree.fromScale, srcThree.toScale, srcThree.duration);
                AnimatorSet moveAnimator = new AnimatorSet();
                moveAnimator.play(animator).with(scaleAnimator);
                step2.play(moveAnimator);
            }

            // Listener on the whole travel step, so the placeholder and upright rotation come back
            // only after both the move and the scale finish.
            step2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startView.setImageResource(R.mipmap.gift_placeholder);
                    startView.setRotation(orginRotate);
                }
            });

            Animator appearTwo = createAlphaIn(startView, srcTwo.scale);
            if (srcTwo.anim != null && srcTwo.anim.duration > 0) {
                Animator appearAndDisAppearAnimator = createStaticAnim(startView, srcTwo.anim.duration, srcTwo.scale);
                if (srcTwo.anim.svgaFrame != null && startView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) startView, appearAndDisAppearAnimator, srcTwo.anim.svgaFrame);
                    appearAndDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point2, payload.toPosition, srcTwo, payload);
                        }
                    });
                } else {
                    FasterAnimByCustomAnimFrame frame = FasterAnimByCustomAnimFrame.create(startView, srcTwo.anim.needRepeat);
                    fasterAnims.add(frame);
                    frame.addFrames(srcTwo.anim.frameTime, srcTwo.anim.imageAndroid);
                    appearAndDisAppearAnimator.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame) {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            postPointRemainAnim(EffectsTaskFactory.this, context, point2, payload.toPosition, srcTwo, payload);
                        }
                    });
                }
                step3.play(appearAndDisAppearAnimator).before(appearTwo);
            }

            // PointF.equals compares both coordinates exactly, so points differing by a fraction
            // of a pixel still get the travel step.
            if (point1.equals(point2)) {
                mainAnimator.play(step1).before(step3);
            } else {
                mainAnimator.play(step2).after(step1).before(step3);
            }
            return createAnimationTask(startView, mainAnimator, EffectsManager.GetGiftPriority(src.giftType), src.giftType, fasterAnims);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Rebate number effect built from an inflated layout at payload.toPoint. The background number
     * rolls through random values of the same digit count every 50 ms; after 1200 ms a
     * DispatchTask is posted with the final number, and the motion, fade and pulse animators are
     * delayed by the same 1200 ms. With an empty number the task still carries the view and an
     * empty AnimatorSet.
     */
    @SuppressLint("SetTextI18n")
    public AnimationEvent.AnimationTaskEvent createRebateAnim(Context context, String num, String photo, CustomGiftAnimPayload payload, GiftManifestItem.GiftItemRating priority) {
        AnimatorSet animatorSet = new AnimatorSet();
        PointF pointF = payload.toPoint;
        View backupView;
        if (payload.width == -1 && payload.height == -1) {
            backupView = createRebateAnimView(context, R.layout.layout_gift_view_rebate, pointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
        } else {
            backupView = createRebateAnimView(context, R.layout.layout_gift_view_rebate, pointF, payload.width, payload.height);
        }
        // Views are looked up by id in the inflated layout, so the layout must provide all four
        // ids for the branch below.
        if (!TextUtils.isEmpty(num) && backupView != null) {
            TextView background = backupView.findViewById(R.id.backgroundNum);
            ImageView backgroundImage = backupView.findViewById(R.id.backgroundDim);
            TextView foreground = backupView.findViewById(R.id.animNum);
            View layout = backupView.findViewById(R.id.animLayout);
            if (!TextUtils.isEmpty(photo)) PicassoUtils.loadSimple(context, photo, backgroundImage);
            // Motion runs from y equal to the view's current height up by 20 dp; both points use x
            // = 0, so the layout moves only vertically.
            PointF startPointF = new PointF(0, backupView.getHeight());
            PointF endPointF = new PointF(0, startPointF.y - ScreenUtils.dip2px(20));
            int max = 0;
            int min = 0;
            // Digit count picks the rolling range and text size: more than 3 characters use 1000
            // to 9999 and width / 16, 3 use 100 to 999 and width / 13, 2 use 10 to 99 and width /
            // 12, fewer use 0 to 9 and the layout's size. Width 320 gives a four-digit size of 20
            // in setTextSize's default unit, sp. Without a width, four or more characters use 15
            // dp and three use 18 dp.
            if (num.length() > 3) {
                max = 9999;
                min = 1000;
                if (payload.width != -1) {
                    float textSize = payload.width / 16f;
                    foreground.setTextSize(textSize);
                    background.setTextSize(textSize);
                } else {
                    background.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    foreground.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            } else if (num.length() > 2) {
                max = 999;
                min = 100;
                if (payload.width != -1) {
                    float textSize = payload.width / 13f;
                    foreground.setTextSize(textSize);
                    background.setTextSize(textSize);
                } else {
                    background.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    foreground.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            } else if (num.length() > 1) {
                max = 99;
                min = 10;
                if (payload.width != -1) {
                    float textSize = payload.width / 12f;
                    foreground.setTextSize(textSize);
                    background.setTextSize(textSize);
                }
            } else {
                max = 9;
                min = 0;
            }

            final int finalMax = max;
            final int finalMin = min;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    // The modulo and offset keep each draw inside the range: for 100 to 999 a draw
                    // of 950 gives 950 % 900 + 100 = 150. The runnable re-posts itself every 50 ms
                    // until it is removed from the background view.
                    String ns = "+" + String.valueOf(random.nextInt(finalMax) % (finalMax - finalMin + 1) + finalMin);
                    background.setText(ns);
                    background.postDelayed(this, 50);
                }
            };
            background.post(runnable);
            // DispatchTask gets the background view, the rolling runnable, the real number and the
            // foreground view after 1200 ms, the same inputs applyRebateText takes to stop the
            // roll and show the final value.
            backupView.postDelayed(new DispatchTask(background, runnable, num, foreground), 1200);
            Animator animator = createRebateLineAnim(layout, startPointF, endPointF, 400);
            // Four fixed colours; the line animator repeats 4 times, so onAnimationRepeat fires
            // four times and reads indexes 0 to 3 once each.
            int[] colors = {
                    Color.parseColor("#DA64EA"),
                    Color.parseColor("#9DFB6A"),
                    Color.parseColor("#D85F58"),
                    Color.parseColor("#E4A723")
            };
            int[] indexs = {0};
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    foreground.setTextColor(colors[indexs[0]]);
                    indexs[0]++;
                }
            });
            // The background image pulses between full and 80 percent size: 200 ms per run, 11
            // runs, 2200 ms in all. The layout's line move and fade each make five 400 ms runs,
            // 2000 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(backgroundImage, "scaleX", 1.0f, 0.8f);
            scaleX.setDuration(200);
            scaleX.setRepeatCount(10);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(backgroundImage, "scaleY", 1.0f, 0.8f);
            scaleY.setDuration(200);
            scaleY.setRepeatCount(10);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(layout, "alpha", 1.0f, 0);
            alpha.setDuration(400);
            alpha.setRepeatCount(4);
            // after(1200) delays the whole group by 1200 ms, lining it up with the DispatchTask
            // post above.
            animatorSet.play(animator).with(alpha).with(scaleX).with(scaleY).after(1200);
        }
        // The task carries the single inflated view, the caller's priority and the task_rebate
        // type.
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = animatorSet;
        task.mView = backupView;
        task.mPriority = priority;
        task.setType("task_rebate");
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Whole-gift SVGA: an SVGAImageView with no position or size, and an empty AnimatorSet whose
     * start and end, through useSVGA, load and play src.svgaFrame; the set itself animates
     * nothing.
     */
    public AnimationEvent.AnimationTaskEvent createSvgaAnim(String giftType, Context context, CustomGiftAnim src, CustomGiftAnimPayload payload) {
        try {
            SVGAImageView startView = new SVGAImageView(context);
            GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
            AnimatorSet mainAnimator = new AnimatorSet();
            useSVGA(startView, mainAnimator, src.svgaFrame);
            return createAnimationTask(startView, mainAnimator, priority, src.giftType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a file-backed VAP task when src.vap points to a cached, readable file, with the
     * scale type taken from the second point; a description with fewer than two points ends in the
     * outer catch and gives null. Otherwise the files are queued through the CP seat holder and
     * null is returned, which sends the CP seat builder to its image path.
     */
    public AnimationEvent.AnimationTaskEvent createCpOnePointAnim(CustomGiftAnim src) {
        if (TextUtils.isEmpty(src.vap)) return null;
        try {
            //判断文件是否存在否则走下载
            File file = new File(EffectsMainFestManager.GetCpSeatManifestFilePath(src.vap));
            if (file.exists() && file.isFile() && file.canRead()) {
                return createVAPTask(null, file, src.point.get(1).scaleType, src.giftType, null);
            }
            try {
                GiftManifestItem giftManifestItem = EffectsManager.getGiftManifestItem(src.giftType);
                if (giftManifestItem != null) {
                    EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(giftManifestItem.image, true);
                    EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(src.vap, true);
                    GiftManifestItem.GiftOption option = giftManifestItem.option;
                    if (null != option) {
                        GiftManifestItem.Graffiti gg = option.graffiti;
                        if (null != gg) {
                            EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(gg.icon, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like effect that floats along a curve for a caller-given duration. A like id with a loaded
     * manifest uses that like's bitmap, loaded through LikeEffectsManager.
     */
    public AnimationEvent.AnimationTaskEvent createCustomPraiseAnim(Context context, CustomGiftAnimPayload payload, long duration) {
        View backupView;
        EffectsManager.INSTANCE.getLikeEffectsManager();
        LikeEffectsManiFestBean likeEffectsIfs = EffectsMainFestManager.aManager.getLikeEffectsManiFest();
        if (!TextUtils.isEmpty(payload.likeId) && likeEffectsIfs != null) {
            Bitmap bitmap = LikeEffectsManager.loadLikeBitmap(context, likeEffectsIfs.getItemData(payload.likeId));
            if (payload.width == -1 && payload.height == -1) {
                backupView = createAnimImageView(context, bitmap, payload.fromPoint, CustomGiftAnim.DEFAULT_PRIASE_WIDTH, CustomGiftAnim.DEFAULT_PRIASE_HEIGHT);
            } else {
                backupView = createAnimImageView(context, bitmap, payload.fromPoint, payload.width, payload.height);
            }
        } else {
            // Heart fallback when there is no like id or no manifest; only a missing manifest
            // requests a reset of the like effects download.
            if (payload.width == -1 && payload.height == -1) {
                backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, CustomGiftAnim.DEFAULT_PRIASE_WIDTH, CustomGiftAnim.DEFAULT_PRIASE_HEIGHT);
            } else {
                backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, payload.width, payload.height);
            }
            if (likeEffectsIfs == null) {
                EffectsManager.ResetDownLoadLikeEffects();
            }
        }
        AnimatorSet mainAnimator = new AnimatorSet();
        // Entrance grows the view to scale 1 while fading in over 200 ms; after it, the curve
        // travel and a fade from opaque to clear run together for duration.
        Animator appear = createAlphaOut(backupView, 1.0f);
        Animator disAppear = ObjectAnimator.ofFloat(backupView, "alpha", 1.0f, 0);
        disAppear.setDuration(duration);
        // Both control points are random points inside the rectangle from the origin to fromPoint,
        // in its lower half, so they lie above and to the left of the start on screen; each call
        // draws two independent points.
        Animator animator = createCurvePathAnimator(backupView, getDownReferencePoint(payload.fromPoint),
                getDownReferencePoint(payload.fromPoint),
                payload.fromPoint, payload.toPoint,
                duration,
                false);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        mainAnimator.play(animator).after(appear).with(disAppear);

        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mView = backupView;
        task.setType("task_praise");
        return new AnimationEvent.AnimationTaskEvent(task);
    }


    /**
     * Same build with a fixed 8000 ms and control points spread over the whole screen, one in the
     * upper half and one in the lower half.
     */
    public AnimationEvent.AnimationTaskEvent createPraiseAnim(Context context, CustomGiftAnimPayload payload) {
        long timeStamp = 8000;
        View backupView;
        EffectsManager.INSTANCE.getLikeEffectsManager();
        LikeEffectsManiFestBean likeEffectsIfs = EffectsMainFestManager.aManager.getLikeEffectsManiFest();
        if (!TextUtils.isEmpty(payload.likeId) && likeEffectsIfs != null) {
            Bitmap bitmap = LikeEffectsManager.loadLikeBitmap(context, likeEffectsIfs.getItemData(payload.likeId));
            if (payload.width == -1 && payload.height == -1) {
                backupView = createAnimImageView(context, bitmap, payload.fromPoint, CustomGiftAnim.DEFAULT_PRIASE_WIDTH, CustomGiftAnim.DEFAULT_PRIASE_HEIGHT);
            } else {
                backupView = createAnimImageView(context, bitmap, payload.fromPoint, payload.width, payload.height);
            }
        } else {
            if (payload.width == -1 && payload.height == -1) {
                backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, CustomGiftAnim.DEFAULT_PRIASE_WIDTH, CustomGiftAnim.DEFAULT_PRIASE_HEIGHT);
            } else {
                backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, payload.width, payload.height);
            }
            if (likeEffectsIfs == null) {
                EffectsManager.ResetDownLoadLikeEffects();
            }
        }
        AnimatorSet mainAnimator = new AnimatorSet();
        Animator appear = createAlphaOut(backupView, 1.0f);
        Animator disAppear = ObjectAnimator.ofFloat(backupView, "alpha", 1.0f, 0);
        disAppear.setDuration(timeStamp);
        Animator animator = createCurvePathAnimator(backupView, getUpReferencePoint(),
                getDownReferencePoint(),
                payload.fromPoint, payload.toPoint,
                timeStamp,
                false);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        mainAnimator.play(animator).after(appear).with(disAppear);

        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mView = backupView;
        task.setType("task_praise");
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Heart-only effect with no path: grows to twice its size while fading in over 1000 ms, then
     * shrinks to nothing while fading out over 1000 ms.
     */
    public AnimationEvent.AnimationTaskEvent createWereWolfPraiseAnim(Context context, CustomGiftAnimPayload payload) {
        AnimatorSet mainAnimator = new AnimatorSet();
        View backupView;
        if (payload.width == -1 && payload.height == -1) {
            backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, CustomGiftAnim.DEFAULT_PRIASE_WIDTH, CustomGiftAnim.DEFAULT_PRIASE_HEIGHT);
        } else {
            backupView = createAnimImageView(context, R.mipmap.ico_private_room_little_heart, payload.fromPoint, payload.width, payload.height);
        }
        Animator appear = createAlphaOut(backupView, 2.0f, 1000L);
        Animator disAppear = createAlphaIn(backupView, 2.0f, 1000L);
        mainAnimator.play(disAppear).after(appear);

        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mView = backupView;
        task.setType("task_praise");
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Single-view task without frame players.
     */
    private AnimationEvent.AnimationTaskEvent createAnimationTask(View view, AnimatorSet mainAnimator, GiftManifestItem.GiftItemRating priority, String giftType) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mPriority = priority;
        task.mGiftType = giftType;
        task.mView = view;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Varargs overload; Arrays.asList keeps the players in argument order.
     */
    private AnimationEvent.AnimationTaskEvent createAnimationTask(View view, AnimatorSet mainAnimator, GiftManifestItem.GiftItemRating priority, String giftType, IFasterAnim... anim) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mPriority = priority;
        task.mGiftType = giftType;
        task.mIFasterAnim.addAll(Arrays.asList(anim));
        task.mView = view;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * All frame players collected by a builder are added, so the task holds them alongside its
     * single view.
     */
    private AnimationEvent.AnimationTaskEvent createAnimationTask(View view, AnimatorSet mainAnimator, GiftManifestItem.GiftItemRating priority, String giftType, List<IFasterAnim> anims) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mPriority = priority;
        task.mGiftType = giftType;
        task.mIFasterAnim.addAll(anims);
        task.mView = view;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Multi-view task: the views go into moreViews and mView is not set here; group and seat
     * effects use this form.
     */
    private AnimationEvent.AnimationTaskEvent createAnimationTaskMore(List<View> view, AnimatorSet mainAnimator, GiftManifestItem.GiftItemRating priority, String giftType, List<IFasterAnim> anims) {
        EffectsTaskManager.Task task = new EffectsTaskManager.Task();
        task.mAnimator = mainAnimator;
        task.mPriority = priority;
        task.mGiftType = giftType;
        task.mIFasterAnim.addAll(anims);
        task.moreViews = view;
        return new AnimationEvent.AnimationTaskEvent(task);
    }

    /**
     * Relationship decoration: builds a one-point description on the fly at toAbove with scale 2,
     * turns repeatFrames into frames and plays them with a RelationshipFramesAnim between an
     * entrance and an exit. Images come from the relationship dress-up cache, and the remain
     * animation goes through the relationship remain path.
     */
    public AnimationEvent.AnimationTaskEvent createRelationshipOnePointAnim(String giftType, Context context, CustomRelationshipSeatAnim src, CustomGiftAnimPayload payload, boolean isImier) {
        CustomGiftAnim.CustomGiftAnimPoint srcOne = new CustomGiftAnim.CustomGiftAnimPoint();
        srcOne.location = "toAbove";
        srcOne.scale = 2f;
        CustomGiftAnim.CustomAnim anim = new CustomGiftAnim.CustomAnim();
        for (HeadDecorAnimData.HeadDecorFrame frame : src.repeatFrames) {
            if (anim.imageAndroid == null) anim.imageAndroid = new ArrayList<>();
            anim.imageAndroid.add(CustomGiftAnim.CustomAnimFrame.create(frame.local, frame.remote));
        }
        // Hold length is one repeatIFS per frame plus one more; repeatIFS 100 with 5 frames gives
        // 600 ms. A zero product falls back to 2100 ms.
        anim.duration = ((long) src.repeatIFS * anim.imageAndroid.size()) + src.repeatIFS;
        if (anim.duration == 0) anim.duration = 2100;
        CustomGiftAnim.CustomGiftAnimPoint srcCustomPoint = srcOne;
        try {
            AnimatorSet mainAnimator = new AnimatorSet();
            PointF startPointF = EffectsFactory.resolveGiftPositionUnlessFlag(giftType, payload.fromPoint, payload.toPoint, payload, srcOne, isImier);
            float scale = srcOne.scale;
            ImageView startView = createAnimImageView(context, startPointF, payload.width, payload.height);
            CustomGiftAnim.CustomAnimFrame customAnimFrame = src.defaultAndroidFrame;
            if (customAnimFrame != null) EffectsMainFestManager.FillImageViewByRelationshipDressUpImageCacheUrl(startView, customAnimFrame.local, customAnimFrame.remote);
            Animator disAppear = createAlphaOut(startView, scale);
            Animator appear = createAlphaIn(startView, scale);
            GiftManifestItem.GiftItemRating priority = EffectsManager.GetGiftPriority(src.giftType);
            Animator play = createStaticAnim(startView, anim.duration, scale);
            RelationshipFramesAnim anim2 = RelationshipFramesAnim.create(startView, anim.needRepeat);
            // Frames advance every repeatIFS ms, matching the per-frame term of the hold length
            // above.
            anim2.addFrames(src.repeatIFS, anim.imageAndroid);
            play.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(anim2) {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postRelationshipPointRemainAnim(EffectsTaskFactory.this, context, startPointF, payload.toPosition, srcCustomPoint, payload);
                }
            });
            mainAnimator.play(play).after(disAppear).before(appear);
            EffectsTaskManager.Task task = new EffectsTaskManager.Task();
            task.mView = startView;
            task.mAnimator = mainAnimator;
            task.mPriority = priority;
            task.setType("task_rebate");
            return createAnimationTask(startView, mainAnimator, priority, src.giftType, anim2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Full-screen image view, reused from the ANIM_VIEW_TYPE pool when possible. Only CENTER_CROP
     * and FIT_CENTER are recognised; any other string leaves the scale type the view already had,
     * which addIntoPool does not reset.
     */
    public ImageView createAnimImageViewWithScaleType(Context context, String scaleType) {
        ImageView beforeImageView = EffectsTaskFactory.INSTANCE.getImageViewFromPool(ANIM_VIEW_TYPE);
        if (beforeImageView == null)
            beforeImageView = new ImageView(context.getApplicationContext());
        beforeImageView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        beforeImageView.setAdjustViewBounds(true);
        if ("CENTER_CROP".equals(scaleType)) {
            beforeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("FIT_CENTER".equals(scaleType)) {
            beforeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return beforeImageView;
    }

    /**
     * SVGA counterpart; always a new view on the application context, never pooled.
     */
    public ImageView createAnimSVGAImageViewWithScaleType(Context context, String scaleType) {
        ImageView beforeImageView = new SVGAImageView(context.getApplicationContext());
        beforeImageView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        beforeImageView.setAdjustViewBounds(true);
        if ("CENTER_CROP".equals(scaleType)) {
            beforeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("FIT_CENTER".equals(scaleType)) {
            beforeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return beforeImageView;
    }

    /**
     * Scale starts and ends at the same value, so the animator only sets the scale and lasts
     * duration ms; builders use it as a timed hold for frame, SVGA and remain listeners.
     */
    public Animator createStaticAnim(View view, long duration, float scale) {
        PropertyValuesHolder holder_0 = PropertyValuesHolder.ofFloat("scaleX", scale, scale);
        PropertyValuesHolder holder_1 = PropertyValuesHolder.ofFloat("scaleY", scale, scale);
        return ObjectAnimator.ofPropertyValuesHolder(view, holder_0, holder_1).setDuration(duration);
    }

    /**
     * Default 200 ms exit.
     */
    private Animator createAlphaIn(View view, float scale) {
        return createAlphaIn(view, scale, 200L);
    }

    /**
     * Exit: scale goes from scale to 0 while alpha goes 1 to 0.
     */
    private Animator createAlphaIn(View view, float scale, long duration) {
        return createAlphaAnim(view, scale, 0, 1, 0, duration);
    }

    /**
     * Default 200 ms entrance.
     */
    public Animator createAlphaOut(View view, float scale) {
        return createAlphaOut(view, scale, 200L);
    }

    /**
     * Entrance: scale goes from 0 to scale while alpha goes 0 to 1.
     */
    public Animator createAlphaOut(View view, float scale, long duration) {
        return createAlphaAnim(view, 0, scale, 0, 1, duration);
    }

    /**
     * Uniform scale change on both axes for duration ms.
     */
    public Animator createScaleAnim(View view, float from, float to, long duration) {
        PropertyValuesHolder holder_0 = PropertyValuesHolder.ofFloat(View.SCALE_X, from, to);
        PropertyValuesHolder holder_1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to);
        return ObjectAnimator.ofPropertyValuesHolder(view, holder_0, holder_1).setDuration(duration);
    }

    /**
     * Alpha and uniform scale run together for the same duration; a scale end of 0 collapses the
     * view to a point.
     */
    public Animator createAlphaAnim(View view, float fromS, float toS, float fromA, float toA, long duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", fromA, toA);
        alpha.setDuration(duration);
        Animator scale = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", fromS, toS),
                PropertyValuesHolder.ofFloat("scaleY", fromS, toS)).setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(scale);
        return animatorSet;
    }

    /**
     * Rotation in degrees from from to to over duration ms.
     */
    public Animator createRotateAnim(View view, long duration, float from, float to) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view,
                View.ROTATION, from, to);
        rotate.setDuration(duration);
        return rotate;
    }

    /**
     * Quadratic Bezier travel: the evaluator mixes start, one control point and end, and an
     * AnimatorUpdateHandler built with 0, the view and calRotate is attached for each frame. The
     * cubic creator passes 1 instead.
     */
    public ValueAnimator createQuadraticCurvePathAnimator(@NonNull View view,
                                                          @Nullable PointF referencePoint1,
                                                          @Nullable PointF startPointF,
                                                          @NonNull PointF endPointF,
                                                          long duration,
                                                          boolean calRotate) {
        QuadraticCurvePathEvaluator evaluator = new QuadraticCurvePathEvaluator(referencePoint1);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startPointF, endPointF);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateHandler(0, view, calRotate));
        return animator;
    }

    /**
     * Cubic Bezier travel through two control points; the evaluator returns a new PointF for each
     * frame.
     */
    public ValueAnimator createCurvePathAnimator(@NonNull View view,
                                                 @Nullable PointF referencePoint1,
                                                 @Nullable PointF referencePoint2,
                                                 @Nullable PointF startPointF,
                                                 @NonNull PointF endPointF,
                                                 long duration,
                                                 boolean calRotate) {
        CurvePathEvaluator evaluator = new CurvePathEvaluator(referencePoint1, referencePoint2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startPointF, endPointF);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimatorUpdateHandler(1, view, calRotate));
        return animator;
    }

    /**
     * Straight travel by translation; start and end are read once when the animator is built.
     */
    public Animator createStraightLineAnim(View view,
                                           PointF start,
                                           PointF end,
                                           long duration) {
        PropertyValuesHolder holder_0 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start.x, end.x);
        PropertyValuesHolder holder_1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, start.y, end.y);
        return ObjectAnimator.ofPropertyValuesHolder(view, holder_0,
                holder_1).setDuration(duration);
    }

    /**
     * Public entry that starts a VAP task's playback on its AnimView.
     */
    public static void playVapTask(EffectsTaskManager.Task task, Context context) {
        startVapPlayback(task, context);
    }

    /**
     * Static hop used by the builders' listeners, which hold the factory as
     * EffectsTaskFactory.this.
     */
    public static void postPointRemainAnim(EffectsTaskFactory taskFactory, Context context, PointF pointF, int index, CustomGiftAnim.CustomGiftAnimPoint srcOne, CustomGiftAnimPayload payload) {
        taskFactory.createAndPostPointRemainAnim(context, pointF, index, srcOne, payload);
    }

    /**
     * Relationship counterpart of postPointRemainAnim.
     */
    public static void postRelationshipPointRemainAnim(EffectsTaskFactory taskFactory, Context context, PointF pointF, int index, CustomGiftAnim.CustomGiftAnimPoint srcOne, CustomGiftAnimPayload payload) {
        taskFactory.createAndRelationshipPostPointRemainAnim(context, pointF, index, srcOne, payload);
    }

    /**
     * The task's animView must be set before this runs. setFps(0) is applied first; with isAssets
     * the video opens from the app's assets by path through the context, otherwise vapFile plays.
     */
    private static void startVapPlayback(EffectsTaskManager.Task task, Context context) {
        task.animView.setFps(0);
        if (task.isAssets) {
            task.animView.startPlay(context.getAssets(), task.assetsPath);
            return;
        }
        task.animView.startPlay(task.vapFile);
    }

    /**
     * Builds the lingering animation left at a point after its hold. Nothing happens for a null
     * point, a point without remainAnim, or one with no frames. Two or more frames play through a
     * frame player tied to the hold; one frame is shown still. The task carries the caller's index
     * and is emitted on RxToolKit as RemainAnimationTaskAddEvent, so a subscriber decides when it
     * plays.
     */
    private void createAndPostPointRemainAnim(Context context, PointF pointF, int index, CustomGiftAnim.CustomGiftAnimPoint srcOne, CustomGiftAnimPayload payload) {
        if (pointF != null) {
            try {
                CustomGiftAnim.CustomAnim remainAnim = srcOne.remainAnim;
                if (remainAnim == null || remainAnim.imageAndroid.size() == 0) return;
                ImageView remainView;
                if (payload.width == -1 && payload.height == -1) {
                    remainView = createAnimImageView(context, pointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    remainView = createAnimImageView(context, pointF, payload.width, payload.height);
                }
                // RemainTask is keyed by the position index passed in: fromPosition, toPosition or
                // a target's own index, depending on the caller.
                EffectsTaskManager.RemainTask task = new EffectsTaskManager.RemainTask(index);
                Animator play = createStaticAnim(remainView, srcOne.remainAnim.duration, srcOne.remainAnim.scale);
                CustomGiftAnim.CustomSVGAAnimFrame svgaAnimFrame = srcOne.remainAnim.svgaFrame;
                if (svgaAnimFrame != null && remainView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) remainView, play, svgaAnimFrame);
                } else {
                    // A single frame is loaded from the gift cache and shown still, and play then
                    // only holds the scale for the remain duration.
                    if (srcOne.remainAnim.imageAndroid.size() >= 2) {
                        FasterAnimByCustomAnimFrame anim1 = FasterAnimByCustomAnimFrame.create(remainView, srcOne.remainAnim.needRepeat);
                        anim1.addFrames(srcOne.remainAnim.frameTime, srcOne.remainAnim.imageAndroid);
                        play.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(anim1));
                        task.setIFasterAnim(anim1);
                    } else {
                        CustomGiftAnim.CustomAnimFrame frame = srcOne.remainAnim.imageAndroid.get(0);
                        EffectsMainFestManager.FillImageViewByGiftImageCacheUrl(remainView, frame.local, frame.remote);
                    }
                }
                task.setAnimator(play);
                task.setView(remainView);
                // Emitted rather than returned, because it is created inside an animator listener
                // after the main task is already running.
                RxToolKit.Emit(new AnimationEvent.RemainAnimationTaskAddEvent(task));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as createAndPostPointRemainAnim, except that a single still frame comes from the
     * relationship dress-up cache.
     */
    private void createAndRelationshipPostPointRemainAnim(Context context, PointF pointF, int index, CustomGiftAnim.CustomGiftAnimPoint srcOne, CustomGiftAnimPayload payload) {
        if (pointF != null) {
            try {
                CustomGiftAnim.CustomAnim remainAnim = srcOne.remainAnim;
                if (remainAnim == null || remainAnim.imageAndroid.size() == 0) return;
                ImageView remainView;
                if (payload.width == -1 && payload.height == -1) {
                    remainView = createAnimImageView(context, pointF, CustomGiftAnim.DEFAULT_WIDTH, CustomGiftAnim.DEFAULT_HEIGHT);
                } else {
                    remainView = createAnimImageView(context, pointF, payload.width, payload.height);
                }
                EffectsTaskManager.RemainTask task = new EffectsTaskManager.RemainTask(index);
                Animator play = createStaticAnim(remainView, srcOne.remainAnim.duration, srcOne.remainAnim.scale);
                CustomGiftAnim.CustomSVGAAnimFrame svgaAnimFrame = srcOne.remainAnim.svgaFrame;
                if (svgaAnimFrame != null && remainView instanceof SVGAImageView) {
                    useSVGA((SVGAImageView) remainView, play, svgaAnimFrame);
                } else {
                    if (srcOne.remainAnim.imageAndroid.size() >= 2) {
                        FasterAnimByCustomAnimFrame anim1 = FasterAnimByCustomAnimFrame.create(remainView, srcOne.remainAnim.needRepeat);
                        anim1.addFrames(srcOne.remainAnim.frameTime, srcOne.remainAnim.imageAndroid);
                        play.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(anim1));
                        task.setIFasterAnim(anim1);
                    } else {
                        CustomGiftAnim.CustomAnimFrame frame = srcOne.remainAnim.imageAndroid.get(0);
                        EffectsMainFestManager.FillImageViewByRelationshipDressUpImageCacheUrl(remainView, frame.local, frame.remote);
                    }
                }
                task.setAnimator(play);
                task.setView(remainView);
                RxToolKit.Emit(new AnimationEvent.RemainAnimationTaskAddEvent(task));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ties SVGA playback to an animator: on start the cached file for frame.remote is opened and
     * handed to a new SVGAParser with frame.local and a completion callback that puts the video on
     * the view and starts it. Errors reported to the callback are ignored, and exceptions are
     * printed.
     */
    private void useSVGA(SVGAImageView svgaImageView, Animator animator, CustomGiftAnim.CustomSVGAAnimFrame frame) {
        SVGAParser parser = new SVGAParser(svgaImageView.getContext());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    InputStream is = EffectsMainFestManager.GetGiftImageInputStream(frame.remote);
                    parser.f(is, frame.local, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            svgaImageView.setVideoItem(videoItem);
                            svgaImageView.startAnimation();
                        }

                        @Override
                        public void onError() {
                        }
                    }, true, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                svgaImageView.g(svgaImageView.c);
            }
        });
    }

    /**
     * Translation from start to end, repeated 4 times, so it runs five times duration in all.
     */
    public Animator createRebateLineAnim(View backupView,
                                         PointF start,
                                         PointF end,
                                         long duration) {
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(backupView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start.x, end.x),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, start.y, end.y)).setDuration(duration);
        animator.setRepeatCount(4);
        return animator;
    }

    /**
     * Pooled image view at startPointF showing a drawable resource stretched to its bounds.
     */
    public View createAnimImageView(Context context, int resourceId, PointF startPointF, int width, int height) {
        ImageView backupView = createAnimImageView(context, startPointF, width, height);
        backupView.setImageResource(resourceId);
        backupView.setScaleType(ImageView.ScaleType.FIT_XY);
        return backupView;
    }

    /**
     * Bitmap version; a null bitmap shows the heart resource and requests a reset of the like
     * effects download.
     */
    public View createAnimImageView(Context context, Bitmap bitmap, PointF startPointF, int width, int height) {
        ImageView backupView = createAnimImageView(context, startPointF, width, height);
        if (bitmap == null) {
            backupView.setImageResource(R.mipmap.ico_private_room_little_heart);
            EffectsManager.ResetDownLoadLikeEffects();
        } else {
            backupView.setImageBitmap(bitmap);
        }
        backupView.setScaleType(ImageView.ScaleType.FIT_XY);
        return backupView;
    }

    /**
     * Same as the resource version but always a new view, never taken from the pool.
     */
    public View createAnimImageViewWithoutCache(Context context, int resourceId, PointF startPointF, int width, int height) {
        ImageView backupView = createAnimImageViewWithoutCache(context, startPointF, width, height);
        backupView.setImageResource(resourceId);
        backupView.setScaleType(ImageView.ScaleType.FIT_XY);
        return backupView;
    }

    /**
     * Pooled image view placed with setX and setY at startPointF at the given size; a new one is
     * made on the application context only when the ANIM_VIEW_TYPE pool is empty. The scale type
     * is always set to CENTER_INSIDE, replacing whatever a reused view had.
     */
    public ImageView createAnimImageView(Context context, PointF startPointF, int width, int height) {
        ImageView beforeImageView = EffectsTaskFactory.INSTANCE.getImageViewFromPool(ANIM_VIEW_TYPE);
        ImageView imageView;
        if (beforeImageView == null)
            imageView = new ImageView(context.getApplicationContext());
        else imageView = beforeImageView;
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        imageView.setX(startPointF.x);
        imageView.setY(startPointF.y);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return imageView;
    }

    /**
     * Pool-free version, always a new view on the application context.
     */
    public ImageView createAnimImageViewWithoutCache(Context context, PointF startPointF, int width, int height) {
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        imageView.setX(startPointF.x);
        imageView.setY(startPointF.y);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * SVGA image view placed like createAnimImageView but never pooled.
     */
    public ImageView createAnimSVGAImageView(Context context, PointF startPointF, int width, int height) {
        ImageView beforeImageView = new SVGAImageView(context.getApplicationContext());
        beforeImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        beforeImageView.setX(startPointF.x);
        beforeImageView.setY(startPointF.y);
        beforeImageView.setAdjustViewBounds(true);
        beforeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return beforeImageView;
    }

    /**
     * Inflated without a parent, so the layout params are set here; the view has no container
     * until a caller adds it.
     */
    public View createRebateAnimView(Context context, int layoutId, PointF startPointF, int width, int height) {
        View rootView = View.inflate(context, layoutId, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        rootView.setX(startPointF.x);
        rootView.setY(startPointF.y);
        return rootView;
    }

    /**
     * Returns a view to the pool under viewType, creating the list on first use. Image views are
     * reset to rotation 0, alpha 1, position (0, 0) and the placeholder image so the next builder
     * starts neutral; other views are stored as they are. Null is ignored, and the same view added
     * twice is stored twice.
     */
    public void addIntoPool(int viewType, View view) {
        if (view == null) {
            return;
        }
        List<View> views = mViewsPool.get(viewType);
        if (views == null) {
            views = new LinkedList<>();
            mViewsPool.put(viewType, views);
        }
        if (view instanceof ImageView) {
            view.setRotation(0);
            view.setAlpha(1);
            view.setX(0);
            view.setY(0);
            ((ImageView) view).clearAnimation();
            ((ImageView) view).setImageResource(R.mipmap.gift_placeholder);
        }
        views.add(view);
        PLog.debug(TAG, "addIntoViewPool type:" + viewType + " size:" + views.size());
    }

    /**
     * Removes and returns the oldest stored view of the type, or null when none is stored.
     */
    public View getViewFromPool(int viewType) {
        List<View> views = mViewsPool.get(viewType);
        if (views != null && !views.isEmpty()) {
            PLog.debug(TAG, "useFromViewPool type:" + viewType + " size:" + views.size());
            return views.remove(0);
        } else return null;
    }

    /**
     * Logs each pooled type with its list size.
     */
    private void printPool() {
        for (int k = 0; k < mViewsPool.size(); k++) {
            int key = mViewsPool.keyAt(k);
            List<View> values = mViewsPool.valueAt(k);
            PLog.debug(TAG, "Pool viewType:".concat(String.valueOf(key)).concat(" size:").concat(String.valueOf(values.size())));
        }
    }

    /**
     * Takes from the pool first, then checks the class; null when the pool had nothing of the type
     * or the view is not an ImageView.
     */
    public ImageView getImageViewFromPool(int viewType) {
        View view = getViewFromPool(viewType);
        if (view instanceof ImageView) {
            return (ImageView) view;
        } else return null;
    }

    /**
     * Same as getImageViewFromPool, but checks for AnimView.
     */
    public AnimView getAnimViewFromPool(int viewType) {
        View view = getViewFromPool(viewType);
        if (view instanceof AnimView) {
            return (AnimView) view;
        } else return null;
    }

    /**
     * Drops every list; the pooled views are not reset or detached here.
     */
    public void clearPool() {
        mViewsPool.clear();
        PLog.debug(TAG, "clearViewPool()");
    }

    /**
     * Returns the field itself, so a caller that changes the point changes it for every later
     * caller.
     */
    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * The VAP listener of the gift path stage. GiftPathAnimTask builds the path animators through
     * factory once the video completes.
     */
    public abstract static class PathAnimListener implements IAnimListener {
        /**
         * Factory handed in by the builder; the CP seat builder passes INSTANCE.
         */
        public final EffectsTaskFactory factory;

        public PathAnimListener(EffectsTaskFactory factory) {
            this.factory = factory;
        }
    }

    /**
     * Point evaluator that writes into the PointF given at construction and returns that same
     * instance for every frame; CommonHelper.mapRange supplies each coordinate from the end, start
     * and fraction.
     */
    public static class PointEvaluator implements TypeEvaluator {

        private PointF pointF;

        public PointEvaluator(PointF pointF) {
            this.pointF = pointF;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF start = ((PointF) startValue);
            PointF end = ((PointF) endValue);
            float x = CommonHelper.mapRange(end.x, start.x, fraction, start.x);
            float y = CommonHelper.mapRange(end.y, start.y, fraction, start.y);
            pointF.x = x;
            pointF.y = y;
            return pointF;
        }
    }

    /**
     * Cubic Bezier: (1-t)^3 start + 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3 end. At t = 0.5 the
     * weights are 0.125, 0.375, 0.375 and 0.125, so start (0,0), p1 (0,100), p2 (100,100) and end
     * (100,0) give (50, 75). Both control points must be non-null.
     */
    public static class CurvePathEvaluator implements TypeEvaluator {

        private PointF pointF1;
        private PointF pointF2;

        public CurvePathEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            PointF start = ((PointF) startValue);
            PointF end = ((PointF) endValue);
            float minT = 1f - t;
            float x = minT * minT * minT * start.x
                    + 3 * minT * minT * t * pointF1.x
                    + 3 * minT * t * t * pointF2.x
                    + t * t * t * end.x;
            float y = minT * minT * minT * start.y
                    + 3 * minT * minT * t * pointF1.y
                    + 3 * minT * t * t * pointF2.y
                    + t * t * t * end.y;
            return new PointF(x, y);
        }
    }


    /**
     * Quadratic Bezier: (1-t)^2 start + 2(1-t) t ref + t^2 end. At t = 0.5, start (0,0), ref
     * (50,-50) and end (100,0) give (50, -25), half way toward the control point.
     */
    public static class QuadraticCurvePathEvaluator implements TypeEvaluator {

        private PointF pointF;

        public QuadraticCurvePathEvaluator(PointF pointF) {
            this.pointF = pointF;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            PointF start = ((PointF) startValue);
            PointF end = ((PointF) endValue);
            float minT = 1 - t;
            float x = minT * minT * start.x
                    + 2 * minT * t * pointF.x
                    + t * t * end.x;
            float y = minT * minT * start.y
                    + 2 * minT * t * pointF.y
                    + t * t * end.y;
            return new PointF(x, y);
        }
    }


    /**
     * Moves the view to the curve point each frame. Rotation changes only when calRotate is set
     * and the step changed both x and y; a purely horizontal or vertical step, or no movement,
     * keeps the last rotation. The angle is ToolKit.getAngle from the old position to the new.
     */
    private static void applyCurvePosition(View mImageView, boolean calRotate, ValueAnimator animation) {
        float startX = mImageView.getX();
        float startY = mImageView.getY();
        PointF point = (PointF) animation.getAnimatedValue();
        float endX = point.x;
        float endY = point.y;
        mImageView.setX(endX);
        mImageView.setY(point.y);
        if (calRotate && endX - startX != 0 && endY - startY != 0) {
            mImageView.setRotation(ToolKit.getAngle(startX, startY, endX, endY));
        }
    }

    /**
     * Same rules as applyCurvePosition, for the quadratic path.
     */
    private static void applyQuadraticPosition(View mImageView, boolean calRotate, ValueAnimator animation) {
        float startX = mImageView.getX();
        float startY = mImageView.getY();
        PointF point = (PointF) animation.getAnimatedValue();
        float endX = point.x;
        float endY = point.y;
        mImageView.setX(endX);
        mImageView.setY(point.y);
        if (calRotate && endX - startX != 0 && endY - startY != 0) {
            mImageView.setRotation(ToolKit.getAngle(startX, startY, endX, endY));
        }
    }

    /**
     * Removes the rolling runnable before writing the final number, so a queued roll cannot
     * overwrite it; then both texts get the plus-prefixed number and the foreground a fixed
     * colour.
     */
    private static void applyRebateText(TextView backgroundText, Runnable runnable, String numStr, TextView animText) {
        backgroundText.removeCallbacks(runnable);
        backgroundText.setText("+" + numStr);
        animText.setText("+" + numStr);
        animText.setTextColor(Color.parseColor("#5E63FB"));
    }

    /**
     * Random point in the lower half of the given size: x in [0, size.x), y in [size.y / 2,
     * size.y). The no-argument form uses the full screen.
     */
    private PointF getDownReferencePoint() {
        return getDownReferencePoint(new PointF(screenWidth, screenHeight));
    }

    private PointF getDownReferencePoint(PointF specialSize) {
        PointF pointF = new PointF();
        pointF.x = rand.nextFloat() * specialSize.x;
        pointF.y = specialSize.y / 2 + rand.nextFloat() * (specialSize.y / 2);
        return pointF;
    }

    /**
     * Random point in the upper half: x in [0, size.x), y in [0, size.y / 2).
     */
    private PointF getUpReferencePoint() {
        return getUpReferencePoint(new PointF(screenWidth, screenHeight));
    }

    private PointF getUpReferencePoint(PointF specialSize) {
        PointF pointF = new PointF();
        pointF.x = rand.nextFloat() * specialSize.x;
        pointF.y = rand.nextFloat() * (specialSize.y / 2);
        return pointF;
    }

    /**
     * Both control points lie a quarter of the screen width above the higher endpoint (smaller y),
     * and the first always sits on point1's side. With a 1080 px screen, point1 (100, 800) and
     * point2 (700, 400) give a first point of (100, 130) and a second of (500, 130).
     */
    private PointF getFirstReferencePoint(PointF pointF1, PointF pointF2) {

        if (pointF1.y > pointF2.y) {
            return getTwoPoint(pointF1, pointF2)[0];
        } else {
            return getTwoPoint(pointF2, pointF1)[1];
        }
    }

    /**
     * Mirror of getFirstReferencePoint; the two return the pair from one getTwoPoint call with
     * matching arguments, so they stay consistent.
     */
    private PointF getSecondReferencePoint(PointF pointF1, PointF pointF2) {
        if (pointF1.y > pointF2.y) {
            return getTwoPoint(pointF1, pointF2)[1];
        } else {
            return getTwoPoint(pointF2, pointF1)[0];
        }
    }

    /**
     * Two points a quarter of the screen width above pointF2: one at pointF1's x and one two
     * thirds of the way from pointF1's x to pointF2's x. screenWidth / 4.0f is float division, so
     * 1080 gives 270.
     */
    @NotNull
    private PointF[] getTwoPoint(PointF pointF1, PointF pointF2) {
        PointF[] pointArray = new PointF[2];
        PointF firstPointF = new PointF();
        PointF SecondPointF = new PointF();
        firstPointF.x = pointF1.x;
        firstPointF.y = pointF2.y - screenWidth / 4.0f;
        pointArray[0] = firstPointF;
        SecondPointF.x = pointF1.x + (pointF2.x - pointF1.x) * (float) (2f / 3f);
        SecondPointF.y = pointF2.y - screenWidth / 4.0f;
        pointArray[1] = SecondPointF;
        return pointArray;
    }

    /**
     * Control point offset from the midpoint by the half-segment toward the farther endpoint
     * turned a quarter turn: (dx, dy) becomes (dy, -dx), so the offset is half the segment length.
     * Points (0, 0) and (100, 0) give (50, -50), above the segment on screen.
     */
    public PointF getMidReferencePoint(PointF pointF1, PointF pointF2) {

        PointF midPoint = new PointF((pointF1.x + pointF2.x) / 2, (pointF1.y + pointF2.y) / 2);
        PointF farthestPoint;
        if (pointF1.x > pointF2.x) farthestPoint = pointF1;
        else farthestPoint = pointF2;
        // For a vertical segment the farther point is chosen so the offset points toward the
        // screen's horizontal middle: on a 1080 px screen, (100, 300) and (100, 100) give (200,
        // 200).
        if(pointF1.x == pointF2.x){
            if(pointF1.x > screenWidth / 2){
                if(pointF1.y < pointF2.y){farthestPoint=pointF1;}
            }else{
                if(pointF1.y > pointF2.y){farthestPoint=pointF1;}
            }
        }
        float[] midToLongest = {farthestPoint.x - midPoint.x, farthestPoint.y - midPoint.y};
        float[] transPosi = {midToLongest[1], 0 - midToLongest[0]};
        return new PointF(transPosi[0] + midPoint.x, transPosi[1] + midPoint.y);
    }

    /**
     * Same farther-point choice, but the half-segment is reflected as (dy, dx) rather than
     * rotated, so (0, 0) and (100, 0) give (50, 50), below the segment instead of above.
     */
    public PointF getGdxMidReferencePoint(PointF pointF1, PointF pointF2) {

        PointF midPoint = new PointF((pointF1.x + pointF2.x) / 2, (pointF1.y + pointF2.y) / 2);
        PointF farthestPoint;
        if (pointF1.x > pointF2.x) farthestPoint = pointF1;
        else farthestPoint = pointF2;
        if(pointF1.x == pointF2.x){
            if(pointF1.x > screenWidth / 2){
                if(pointF1.y < pointF2.y){farthestPoint=pointF1;}
            }else{
                if(pointF1.y > pointF2.y){farthestPoint=pointF1;}
            }
        }
        float[] midToLongest = {farthestPoint.x - midPoint.x, farthestPoint.y - midPoint.y};
        float[] transPosi = {midToLongest[1], midToLongest[0]};
        return new PointF(transPosi[0] + midPoint.x, transPosi[1] + midPoint.y);

    }

    /**
     * Screen size captured when INSTANCE was created, not read again.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
