/*
 * Hosts one nested image view that plays a looping bitmap frame animation for a card type, and
 * sizes that child to the host's own width and height. loadBlessCardType hands the type to the
 * child's loadWithType. That method runs on the child's handler and checks the type against the
 * bless card manifest. On success it starts the frame sequence at 100 ms per frame. Otherwise it
 * shows the first frame through Picasso and retries every 10 s. Frames are decoded on demand and
 * cached in MemoryCache by file name; a missing or unreadable file triggers a download request and
 * yields no bitmap for that frame.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.blesscard.BlessCardItem;
import cybemex.project.common.effect.blesscard.BlessCardManifest;
import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.cache.MemoryCache;

public class BlessCardFrameView extends FrameLayout {

    private static final String TAG = "BlessCardFrameView";
    /**
     * The only child, created in the constructor and sized by checkLayout once the host has a
     * non-zero size.
     */
    private final BlessCardFrameAnimView mDecorateImageView;
    /**
     * Set on the first init, so onSizeChanged starts the layout check only once for the life of
     * the view.
     */
    private boolean initFlag;
    /**
     * Queues checkLayout and its retries; released when the host is detached.
     */
    private final SafeHandler mSafeHandler = new SafeHandler();

    public BlessCardFrameView(@NonNull Context context) {
        this(context, null);
    }

    public BlessCardFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlessCardFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turning off child clipping lets the nested image draw outside the host's bounds.
        setClipChildren(false);
        mDecorateImageView = new BlessCardFrameAnimView(context);
        addView(mDecorateImageView);
    }

    private void init() {
        initFlag = true;
        // checkLayout is queued rather than called directly, so the child's layout params are
        // changed outside the size-change callback that triggered init.
        mSafeHandler.postSafely(this::checkLayout);
    }

    /**
     * Kept in a field so checkLayout can cancel a pending retry with removeCallbacks before it
     * schedules another one.
     */
    private final Runnable mCheckRunnable = this::init;

    /**
     * 强制修改图片的高度
     */
    private void checkLayout() {
        // Removing any queued retry first keeps at most one retry pending at a time.
        mSafeHandler.removeCallbacks(mCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        // The host has no size yet, so it polls every 100 ms until both dimensions are positive.
        // For example, a host still at width 0 keeps rescheduling itself until layout gives it a
        // width.
        if (width == 0 || height == 0) {
            mSafeHandler.postDelaySafely(mCheckRunnable, 100);
            return;
        }
        // The child gets exactly the host's current width and height, centered. Later size changes
        // do not resize it, because initFlag stays true.
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        mDecorateImageView.setLayoutParams(params);
    }

    public void loadBlessCardType(String blessCardType) {
        if (mDecorateImageView != null) {
            // A null or empty type stops the animation directly instead of posting it through
            // loadWithType.
            if (TextUtils.isEmpty(blessCardType)) {
                mDecorateImageView.stop();
            } else {
                mDecorateImageView.loadWithType(blessCardType);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release stops the animation and removes the child from this layout, so a later
        // loadBlessCardType call only reaches a view that is no longer attached.
        release();
        mSafeHandler.release();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change starts the sizing logic.
        if (!initFlag) {
            init();
        }
    }

    public void release() {
        if (mDecorateImageView != null) {
            mDecorateImageView.stop();
            if (mDecorateImageView.getParent() != null) {
                removeView(mDecorateImageView);
            }
        }
    }

    /**
     * An image view that decides from the manifest whether a card type can animate, then drives a
     * BitmapFramesAnim whose frames are file names.
     */
    public static class BlessCardFrameAnimView extends AppCompatImageView {

        private static final String TAG = "MicDecorateImageView";
        private BitmapFramesAnim mFrameAnim;
        private final SafeHandler mSafeHandler = new SafeHandler();
        /**
         * The last requested type; mVerifyRunnable replays it on each retry.
         */
        private String mDecorateType = "";
        /**
         * The manifest item from the most recent successful lookup. It is not cleared when a later
         * lookup fails.
         */
        private BlessCardItem mAnimData;
        /**
         * Counts consecutive manifest lookups that found no item; a hit resets it to 0.
         */
        private int missCount = 0;

        public BlessCardFrameAnimView(Context context) {
            this(context, null);
        }

        public BlessCardFrameAnimView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BlessCardFrameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        private void initFrameAnim() {
            // A new animator is built on every startFrameAnim call, each time bound to this view.
            mFrameAnim = new BitmapFramesAnim<String>(this) {
                @Override
                public Bitmap beforeFrameToBitmap(String file) {
                    return null;
                }

                @Override
                public Bitmap onFrameToBitmap(Context context, String file) {
                    String fileName = file;
                    if (file != null) {
                        // The cache is keyed by the frame's file name, so a frame decoded once is
                        // reused across restarts and across views.
                        Bitmap cacheBitmap = MemoryCache.getInstance().getBitmapFromMemory(fileName);
                        //cache
                        if (cacheBitmap != null) {
                            return cacheBitmap;
                        } else {
                            if (!TextUtils.isEmpty(fileName)) {
                                InputStream stream = null;
                                try {
                                    stream = EffectsMainFestManager.GetBlessCardInputStream(fileName);
                                    // With no local stream, the file is requested for download,
                                    // and this frame draws nothing until a later pass finds it.
                                    if (stream == null) {
                                        EffectsMainFestManager.aManager.mBlessCardManifestHolder.downloadFile(fileName, true);
                                        return null;
                                    }
                                    Bitmap bitmap = BitmapDecodeUtils.decodeBitmap(stream);
                                    MemoryCache.getInstance().putBitmapToMemoryCache(fileName, bitmap);
                                    return bitmap;
                                } catch (Exception e) {
                                    // Any failure while opening or decoding also requests a
                                    // download, then falls through to return null.
                                    EffectsMainFestManager.aManager.mBlessCardManifestHolder.downloadFile(fileName, true);
                                } finally {
                                    // The stream is closed on every path, including the early null
                                    // return.
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                public Bitmap afterFrameToBitmap(String file, Bitmap result) {
                    return result;
                }
            };
        }

        private void stop() {
            // Passing null clears every pending post on this handler, including the 10 s verify
            // retry.
            mSafeHandler.removeCallbacksAndMessages(null);
            stopDefaultAnim();
            if (mFrameAnim != null) {
                mFrameAnim.release();
                // The bitmap is cleared only when an animator exists; the Picasso fallback image
                // was already cleared by stopDefaultAnim.
                setImageBitmap(null);
                //Not Clear Cache
            }
        }

        private void stopDefaultAnim() {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Only an AnimationDrawable needs stopping, but any drawable is removed.
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    anim.stop();
                }
                setImageDrawable(null);
            }
        }

        /**
         * Returns true only when all of these hold: the type is non-empty, a manifest item is
         * found, the item has frames, the manifest is non-null, and verifyBlessCardManifestData
         * returns an empty collection.
         */
        private boolean verifyResource(String type) {
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            BlessCardManifest manifest = (BlessCardManifest) manager.mBlessCardManifestHolder.getManifest();
            BlessCardItem name = EffectsMainFestManager.FindBlessCardManiFestItem(type);
            if (name == null) {
                // A manifest refresh is requested only while missCount is 0, 1 or 2. For example,
                // four misses in a row send three refresh requests, and the fourth miss just
                // raises the count to 4.
                if (missCount < 3) {
                    EffectsManager.RefreshBlessCardManiFest(null);
                }
                missCount++;
                return false;
            } else {
                missCount = 0;
            }
            // mAnimData is set before the frame and manifest checks, so loadWithType can still
            // show the first frame when those checks fail.
            mAnimData = name;
            if (ToolKit.isCollectionEmpty(mAnimData.frames)) {
                return false;
            }
            // Only an empty result from the manifest data check lets the type animate.
            if (manifest != null && ToolKit.isCollectionEmpty(manager.verifyBlessCardManifestData(manifest))) {
                return true;
            }
            return false;
        }

        public void loadWithType(String type) {
            // All work runs as a post on this view's handler, so stop and verifyResource state is
            // only touched from that handler.
            mSafeHandler.postSafely(() -> {
                if (TextUtils.isEmpty(type)) {
                    stop();
                    return;
                }
                // Cancelling the pending retry first means a new type replaces the previous type's
                // retry loop instead of adding a second one.
                mSafeHandler.removeCallbacks(mVerifyRunnable);
                mDecorateType = type;
                if (verifyResource(type)) {
                    if (mAnimData == null) {
                        return;
                    }
                    // The frame list is copied into a new ArrayList before being handed to the
                    // animator; each frame is shown for 100 ms.
                    startFrameAnim(new ArrayList<String>(mAnimData.frames), 100L);
                } else {
                    if (mAnimData != null && !ToolKit.isCollectionEmpty(mAnimData.frames)) {
                        // mAnimData may still hold an item from an earlier successful lookup; its
                        // first frame is loaded at 200×200 as a static image.
                        PicassoUtils.loadSizedSafe(getContext(), mAnimData.frames.get(0), this, 200, 200);
                    }
                    // The check is retried every 10 s until verifyResource succeeds or stop clears
                    // the queue.
                    mSafeHandler.postDelaySafely(mVerifyRunnable, 10000L);
                }
            });
        }

        private final Runnable mVerifyRunnable = () -> loadWithType(mDecorateType);

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Only the handler is released here; the animator itself is released through stop.
            mSafeHandler.release();
        }

        /**
         * Any previous animator is released before a new one is built, then set to repeat at the
         * given interval.
         */
        public void startFrameAnim(List<String> fileList, long interval) {
            if (mFrameAnim != null) {
                mFrameAnim.release();
            }
            initFrameAnim();
            mFrameAnim.setFrames(fileList);
            mFrameAnim.setRepeat(true);
            mFrameAnim.setInterval(interval);
            mFrameAnim.start();
        }

    }
}
