/*
 * Wraps a single MicDecorateImageView that is centered and scaled to 1.2 times the container once
 * the container first gets a non-zero size. The container's public start, stop, load and
 * first-frame methods don't act at once; each posts a runnable to the container's SafeHandler, and
 * the static run helpers forward to private do methods that call the image view. The image view
 * checks a mic box's decoration against the effects manifest and retries every 10 seconds while it
 * fails, starting downloads of missing images. It then shows either the remote first frame or the
 * default resource, and plays either a bitmap frame animation or the default AnimationDrawable.
 * When enabled, it reports frame-animation start and finish to React Native as events on its own
 * view id.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;
import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.nornedex.MicBox;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.effect.frames.GpuRenderHelper;
import cybemex.project.common.effect.frames.MicDecorFramesAnim;
import cybemex.project.common.effect.micdecor.MicDecorAnimData;
import cybemex.project.common.effect.micdecor.MicDecorManifest;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.DeferredSetter;
import unnamed.DispatchRunnable19;
import unnamed.MicDecorRunnable;
import unnamed.MicDecorateImageRunnable;
import unnamed.TextBuildUtils;

/**
 * 麦位装饰容器View
 */

public class MicDecorView extends FrameLayout {

    private static final String TAG = "MicDecorView";

    /**
     * The only child, created in the constructor; every animation and visibility call on the
     * container ends up on this view.
     */
    private MicDecorateImageView mDecorateImageView;

    public MicDecorView(@NonNull Context context) {
        this(context, null);
    }

