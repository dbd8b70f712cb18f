/*
 * Shows a looping frame-animation ring decoration that fills this layout. setRingDecorate looks up
 * a type in the animation manifest, or hides the layout when the type is empty, and posts
 * applyRingDecorate. That step waits until the layout has a non-zero size, then creates or
 * replaces a RelEffectDecorateImageView child of the same size. The child builds a chain of
 * RelationshipDecorFramesAnim objects from the manifest's repeat frames and plays it. It queues
 * types that arrive while it is detached, and it retries later when it has no size yet or the
 * lookup fails. Each class drives its retries through its own SafeHandler and clears that handler
 * when detached.
 */
package cybemex.relationship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garteria.PLog;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.effect.frames.RelationshipDecorFramesAnim;
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim;
import cybemex.project.common.utils.SafeHandler;

import unnamed.LogStringUtils;

public class RelationshipRelEffectDecorView extends FrameLayout {

    /**
     * Runs the posted apply step and the 100 ms size retries; everything pending on it is dropped
     * on detach.
     */
    public final SafeHandler handler = new SafeHandler();
    public RelEffectDecorateImageView decorImageView;
    /**
     * Last type that passed the manifest lookup, which retryRunnable requests again; an empty type
     * or a failed lookup leaves it unchanged.
     */
    public String ringDecorType = "";

    public RelationshipRelEffectDecorView(@NonNull Context context) {
        this(context, null);
    }

    public RelationshipRelEffectDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty type cancels the retry, drops the child and hides the layout. A type missing from
     * the manifest only asks for a manifest refresh, keeps the current decoration and schedules no
     * retry. Any other type is recorded, and the apply step is posted instead of being run inline.
     */
    public void setRingDecorate(String type) {
        if (TextUtils.isEmpty(type)) {
            handler.removeCallbacks(retryRunnable);
            if (decorImageView != null && decorImageView.getParent() != null) {
                removeView(decorImageView);
                decorImageView = null;
            }
            setVisibility(GONE);
            return;
        }

        CustomRelationshipSeatAnim animFrame =
                EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(type);
        if (animFrame == null) {
            EffectsManager.RefreshRelationshipManiFest();
            return;
        }
        ringDecorType = type;
        setVisibility(VISIBLE);
        handler.postSafely(() -> applyRingDecorate(RelationshipRelEffectDecorView.this, type, animFrame));
    }

    // Retries with the last requested type once the view has been measured
    public final Runnable retryRunnable = () -> setRingDecorate(ringDecorType);

    /**
     * Cancels any earlier retry first, so at most one is pending. While either dimension is 0, the
     * whole lookup is retried every 100 ms, because createDecorImageView copies the current size.
     * The child is created on first use, or recreated when needReplace reports true; for example,
     * the same type with a running chain leaves it untouched.
     */
    public static void applyRingDecorate(final RelationshipRelEffectDecorView self, String type, CustomRelationshipSeatAnim animMainFest) {
        self.handler.removeCallbacks(self.retryRunnable);
        if ((self.getWidth() == 0 || self.getHeight() == 0) && !TextUtils.isEmpty(type)) {
            self.handler.postDelaySafely(self.retryRunnable, 100);
            return;
        }
        if (ToolKit.isCollectionEmpty(animMainFest.repeatFrames)) {
            return;
        }
        PLog.logInfo("RelationshipRelEffectDecorView", "setRingDecorate[" + self.hashCode() + "] type=" + type);
        RelEffectDecorateImageView relEffectDecorateImageView = self.decorImageView;
        if (relEffectDecorateImageView == null) {
            self.createDecorImageView();
            self.setDecorImageType(type);
        } else {
            if (relEffectDecorateImageView.needReplace(type)) {
                self.handler.removeCallbacks(self.retryRunnable);
                if (self.decorImageView != null && self.decorImageView.getParent() != null) {
                    self.removeView(self.decorImageView);
                    self.decorImageView = null;
                }
                self.createDecorImageView();
                self.setDecorImageType(type);
            }
        }
    }

