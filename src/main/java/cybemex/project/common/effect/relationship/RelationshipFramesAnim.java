/*
 * Plays a list of image frames in an ImageView by repeatedly posting one Runnable on a main-looper
 * Handler. create builds the player, addFrames appends frames with a delay each, and start resets
 * the index and posts FramesSequenceAnimation. On each tick that runnable picks the next frame,
 * builds a GetImageDrawableTask and hands it to ThreadToolKit.runOnAnimThread through
 * DrawTaskRunnable, then reposts itself after that frame's duration. Decoding reads the memory
 * cache first, then the resource stream, and queues a download when the image is absent. stop only
 * clears playing; the next tick then clears the frames, the task and the view's image.
 */
package cybemex.project.common.effect.relationship;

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

import com.garteria.ThreadToolKit;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.fasteranim.IFasterAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public class RelationshipFramesAnim implements IFasterAnim {

    public FramesSequenceAnimation sequence;
    public GetImageDrawableTask drawTask;
    /**
     * Ticks and onPostExecute both read playing. drawing becomes true while ticks run and false
     * once a tick finds playing off or the view gone.
     */
    public boolean playing;
    public boolean drawing;
    /**
     * Held weakly so the player does not keep the view alive; a cleared reference ends playback on
     * the next tick.
     */
    public WeakReference viewRef;
    public int frameIndex;
    public ArrayList frames;
    /**
     * startIndex and endIndex are inclusive bounds into frames. -1 means unset, and start fills
     * them with 0 and the last index.
     */
    public int startIndex;
    public int endIndex;
    public Handler handler;
    public boolean looping;
    /**
     * The frame most recently decoded with success. doInBackground skips a frame that is this same
     * object.
     */
    public CustomGiftAnim.CustomAnimFrame lastFrame;

    /**
     * loop is applied last, so it overrides the earlier looping = true; false makes playback stop
     * after endIndex.
     */
    public static RelationshipFramesAnim create(ImageView view, boolean loop) {
        RelationshipFramesAnim anim = new RelationshipFramesAnim();
        anim.startIndex = -1;
        anim.endIndex = -1;
        anim.looping = true;
        anim.lastFrame = null;
        anim.frames = new ArrayList();
        anim.viewRef = new WeakReference(view);
        anim.handler = new Handler(Looper.getMainLooper());
        if (anim.drawing) {
            anim.stop();
        }
        anim.playing = false;
        anim.drawing = false;
        anim.frameIndex = -1;
        anim.looping = loop;
        return anim;
    }

    public static class AnimationFrame {
        private final CustomGiftAnim.CustomAnimFrame mFrame;
        private final int mDuration;

        public AnimationFrame(CustomGiftAnim.CustomAnimFrame frame, int duration) {
            this.mFrame = frame;
            this.mDuration = duration;
        }

        public final int getDuration() {
            return this.mDuration;
        }

        public final CustomGiftAnim.CustomAnimFrame getFrame() {
            return this.mFrame;
        }
    }

    /**
     * Each frame in frameList gets the same duration, which later goes to postDelayed as
     * milliseconds. Call this before start: start fixes endIndex from the list size only while it
     * is still -1, and later starts keep that value.
     */
    public final void addFrames(int duration, List<CustomGiftAnim.CustomAnimFrame> frameList) {
        Iterator iterator = frameList.iterator();

        while (iterator.hasNext()) {
            this.frames.add(new AnimationFrame((CustomGiftAnim.CustomAnimFrame) iterator.next(), duration));
        }
    }

    @Override
    public final synchronized void release() {
        this.frames.clear();
        if (this.handler != null) {
            // A null token removes every pending tick and message on this handler, so playback
            // halts at once rather than on the next tick.
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        if (this.drawTask != null) {
            this.drawTask.cancel(true);
            this.drawTask = null;
        }

        ImageView view = (ImageView) this.viewRef.get();
        if (view != null) {
            view.setImageDrawable((Drawable) null);
        }

    }

    @Override
    public final synchronized void start() {
        this.playing = true;
        if (this.startIndex == -1) {
            this.startIndex = 0;
        }

        if (this.endIndex == -1) {
            this.endIndex = this.frames.size() - 1;
        }

        // Removing the previous runnable keeps two tick chains from running on one handler when
        // start is called again.
        if (this.sequence != null) {
            this.handler.removeCallbacks(this.sequence);
            this.sequence = null;
        }

        // The index is set one below startIndex because each tick increments before reading; for
        // example, startIndex 0 gives -1, so the first tick shows frame 0.
        this.frameIndex = this.startIndex - 1;
        this.sequence = new FramesSequenceAnimation();
        this.handler.post(this.sequence);
    }

    @Override
    public final synchronized void stop() {
        this.playing = false;
    }

    public class FramesSequenceAnimation implements Runnable {

        @Override
        public final void run() {
            ImageView view = (ImageView) RelationshipFramesAnim.this.viewRef.get();
            if (RelationshipFramesAnim.this.playing && view != null) {
                RelationshipFramesAnim.this.drawing = true;
                ++RelationshipFramesAnim.this.frameIndex;
                // With 3 frames (start 0, end 2), the tick after frame 2 raises the index to 3,
                // and looping wraps it back to 0.
                if (RelationshipFramesAnim.this.frameIndex > RelationshipFramesAnim.this.endIndex) {
                    if (RelationshipFramesAnim.this.looping) {
                        RelationshipFramesAnim.this.frameIndex = RelationshipFramesAnim.this.startIndex;
                    } else {
                        // Without looping the index parks past endIndex. With the default endIndex
                        // this equals frames.size(), so no frame is found below, the tick is not
                        // reposted, and the last image stays shown.
                        RelationshipFramesAnim.this.frameIndex = RelationshipFramesAnim.this.endIndex + 1;
                    }
                }

                AnimationFrame frame;
                if (RelationshipFramesAnim.this.frameIndex >= RelationshipFramesAnim.this.frames.size()) {
                    frame = null;
                } else {
                    frame = (AnimationFrame) RelationshipFramesAnim.this.frames.get(RelationshipFramesAnim.this.frameIndex);
                }

                if (frame != null) {
                    if (RelationshipFramesAnim.this.drawTask != null) {
                        RelationshipFramesAnim.this.drawTask.cancel(true);
                        RelationshipFramesAnim.this.drawTask = null;
                    }

                    // Each frame gets a fresh task bound to the current view; the previous task is
                    // cancelled and dropped first.
                    RelationshipFramesAnim.this.drawTask = RelationshipFramesAnim.this.new GetImageDrawableTask(view);
                    ThreadToolKit.runOnAnimThread(new DrawTaskRunnable(RelationshipFramesAnim.this.drawTask, frame.getFrame(), 0));

                    // The next tick is scheduled only when a frame was found. The gap between
                    // ticks is the frame's duration, however long decoding takes.
                    RelationshipFramesAnim.this.handler.postDelayed(this, (long) frame.getDuration());
                }
            } else {
                // Reached when playing is false or the view was collected; this is how stop takes
                // effect. It clears frames, so a later start needs addFrames again.
                RelationshipFramesAnim.this.drawing = false;
                RelationshipFramesAnim.this.frames.clear();
                if (RelationshipFramesAnim.this.drawTask != null) {
                    RelationshipFramesAnim.this.drawTask.cancel(true);
                    RelationshipFramesAnim.this.drawTask = null;
                }

                ImageView stoppedView = (ImageView) RelationshipFramesAnim.this.viewRef.get();
                if (stoppedView != null) {
                    stoppedView.setImageDrawable((Drawable) null);
                }
            }

        }
    }

    public class GetImageDrawableTask extends AsyncTask<CustomGiftAnim.CustomAnimFrame, Void, Drawable> {
        private WeakReference<ImageView> mImageViewRef;
        private Context mContext;
        private Resources mResources;

        public GetImageDrawableTask(ImageView view) {
            this.mImageViewRef = new WeakReference(view);
            this.mContext = view.getContext();
            this.mResources = view.getContext().getResources();
        }

        @Override
        public final BitmapDrawable doInBackground(CustomGiftAnim.CustomAnimFrame... frames) {
            String remote = "";

            try {
                CustomGiftAnim.CustomAnimFrame frame = frames[0];
                // Returns null for a null frame, for the frame decoded last time, and for a frame
                // with neither a local key nor a remote path.
                if (frame == null || frame == lastFrame || TextUtils.isEmpty(frame.local) && TextUtils.isEmpty(frame.remote)) {
                    return null;
                }

                // Recorded before the lookups so the catch block can queue the same resource for
                // download.
                remote = frame.remote;

                // The memory cache is keyed by frame.local, while the stream is looked up by
                // frame.remote.
                Bitmap cached = MemoryCache.getInstance().getBitmapFromMemory(frame.local);
                if (cached != null) {
                    BitmapDrawable in = new BitmapDrawable(this.mResources, cached);
                    lastFrame = frame;
                    return in;
                }

                InputStream stream = EffectsMainFestManager.GetRelationshipDressUpImageInputStream(frame.remote);
                if (stream != null) {
                    try {
                        Bitmap bitmap = BitmapDecodeUtils.decodeBitmap(stream);
                        // The decoded bitmap is cached under frame.local, so a later pass of a
                        // looping animation is served from memory.
                        MemoryCache.getInstance().putBitmapToMemoryCache(frame.local, bitmap);
                        BitmapDrawable drawable = new BitmapDrawable(this.mResources, bitmap);
                        lastFrame = frame;
                        return drawable;
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 处理缺失
                EffectsMainFestManager.aManager.mRelationshipDressUpManifestHolder.enqueueDownload(frame.remote, true);
                // Reached when no stream is available; this null then reaches onPostExecute, which
                // sets it on the view.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // 处理缺失
                EffectsMainFestManager.aManager.mRelationshipDressUpManifestHolder.enqueueDownload(remote, true);
            }
            return null;
        }


        @Override
        public final void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // The result is dropped once playback has stopped, so a decode that finishes after
            // stop does not redraw the view.
            if (RelationshipFramesAnim.this.playing) {
                ImageView view = (ImageView) this.mImageViewRef.get();
                if (view != null && view.getContext() != null) {
                    view.setImageDrawable(drawable);
                }

            }
        }
    }

    public interface OnAnimationStoppedListener {
    }

    public interface OnAnimationFrameChangedListener {
    }

    public interface OnAnimationFinishListener {
    }
}
