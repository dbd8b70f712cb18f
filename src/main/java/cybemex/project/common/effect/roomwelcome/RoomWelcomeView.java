/*
 * Shows a room welcome banner: a frame-by-frame effect image, the visitor's avatar, name and
 * welcome text, and a VAP animation file. show looks up the manifest item for the effect type.
 * When the item has repeat frames, they are preloaded at the effect image's target size and handed
 * on to an EffectRunnable; otherwise playEffect runs at once. playEffect builds a one-shot
 * AnimationDrawable from cached frame bitmaps, queues downloads for missing ones, fills in the
 * texts and avatar, and, when a VAP file exists, shows the content and posts a delayed task. The
 * fade-out animator's end listener stops the frames, hides the views and asks the VAP view to
 * destroy itself later.
 */
package cybemex.project.common.effect.roomwelcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import java.util.ArrayList;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.vap.VapViewGroup;

import unnamed.EffectRunnable;
import unnamed.EventDispatchTask;
import unnamed.MultiActionRunnable;
import unnamed.MultiCallbackRouter;

public class RoomWelcomeView extends ConstraintLayout {

    public static final int DEFAULT_FLAG = 0;

    /**
     * While true, playEffect returns at once and leaves the current animation untouched.
     */
    public boolean busy = false;



    public RoomWelcomeView(@NonNull Context context) {
        this(context, null);
    }


    public RoomWelcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomWelcomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from the constructor body, which runs after the field initializers below, so
     * contentView is already inflated even though it is declared later.
     */
    private void initView() {
        final LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // The view is inflated with this as root, so its params come from the layout. Otherwise it
        // falls back to MATCH_PARENT in both directions.
        addView(contentView, params == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : params);
    }