    private void setDecorImageType(String type) {
        if (decorImageView != null) {
            decorImageView.setDecorAnim(type);
        }
    }

    /**
     * The child gets this layout's exact pixel size at this moment, centered, and does not follow
     * later size changes. setRepeat(true) runs before the type is set, so a chain's second
     * animation also loops.
     */
    public final void createDecorImageView() {
        int w = this.getWidth();
        int h = this.getHeight();
        RelEffectDecorateImageView relEffectDecorateImageView = new RelEffectDecorateImageView(getContext());
        LayoutParams params = new LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        relEffectDecorateImageView.setLayoutParams(params);
        relEffectDecorateImageView.setRepeat(true);
        this.addView(relEffectDecorateImageView);
        this.decorImageView = relEffectDecorateImageView;
    }

    public String getmRingDecorAnimMeasureCheckType() {
        return ringDecorType;
    }

    /**
     * Plays a decoration's frames as its own image and listens to its own animation chain. It
     * stops and releases the old chain before starting a new one.
     */
    public static class RelEffectDecorateImageView extends AppCompatImageView
            implements BitmapFramesAnim.BitmapFramesAnimListener {

        private final static String TAG = "RelEffectDecorateImageView";

        public RelEffectDecorateImageView(Context context) {
            this(context, null);
        }

        public RelEffectDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RelEffectDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Set before the size and manifest checks, so that reCheck and reattachment replay this
         * type.
         */
        private String mCurRingDecorType;
        private RelationshipDecorFramesAnim mAnimFrame;

        // 管理回调与检查的handler
        private SafeHandler mSafeHandler = new SafeHandler();
        //是否需要循环播放
        private boolean isRepeat = true;
        /**
         * Counts consecutive manifest misses and is reset to 0 on a hit; a refresh is requested
         * only while it is below 3.
         */
        private int missCount = 0;
        /**
         * Filled only while detached, then replayed oldest first by flushPendingTypes after the
         * next attach.
         */
        private List<String> mTypeCache = new ArrayList<>();
        private boolean isDetached = false;

        @Override
        public final void onAttachedToWindow() {
            super.onAttachedToWindow();
            this.isDetached = false;
            // The handler was released on detach, so it is resumed before the flush is posted to
            // it.
            this.mSafeHandler.resume();
            this.mSafeHandler.postSafely(() -> flushPendingTypes(RelEffectDecorateImageView.this));
        }

        @Override
        public final void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            this.isDetached = true;
            // Types queued while detached that were never flushed are discarded here.
            this.mTypeCache.clear();
            if (mAnimFrame != null) {
                mAnimFrame.stopChain();
                mAnimFrame.releaseChain();
            }
            setImageDrawable(null);
            mSafeHandler.release();
        }

        /**
         * With nothing queued, the current type is applied again, so the chain stopped on detach
         * can restart. Otherwise each queued type goes through setDecorAnim in order, each later
         * one replacing the earlier chain.
         */
        public static void flushPendingTypes(RelEffectDecorateImageView view) {
            if (view.mTypeCache.isEmpty() && view.mCurRingDecorType != null) {
                view.setDecorAnim(view.mCurRingDecorType);
            } else {
                while (!view.mTypeCache.isEmpty()) {
                    view.setDecorAnim(view.mTypeCache.remove(0));
                }
            }
        }

        /**
         * Returns false only for the same type with a chain that exists and is running. A
         * different type always gives true, and so does the same type after its chain has stopped.
         */
        public final boolean needReplace(String type) {
            return !(TextUtils.equals(type, this.mCurRingDecorType)
                    && this.mAnimFrame != null
                    && this.mAnimFrame.isRunning());
        }

