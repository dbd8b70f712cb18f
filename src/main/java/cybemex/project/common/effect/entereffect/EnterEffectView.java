/*
 * Shows an entry banner for one bean at a time: an avatar and a name slide in from the right
 * screen edge over a looping frame animation, with an optional VAP file played on top.
 * enqueueEffect either starts playback, preloading frames first when the manifest lists them, or
 * queues the bean by id while one is playing. showEffect builds the frame animation from cached
 * bitmaps and posts a delayed task after displayDuration. When the alpha animator ends, its
 * listener hides everything, clears playing and, 500 ms later, takes the next queued bean. The
 * sequence counter lets late preload callbacks be ignored.
 */
package cybemex.project.common.effect.entereffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.CallbackRouter;
import unnamed.DispatchRunnable10;
import unnamed.FramesPreloadedCallback;

public class EnterEffectView extends ConstraintLayout {

    /**
     * Serves as the starting value of sequence and as the "no size yet" threshold in the target
     * size getters.
     */
    public static final int NO_FLAG = 0;

    public final ImageView headImage;
    public final TextView nameText;
    public final TextView enterText;
    public final TextView customEnterText;
    public final TextView preEnterText;
    public final TextView suffixText;
    public final ImageView effectImage;
    public final VapViewGroup vapView;
    public final View container;
    public final View effectLayer;

    /**
     * These four animations are built once in the constructor and reused for every effect, so
     * their start and end values are fixed at construction.
     */
    public final ObjectAnimator slideAnimator;
    public final AlphaAnimation fadeInAnimation;
    /**
     * Goes from alpha 1 to alpha 1, so nothing changes on screen; it works as a 500 ms timer whose
     * end listener tears the effect down and moves the queue on.
     */
    public final ObjectAnimator alphaAnimator;
    public final AlphaAnimation fadeOutAnimation;

    /**
     * Holds the drawable of the effect now showing; showEffect replaces it and clearEffectFrames
     * sets it back to null.
     */
    public AnimationDrawable frameAnimation;
    /**
     * In milliseconds; a manifest anim.time overwrites it, and the field keeps that value for
     * later effects that give no time.
     */
    public long displayDuration = 2000L;

    /**
     * Set when enqueueEffect accepts a bean and cleared by the end listener or by showEffect when
     * it finds no frames; while it is true, new beans go to the queue.
     */
    public boolean playing = false;
    public boolean destroyed = false;
    /**
     * Raised once per accepted bean; showEffect runs only when its argument still equals this
     * value.
     */
    public int sequence = NO_FLAG;

    /**
     * Holds the pending queue: beans keyed by id, plus the ids in the order they first arrived.
     */
    public final EnterEffectContextImpl context;
    public AnimationPlaybackListen playbackListener = null;

    public EnterEffectView(@NonNull Context context) {
        this(context, null);
    }

