/*
 * Plays a list of image frames on an ImageView at a fixed delay per frame, decoding each bitmap
 * off the main thread. create sets up a main-looper Handler and a weak view reference, and
 * addFrames queues frames. start posts a FramesSequenceAnimation that advances frameIndex,
 * launches a GetImageDrawableTask and reposts itself. The task tries MemoryCache first, then a
 * cp-seat input stream, and requests a download from the cp-seat manifest holder when neither
 * gives a bitmap. started is the switch read by both the tick and the task; animating records
 * whether a tick chain is live.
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

import com.garteria.PLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.gifts.CustomGiftAnim.CustomAnimFrame;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public class CpSeatAnimFrame implements IFasterAnim {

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
     * Builds an idle player. frameIndex starts at -1 so that the first tick shows frame 0, and the
     * view is held weakly so the player does not keep it reachable.
     */
    public static CpSeatAnimFrame create(ImageView iv, boolean loop) {
        CpSeatAnimFrame faster = new CpSeatAnimFrame();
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
     * Every frame in the list gets the same durationMillis delay and is appended after any frames
     * already queued.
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
        // Only clears the flag. The next scheduled tick sees it, empties the frames, cancels the
        // load and blanks the view. A load still in flight finishes, but its result is not drawn.
        started = false;
    }

    /**
     * Pairs one frame with its display time in milliseconds.
     */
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
            // A stopped player or a collected view ends the chain and releases the frames, the
            // load and the image.
            if (!started || imageView == null) {
                animating = false;
                this.clearFrames();
                clearGetImageDrawableTask();
                clearImageView();
                return;
            }
            animating = true;
            // A hidden view ends the chain without rescheduling but keeps the frames and index, so
            // a later start continues from the next frame.
            if (!imageView.isShown()) {
                animating = false;
                return;
            }
            // Example with three frames: indices go 0, 1, 2. At 3, a looping player wraps to 0,
            // while a one-shot player stays at 2 and keeps ticking on it.
            frameIndex++;
            if (frameIndex >= frames.size()) {
                if (loop) {
                    frameIndex = 0;
                } else {
                    frameIndex = frames.size() - 1;
                }
            }
            // For a looping player with no frames, index 0 is still out of range, so frame is null
            // and the chain stops.
            AnimationFrame frame = (frameIndex >= frames.size()) ? null : (AnimationFrame) frames.get(frameIndex);
            if (frame != null) {
                // Any earlier load is cancelled first, so only the newest frame can reach the
                // view. The tick then reposts itself after this frame's duration.
                clearGetImageDrawableTask();
                drawTask = new GetImageDrawableTask(imageView);
                drawTask.execute(frame.getFrame());
                handler.postDelayed(this, (long) frame.getDuration());
            } else {
                animating = false;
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

    public class GetImageDrawableTask extends AsyncTask<CustomAnimFrame, Integer, Object> {

        private Context mContext;
        private Resources mResources;
        private WeakReference<ImageView> mImageViewRef;

        public GetImageDrawableTask(ImageView imageView) {
            // Held weakly, like the player's own reference, so a pending load does not pin the
            // view.
            mImageViewRef = new WeakReference<>(imageView);
            mContext = imageView.getContext();
            mResources = imageView.getContext().getResources();
        }

        @Override
        public final Object doInBackground(CustomAnimFrame... params) {
            InputStream inputStream = null;
            String errorUrl = "";
            try {
                CustomAnimFrame frame = params[0];
                // Returning null for the frame loaded last skips repeat work. This is how a
                // one-shot player parked on its final frame avoids reloading it on every tick.
                if (frame == null || frame == lastFrame || (TextUtils.isEmpty(frame.local) && TextUtils.isEmpty(frame.remote))) {
                    return null;
                }
                errorUrl = frame.remote;
                // The cache lookup uses frame.local while the stream is fetched by frame.remote. A
                // decoded bitmap is stored under local, so later ticks hit the cache.
                currentBitmap = MemoryCache.getInstance().getBitmapFromMemory(frame.local);
                if (currentBitmap != null) {
                    BitmapDrawable result = new BitmapDrawable(mResources, currentBitmap);
                    PLog.logInfo("CpSeatAnimation", "doInBackground: use cache resource");
                    lastFrame = frame;
                    return result;
                }
                inputStream = EffectsMainFestManager.GetCpSeatImageInputStream(frame.remote);
                if (inputStream != null) {
                    currentBitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                    MemoryCache.getInstance().putBitmapToMemoryCache(frame.local, currentBitmap);
                    PLog.logInfo("CpSeatAnimation", "doInBackground: use cache resource");
                    BitmapDrawable result = new BitmapDrawable(mResources, currentBitmap);
                    lastFrame = frame;
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    return result;
                } else {
                    PLog.logInfo("CpSeatAnimation", "doInBackground: null");
                    // When no stream is returned, a download of the remote file is requested and
                    // this tick draws nothing.
                    EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(frame.remote, true);//无数据
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, a download is requested for errorUrl, which holds the remote
                // captured before loading began.
                EffectsMainFestManager.aManager.mCpSeatManifestHolder.downloadFile(errorUrl, true);
            } finally {
                // This finally block closes the stream on every path, including an exception
                // thrown during decoding.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
            return null;
        }


        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            Drawable drawable = (Drawable) result;
            //只在动画运行时更新图片
            if (!started || drawable == null) {
                return;
            }
            ImageView imageView = mImageViewRef.get();
            if (imageView != null) {
                if (imageView.getContext() != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }

}
