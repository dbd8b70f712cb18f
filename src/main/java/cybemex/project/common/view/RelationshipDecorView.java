/*
 * Shows a relationship ring decoration as a centered child image view. setRingDecorate resolves a
 * gift by its type string, hides the view for an empty type, and requests a manifest refresh when
 * the gift is unknown. Otherwise it posts applyRingDecorate, which retries every 100 ms until the
 * view has a non-zero size and then builds a RingDecorateImageView of the same size. Gifts without
 * repeat frames load one static image on a worker thread. Animated gifts go through setDecorAnim,
 * which decodes frames on a worker and posts them back to play in a loop, queueing any types
 * requested while the child is detached.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.LogStringUtils;

public class RelationshipDecorView extends FrameLayout {

    private static final String TAG = "RelationshipDecorView";
    private final SafeHandler mSafeHandler = new SafeHandler();
    private RingDecorateImageView mDecorateImageView;
    /**
     * Type string last accepted by setRingDecorate; the retry runnable replays it, so a retry
     * always applies the newest requested type, not the one that scheduled it.
     */
    private String mRingDecorAnimMeasureCheckType = "";
    /**
     * Posted with a 100 ms delay while the view has no size; going back through setRingDecorate
     * resolves the gift again instead of reusing a captured one.
     */
    private final Runnable mRingDecorAnimMeasureCheckRunnable = () -> retryRingDecorate();

    public RelationshipDecorView(@NonNull Context context) {
        this(context, null);
    }

    public RelationshipDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The child gets this view's current width and height, so this must only run after
     * applyRingDecorate has seen a non-zero size; repeat is enabled so frame sequences loop.
     */
    private void createAndAddDecorImageView() {
        int width = getWidth();
        int height = getHeight();
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mDecorateImageView = new RingDecorateImageView(getContext());
        mDecorateImageView.setLayoutParams(layoutParams);
        mDecorateImageView.setRepeat(true);
        addView(mDecorateImageView);
    }

    private void retryRingDecorate() {
        setRingDecorate(mRingDecorAnimMeasureCheckType);
    }

    /**
     * Measures with the current size as EXACTLY specs and lays out at the current bounds, so
     * children added after the last layout pass are sized and placed without waiting for a parent
     * pass.
     */
    private void remeasureAndLayout() {
        int w = getWidth();
        int h = getHeight();
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();

        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        measure(ws, hs);

        layout(left, top, right, bottom);
    }

    /**
     * Cancels any pending retry first so at most one retry chain exists; e.g. a first call before
     * layout (width 0) posts a retry, and a later call at 120x120 goes on to build the child.
     */
    public void applyRingDecorate(String ringDecorate, RelationshipEffectsManiFestBean.RelationshipGift relationshipGift) {
        mSafeHandler.removeCallbacks(mRingDecorAnimMeasureCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        if ((width == 0 || height == 0) && !TextUtils.isEmpty(ringDecorate)) {
            mSafeHandler.postDelaySafely(mRingDecorAnimMeasureCheckRunnable, 100);
            return;
        }

        // Static path: the child is created once and reused, then given the gift's single image,
        // even if it was previously playing another type.
        if (ToolKit.isCollectionEmpty(relationshipGift.repeatFrames)) {
            if (mDecorateImageView == null) {
                createAndAddDecorImageView();
            }
            if (mDecorateImageView != null) {
                mDecorateImageView.setStaticRelationship(relationshipGift.image);
            }
        } else {
            PLog.logInfo(TAG, "setRingDecorate[" + hashCode() + "] type=" + ringDecorate);
            // Animated path: a new child is built when none exists, or the old one is replaced
            // when needReplace reports a different type or a stopped animation; otherwise the
            // running animation is left alone.
            if (mDecorateImageView == null) {
                createAndAddDecorImageView();
                setDecorImageType(ringDecorate);
            } else if (mDecorateImageView.needReplace(ringDecorate)) {
                clearRingDecorateInner();
                createAndAddDecorImageView();
                setDecorImageType(ringDecorate);
            }
        }
    }

    private void setDecorImageType(String ringDecorate) {
        if (mDecorateImageView != null) {
            mDecorateImageView.setDecorAnim(ringDecorate);
        }
    }

    /**
     * The child is removed and the field cleared only while it still has a parent; the pending
     * retry is cancelled in every case.
     */
    public void clearRingDecorateInner() {
        mSafeHandler.removeCallbacks(mRingDecorAnimMeasureCheckRunnable);
        if (mDecorateImageView != null) {
            if (mDecorateImageView.getParent() != null) {
                removeView(mDecorateImageView);
                mDecorateImageView = null;
            }
        }
    }

    public String getmRingDecorAnimMeasureCheckType() {
        return mRingDecorAnimMeasureCheckType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending retry and posted apply, so none of them runs against a detached
        // view.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    public void pause() {
        if (mDecorateImageView != null) {
            mDecorateImageView.pause();
        }
    }

    /**
     * Every layout request also posts a full remeasure and relayout at the current bounds.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(() -> remeasureAndLayout());
    }

    public void resume() {
        if (mDecorateImageView != null) {
            mDecorateImageView.resume();
        }
    }

    /**
     * 画环方法
     */
    public void setRingDecorate(String ringDecorate) {
        // An empty type removes the child, cancels retries and hides the view as GONE; any other
        // type makes it visible before the gift lookup.
        if (TextUtils.isEmpty(ringDecorate)) {
            clearRingDecorateInner();
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final RelationshipEffectsManiFestBean.RelationshipGift
            relationshipGift = EffectsMainFestManager.getRelationshipGift(ringDecorate);

        // For an unknown gift this call neither stores the type nor schedules a retry; it only
        // asks the manifest to refresh.
        if (relationshipGift == null) {
            //lazy update
            EffectsManager.RefreshRelationshipManiFest();
            return;
        }

        // Stored before posting so that a size retry from applyRingDecorate replays this type.
        mRingDecorAnimMeasureCheckType = ringDecorate;
        // The gift is captured now, but applying it waits for the posted runnable.
        mSafeHandler.postSafely(() -> applyRingDecorate(ringDecorate, relationshipGift));
    }

    /**
     * 关系动画的渲染层,需要view提供俩个能力:
     * 1.view提供大图序列帧的能力
     * 2.view提供加载的能力 类似Glide
     * <p>
     */
    public static class RingDecorateImageView extends FrameAnimView {

        private final static String TAG = "RingDecorateImageView";
        /**
         * Set while detached; it blocks start, pause, resume and setStaticBitmap, and routes
         * setDecorAnim into the type queue.
         */
        private boolean isDetached = false;
        private String mCurRingDecorType;
        /**
         * Identity token of the frame load in flight; startFrames drops any result whose gift is
         * not this object, so a slow earlier load cannot overwrite a newer type.
         */
        private RelationshipEffectsManiFestBean.RelationshipGift mPendingGift;
        /**
         * Counts consecutive failed gift lookups in setDecorAnim, limiting manifest refreshes to
         * the first three misses.
         */
        private int missCount = 0;
        private SafeHandler mSafeHandler = new SafeHandler();
        private boolean isRepeat = true;
        /**
         * Types requested while detached, replayed in order by drainCache after reattach.
         */
        private List<String> mTypeCache = new ArrayList<>();
        private final Runnable reCheck = () -> reapplyDecorAnim();

        public RingDecorateImageView(Context context) {
            this(context, null);
        }

        public RingDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RingDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setScaleTypeCompat(0);
        }

        /**
         * Removes each head entry before applying it, so the last queued type ends up as the
         * current one.
         */
        private void drainCache(){
            while ((!mTypeCache.isEmpty())) {
                String item = mTypeCache.remove(0);
                setDecorAnim(item);
            }
        }

        public void clearDecorAnim() {
            stop();
        }

        /**
         * Sends an event named by the given type, with an empty map, to the JS side for this
         * view's id, and only when the context is a ReactContext.
         */
        private void invokeRNCallBack(String type) {
            WritableMap param = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), type, param);
            }
        }

        private void reapplyDecorAnim() {
            setDecorAnim(mCurRingDecorType);
        }

        /**
         * On reattach, queued types win; otherwise the current type is redrawn if it is a static
         * single frame, restarted if its frames are still loaded, or reloaded from scratch if they
         * were cleared.
         */
        private void resumeAfterAttach() {
            if (!mTypeCache.isEmpty()) {
                drainCache();
            } else if (mCurRingDecorType != null) {
                if (hasFrames()) {
                    if (isStaticSingleFrame()) {
                        // 静态关系动画
                        // 调用invalidate 刷新view
                        invalidate();
                    } else {
                        // 序列帧
                        start();
                    }
                } else {
                    setDecorAnim(mCurRingDecorType);
                }
            } else {
                drainCache();
            }
        }

        /**
         * True when the type differs or nothing is playing; e.g. the same type that has stopped
         * still counts as needing replacement.
         */
        public boolean needReplace(String ringDecor) {
            return !TextUtils.equals(ringDecor, mCurRingDecorType) || !isRunning();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The handler is resumed before posting, since detach released it.
            isDetached = false;
            mSafeHandler.resume();
            mSafeHandler.postSafely(() -> resumeAfterAttach());
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // The queue is cleared and the animation stopped before the handler is released, so no
            // queued or posted work survives the detach.
            isDetached = true;
            mTypeCache.clear();
            clearDecorAnim();
            mSafeHandler.release();
        }

        @Override
        public void pause() {
            if (isDetached) {
                return;
            }
            super.pause();
        }

        @Override
        public void resume() {
            if (isDetached) {
                return;
            }
            super.resume();
        }

        /**
         * Reports a width to the JS side as a layoutResult event carrying a "width" entry, only
         * under a ReactContext.
         */
        public void sendWidthToRn(int width) {
            PLog.debug(TAG, "sendWidthToRN: " + width);
            WritableMap param = Arguments.createMap();
            param.putInt("width", width);
            Context context = getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "layoutResult", param);
            }
        }

        private void clearFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        /**
         * Results are ignored after detach or when a newer request replaced mPendingGift; a null
         * list means the load failed and nothing starts.
         */
        private void startFrames(List frames, RelationshipEffectsManiFestBean.RelationshipGift relationshipGift) {
            if (isDetached || relationshipGift != mPendingGift) return;
            if (frames != null) {
                setFrames(frames, relationshipGift.repeatIFS, isRepeat);
                // With repeat off, frames are freed once the sequence finishes; with repeat on,
                // they are kept.
                setOnFinish(() -> clearFramesIfNotRepeat());
                start();
            }
        }

        /**
         * Starts the frame animation of the given type; frames are loaded on a worker thread.
         *
         * @param ringDecor
         */
        public void setDecorAnim(String ringDecor) {
            // While detached, the type is queued for replay and, if all its frames are already in
            // memory, installed at once without starting.
            if (isDetached) {
                putIntoCache(ringDecor);
                trySyncInject(ringDecor);
                return;
            }

            // When LogStringUtils.logAndTestEmpty returns true, the animation stops, the pending
            // gift is dropped so a late worker result is discarded, and frames are cleared.
            if (LogStringUtils.logAndTestEmpty("setDecorAnim: ", ringDecor, TAG, ringDecor)) {
                clearDecorAnim();
                mCurRingDecorType = ringDecor;
                mPendingGift = null;
                clearFrames();
                return;
            }

            //非空时
            if (TextUtils.equals(mCurRingDecorType, ringDecor) && isRunning()) {
                return;
            } else if (TextUtils.equals(mCurRingDecorType, ringDecor) && hasFrames()) {
                start();
                return;
            }

            //New DecorType
            this.mCurRingDecorType = ringDecor;
            mPendingGift = null;

            int ringWidth = getWidth();
            int ringHeight = getHeight();

            // Zero size retries after 100 ms, since frames are decoded to the view's size.
            if (ringWidth == 0 || ringHeight == 0) {
                //post delay check and post recheck if fail
                mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }

            mSafeHandler.removeCallbacks(reCheck);
            clearDecorAnim();
            final Context context = getContext();
            final RelationshipEffectsManiFestBean.RelationshipGift
                relationshipGift = EffectsMainFestManager.getRelationshipGift(ringDecor);
            // On a missing gift, refresh is requested only when missCount is 0, 1 or 2, and a
            // retry is posted every 10 s either way; e.g. the fourth miss retries without
            // refreshing.
            if (relationshipGift == null) {
                //lazy update
                if (missCount < 3) {
                    EffectsManager.RefreshRelationshipManiFest();
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelayed(reCheck, 10000);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheck);
            mPendingGift = relationshipGift;
            // Width and height are read here and passed to the worker, which decodes frames to
            // that size.
            ThreadToolKit.runOnWorker(() -> loadDecorFrames(context, relationshipGift,
                    ringWidth, ringHeight));
        }

        /**
         * Runs on a worker thread and loads all frames or none. Each frame is taken from memory by
         * its local key, or else decoded from the remote stream and cached under the local key; a
         * missing stream or an exception requests a download instead. The list, or null, is posted
         * back to startFrames.
         */
        public void loadDecorFrames(Context context, RelationshipEffectsManiFestBean.RelationshipGift relationshipGift, int needWidth, int needHeight) {
            List<HeadDecorAnimData.HeadDecorFrame> frames = relationshipGift.repeatFrames;
            List<Bitmap> bitmapList;
            if ((frames != null) && !frames.isEmpty()) {
                bitmapList = new ArrayList<>(frames.size());
                for (HeadDecorAnimData.HeadDecorFrame frame : frames) {
                    Bitmap bitmap = null;
                    if (frame != null) {
                        String url = frame.local;
                        bitmap = MemoryCache.getInstance().getRelationshipBitmapFromMemory(url);
                        if (bitmap == null) {
                            //没有命中直接从
                            String fRemote = frame.remote;
                            if (!TextUtils.isEmpty(fRemote)) {
                                InputStream ekoFrame = null;
                                try {
                                    ekoFrame = EffectsMainFestManager.GetRelationshipImageInputStream(fRemote);
                                    //有链接才能读到流
                                    if (ekoFrame != null) {
                                        bitmap = BitmapDecodeUtils.decodeBitmapToTarget(ekoFrame, needWidth, needHeight);
                                        // TODO: 是否需要串行化内存磁盘写入锁
                                        MemoryCache.getInstance().putRelationshipBytesToMemoryCache(url, bitmap);
                                    } else {
                                        EffectsMainFestManager.aManager.mRelationshipManifestHolder.downloadFile(fRemote, true);
                                    }
                                } catch (Exception e) {
                                    bitmap = null;
                                    EffectsMainFestManager.aManager.mRelationshipManifestHolder.downloadFile(fRemote, true);
                                } finally {
                                    if (ekoFrame != null) {
                                        try {
                                            ekoFrame.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // One missing or recycled frame discards the whole list; e.g. if frame 3 of 10
                    // misses, startFrames receives null and nothing plays.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmapList = null;
                        break;
                    }
                    bitmapList.add(bitmap);
                }
            } else {
                bitmapList = null;
            }
            final List<Bitmap> loadedFrames = bitmapList;
            mSafeHandler.postSafely(() -> startFrames(loadedFrames, relationshipGift));
        }

        public void setRepeat(boolean repeat) {
            isRepeat = repeat;
        }

        /**
         * Shows one frame with an Integer.MAX_VALUE interval and no repeat, so the image stays in
         * place.
         */
        public void setStaticBitmap(Bitmap bitmap) {
            if (isDetached) {
                return;
            }
            if (bitmap != null) {
                ArrayList<Bitmap> list = new ArrayList<>(1);
                list.add(bitmap);
                setFrames(list,Integer.MAX_VALUE,false);
            }
        }

        /**
         * Runs on a worker thread. Before layout it falls back to positive layout-param sizes,
         * e.g. width 0 with lp.width 200 decodes to width 200; MATCH_PARENT and WRAP_CONTENT are
         * negative and are skipped.
         */
        public void loadStaticRelationship(String flowerImage) {
            InputStream stream = EffectsMainFestManager.GetRelationshipImageInputStream(flowerImage);
            if (stream != null) {
                try {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    int width = getWidth() == 0 && lp != null && lp.width > 0 ? lp.width : getWidth();
                    int height = getHeight() == 0 && lp != null && lp.height > 0 ? lp.height : getHeight();
                    Bitmap bitmap = BitmapDecodeUtils.decodeBitmapToTarget(stream, width, height);
                    mSafeHandler.postSafely(() -> setStaticBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Empty image names are ignored; decoding is handed to a worker thread.
         */
        public void setStaticRelationship(String flowerImage) {
            if (TextUtils.isEmpty(flowerImage)) {
                return;
            }
            final Context context = getContext();
            ThreadToolKit.runOnWorker(() -> loadStaticRelationship(flowerImage));
        }

        private void putIntoCache(String ringDecor) {
            mTypeCache.add(ringDecor);
        }

        /**
         * Succeeds only when the gift has frames and every one is in the memory cache. It then
         * stops the animation, sets the type and installs the frames without starting them; on any
         * miss it returns false and changes nothing.
         */
        private boolean trySyncInject(String ringDecor) {
            final RelationshipEffectsManiFestBean.RelationshipGift
                relationshipGift = EffectsMainFestManager.getRelationshipGift(ringDecor);
            if (relationshipGift != null && !ToolKit.isCollectionEmpty(relationshipGift.repeatFrames)) {
                List<HeadDecorAnimData.HeadDecorFrame> repeatAnims = relationshipGift.repeatFrames;
                List<Bitmap> bitmapList;
                if ((repeatAnims != null) && !repeatAnims.isEmpty()) {
                    bitmapList = new ArrayList<>(repeatAnims.size());
                    for (HeadDecorAnimData.HeadDecorFrame headDecorAnimData : repeatAnims) {
                        Bitmap bitmap = MemoryCache.getInstance().getRelationshipBitmapFromMemory(headDecorAnimData.local);
                        if (bitmap == null || bitmap.isRecycled()) {
                            return false;
                        } else {
                            bitmapList.add(bitmap);
                        }
                    }
                } else {
                    return false;
                }
                clearDecorAnim();
                mCurRingDecorType = ringDecor;
                setFrames(bitmapList,relationshipGift.repeatIFS, isRepeat);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Starting is refused while detached, so frames are never played off-window.
         */
        @Override
        public void start() {
            if (isDetached) return;
            super.start();
        }
    }

}