        /*
            设置一个装饰动画
         */
        public void setDecorAnim(String type) {
            // Applied after reattachment by flushPendingTypes.
            if (this.isDetached) {
                this.mTypeCache.add(type);
                return;
            }
            // When logAndTestEmpty returns true, the chain is torn down and the image is cleared,
            // but the type is still recorded as current.
            if (LogStringUtils.logAndTestEmpty("setDecorAnim: ", type, TAG, type)) {
                if (this.mAnimFrame != null) {
                    this.mAnimFrame.stopChain();
                    this.mAnimFrame.releaseChain();
                }
                this.mCurRingDecorType = type;
                this.setImageResource(android.R.color.transparent);
                return;
            }

            if (!needReplace(type)) {
                return;
            }

            // Recorded before the size check so that the 100 ms reCheck applies this type and not
            // an older one.
            this.mCurRingDecorType = type;
            int w = this.getWidth();
            int h = this.getHeight();

            if (w == 0 || h == 0) {
                mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }
            mSafeHandler.removeCallbacks(reCheck);
            /* 如果当前已经存在一个RingDecor播放，先回收*/
            if (this.mAnimFrame != null) {
                this.mAnimFrame.stopChain();
                this.mAnimFrame.releaseChain();
            }
            System.currentTimeMillis();
            CustomRelationshipSeatAnim animMainFest =
                    EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(type);
            // After four failed lookups, a refresh has been requested on the first three misses
            // (missCount 0, 1 and 2) but not on the fourth. Each miss leaves exactly one reCheck
            // pending, 10 s away.
            if (animMainFest == null) {
                if (missCount < 3) {
                    EffectsManager.RefreshRelationshipManiFest();
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelayed(reCheck, 10 * 1000);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheck);
            RelationshipDecorFramesAnim newAnim;
            // With repeat frames, two animations, each with its own copy of the frame list, are
            // linked through next. The first always loops; the second loops only if isRepeat is
            // set. Without repeat frames, a single animation uses isRepeat.
            if (!ToolKit.isCollectionEmpty(animMainFest.repeatFrames)) {
                RelationshipDecorFramesAnim first = new RelationshipDecorFramesAnim(this);
                first.setRepeat(true);
                first.setInterval(animMainFest.repeatIFS);
                first.setFrames(new ArrayList<>(animMainFest.repeatFrames));

                RelationshipDecorFramesAnim second = new RelationshipDecorFramesAnim(this);
                second.setRepeat(isRepeat);
                second.setInterval(animMainFest.repeatIFS);
                second.setFrames(new ArrayList<>(animMainFest.repeatFrames));
                first.next = second;
                newAnim = first;
            } else {
                RelationshipDecorFramesAnim repeat = new RelationshipDecorFramesAnim(this);
                repeat.setRepeat(isRepeat);
                repeat.setInterval(animMainFest.repeatIFS);
                repeat.setFrames(new ArrayList<>(animMainFest.repeatFrames));
                newAnim = repeat;
            }
            this.mAnimFrame = newAnim;
            this.mAnimFrame.setListener(this);
            if (!this.isDetached && this.mAnimFrame != null) {
                this.mAnimFrame.start();
            }
        }

        /**
         * Target of reCheck for both the size retry and the manifest retry.
         */
        public static void reapplyCurrentType(RelEffectDecorateImageView view) {
            view.setDecorAnim(view.mCurRingDecorType);
        }

        private final Runnable reCheck = () -> reapplyCurrentType(this);

        /**
         * Affects only the chains built by later setDecorAnim calls.
         */
        public void setRepeat(boolean isRepeat) {
            this.isRepeat = isRepeat;
        }

        @Override
        public void onStart() {
            PLog.debug(TAG, "onStart");
        }

        @Override
        public void onStop() {
            PLog.debug(TAG, "onStop");
        }

        @Override
        public void onFirstFrame() {
            PLog.debug(TAG, "onFirstFrame");
        }

        @Override
        public void onLastFrame() {
        }

        /**
         * A chain that does not loop clears the image on release, so its last frame does not stay
         * on screen.
         */
        @Override
        public void onRelease() {
            PLog.debug(TAG, "onRelease");
            if (!isRepeat) {
                setImageDrawable(null);
            }
        }
    }
}