    public MicDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child becomes 1.2 times the container's size and is centered, so it overhangs each
        // edge; with clipping left on, the overhang would be cut off.
        setClipChildren(false);
        this.mDecorateImageView = new MicDecorateImageView(context);
        // Starts with the default first-frame resource and stays invisible until a show or start
        // call makes it visible.
        this.mDecorateImageView.initFirstFrame(false);
        this.mDecorateImageView.setVisibility(INVISIBLE);
        this.addView(this.mDecorateImageView);
    }

    /**************************************调用麦位动画解析****************************************/

    private boolean initFlag = false;
    /**
     * Carries the deferred calls posted by the public methods below; it is resumed on attach and
     * released on detach.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Posted by init with a 100 ms delay while the container still has zero width or height; init
     * removes it first, so at most one copy is pending.
     */
    private Runnable mCheckRunnable = new MicDecorRunnable(this, 2);

    private void init() {
        // Set before the size check, so onSizeChanged won't call init again even when this call
        // returns early; only the delayed runnable retries it.
        initFlag = true;
        mSafeHandler.removeCallbacks(mCheckRunnable);
        int targetWidth = getWidth();
        int targetHeight = getHeight();
        if (targetWidth == 0 || targetHeight == 0) {
            mSafeHandler.postDelaySafely(mCheckRunnable, 100);
            return;
        }
        // For a 100 x 80 container the child gets 120 x 96 (100 * 1.2 and 80 * 1.2, cast to int by
        // truncation), centered by the gravity below.
        FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams((int) (targetWidth * MIC_DECOR_SCALE), (int) (targetHeight * MIC_DECOR_SCALE));
        laParams.gravity = Gravity.CENTER;
        mDecorateImageView.setLayoutParams(laParams);
    }

    public void setDefaultAnimRes(@DrawableRes int defaultAnimRes) {
        // Writes straight to the child; it is used the next time the default resource is applied,
        // so the image already on screen doesn't change.
        this.mDecorateImageView.mDefaultAnimRes = defaultAnimRes;
    }

    public void setDefaultFirstFrameRes(@DrawableRes int defaultFirstFrameRes) {
        this.mDecorateImageView.mDefaultFirstFrameRes = defaultFirstFrameRes;
    }

    /**
     * 初始化容器
     * SafeRunnable
     */
    public static void runInit(MicDecorView instance) {
        instance.doInit();
    }

    private void doInit() {
        init();
    }

    /**
     * 加载麦位
     * SafeRunnable
     */
    public static void runLoadMic(MicDecorView instance, MicBox mMicBox) {
        instance.doLoadMic(mMicBox);
    }

    private void doLoadMic(MicBox mMicBox) {
        // Runs synchronously on the image view; loadMic reaches it only through the posted
        // runnable.
        mDecorateImageView.loadMicType(mMicBox);
    }

    /**
     * 获取麦位动画是否正在运动
     *
     * @return boolean
     */
    public boolean isAnimRunning() {
        // Unlike the other public calls this reads state right away, so a start or stop that was
        // posted but hasn't run yet is not reflected.
        return this.mDecorateImageView.isMicAnimRunning();
    }

    /**
     * 显示第一帧
     * SafeRunnable
     */
    public static void runShowFirstFrame(MicDecorView instance) {
        instance.doShowFirstFrame();
    }

    private void doShowFirstFrame() {
        // Only toggles visibility; the image itself is unchanged.
        this.mDecorateImageView.showMicFirstFrame(true);
    }

    /**
     * 隐藏第一帧
     * SafeRunnable
     */
    public static void runHideFirstFrame(MicDecorView instance) {
        instance.doHideFirstFrame();
    }

    private void doHideFirstFrame() {
        this.mDecorateImageView.showMicFirstFrame(false);
    }

    /**
     * 执行麦位动画
     * SafeRunnable
     */
    public static void runStartAnim(MicDecorView instance) {
        instance.doStartAnim();
    }

    private void doStartAnim() {
        // false means the custom frame animation is played only if the current box was verified
        // against remote data; otherwise the default animation plays.
        this.mDecorateImageView.startMicAnim(false);
    }

    /**
     * 执行默认麦位动画
     * SafeRunnable
     */
    public static void runStartDefaultAnim(MicDecorView instance) {
        instance.doStartDefaultAnim();
    }

    private void doStartDefaultAnim() {
        // true forces the default AnimationDrawable even when remote frames were verified.
        this.mDecorateImageView.startMicAnim(true);
    }

    /**
     * 停止麦位动画
     * SafeRunnable
     *
     * @param show true 显示第一帧，否则隐藏第一帧
     */
    public static void runStopAnim(MicDecorView instance, boolean show) {
        instance.doStopAnim(show);
    }

    private void doStopAnim(boolean show) {
        // Releases any running animation and restores the first frame before setting visibility
        // from show.
        this.mDecorateImageView.stopMicAnim(show);
    }

    public void loadMic(MicBox mMicBox) {
        // Like the methods below, this only posts work to the handler, so the effect appears after
        // the call returns.
        this.mSafeHandler.postSafely(new DispatchRunnable19(8, this, mMicBox));
    }

    public void startAnim() {
        this.mSafeHandler.postSafely(new MicDecorRunnable(this, 0));
    }

    public void startDefaultAnim() {
        this.mSafeHandler.postSafely(new MicDecorRunnable(this, 3));
    }

    public void stopAnim(boolean show) {
        this.mSafeHandler.postSafely(new DeferredSetter(2, this, show));
    }

    public void showFirstFrame() {
        this.mSafeHandler.postSafely(new MicDecorRunnable(this, 4));
    }

    public void hideFirstFrame() {
        this.mSafeHandler.postSafely(new MicDecorRunnable(this, 1));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the handler released in onDetachedFromWindow, so the same view can post again
        // after being attached again.
        mSafeHandler.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSafeHandler.release();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change reaches init; later resizes leave the child's layout params
        // as they were.
        if (!initFlag) {
            init();
        }
    }

    /**************************************调用麦位动画解析****************************************/

    private static final float MIC_DECOR_SCALE = 1.2f;

    /**
     * Image view that shows a mic decoration and implements BitmapFramesAnimListener so that
     * frame-animation callbacks can be forwarded to React Native as events. Its verification
     * state, the current box and animData are kept in fields shared by the load, start and stop
     * paths.
     */
    public static class MicDecorateImageView extends AppCompatImageView implements BitmapFramesAnim.BitmapFramesAnimListener {

        private static final String TAG = "MicDecorateImageView";

        /**
         * Shown whenever no remote first frame is available; the container's setter can replace
         * it.
         */
        private int mDefaultFirstFrameRes = R.drawable.ico_voice_mic0;
        private int mDefaultAnimRes = R.drawable.drawable_bg_voice_mic;

        /**
         * Filled by verifyResource from the manifest item, even when that call then returns 0;
         * read by initFirstFrame and by the custom animation path.
         */
        private MicDecorAnimData animData;
        private MicDecorFramesAnim mAnimFrame;
        /**
         * Gates every React Native event; false unless setReportRn turns it on.
         */
        private boolean isReportRn;

        public MicDecorateImageView(Context context) {
            this(context, null);
        }


        public MicDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MicDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Keeps the area around the decoration see-through.
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        /**
         * Box currently in use; replaced on every load, including loads whose verification failed
         * and are waiting for a retry.
         */
        private MicBox mDecorateType;
        /**
         * A key means that box's verification has finished; the value is true for verified remote
         * data and false for the default fallback.
         */
        private final Map<MicBox, Boolean> verifyMap = new HashMap<>();

        private boolean getVerifyFlag() {
            if (verifyMap.containsKey(mDecorateType)) {
                // The containsKey check guards the unboxing of get, which would fail on a missing
                // key.
                return verifyMap.get(mDecorateType);
            }
            return false;
        }


        /**************************************线程外部辅助方法****************************************/

        public static void setDefaultFirstFrameRes2(MicDecorateImageView instance, int firstFrameRes) {
            instance.mDefaultFirstFrameRes = firstFrameRes;
        }

        public static void setDefaultAnimRes2(MicDecorateImageView instance, int defaultAnimRes) {
            instance.mDefaultAnimRes = defaultAnimRes;
        }

        /**
         * 判断当前是否同一款麦型
         */
        public static boolean isSameMicBox(MicBox oldType, MicBox newType) {
            // Two null decor_type values, or two null gpu() values, count as equal because
            // TextUtils.equals accepts two nulls.
            return oldType != null
                    && newType != null
                    && TextUtils.equals(oldType.decor_type, newType.decor_type)
                    && TextUtils.equals(oldType.gpu(), newType.gpu());
        }

        /**************************************获取资源****************************************/

        private final SafeHandler mSafeHandler = new SafeHandler();
        /**
         * Retry for loadMicType, posted 10 seconds after a verification returns 0.
         */
        private final Runnable mVerifyRunnable = new MicDecorateImageRunnable(this, 0);
        /**
         * Retry for loadMicAnim, posted the same way.
         */
        private final Runnable mVerifyRunnableAnim = new MicDecorateImageRunnable(this, 1);

        /**
         * 获取麦位资源校验状态
         * 1 默认校验完毕
         * 2 远程校验完毕
         * 0 失败待重试
         */
        private int verifyResource(MicBox micBox) {
            // With no box or an empty decor_type, the default is reported as done at once, without
            // touching the manifest.
            if (micBox == null || TextUtils.isEmpty(micBox.decor_type)) {
                return 1;
            } else {
                EffectsMainFestManager mPack = EffectsMainFestManager.aManager;
                MicDecorManifest decorManifest = mPack.getMicDecorManiFest();
                // On a miss, a manifest refresh is requested only while missCount is below 3: with
                // missCount at 0, 1 and 2 the first three misses refresh, and from the fourth on
                // they only count; the first hit resets the count.
                MicDecorManifest.MicDecorManiFestItem decorInfo = EffectsMainFestManager.FindMicDecorManiFestItem(micBox.decor_type);
                if (decorInfo == null) {
                    if (missCount < 3) {
                        EffectsManager.RefreshMicDecorManiFest(null);
                    }
                    missCount++;
                    return 0;
                } else {
                    missCount = 0;
                    // Assigned before the checks below, so even a 0 result leaves this item's data
                    // in animData.
                    animData = decorInfo.animate;
                    // An item without repeat frames or a first frame gives 0 without any download,
                    // so retries keep failing until the manifest data changes.
                    if (animData == null || animData.repeatFrames.size() == 0 || animData.firstFrame == null) {
                        return 0;
                    } else if (decorManifest != null && mPack.verifyMicDecorManifestItemData(decorManifest.rev, decorInfo)) {
                        return 2;
                    } else {
                        // 下载
                        MicDecorView.downloadUrlIntoHighCache(decorInfo);
                        return 0;
                    }
                }
            }
        }


        /**************************************加载麦位资源****************************************/

        private int missCount = 0;

        public static void runLoadMicType(MicDecorateImageView instance) {
            // Retry entry point: verifies the current box again.
            instance.doLoadMicType();
        }

        private void doLoadMicType() {
            loadMicType(mDecorateType);
        }

        public void loadMicType(MicBox micBox) {
            // Drops any pending retry so that only the latest load schedules one.
            mSafeHandler.removeCallbacks(mVerifyRunnable);
            // A box that is already verified and still current is a no-op, so repeated loads of
            // the same type do nothing.
            if (verifyMap.containsKey(micBox) && verifyMap.containsKey(mDecorateType)) {
                return;
            }
            // On 0 the box becomes current but gets no verifyMap entry, so the early return above
            // can't block the retry posted here.
            int verify = verifyResource(micBox);
            if (verify == 0) {
                mDecorateType = micBox;
                mSafeHandler.postDelaySafely(mVerifyRunnable, 10000);
            } else {
                // Removes the previous box's entry before recording the new one; if it is the same
                // box, the entry is simply rewritten.
                verifyMap.remove(mDecorateType);
                mDecorateType = micBox;
                verifyMap.put(micBox, verify == 2);
                // With 2, the remote first frame is shown if a bitmap can be obtained; with 1, or
                // when none can be found, the default resource is shown.
                initFirstFrame(verify == 2);
            }
        }

        public static void runLoadMicAnim(MicDecorateImageView instance) {
            instance.doLoadMicAnim();
        }

        private void doLoadMicAnim() {
            loadMicAnim(mDecorateType);
        }

        public void loadMicAnim(MicBox micBox) {
            mSafeHandler.removeCallbacks(mVerifyRunnableAnim);
            // A box that already has an entry returns here without starting any animation.
            if (verifyMap.containsKey(micBox)) {
                return;
            }
            int verify = verifyResource(micBox);
            if (verify == 0) {
                mDecorateType = micBox;
                mSafeHandler.postDelaySafely(mVerifyRunnableAnim, 10000);
            } else {
                verifyMap.remove(mDecorateType);
                mDecorateType = micBox;
                verifyMap.put(micBox, verify == 2);
                initFirstFrame(verify == 2);
            }
            // Runs even when verification returned 0; the new box then has no entry, so
            // getVerifyFlag is false and the default animation plays while the retry is pending.
            startMicAnim(false);
        }

        public static void runShowMicFirstFrame(MicDecorateImageView instance, boolean show) {
            instance.showMicFirstFrame(show);
        }

        private void showMicFirstFrame(boolean show) {
            if (show) {
                // Visibility only; the drawable and any animation keep running.
                this.setVisibility(VISIBLE);
            } else {
                this.setVisibility(INVISIBLE);
            }
        }

        /**
         * 获取麦位动画是否正在运动
         * 1 若有默认本、动画则返回动画运动状态
         * 2 若开启动画则询问动画（无动画返回false）
         *
         * @return boolean
         */
        public static boolean checkMicAnimRunning(MicDecorateImageView instance) {
            return instance.isMicAnimRunning();
        }

        private boolean isMicAnimRunning() {
            boolean b1 = false;
            Drawable drawable = getDrawable();
            // Either the default AnimationDrawable running or the custom frames running counts as
            // running.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animatable = (AnimationDrawable) drawable;
                b1 = animatable.isRunning();
            }
            boolean b2 = mAnimFrame != null && mAnimFrame.isRunning();
            return (b1 || b2);
        }

        public static void runStartMicAnim(MicDecorateImageView instance, boolean isDefault) {
            instance.startMicAnim(isDefault);
        }

        private void startMicAnim(boolean isDefault) {
            // Read before stop() so the choice depends on the current box's verification, not on
            // what was playing.
            boolean f2 = getVerifyFlag();
            this.setVisibility(VISIBLE);
            if (!isDefault && f2) {
                // Stops and releases the previous animation and clears the drawable before
                // building the new one.
                stop();
                final MicDecorAnimData mData = this.animData;
                final MicBox mBox = this.mDecorateType;
                MicDecorFramesAnim tempFramesAnim = new MicDecorFramesAnim(this);
                tempFramesAnim.micBox = mBox;
                // Uses the view's size at the time of this call.
                tempFramesAnim.setTargetSize(getWidth(), getHeight());
                tempFramesAnim.setRepeat(true);
                tempFramesAnim.setInterval(mData.repeatIFS);
                // Frames come from the verified animData through createCopy, with repeat on and
                // repeatIFS as the interval.
                tempFramesAnim.setFrames(mData.createCopy(mData.repeatFrames));
                mAnimFrame = tempFramesAnim;
                startCustomAnim();
            } else {
                stop();
                // Default path: set the resource, then start it, which has effect only if it is an
                // AnimationDrawable.
                setImageResource(mDefaultAnimRes);
                startDefaultAnim();
            }
        }

        public static void runStopMicAnim(MicDecorateImageView instance, boolean show) {
            instance.stopMicAnim(show);
        }

        private void stopMicAnim(boolean show) {
            // After stop() clears everything, the first frame is restored according to the current
            // box's verification before visibility is set.
            stop();
            initFirstFrame(getVerifyFlag());
            this.setVisibility(show ? VISIBLE : INVISIBLE);
        }

        /**************************************资源校验完成后创建初始帧 开启动画 & 停止动画****************************************/

        private void initFirstFrame(boolean isRemote) {
            // isRemote true reads animData.firstFrame, so callers pass true only after
            // verifyResource returned 2 and set animData.
            Bitmap bitmap = null;
            if (isRemote) {
                bitmap = onFrameToBitmap(getContext(), animData.firstFrame);
            }
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                // Reached when not remote or when no bitmap could be found in memory or on disk; a
                // download may already have been queued.
                setImageResource(mDefaultFirstFrameRes);
            }
        }

        public static void resetFirstFrame(MicDecorateImageView instance) {
            instance.initFirstFrame(false);
        }


        /**
         * A drawable that isn't an AnimationDrawable, or no drawable at all, is left as it is.
         */
        private void startDefaultAnim() {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animatable = (AnimationDrawable) drawable;
                animatable.start();
            }
        }


        private void startCustomAnim() {
            // Nothing happens if no frame animation was built, for example on the default path.
            if (mAnimFrame != null) {
                mAnimFrame.start();
            }
        }

        /**
         * Clears the drawable even if it wasn't animated, so after stop() the view is blank until
         * a first frame or default resource is set.
         */
        private void stopDefaultAnim() {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animatable = (AnimationDrawable) drawable;
                animatable.stop();
            }
            //释放
            setImageDrawable(null);
        }


        private void stop() {
            this.stopDefaultAnim();
            if (mAnimFrame != null) {
                mAnimFrame.stop();
                // Released after stopping, and the field is cleared so that later pause, resume or
                // running checks ignore it.
                mAnimFrame.release();
                mAnimFrame = null;
            }
        }

        /**
         * Affects only the custom frame animation; the default AnimationDrawable keeps running.
         */
        public void pause() {
            if (mAnimFrame != null) {
                mAnimFrame.pause();
            }
        }

        public void resume() {
            if (mAnimFrame != null) {
                mAnimFrame.resume();
            }
        }

        public void setReportRn(boolean isReportRn) {
            // Controls whether the listener callbacks below send events to React Native.
            this.isReportRn = isReportRn;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Same pairing as the container: resumed here, released on detach, so retries only
            // post while attached.
            mSafeHandler.resume();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mSafeHandler.release();
        }

        /**************************************帧回调****************************************/

        private void invokeRNCallBack(String action) {
            // Sends an empty payload under the action name, addressed to this view's id; outside a
            // ReactContext nothing is sent.
            WritableMap map = Arguments.createMap();
            Context context = this.getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), action, map);
            }
        }

        /**************************************动画监听回调****************************************/

        @Override
        public void onStart() {
            // Reported as "loadStart".
            if (isReportRn) {
                invokeRNCallBack("loadStart");
            }
        }

        @Override
        public void onFirstFrame() {
            if (isReportRn) {
                // First frame shown is reported as "loadSuccess".
                invokeRNCallBack("loadSuccess");
            }
        }

        /**
         * No event is sent for the last frame.
         */
        @Override
        public void onLastFrame() {

        }

        @Override
        public void onStop() {
            if (isReportRn) {
                // Stop also sends "loadSuccess", so JS can get that event twice for one run.
                invokeRNCallBack("loadSuccess");
            }
        }

        @Override
        public void onRelease() {
            // Clears the image when the frame animation releases its resources.
            this.setImageDrawable(null);
        }

        /**************************************资源转Bitmap & BitmapGPU过滤****************************************/


        /**
         * 将帧资源转为Bitmap，先取内存缓存，无结果时从remote读取
         * 读取不到或读取失败时触发下载
         */
        private Bitmap onFrameToBitmap(Context context, MicDecorAnimData.MicDecorFrame anotherFrame) {
            // No frame gives null, and initFirstFrame falls back to the default resource.
            if (anotherFrame == null) {
                return null;
            }
            String local = anotherFrame.local;
            String remote = anotherFrame.remote;
            Bitmap nowBitmap = null;
            // The GPU branch needs a box with a color that needs GPU work and a device that
            // supports OpenGL ES 2; otherwise the plain cache path below is used.
            if (mDecorateType != null && mDecorateType.color != null && mDecorateType.color.needGpu() && GlobalUserState.getGlobalState().isSupportsOpenGLES2()) {
                MemoryCache holder = MemoryCache.getInstance();
                // The tinted bitmap is cached under the local key followed by the color's gpu()
                // value, and is tried first.
                StringBuilder tempClip = TextBuildUtils.newBuilder(local).append(mDecorateType.color.gpu());
                nowBitmap = holder.getMicBitmapFromMemory(tempClip.toString());
                if (nowBitmap == null) {
                    // On a hit for the untinted bitmap, a GPU modification is requested with the
                    // box type, color and view size, and the untinted bitmap is returned.
                    nowBitmap = holder.getMicBitmapFromMemory(local);
                    if (nowBitmap != null) {
                        JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                        param.type = mDecorateType.decor_type;
                        param.childType = 1;
                        param.options = new JsCommendAvatar.Options();
                        param.options.color = mDecorateType.color;
                        param.targetWidth = getWidth();
                        param.targetHeight = getHeight();
                        GpuRenderHelper.getInstance().gpuModify(param);
                        PLog.debug(TAG, "gpuModify:" + param.type + param.options.color.gpu());
                    } else if (!TextUtils.isEmpty(remote)) {
                        InputStream inputStream = null;
                        try {
                            inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(remote);
                            if (inputStream != null) {
                                nowBitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                                JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                                param.type = mDecorateType.decor_type;
                                param.childType = 1;
                                param.options = new JsCommendAvatar.Options();
                                param.options.color = mDecorateType.color;
                                param.targetWidth = getWidth();
                                param.targetHeight = getHeight();
                                GpuRenderHelper.getInstance().gpuModify(param);
                                PLog.debug(TAG, "gpuModify:" + param.type + param.options.color.gpu());
                            } else {
                                EffectsMainFestManager pack = EffectsMainFestManager.aManager;
                                // No stream available, so a download is queued and null is
                                // returned.
                                pack.mMicDecorManifestHolder.downloadFile(remote, true);
                            }
                            // Returning inside try still runs the finally block, which closes the
                            // stream.
                            return nowBitmap;
                        } catch (Exception e) {
                            // Any decode or stream error queues a download; execution then reaches
                            // the final return with whatever nowBitmap holds.
                            EffectsMainFestManager pack = EffectsMainFestManager.aManager;
                            pack.mMicDecorManifestHolder.downloadFile(remote, true);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                //从内存获取
                nowBitmap = MemoryCache.getInstance().getMicBitmapFromMemory(local);
                // Plain path: a bitmap cached under the local key is used directly.
                if (nowBitmap != null) {
                    return nowBitmap;
                }
                if (!TextUtils.isEmpty(remote)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(remote);
                        if (inputStream != null) {
                            nowBitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                            // Cached under the local key so that the next call for this frame is
                            // served from memory.
                            MemoryCache.getInstance().putMicBytesToMemoryCache(local, nowBitmap);
                        } else {
                            EffectsMainFestManager pack = EffectsMainFestManager.aManager;
                            pack.mMicDecorManifestHolder.downloadFile(remote, true);
                        }
                    } catch (Exception e) {
                        EffectsMainFestManager pack = EffectsMainFestManager.aManager;
                        pack.mMicDecorManifestHolder.downloadFile(remote, true);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Null when nothing was cached and the remote path was empty, missing or failed.
            return nowBitmap;
        }
    }

    /**
     * 将麦位资源下载到高优先级缓存
     *
     * @param infoList 下载的麦位信息
     */
    private static void downloadUrlIntoHighCache(MicDecorManifest.MicDecorManiFestItem infoList) {
        // No item means nothing to queue.
        if (infoList == null) {
            return;
        }
        EffectsMainFestManager pack = EffectsMainFestManager.aManager;
        // Queues the item's static image, then all of its animation frames.
        pack.mMicDecorManifestHolder.downloadFile(infoList.image, true);
        downloadUrlIntoHighCache(infoList.animate);
    }

    private static void downloadUrlIntoHighCache(MicDecorAnimData animData) {
        if (animData == null) {
            return;
        }
        // Each repeat frame and the first frame are queued with the same flag as the item image.
        if (!ToolKit.isCollectionEmpty(animData.repeatFrames)) {
            for (MicDecorAnimData.MicDecorFrame anotherFrame : animData.repeatFrames) {
                EffectsMainFestManager pack2 = EffectsMainFestManager.aManager;
                pack2.mMicDecorManifestHolder.downloadFile(anotherFrame.remote, true);
            }
        }
        if (animData.firstFrame != null) {
            EffectsMainFestManager pack2 = EffectsMainFestManager.aManager;
            pack2.mMicDecorManifestHolder.downloadFile(animData.firstFrame.remote, true);
        }
    }

    /**
     * Public entry for queueing an item's files from outside this view.
     */
    public static void downloadManifestItem(MicDecorManifest.MicDecorManiFestItem infoList) {
        downloadUrlIntoHighCache(infoList);
    }
}
