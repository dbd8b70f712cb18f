/*
 * Renders one medal badge as three stacked layers: a background image, outlined text and a moving
 * shimmer sprite. startEffect looks up the manifest item for the medal type. Without an animation
 * it shows a static image; otherwise it places the text and sprite, starts a looping shimmer sweep
 * and asks the effect manager to preload the frame bitmaps. playManifestAnimation turns cached
 * frames into a looping AnimationDrawable. resetAnimation runs on detach and cancels the sweep,
 * drops pending handler posts and releases the frame drawable, which are the state kept in
 * animatorSet, frameAnimation and shimmerResource.
 */
package cybemex.project.common.effect.medal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;

import java.util.ArrayList;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.SafeHandler;

import unnamed.CallbackDispatcher10;
import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.MedalEffectRunnable;

public class MedalEffectView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    public static final int initialIndex = 0;
    /**
     * Passed as the period argument of every default text shimmer that showDefaultEffect starts.
     */
    public final int shimmerPeriod = 100;
    public final SafeHandler handler = new SafeHandler();
    public final ImageView frameImage;
    public final ImageView shimmerImage;
    public final MedalTextView textView;
    /**
     * The frame drawable currently shown in frameImage; stopFrameAnimation is the only place that
     * stops and clears it.
     */
    public AnimationDrawable frameAnimation;
    /**
     * The running shimmer sweep; startEffect and resetAnimation cancel it before it is replaced or
     * dropped.
     */
    public AnimatorSet animatorSet;
    /**
     * Start margin in pixels for the text and the sprite, already multiplied by scale; startEffect
     * subtracts it from the sweep end when the item's start is negative.
     */
    public float shimmerStart = 70f;
    /**
     * The drawable id last given to the sprite; setShimmerResource compares against it so repeated
     * calls with the same id skip reloading the image.
     */
    public int shimmerResource = 0;
    /**
     * Size multiplier for margins, text size and sweep distances; only the float constructor
     * changes it from 1.
     */
    public float scale = 1;

    public MedalEffectView(@NonNull Context context) {
        this(context, null);
    }

    public MedalEffectView(@NonNull Context context, float scale) {
        this(context, null, 0);
        this.scale = scale;
    }

    public MedalEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.shimmerResource = 0;

        // Children are added as background, text, sprite, so the sprite is drawn over the text and
        // the text over the background.
        frameImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(frameImage, layoutParams);

        textView = new MedalTextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);

        shimmerImage = new ImageView(context);
        shimmerImage.setForegroundGravity(Gravity.END);
        shimmerImage.setImageResource(R.drawable.ic_shimmer1);
        // Sprite box of 54 by 38 units, multiplied by the current scale.
        int shimmerWidth = (int) (54 * scale);
        int shimmerHeight = (int) (38 * scale);
        shimmerImage.setLayoutParams(new LayoutParams(shimmerWidth, shimmerHeight, Gravity.CENTER_VERTICAL));
        addView(shimmerImage);
    }

    private void setShimmerResource(int shimmerResource) {
        // Guard: frame updates of the sweep call this on every animation tick, and this check
        // keeps the image from being reset on each tick.
        if (shimmerResource == this.shimmerResource) {
            return;
        }
        this.shimmerResource = shimmerResource;
        shimmerImage.setImageResource(shimmerResource);
    }

    /**
     * Static fallback: loads the image at url into the background, sets the text and starts a text
     * shimmer that pairs color with white. Color.parseColor throws on an invalid color string, and
     * this method does not catch it.
     */
    public final void showDefaultEffect(String text, String url, String color) {
        CommonHelper.logConcatenated("play default medal effect ", text, "MedalEffectView");
        PicassoUtils.loadWithLoader(frameImage, url);
        textView.setText(text);
        textView.startShimmerEffect(Color.parseColor(color), Color.parseColor("#FFFFFF"),
                72, 18, shimmerPeriod, 16);
    }

    public void setShimmerStart(float shimmerStart) {
        // The same margin goes to both text and sprite so they start at one offset; for example
        // start 70 with scale 1.5 gives 105 px.
        this.shimmerStart = shimmerStart * scale;

        FrameLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.setMarginStart((int) this.shimmerStart);
        layoutParams = (LayoutParams) shimmerImage.getLayoutParams();
        layoutParams.setMarginStart((int) this.shimmerStart);
    }

    public final void playManifestAnimation(MedalManifestBean.MedalManiFestItem item, UserInfoResult.MedalEffect medalEffectData) {
        // Frames are built only while the view is attached, because resetAnimation on detach would
        // release them anyway.
        if (!this.isAttachedToWindow()) {
            return;
        }
        if (item.animate == null || item.animate.repeatFrames == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(item.animate.text_color)) {
                textView.setTextColor(Color.parseColor(item.animate.text_color));
            }
            if (!TextUtils.isEmpty(item.animate.border_color)) {
                textView.setBorderColor(item.animate.border_color);
            }

            // Releases any previous frame drawable before a new one takes its place.
            stopFrameAnimation();

            frameAnimation = new AnimationDrawable();
            frameAnimation.setOneShot(false);
            for (MedalAnimBean.MedalFrameBean frame : item.animate.repeatFrames) {
                // Only bitmaps already cached become frames. Each missing frame is queued for
                // download instead, so with three frames of which two are cached and repeatIFS
                // 100, a two-frame loop of 200 ms plays.
                Bitmap frameBitmap = EffectsManager.getEffectFrameBitmap(frame.remote, null);
                if (null != frameBitmap) {
                    frameAnimation.addFrame(new BitmapDrawable(getResources(), frameBitmap), item.animate.repeatIFS);
                } else {
                    EffectsMainFestManager.aManager.mMedalManifestHolder.enqueueDownload(frame.remote, true);
                }
            }
            // No cached frame at all falls back to the static item image, with black text when the
            // item gives no text color.
            if (frameAnimation.getNumberOfFrames() == 0) {
                String text = TextUtils.isEmpty(medalEffectData.custom_text) ? medalEffectData.text : medalEffectData.custom_text;
                showDefaultEffect(text, item.img, TextUtils.isEmpty(item.animate.text_color) ? "#000000" : item.animate.text_color);
                return;
            }
            // custom_text wins over text whenever it is not empty.
            textView.setText(TextUtils.isEmpty(medalEffectData.custom_text) ? medalEffectData.text : medalEffectData.custom_text);
            frameImage.setImageDrawable(frameAnimation);
            frameAnimation.start();

            PLog.debug("MedalEffectView", "setMarginStart = " + (int) item.animate.start);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void resetAnimation() {
        // Cancelling a running set fires its end listener, which posts a delayed restart. Removing
        // the listeners and then clearing the handler, in that order, makes sure the restart never
        // runs.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
        handler.removeCallbacksAndMessages(null);
        stopFrameAnimation();
        shimmerImage.clearAnimation();
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // The size is taken as pixels and multiplied by scale; 12 with scale 2 gives 24 px.
        size *= scale;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void stopFrameAnimation() {
        // Clears the image first so the drawable leaves the view even when there is no
        // frameAnimation field to stop.
        frameImage.setImageDrawable(null);
        if (null == frameAnimation) {
            return;
        }
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        // With its callback cleared, the dropped drawable no longer schedules frame changes on the
        // image view.
        frameAnimation.setCallback(null);
        frameAnimation = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetAnimation();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A frame drawable still held by the image is started again when the view is reattached,
        // and the handler is resumed for delayed posts.
        Drawable drawable = frameImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
                PLog.debug("MedalEffectView", "start animation");
            }
        }
        handler.resume();
    }

    public final void startEffect(UserInfoResult.MedalEffect medalEffectData, float scale) {
        // Same teardown as resetAnimation: cancel, drop listeners, then clear the handler so a
        // restart posted by the cancelled set is removed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
        handler.removeCallbacksAndMessages(null);
        // The sprite stays hidden unless a shimmer sweep is started below.
        shimmerImage.setVisibility(View.INVISIBLE);

        LogStringUtils.appendAndLogWarn(new StringBuilder("startAnim "), medalEffectData.text, "MedalEffectView");
        MedalManifestBean.MedalManiFestItem item = EffectsMainFestManager.FindMedalEffectManiFestItem(medalEffectData.type);
        // An unknown medal type triggers a manifest refresh and leaves the view without new
        // content.
        if (item == null) {
            EffectsManager.RefreshMedalEffectManiFest(null);
            return;
        }
        // 未配置动画，使用默认背景
        if (item.animate == null) {
            String text = TextUtils.isEmpty(medalEffectData.custom_text) ? medalEffectData.text : medalEffectData.custom_text;
            showDefaultEffect(text, item.img, "#000000");
            return;
        }
        // An animation without a frame list returns with the sprite hidden and the text unchanged.
        if (item.animate.repeatFrames == null) {
            return;
        }
        if (item.animate.start >= 0) {
            // Here the start is multiplied by scale, and setShimmerStart multiplies it again by
            // this.scale; a negative start keeps the previous margin.
            setShimmerStart(item.animate.start * scale);
        }
        if (!item.animate.noShimmer) {
            shimmerImage.setVisibility(View.VISIBLE);

            // The sweep begins 22 units left of the sprite's current x, scaled by both factors.
            final float startX = shimmerImage.getX() - this.scale * 22.0F * scale;
            // Example with both factors 1, width 180 and start 70: endX is startX + 150 − 70, so
            // length is 80 and duration 2000 ms, at 25 ms per pixel.
            float endX = startX + (item.animate.width - 30) * this.scale * scale;
            if (item.animate.start >= 0) {
                endX = endX - item.animate.start * this.scale * scale;
            } else {
                endX = endX - shimmerStart;
            }
            float length = endX - startX;
            // 勋章闪动时间
            long duration = (long) (25 * length);
            PLog.debug("MedalEffectView", "length: " + length + ", duration: " + duration);
            // With length 80 the thresholds are 75 and 70. Traveled distance up to 70 shows
            // ic_shimmer1, 70 to 75 shows ic_shimmer2, and beyond 75 shows ic_shimmer3.
            final float threshold1 = length - this.scale * 5.0F * scale;
            final float threshold2 = length - 10 * this.scale * scale;
            // Zeroing the stored id forces the next call to set the image, even if ic_shimmer1 was
            // the last id.
            shimmerResource = 0;
            setShimmerResource(R.drawable.ic_shimmer1);

            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(shimmerImage, "translationX", startX + 0, endX + 0);
            // Eight evenly spaced keyframes: the sprite fades in from half opacity over the first
            // seventh of the pass, stays opaque, and fades out over the last seventh.
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(shimmerImage, "alpha", 0.5f, 1f, 1f, 1f, 1f, 1f, 1f, 0.5f);
            final AnimatorSet set = new AnimatorSet();
            set.setDuration(duration);
            set.play(translationAnimator).with(fadeAnimator);
            translationAnimator.addUpdateListener(animation -> {
                // Distance already traveled, measured from startX, so the values run from 0 to
                // length.
                float translation = shimmerImage.getTranslationX() - startX;
                if (translation > threshold1) {
                    setShimmerResource(R.drawable.ic_shimmer3);
                } else if (translation > threshold2) {
                    setShimmerResource(R.drawable.ic_shimmer2);
                } else {
                    setShimmerResource(R.drawable.ic_shimmer1);
                }
            });

            // Endless loop: hide the sprite after each pass, then show it and restart the same set
            // 1000 ms later. Only resetAnimation or the next startEffect breaks the loop.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shimmerImage.setVisibility(INVISIBLE);
                    handler.postDelaySafely(() -> {
                        shimmerImage.setVisibility(View.VISIBLE);
                        set.start();
                    }, 1000);
                }
            });
            animatorSet = set;
            animatorSet.start();
        }

        ArrayList<String> urlList = new ArrayList<>();
        // Frame URLs are collected in manifest order for the preload request, which runs whether
        // or not a shimmer was started.
        for (MedalAnimBean.MedalFrameBean frame : item.animate.repeatFrames) {
            urlList.add(frame.remote);
        }
        EffectsManager.preloadEffectFramesAsync(urlList, new CallbackDispatcher10(28), new MedalEffectRunnable(this, item, medalEffectData, scale));
    }
}
