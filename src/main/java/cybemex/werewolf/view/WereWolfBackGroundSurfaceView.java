/*
 * Plays looping background frame sequences on a transparent SurfaceView, decoding and drawing each
 * frame on a dedicated HandlerThread. frameRunner asks getNextFrame for the frame of the current
 * state. drawFrame then locks the canvas and center-crops the bitmap from getFrameBitmap onto the
 * screen rectangle, and the runner reposts itself so the interval stays near frameDelay. Decoded
 * bitmaps go into an LruCache that is sized after the first successful decode. Public requests and
 * surface callbacks are queued as tasks on the render handler, so they run in order with drawing,
 * and onDetachedFromWindow sets destroyed, drops queued work and shuts the thread down.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.utils.BitmapDecodeUtils;

import unnamed.MessageFormatUtil;
import unnamed.WereWolfBackGroundSurfaceTask;
import unnamed.BridgeEventTask;

/**
 * 以序列帧方式绘制狼人杀背景的 SurfaceView,绘制在独立的 HandlerThread 中进行.
 */
public class WereWolfBackGroundSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Index into the active frame list; starting at -1 makes the first getNextFrame call return
     * element 0. Both states share this one counter, so after a switch it is wrapped against the
     * new list's size.
     */
    public int frameIndex = -1;


    public enum State {
        SUNUP,
        SUNSET,
        CHANGE_BG,

    }

    /**
     * Pairs a requested State with an optional background; the one-argument constructor leaves
     * background null, and the static getters read the fields from outside the instance.
     */
    public static class Action {
        private State state;
        private WereWolfBackGround background;

        public Action(State state) {
            this.state = state;
        }

        public Action(State state, WereWolfBackGround background) {
            this.state = state;
            this.background = background;
        }

        public static State getState(Action action) {
            return action.state;
        }

        public static WereWolfBackGround getBackground(Action action) {
            return action.background;
        }
    }

    /**
     * Chooses which list getNextFrame reads; CHANGE_BG matches neither branch there, so in that
     * state no frame is drawn.
     */
    public State state = State.SUNUP;
    public String remoteName;
    /**
     * Last frame passed to drawFrame; passing the same object again is skipped without locking the
     * canvas.
     */
    public CustomGiftAnim.CustomAnimFrame lastFrame;
    /**
     * Stays true until a decode succeeds in getFrameBitmap, which then builds the cache.
     */
    public boolean firstFrame = true;
    public boolean running = false;
    public boolean surfaceReady = false;
    public boolean lowPerformance = false;
    /**
     * volatile because the UI thread sets it on detach while the render thread reads it at the
     * start of each frameRunner pass.
     */
    public volatile boolean destroyed = false;

    /**
     * destroy clears all five lists from a task posted to the render thread, the same thread that
     * reads them while drawing.
     */
    public final ArrayList<Action> idleFrames = new ArrayList<>();
    public final ArrayList<CustomGiftAnim.CustomAnimFrame> sunUpFrames = new ArrayList<>();
    public final ArrayList<CustomGiftAnim.CustomAnimFrame> changeBgFrames = new ArrayList<>();
    public final ArrayList<CustomGiftAnim.CustomAnimFrame> extraFrames = new ArrayList<>();
    public final ArrayList<CustomGiftAnim.CustomAnimFrame> sunSetFrames = new ArrayList<>();

    /**
     * Target interval between frames in milliseconds; frameRunner subtracts the draw time from it.
     */
    public long frameDelay = 200;
    /**
     * Taken from the full screen size rather than the measured view size, so cropping and the
     * destination rectangle assume a full-screen view.
     */
    public final int viewWidth, viewHeight;
    public final Rect screenRect;
    public final SurfaceHolder surfaceHolder;
    /**
     * Bitmap from the latest draw attempt; it becomes null when a decode returns null, and
     * getCurrentBg exposes it.
     */
    public Bitmap currentBitmap;
    public final HandlerThread renderThread;
    public final Handler renderHandler;
    /**
     * Raw LruCache keyed by frame with Bitmap values measured by getBitmapBytes; it stays null
     * until the first successful decode.
     */
    public LruCache frameCache;

    public WereWolfBackGroundSurfaceView(Context context) {
        this(context, null);
    }

    public WereWolfBackGroundSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfBackGroundSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = ScreenUtils.realWidth;
        viewHeight = ScreenUtils.getFullScreenHeight();
        screenRect = new Rect(0, 0, viewWidth, viewHeight);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Placing the surface in the media-overlay layer with a transparent format lets it sit
        // over another surface view while undrawn areas stay see-through.
        this.setZOrderMediaOverlay(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // The thread starts here and its Looper backs renderHandler, so every posted task and
        // frame runs serially off the UI thread.
        renderThread = new HandlerThread("WereWolfBGSurfaceView");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        lowPerformance = GlobalUserState.getGlobalState().isLowPerformance();
        PLog.debug("WereWolfBGSurfaceView", "isLowerDevice:" + lowPerformance);
    }

    /**
     * Decodes as RGB_565, which uses two bytes per pixel and has no alpha, and treats every source
     * as 480 dpi, so images scale by device dpi / 480. On a 320 dpi device a 1080 px wide image
     * decodes 720 px wide.
     */
    private BitmapFactory.Options getDefaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inDensity = 480;
        options.inScreenDensity = getContext().getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = getContext().getResources().getDisplayMetrics().densityDpi;
        return options;
    }


    /**
     * Advances frameIndex and returns the matching frame from sunSetFrames or sunUpFrames,
     * wrapping past the end: with 5 frames, index 4 becomes 5 and wraps to 0. Returns null when
     * the state is CHANGE_BG or the list for the state is empty.
     */
    private CustomGiftAnim.CustomAnimFrame getNextFrame() {
        frameIndex++;
        if (state == State.SUNSET && sunSetFrames.size() > 0) {
            int size = sunSetFrames.size();
            if (frameIndex >= size) {
                frameIndex = frameIndex % size;
            }
            CustomGiftAnim.CustomAnimFrame frame = sunSetFrames.get(frameIndex);
            return frame;
        }
        if (state == State.SUNUP && sunUpFrames.size() > 0) {
            int size = sunUpFrames.size();
            if (frameIndex >= size) {
                frameIndex = frameIndex % size;
            }
            CustomGiftAnim.CustomAnimFrame frame = sunUpFrames.get(frameIndex);
            return frame;
        }
        return null;
    }


    /**
     * Looks for a packaged drawable named by frame.local first; only when that id is 0 does it
     * open frame.remote from the werewolf resource cache. Decode errors are logged and give null,
     * and each stream is closed in finally.
     */
    public final Bitmap loadBitmap(CustomGiftAnim.CustomAnimFrame frame) {
        Bitmap bitmap = null;
        int resId = ApkResourceManager.getDrawableResId(frame.local);
        if (resId != 0) {
            InputStream stream = null;
            try {
                stream = getResources().openRawResource(resId);
                bitmap = BitmapFactory.decodeStream(stream, null, getDefaultOptions());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!TextUtils.isEmpty(frame.remote)) {
            InputStream inputStream = EffectsMainFestManager.getWereWolfResourceManager().resourceCache.openInputStream(frame.remote);
            try {
                // A null stream leaves the result null.
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, getDefaultOptions());
                }
            } catch (Exception e) {
                e.printStackTrace();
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
        return bitmap;
    }

    /**
     * Each pass draws one frame and reposts itself. If drawing took 60 ms against a 200 ms
     * frameDelay, the next pass comes after 140 ms, and a draw slower than frameDelay reposts at
     * once. A cost of 0, such as a skipped repeat frame, waits the full frameDelay, and with no
     * frame available it keeps polling every frameDelay.
     */
    public final Runnable frameRunner = new Runnable() {
        @Override
        public void run() {
            // Ends the loop after detach because the runner is not reposted.
            if (destroyed) return;
            CustomGiftAnim.CustomAnimFrame frame = getNextFrame();
            if (frame == null) {
                postToRenderThreadDelayed(this, frameDelay);
                return;
            }
            long cost = drawFrame(frame);
            if (!lowPerformance) {
                if (cost > 0) {
                    long frameDelay = WereWolfBackGroundSurfaceView.this.frameDelay - cost;
                    if (frameDelay > 0) {
                        postToRenderThreadDelayed(this, frameDelay);
                    } else {
                        postToRenderThreadDelayed(this, 0);
                    }
                } else {
                    postToRenderThreadDelayed(this, frameDelay);
                }
            }
        }
    };

    /**
     * Returns the milliseconds spent, or 0 when the frame equals lastFrame. surfaceDestroyed takes
     * the same surfaceHolder lock, so that callback waits until the canvas is posted.
     */
    public final long drawFrame(CustomGiftAnim.CustomAnimFrame frame) {
        long use = 0;
        if(lastFrame == frame)return use;
        long t0 = System.currentTimeMillis();
        synchronized (surfaceHolder) {
            if (surfaceReady) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    try {
                        try {
                            Bitmap bitmap = getFrameBitmap(frame);
                            currentBitmap = bitmap;
                            if (bitmap != null) {
                                // 按视图比例裁剪图片中间区域
                                Rect bitmapRect;
                                // Compares aspect ratios by cross-multiplying. A 1080x1920 bitmap
                                // on a 1080x2340 screen is relatively wider (2527200 > 2073600),
                                // so width is trimmed: scrW = 1080*1920/2340 = 886, offW = 97,
                                // giving source rect (97, 0, 983, 1920). Otherwise height is
                                // trimmed the same way.
                                if (bitmap.getWidth() * viewHeight > bitmap.getHeight() * viewWidth) {
                                    int scrW = viewWidth * bitmap.getHeight() / viewHeight;
                                    int offW = (bitmap.getWidth() - scrW) / 2;
                                    bitmapRect = new Rect(offW, 0, offW + scrW, bitmap.getHeight());
                                } else {
                                    int scrH = bitmap.getWidth() * viewHeight / viewWidth;
                                    int offH = (bitmap.getHeight() - scrH) / 2;
                                    bitmapRect = new Rect(0, offH, bitmap.getWidth(), offH + scrH);
                                }
                                canvas.drawBitmap(bitmap, bitmapRect, screenRect, null);
                            }
                        } catch (Exception e) {
                            // Reached only when getFrameBitmap throws, so currentBitmap still
                            // holds the previous result, which, if present, is stretched to the
                            // whole screen.
                            if (currentBitmap != null) {
                                canvas.drawBitmap(currentBitmap, null, screenRect, null);
                            }
                            e.printStackTrace();
                        }
                        // Reached even when no bitmap was drawn, so the locked canvas is always
                        // released.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PLog.debug("WereWolfBGSurfaceView", "drawFrame: surface not init ");
            }
        }
        use = System.currentTimeMillis() - t0;
        PLog.debug("WereWolfBGSurfaceView", "drawFrame: " + frame.local + " cost " + use);
        lastFrame = frame;
        return use;
    }

    /**
     * The first successful decode sizes the cache from that bitmap, while a failed first decode
     * leaves firstFrame true so the next frame retries. Later frames come from the cache, or are
     * decoded and then put there.
     */
    public final Bitmap getFrameBitmap(CustomGiftAnim.CustomAnimFrame frame) {
        if (firstFrame) {  // 首帧解码成功后按帧数初始化 LruCache
            long t0 = System.currentTimeMillis();
            Bitmap bitmap = loadBitmap(frame);
            if (bitmap != null) {
                firstFrame = false;
                int singleBg = BitmapDecodeUtils.getBitmapBytes(bitmap);
                int maxSize = Math.max(
                        Math.max(
                                Math.max(sunSetFrames.size(), sunUpFrames.size()),
                                changeBgFrames.size()),
                        extraFrames.size());
                // The cap is in the unit getBitmapBytes reports, which sizeOf also uses. It
                // therefore holds about maxSize + 1 bitmaps the size of this first one; with 30
                // frames in the longest list it is 31 times one frame.
                int cacheMaxSize = (maxSize + 1) * singleBg;
                MessageFormatUtil.logWithCode(cacheMaxSize, "getCacheMaxSize: ", "WereWolfBGSurfaceView");
                // A cache left from an earlier setup is emptied before being replaced.
                if (frameCache != null) {
                    frameCache.evictAll();
                    PLog.debug("WereWolfBGSurfaceView", "initLruCache: release old lruCache");
                }
                frameCache = new LruCache(cacheMaxSize) {
                    @Override
                    public final int sizeOf(Object key, Object value) {
                        Bitmap bitmap = (Bitmap) value;
                        return BitmapDecodeUtils.getBitmapBytes(bitmap);
                    }
                };
                MessageFormatUtil.logWithCode(cacheMaxSize, "initLruCache: maxSize=", "WereWolfBGSurfaceView");
                frameCache.put(frame, bitmap);
                PLog.debug("WereWolfBGSurfaceView", "getFrameBitmap: decode first Bitmap cost " + (System.currentTimeMillis() - t0) + " size " + BitmapDecodeUtils.getBitmapBytes(bitmap));
            }
            return bitmap;
        } else {
            Bitmap bitmap = null;
            if (frameCache != null) {
                bitmap = (Bitmap) frameCache.get(frame);
            }
            if (bitmap != null) {
                PLog.debug("WereWolfBGSurfaceView", "getFrameBitmap: use Lru Cache");
                return bitmap;
            }
            long t0 = System.currentTimeMillis();
            bitmap = loadBitmap(frame);
            PLog.debug("WereWolfBGSurfaceView", "getFrameBitmap: decode Bitmap cost " +
                    (System.currentTimeMillis() - t0) + " size " + BitmapDecodeUtils.getBitmapBytes(bitmap));

            // Failed decodes are not cached, so that frame is decoded again on its next turn.
            if (bitmap != null) {
                if (frameCache != null) {
                    frameCache.put(frame, bitmap);
                }
            }
            return bitmap;
        }
    }


    public final void postToRenderThread(Runnable runnable) {
        postToRenderThreadDelayed(runnable, 0);
    }

    /**
     * Does nothing when the handler is absent; once the looper has quit, postDelayed drops the
     * runnable.
     */
    public final void postToRenderThreadDelayed(Runnable runnable, long delay) {
        if (renderHandler != null) {
            renderHandler.postDelayed(runnable, delay);
        }
    }

    public Bitmap getCurrentBg() {
        return currentBitmap;
    }

    public Boolean mIsResume;

    /**
     * These requests are queued on the render handler rather than run on the caller's thread, so
     * they run in order with frame drawing.
     */
    public void handleSunSet() {
        postToRenderThread(new WereWolfBackGroundSurfaceTask(this, 1));
    }

    public void handleSunUp() {
        postToRenderThread(new WereWolfBackGroundSurfaceTask(this, 2));
    }

    public void setWereWolfBackGround(WereWolfBackGround background) {
        postToRenderThread(new BridgeEventTask(23, this, background));
    }

    /**
     * Sets destroyed first so a frameRunner pass already running does not repost, then drops all
     * queued messages before destroy posts its own cleanup.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLog.debug("WereWolfBGSurfaceView", "onDetachedFromWindow");
        destroyed = true;
        renderHandler.removeCallbacksAndMessages(null);
        renderThread.interrupt();
        destroy();
    }

    /**
     * running is cleared and cached bitmaps are evicted on the calling thread. Only the list
     * clearing is posted, because the render thread reads those lists.
     */
    private void destroy() {
        PLog.debug("WereWolfBGSurfaceView", "destroy: begin");
        running = false;
        if (frameCache != null) {
            frameCache.evictAll();
        }
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                idleFrames.clear();
                sunUpFrames.clear();
                changeBgFrames.clear();
                extraFrames.clear();
                sunSetFrames.clear();
            }
        });
        // Removing the callback stops further surface events from posting tasks to the ending
        // thread.
        surfaceHolder.removeCallback(this);
        // Runs after the queue was cleared, so the looper ends once any task still executing
        // and the list clearing above finish.
        renderThread.quitSafely();
        PLog.debug("WereWolfBGSurfaceView", "destroy: destroy thread and all resource");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        PLog.debug("WereWolfBGSurfaceView", "surfaceCreated");
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PLog.debug("WereWolfBGSurfaceView", "surfaceChanged width=" + width + ",height= " + height);
        // Surface events are forwarded as tasks so they are handled on the render thread in order
        // with drawing.
        postToRenderThread(new WereWolfBackGroundSurfaceTask(this, 3));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        PLog.debug("WereWolfBGSurfaceView", "surfaceDestroyed");
        // Taking the lock waits for any drawFrame holding the canvas to finish before the
        // destruction task is queued.
        synchronized (surfaceHolder) {
            postToRenderThread(new WereWolfBackGroundSurfaceTask(this, 0));
        }
    }
}