    /**
     * Inflated against this view for layout params but not attached, so initView adds it
     * explicitly; getContext() works here because field initializers run after the
     * ConstraintLayout super constructor.
     */
    public final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_welcome, this, false);
    public final VapViewGroup vapAnimView = contentView.findViewById(R.id.vap_anim_view);
    public final View welcomeView = contentView.findViewById(R.id.room_welcome);
    public final TextView welcomeText = contentView.findViewById(R.id.tv_welcome);
    public final ImageView effectImage = contentView.findViewById(R.id.iv_effect);
    public final ImageView headImage = contentView.findViewById(R.id.iv_head);
    public final TextView nameText = contentView.findViewById(R.id.tv_name);

    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public AnimationDrawable frameAnimation = null;

    /**
     * The background is cleared even when frameAnimation is already null; setCallback(null) drops
     * the drawable's link to the view before the reference is released.
     */
    public final void stopAnimation() {
        effectImage.setBackground(null);
        if (frameAnimation == null) {
            return;
        }
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        frameAnimation.setCallback(null);
        frameAnimation = null;
    }


    /**
     * The target size is computed once and passed to both the preload and playEffect, so frames
     * are cached and looked up under the same key.
     */
    public final void show(final RoomWelcomeInfo info) {
        if (info == null) {
            return;
        }
        final String effectType = info.effectType;
        if (TextUtils.isEmpty(effectType)) {
            return;
        }
        final int targetW = getEffectTargetWidth();
        final int targetH = getEffectTargetHeight();
        final RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem item = EffectsMainFestManager.FindRoomWelcomeEffectManiFestItem(effectType);
        // A missing item or empty frame list skips preloading and falls through to playEffect,
        // which then stops any running animation and returns.
        if (item != null && item.animate != null && !ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
            final ArrayList<String> frameUrls = new ArrayList<>();
            for (RoomWelcomeEffectAnimBean.RoomWelcomeEffectFrameBean repeatFrame : item.animate.repeatFrames) {
                frameUrls.add(repeatFrame.remote);
            }
            // The final argument carries this view, info, item and target size, so work after
            // preloading can use the same values; show itself draws nothing on this path.
            EffectsManager.preloadEffectFramesAsync(
                    frameUrls,
                    new MultiCallbackRouter(10),
                    targetW,
                    targetH,
                    new EffectRunnable(RoomWelcomeView.this, info, item, targetW, targetH, 6));
            return;
        }
        playEffect(info, item, targetW, targetH);
    }

    /**
     * Prefers the measured width; before layout it is 0, so the layout param width is used, which
     * can be MATCH_PARENT (-1) or WRAP_CONTENT (-2), and clampEffectTarget receives that value.
     */
    private int getEffectTargetWidth() {
        if (effectImage == null) {
            return 0;
        }
        int width = effectImage.getWidth();
        if (width <= 0) {
            final ViewGroup.LayoutParams layoutParams = effectImage.getLayoutParams();
            width = layoutParams != null ? layoutParams.width : 0;
        }
        return EffectsManager.clampEffectTarget(width);
    }

    /**
     * Same fallback as the width, applied to height.
     */
    private int getEffectTargetHeight() {
        if (effectImage == null) {
            return 0;
        }
        int height = effectImage.getHeight();
        if (height <= 0) {
            final ViewGroup.LayoutParams layoutParams = effectImage.getLayoutParams();
            height = layoutParams != null ? layoutParams.height : 0;
        }
        return EffectsManager.clampEffectTarget(height);
    }

    /**
     * Frames missing from the cache are skipped and queued for download through the manifest
     * holder, so a first showing may play fewer frames than the manifest lists.
     */
    public final void playEffect(final RoomWelcomeInfo info, final RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem item, final int targetW, final int targetH) {
        if (busy) {
            return;
        }
        try {
            final String effectType = info.effectType;
            final String headUrl = info.headUrl;
            // Runs before the item checks, so a null item or one without frames still clears the
            // effect image.
            stopAnimation();
            frameAnimation = new AnimationDrawable();
            if (item == null) {
                return;
            }
            if (item.animate == null || ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                return;
            }

            // One-shot means the frames play once and the drawable stays on the last frame instead
            // of looping.
            frameAnimation.setOneShot(true);

            for (RoomWelcomeEffectAnimBean.RoomWelcomeEffectFrameBean frame : item.animate.repeatFrames) {
                final Bitmap frameB = EffectsManager.getEffectFrameBitmap(
                        EffectsManager.effectFrameCacheKey(frame.remote, targetW, targetH),
                        null);
                if (frameB != null) {
                    // Example: 10 cached frames at the default 200 ms make the effect run 2000 ms.
                    frameAnimation.addFrame(new BitmapDrawable(getResources(), frameB), item.animate.repeatIFS);
                } else {
                    EffectsMainFestManager.aManager.mRoomWelcomeEffectManifestHolder.enqueueDownload(frame.remote, true);
                }
            }

            effectImage.setBackground(frameAnimation);
            frameAnimation.start();

            
            // A color string Color.parseColor cannot read throws IllegalArgumentException; the
            // catch below absorbs it, and the texts, avatar and VAP steps after it are skipped.
            if (!TextUtils.isEmpty(item.animate.color)) {
                nameText.setTextColor(Color.parseColor(item.animate.color));
            }

            if (!TextUtils.isEmpty(item.animate.color)) {
                welcomeText.setTextColor(Color.parseColor(item.animate.color));
            }

            // With no cached frame, the avatar, texts and VAP playback are never set, and only the
            // color changes above take effect.
            if (frameAnimation.getNumberOfFrames() < 1) {
                return;
            }

            if (!TextUtils.isEmpty(headUrl)) {
                PicassoUtils.loadWithLoaderPlaceholder(headImage, headUrl, R.mipmap.default_head);
            } else {
                headImage.setImageResource(R.mipmap.default_head);
            }

            nameText.setText(info.name);
            welcomeText.setText(info.welcomeText);


            // Both fades change welcomeView's alpha over 500 ms.
            fadeInAnimator = ObjectAnimator.ofFloat(welcomeView, "alpha", 0f, 1f);
            fadeInAnimator.setDuration(500);
            fadeOutAnimator = ObjectAnimator.ofFloat(welcomeView, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(500);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopAnimation();
                    welcomeView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    vapAnimView.delayedDestroy();
                }
            });

            // An empty path leaves contentView's visibility as it was and posts no delayed task.
            String filePath = EffectsMainFestManager.GetFindRoomWelcomeEffectManiFilePathByType(effectType);
            if (!TextUtils.isEmpty(filePath)) {
                vapAnimView.playFile(filePath, new MultiActionRunnable(this, 27), true);
                // Example for the delay below: time "3000" with 10 repeat frames at 200 ms gives
                // 3000 + 14 × 200 = 5800 ms; a time that is not a whole number makes
                // Long.parseLong throw after playFile and setVisibility have already run.
                contentView.setVisibility(View.VISIBLE);
                // delay: anim time plus the frame count (and 4 extra frames) times the frame interval
                contentView.postDelayed(new EventDispatchTask(16, this, info), Long.parseLong(item.animate.anim.time) + (long) (item.animate.repeatFrames.size() + 4) * item.animate.repeatIFS);
            }
        } catch (Exception e) {
            // Any exception ends playEffect with only a stack trace, and whatever was set on the
            // banner before it stays in place.
            e.printStackTrace();
        }
    }

}
