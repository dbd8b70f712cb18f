/*
 * Plays frame-by-frame ImageView animation on a main-looper tick chain, with a background
 * AsyncTask decoding each frame. Bitmaps come from MemoryCache or from the gift image stream, and
 * misses request downloads from the gift manifest holder. Callers create the player, add frames,
 * then start; stop clears started, and the next tick tears down the frames and image. Its load
 * task holds the view strongly and blanks it if cancelled, so each cancel can affect what is
 * shown.
 */
package cybemex.project.common.effect.fasteranim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.gifts.CustomGiftAnim.CustomAnimFrame;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public class FasterAnimByCustomAnimFrame implements IFasterAnim {

    public WeakReference<ImageView> imageViewRef;

    public Handler handler;

    public ArrayList frames;

    public boolean loop;

    public Bitmap currentBitmap;

    public boolean animating;

    public boolean started;

    public CustomAnimFrame lastFrame;

    public GetImageDrawableTask drawTask;

    public int frameIndex;

    /**
     * Returns an idle player with frameIndex at -1, so the first tick advances to frame 0. The
     * view itself is only weakly held here.
     */
    public static FasterAnimByCustomAnimFrame create(ImageView iv, boolean loop) {
        FasterAnimByCustomAnimFrame faster = new FasterAnimByCustomAnimFrame();
        faster.loop = true;
        faster.lastFrame = null;
        faster.frames = new ArrayList();
        faster.imageViewRef = new WeakReference<>(iv);
        faster.handler = new Handler(Looper.getMainLooper());
        if (faster.animating) {
            faster.stop();
        }
        faster.started = false;
        faster.animating = false;
        faster.frameIndex = -1;
        faster.currentBitmap = null;
        faster.loop = loop;
        return faster;
    }

    /**
     * All frames in one call share durationMillis; later calls append frames with their own delay.
     */
    public final void addFrames(int durationMillis, List<CustomAnimFrame> list) {
        for (CustomAnimFrame frame : list) {
            frames.add(new AnimationFrame(frame, durationMillis));
        }
    }

    @Override
    public final synchronized void release() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap = null;
        }
        frames.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        animating = false;

        if (drawTask != null) {
            drawTask.cancel(true);
            drawTask = null;
        }

        ImageView iv = imageViewRef.get();
        if (iv != null) {
            iv.setImageDrawable(null);
        }
    }

    @Override
    public final synchronized void start() {
        started = true;
        if (!animating) {
            FramesSequenceAnimation animation = new FramesSequenceAnimation();
            handler.post(animation);
        }
    }

    @Override
    public final synchronized void stop() {
        started = false;
    }

    public class AnimationFrame {

        private CustomAnimFrame mFrame;
        private int mDuration;

        public AnimationFrame(CustomAnimFrame customAnimFrame, int duration) {
            mFrame = customAnimFrame;
            mDuration = duration;
        }

        public final int getDuration() {
            return mDuration;
        }

        public final CustomAnimFrame getFrame() {
            return mFrame;
        }
    }

    public interface OnAnimationStoppedListener {
    }

    public interface OnAnimationFrameChangedListener {
    }

    public class FramesSequenceAnimation implements Runnable {

        @Override
        public final void run() {
            ImageView imageView = imageViewRef.get();
            // Either condition tears down fully: frames cleared, load cancelled, view blanked.
            if (!started || imageView == null) {
                animating = false;
                this.clearFrames();
                clearGetImageDrawableTask();
                clearImageView();
                return;
            }
            animating = true;
            // A hidden view pauses without rescheduling, keeping frames and frameIndex for a later
            // start.
            if (!imageView.isShown()) {
                animating = false;
                return;
            }
            // With four frames and looping off, index 4 is pulled back to 3, so the last frame
            // repeats. With looping on, it wraps to 0.
            frameIndex++;
            if (frameIndex >= frames.size()) {
                if (loop) {
                    frameIndex = 0;
                } else {
                    frameIndex = frames.size() - 1;
                }
            }
            AnimationFrame frame = (frameIndex >= frames.size()) ? null : (AnimationFrame) frames.get(frameIndex);
            if (frame != null) {
                // Cancelling a load that has not finished triggers its onCancelled, which blanks
                // the view. A frame that loads slower than its duration therefore leaves the view
                // empty until a later load completes.
                clearGetImageDrawableTask();
                drawTask = new GetImageDrawableTask(imageView);
                drawTask.execute(frame.getFrame());
                handler.postDelayed(this, (long) frame.getDuration());
            }
        }

        private void clearFrames() {
            frames.clear();
        }

    }

    private void clearGetImageDrawableTask() {
        if (drawTask != null) {
            drawTask.cancel(true);
            drawTask = null;
        }
    }

    private void clearImageView() {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Decodes one frame in the background and sets the drawable on the main thread only while the
     * player is started.
     */
    public class GetImageDrawableTask extends AsyncTask<CustomAnimFrame, Integer, Object> {

        private Context mContext;
        private Resources mResources;
        /**
         * Unlike the player's weak reference, this one is strong until onCancelled nulls it, so
         * the view stays reachable while a load is pending.
         */
        private ImageView mImageView;

        public GetImageDrawableTask(ImageView imageView) {
            mImageView = imageView;
            mContext = imageView.getContext();
            mResources = imageView.getContext().getResources();
        }

        @Override
        public final Object doInBackground(CustomAnimFrame... params) {
            String errorUrl = "";
            try {
                CustomAnimFrame frame = params[0];
                // Skipping the frame that was loaded last avoids reloading the held final frame of
                // a one-shot run.
                if (frame == null || frame == lastFrame || (TextUtils.isEmpty(frame.local) && TextUtils.isEmpty(frame.remote))) {
                    return null;
                }
                errorUrl = frame.remote;
                // The lookup key is frame.local; the decoded bitmap is cached under the same key
                // below.
                currentBitmap = MemoryCache.getInstance().getBitmapFromMemory(frame.local);
                if (currentBitmap != null) {
                    BitmapDrawable result = new BitmapDrawable(mResources, currentBitmap);
                    lastFrame = frame;
                    return result;
                }
                InputStream inputStream = EffectsMainFestManager.GetGiftImageInputStream(frame.remote);
                if (inputStream != null) {
                    // The inner finally closes the stream whether decoding succeeds or throws. A
                    // throw still reaches the outer catch, which requests the download.
                    try {
                        currentBitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                        MemoryCache.getInstance().putBitmapToMemoryCache(frame.local, currentBitmap);
                        BitmapDrawable result = new BitmapDrawable(mResources, currentBitmap);
                        lastFrame = frame;
                        return result;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // With no stream available, the remote file is queued for download and this
                    // frame draws nothing.
                    EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(frame.remote, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(errorUrl, true);
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (mImageView != null) {
                mImageView.setImageDrawable(null);
                mImageView = null;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            Drawable drawable = (Drawable) result;
            //只在动画运行时更新图片
            if (!started) {
                return;
            }
            if (drawable != null && mImageView != null) {
                mImageView.setImageDrawable(drawable);
            }
        }
    }
}