    public EnterEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final EnterEffectContextImpl impl = new EnterEffectContextImpl();
        impl.pendingEffects = new HashMap<>();
        impl.pendingIds = new LinkedList<>();
        this.context = impl;
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EnterEffectView);
        final boolean isTop = array.getBoolean(R.styleable.EnterEffectView_effect_top, true);
        final int dx = array.getDimensionPixelSize(R.styleable.EnterEffectView_effect_offset_x, 0);
        final int dy = array.getDimensionPixelSize(R.styleable.EnterEffectView_effect_offset_y, 0);
        array.recycle();
        // Inflating with this as root but not attaching gives the container layout params made by
        // this ConstraintLayout, which makes the cast below work.
        container = LayoutInflater.from(getContext()).inflate(R.layout.layout_enter_effect, this, false);
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // effect_top defaults to true, so the banner sits at the top unless the attribute says
        // otherwise.
        if (isTop) {
            params.topToTop = LayoutParams.PARENT_ID;
        } else {
            params.bottomToBottom = LayoutParams.PARENT_ID;
        }
        // dy becomes the margin on the anchored side, for example a top margin of 12 px when dy is
        // 12 and the banner is at the top.
        if (dy != 0) {
            if (isTop) {
                params.setMargins(0, dy, 0, 0);
            } else {
                params.setMargins(0, 0, 0, dy);
            }
        }
        addView(container, params);
        PLog.log("EnterEffectView", "dx = " + dx + ", dy = " + dy);
        headImage = container.findViewById(R.id.iv_head);
        nameText = container.findViewById(R.id.tv_name);
        enterText = container.findViewById(R.id.tv_enter);
        customEnterText = container.findViewById(R.id.tv_custom_enter);
        preEnterText = container.findViewById(R.id.tv_pre_enter);
        suffixText = container.findViewById(R.id.tv_suff_enter);
        effectImage = container.findViewById(R.id.iv_effect);
        vapView = container.findViewById(R.id.vap_anim_view);
        effectLayer = container.findViewById(R.id.enter_effect);
        final float originX = ScreenUtils.screenWidth;
        // Slides from one screen width to the right, which is off screen, to dx, so dx is where
        // the banner comes to rest horizontally.
        slideAnimator = ObjectAnimator.ofFloat(effectLayer, "translationX", originX, dx + 0.0F);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(500L);
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(500L);
        alphaAnimator = ObjectAnimator.ofFloat(effectLayer, "alpha", 1.0f, 1.0f);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.setDuration(500L);
        alphaAnimator.addListener(new EnterEffectEndListener(this));
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeOutAnimation.setDuration(500L);
        // Both start hidden; showEffect makes them visible and the end listener hides them again.
        container.setVisibility(GONE);
        effectLayer.setVisibility(GONE);
    }

    public void setAnimationPlaybackListen(AnimationPlaybackListen playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Null data hides the view. The text follows ToolKit.isSimplifiedChinese. Font size applies
     * only above 0 and is in dp. The shadow reuses the text color with radius 1, so it is set only
     * when a text color is given.
     */
    public static void applyContentText(EnterEffectAnimBean.ContentText data, TextView textView) {
        if (data != null) {
            textView.setVisibility(VISIBLE);
            final String text = ToolKit.isSimplifiedChinese ? data.text : data.text_tw;
            textView.setText(text);
            if (data.fontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.fontSize);
            }
            if (!TextUtils.isEmpty(data.color)) {
                textView.setTextColor(Color.parseColor(data.color));
            }
            if (data.shadow != null && !TextUtils.isEmpty(data.color)) {
                textView.setShadowLayer(1.0f, data.shadow.offset.width, data.shadow.offset.height, Color.parseColor(data.color));
            }
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * A null bean or one with an empty type is dropped. Width and height are read once here and
     * passed on, because cached frames are looked up by url, width and height, and showEffect must
     * use the same key that the preload used.
     */
    public final void enqueueEffect(EnterEffectBean bean) {
        if (bean != null) {
            final int sequence = bean.id;
            final String type = bean.type;
            if (!TextUtils.isEmpty(type)) {
                if (!playing) {
                    final int width = getEffectTargetWidth();
                    final int height = getEffectTargetHeight();
                    final EnterEffectManifestBean.EnterEffectManiFestItem item = EffectsMainFestManager.FindEnterEffectManiFestItem(type);
                    if (item != null && item.animate != null && item.animate.repeatFrames != null) {
                        final List<String> urls = new ArrayList<>();
                        for (EnterEffectAnimBean.EnterEffectFrameBean origin : item.animate.repeatFrames) {
                            urls.add(origin.remote);
                        }
                        // The counter is raised before the async preload, so if another bean is
                        // accepted first, this callback's sequence no longer matches and
                        // showEffect does nothing.
                        final int currentSequence = ++this.sequence;
                        playing = true;
                        EffectsManager.preloadEffectFramesAsync(
                                urls,
                                new CallbackRouter(7),
                                width,
                                height,
                                new FramesPreloadedCallback(
                                        this,
                                        bean,
                                        item,
                                        currentSequence,
                                        width,
                                        height
                                )
                        );
                        return;
                    }
                    // With no repeat frames, showEffect builds an empty animation, sees zero
                    // frames, clears playing and shows nothing.
                    final int currentSequence = ++this.sequence;
                    playing = true;
                    showEffect(bean, item, currentSequence, width, height);
                    return;
                } else {
                    // While an effect is playing, queue the bean; a later bean with the same id replaces the queued one.
                    if (context.pendingEffects.put(sequence, bean) == null) {
                        context.pendingIds.add(sequence);
                    }
                }
            }
        }
    }

    /**
     * Does nothing once destroyed or when sequence is stale. Layout tweaks and text styling come
     * from item.animate. Frame count, name, avatar, animations, the delayed task and the VAP file
     * then follow in that order, and any exception is only printed.
     */
    public final void showEffect(EnterEffectBean bean, EnterEffectManifestBean.EnterEffectManiFestItem item, int sequence, int screenWidth, int screenHeight) {
        try {
            if (!destroyed && sequence == this.sequence) {
                final String type = bean.type;
                clearEffectFrames();
                final AnimationDrawable animationDrawable = this.frameAnimation = new AnimationDrawable();
                if (item != null && item.animate != null && item.animate.repeatFrames != null) {
                    animationDrawable.setOneShot(false);
                    final List<EnterEffectAnimBean.EnterEffectFrameBean> frames = item.animate.repeatFrames;
                    for (EnterEffectAnimBean.EnterEffectFrameBean frame : frames) {
                        // A frame that is not cached is skipped and a download is started, so the
                        // animation plays with whatever frames are already present, each shown for
                        // repeatIFS.
                        final Bitmap bitmap = EffectsManager.getEffectFrameBitmap(EffectsManager.effectFrameCacheKey(frame.remote, screenWidth, screenHeight), null);
                        if (bitmap != null) {
                            animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), item.animate.repeatIFS);
                        } else {
                            EffectsMainFestManager.aManager.mEnterEffectManifestHolder.downloadFile(frame.remote, true);
                        }
                    }
                    effectImage.setBackground(animationDrawable);
                    animationDrawable.start();
                    PLog.debug("EnterEffectView", "setMarginStart = " + item.animate.start);
                    // Zero is accepted here, so a start of 0 resets the avatar margin, while
                    // nameOffset must be above zero to apply.
                    if (item.animate.start >= 0) {
                        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headImage.getLayoutParams();
                        if (params != null) {
                            params.setMarginStart(ScreenUtils.dpToPx(item.animate.start));
                            headImage.setLayoutParams(params);
                        }
                    }
                    if (item.animate.nameOffset > 0) {
                        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
                        if (params != null) {
                            params.setMarginStart(ScreenUtils.dpToPx(item.animate.nameOffset));
                            nameText.setLayoutParams(params);
                        }
                    }
                    if (!TextUtils.isEmpty(item.animate.name_color)) {
                        nameText.setTextColor(Color.parseColor(item.animate.name_color));
                    }
                    if (!TextUtils.isEmpty(item.animate.enter_color)) {
                        enterText.setTextColor(Color.parseColor(item.animate.enter_color));
                    }
                    applyContentText(item.animate.content_text, customEnterText);
                    applyContentText(item.animate.preText, preEnterText);
                    applyContentText(item.animate.suffixText, suffixText);
                    // When a prefix text is shown, the custom text loses its start margin so it
                    // follows the prefix directly.
                    if (item.animate.preText != null) {
                        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) customEnterText.getLayoutParams();
                        if (params != null) {
                            params.setMarginStart(0);
                            customEnterText.setLayoutParams(params);
                        }
                    }
                }
                // No usable frame means nothing is shown, and playing is cleared without running
                // the end listener.
                final int frameCount = animationDrawable.getNumberOfFrames();
                if (frameCount < 1) {
                    playing = false;
                    return;
                }
                final String avatar = bean.avatar;
                String nickname = bean.nickname;
                // Nicknames are cut to at most five characters.
                if (!TextUtils.isEmpty(nickname)) {
                    if (nickname.length() > 5) {
                        nickname = nickname.substring(0, 5);
                    }
                } else {
                    nickname = "";
                }
                AppLifecycleDataStore.bindDisplayName(
                    nameText,
                    bean.userId,
                    nickname
                );
                if (!TextUtils.isEmpty(avatar)) {
                    PicassoUtils.loadPlaceholderView(headImage, avatar, R.mipmap.default_head);
                }
                container.setVisibility(VISIBLE);
                effectLayer.setVisibility(VISIBLE);
                slideAnimator.start();
                effectLayer.startAnimation(fadeInAnimation);
                animationDrawable.start();
                // anim.time is parsed as milliseconds into displayDuration before the delayed task
                // is posted.
                if (item != null && item.animate != null && item.animate.anim != null && !TextUtils.isEmpty(item.animate.anim.time)) {
                    final String time = item.animate.anim.time;
                    displayDuration = Long.parseLong(time);
                }
                postDelayed(new DispatchRunnable10(this, 20), displayDuration);
                // The VAP file is looked up by type and played only when a path exists.
                final String aniPath = EffectsMainFestManager.GetFindEnterEffectManiFilePathByType(type);
                if (!TextUtils.isEmpty(aniPath)) {
                    vapView.playFile(aniPath, null, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before layout, getWidth returns 0, so the layout param width is used instead; negative
     * constants such as MATCH_PARENT pass as they are to clampEffectTarget.
     */
    private int getEffectTargetWidth() {
        if (effectImage == null) {
            return 0;
        }
        int width = effectImage.getWidth();
        if (width <= NO_FLAG) {
            final ViewGroup.LayoutParams params = effectImage.getLayoutParams();
            width = params != null ? params.width : NO_FLAG;
        }
        return EffectsManager.clampEffectTarget(width);
    }

    private int getEffectTargetHeight() {
        if (effectImage == null) {
            return 0;
        }
        int height = effectImage.getHeight();
        if (height <= NO_FLAG) {
            final ViewGroup.LayoutParams params = effectImage.getLayoutParams();
            height = params != null ? params.height : NO_FLAG;
        }
        return EffectsManager.clampEffectTarget(height);
    }

    /**
     * Removing the callback detaches the drawable from the view before the reference is dropped.
     */
    public final void clearEffectFrames() {
        effectImage.setBackground(null);
        if (frameAnimation != null) {
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
            frameAnimation.setCallback(null);
            frameAnimation = null;
        }
    }

    /**
     * Setting destroyed first makes any later preload callback into showEffect return at once.
     */
    public final void destroy() {
        destroyed = true;
        clearEffectFrames();
        vapView.release();
        removeAllViews();
    }

    /**
     * Integer.valueOf makes LinkedList.remove take the element rather than an index; the list is
     * touched only when the map held that id.
     */
    public final void removeQueuedEffect(int sequence) {
        if (context.pendingEffects.remove(sequence) != null) {
            context.pendingIds.remove(Integer.valueOf(sequence));
        }
    }

    /**
     * Posted by the end listener. It takes the oldest queued id, removes its bean and calls
     * enqueueEffect, which ignores null when the queue is empty, and then always notifies the
     * playback listener.
     */
    private static class PlayNextEffectTask implements Runnable {

        private final EnterEffectEndListener animationListener;

        public PlayNextEffectTask(EnterEffectEndListener listener) {
            this.animationListener = listener;
        }

        @Override
        public void run() {
            final EnterEffectContextImpl queue = animationListener.owner.context;
            // Example: beans with ids 3, 5 and then 3 again arrive during playback; the ids are
            // [3, 5] and the map holds the newer 3, so that newer bean plays next.
            final Integer next = queue.pendingIds.poll();
            final EnterEffectBean bean = next != null ? queue.pendingEffects.remove(next) : null;
            animationListener.owner.enqueueEffect(bean);
            if (animationListener.owner.playbackListener != null) {
                animationListener.owner.playbackListener.onPlaybackFinished();
            }
        }
    }

    /**
     * Attached only to alphaAnimator, so teardown happens when that timer ends.
     */
    private static class EnterEffectEndListener extends AnimatorListenerAdapter {

        private final EnterEffectView owner;

        public EnterEffectEndListener(EnterEffectView effectView) {
            this.owner = effectView;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            owner.effectImage.setBackground(null);
            owner.container.setVisibility(GONE);
            owner.effectLayer.setVisibility(GONE);
            owner.playing = false;
            owner.vapView.release();
            owner.clearEffectFrames();
            // The next bean starts only after a 500 ms gap, once playing is already false, so
            // enqueueEffect plays it instead of queueing it.
            owner.postDelayed(new PlayNextEffectTask(this), 500L);
        }
    }

    /**
     * Called after each finished effect, whether or not another bean was waiting.
     */
    public interface AnimationPlaybackListen {

        void onPlaybackFinished();
    }
}
