/*
 * Plays a layered background animation on a transparent SurfaceView and switches between two
 * scenes. One scene ends on the first background frame with fire and light sprites; the other ends
 * on the last frame with bird and flag sprites. All drawing and timing runs as tasks on a private
 * HandlerThread: toggle and surface creation post tasks that step through the ten background
 * frames, fade the sprite alpha, and then start self-reposting runnables that advance each sprite.
 * A redraw sets one draw flag, calls lockAndDraw and clears the flag, so each call paints only the
 * chosen layer. The playing field records which scene is shown, and release stops the thread when
 * the view leaves its window.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garteria.view.ScreenUtils;
import com.AppResources;

import cybemex.project.common.utils.BitmapDecodeUtils;

public class WereWolfBackGroundSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Used both as the log tag and as the render thread's name.
     */
    private static final String TAG = "WereWolfBGSurfaceView";

    private Rect bgRect;
    /**
     * Flipped by each toggle task; true selects fadeInBackground and false selects
     * fadeOutBackground.
     */
    private boolean toggled = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Paint paint = new Paint();

    /**
     * Pause in ms between the four alpha steps of a sprite fade.
     */
    private long frameDelay = 50;
    /**
     * True once the fire scene is shown and false for the bird and flag scene; the fades check it,
     * so a second request for the scene already shown does nothing.
     */
    private boolean playing = false;

    /**
     * Last background frame decoded; sprite layers repaint it beneath themselves, so a background
     * draw has to happen before any sprite draw.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * -1 means no frame has been chosen yet, and drawBackgroundLayer then skips.
     */
    private int backgroundIndex = -1;
    /**
     * Each draw flag is set true only around a single requestRedraw call, which tells lockAndDraw
     * which layer to paint.
     */
    private boolean drawBackground = false;

    private Bitmap fireBitmap = null;
    private Rect fireRect = null;
    /**
     * -1 means stopped: the layer is skipped and the next advance starts at frame 0.
     */
    private int fireIndex = -1;
    private boolean drawFire = false;
    private long fireDelay = 100;

    private Bitmap lightBitmap = null;
    private Rect lightRect = null;
    private int lightIndex = -1;
    /**
     * Light frames advance only once per second, slower than the other sprites.
     */
    private long lightDelay = 1000;
    private boolean drawLight = false;

    private Bitmap birdBitmap = null;
    private Rect birdRect = null;
    private int birdIndex = -1;
    private long birdDelay = 200;
    private boolean drawBird = false;

    private Bitmap flagBitmap = null;
    private Rect flagRect = null;
    private int flagIndex = -1;
    /**
     * Copies the value birdDelay holds at field initialization, 200 ms, because birdDelay is
     * declared earlier; later changes to birdDelay do not affect it.
     */
    private long flagDelay = birdDelay;
    private boolean drawFlag = false;

    /**
     * Decoded sprite bitmaps keyed by resource id; background frames bypass this cache.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray();
    private int[] backgroundFrames = {
            AppResources.ImageRes.ico_werewolf_bg_1,
            AppResources.ImageRes.ico_werewolf_bg_2,
            AppResources.ImageRes.ico_werewolf_bg_3,
            AppResources.ImageRes.ico_werewolf_bg_4,
            AppResources.ImageRes.ico_werewolf_bg_5,
            AppResources.ImageRes.ico_werewolf_bg_6,
            AppResources.ImageRes.ico_werewolf_bg_7,
            AppResources.ImageRes.ico_werewolf_bg_8,
            AppResources.ImageRes.ico_werewolf_bg_9,
            AppResources.ImageRes.ico_werewolf_bg_10,
    };
    /**
     * Frames run 1 to 5 and back to 1, so the loop swings back and forth; repeated ids share one
     * cached bitmap, so ten steps need only five decodes.
     */
    private int[] fireFrames = {
            AppResources.ImageRes.ico_werewolf_bg_fire_1,
            AppResources.ImageRes.ico_werewolf_bg_fire_2,
            AppResources.ImageRes.ico_werewolf_bg_fire_3,
            AppResources.ImageRes.ico_werewolf_bg_fire_4,
            AppResources.ImageRes.ico_werewolf_bg_fire_5,
            AppResources.ImageRes.ico_werewolf_bg_fire_5,
            AppResources.ImageRes.ico_werewolf_bg_fire_4,
            AppResources.ImageRes.ico_werewolf_bg_fire_3,
            AppResources.ImageRes.ico_werewolf_bg_fire_2,
            AppResources.ImageRes.ico_werewolf_bg_fire_1,
    };
    /**
     * Each tick draws the next fire frame and, because it passes true, posts itself again after
     * fireDelay, forming a loop until cancelFire removes it.
     */
    private Runnable fireRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFire(true);
        }
    };

    /**
     * Running total of bytes added to bitmapCache, used only in a log line.
     */
    private int cacheBytes = 0;
    private int[] lightFrames = {
            AppResources.ImageRes.ico_werewolf_light_1,
            AppResources.ImageRes.ico_werewolf_light_2,
            AppResources.ImageRes.ico_werewolf_light_3,
            AppResources.ImageRes.ico_werewolf_light_4,
            AppResources.ImageRes.ico_werewolf_light_5,
    };
    private Runnable lightRunnable = new Runnable() {
        @Override
        public void run() {
            advanceLight(true);
        }
    };
    private int[] birdFrames = {
            AppResources.ImageRes.ico_werewolf_bird_1,
            AppResources.ImageRes.ico_werewolf_bird_2,
            AppResources.ImageRes.ico_werewolf_bird_3,
            AppResources.ImageRes.ico_werewolf_bird_4,
            AppResources.ImageRes.ico_werewolf_bird_5,
            AppResources.ImageRes.ico_werewolf_bird_6,
            AppResources.ImageRes.ico_werewolf_bird_7,

    };
    private Runnable birdRunnable = new Runnable() {
        @Override
        public void run() {
            advanceBird(true);
        }
    };
    private int[] flagFrames = {
            AppResources.ImageRes.ico_werewolf_flag_1,
            AppResources.ImageRes.ico_werewolf_flag_2,
            AppResources.ImageRes.ico_werewolf_flag_3,
            AppResources.ImageRes.ico_werewolf_flag_4,
            AppResources.ImageRes.ico_werewolf_flag_5,
            AppResources.ImageRes.ico_werewolf_flag_6,
            AppResources.ImageRes.ico_werewolf_flag_7,
            AppResources.ImageRes.ico_werewolf_flag_8,
            AppResources.ImageRes.ico_werewolf_flag_9,
            AppResources.ImageRes.ico_werewolf_flag_10,
            AppResources.ImageRes.ico_werewolf_flag_11,
            AppResources.ImageRes.ico_werewolf_flag_12,
            AppResources.ImageRes.ico_werewolf_flag_13,
            AppResources.ImageRes.ico_werewolf_flag_14,
    };
    private Runnable flagRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFlag(true);
        }
    };

    public WereWolfBackGroundSurfaceView(Context context) {
        this(context, null);
    }

    public WereWolfBackGroundSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Screen size is read once here and not from surfaceChanged, so all rects are laid out against
     * the full screen. Each instance starts its own render thread here, and only release stops it.
     */
    public WereWolfBackGroundSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.screenHeight = ScreenUtils.getScreenHeight();
        initRects();
        holder = this.getHolder();
        holder.addCallback(this);
        // Places the surface above other media surfaces of the window; the TRANSPARENT format lets
        // undrawn pixels show the views behind it.
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        renderThread = new HandlerThread(TAG);
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
    }

    /**
     * Scales each sprite rect from a 720 by 1334 reference layout with truncating integer math.
     * For a 1080 by 1920 screen the fire rect has left 1080*83/720 = 124, top 1920*879/1334 = 1265
     * and width 1080*304/720 = 456, so its right edge is 580.
     */
    private void initRects() {
        bgRect = new Rect(0, 0, screenWidth, screenHeight);
        int left = screenWidth * 83 / 720;
        int top = screenHeight * 879 / 1334;
        int right = left + screenWidth * 304 / 720;
        int bottom = top + screenHeight * 177 / 1334;
        fireRect = new Rect(left, top, right, bottom);

        left = screenWidth * 88 / 720;
        top = screenHeight * 765 / 1334;
        right = left + screenWidth * 247 / 720;
        bottom = top + screenHeight * 113 / 1334;
        lightRect = new Rect(left, top, right, bottom);

        left = screenWidth * 338 / 720;
        top = screenHeight * 554 / 1334;
        right = left + screenWidth * 156 / 720;
        bottom = top + screenHeight * 54 / 1334;
        birdRect = new Rect(left, top, right, bottom);

        left = screenWidth * 384 / 720;
        top = screenHeight * 690 / 1334;
        right = left + screenWidth * 34 / 720;
        bottom = top + screenHeight * 24 / 1334;
        flagRect = new Rect(left, top, right, bottom);


    }

    private HandlerThread renderThread;
    /**
     * Volatile because release clears it on the UI thread while other threads post through it;
     * each helper copies it into a local first, so it checks for null only once.
     */
    private volatile Handler renderHandler;

    private void postTask(Runnable run) {

        postTaskDelayed(run, 0);
    }

    /**
     * Does nothing once release has cleared the handler, so posts after detach are dropped.
     */
    private void postTaskDelayed(Runnable run, long delay) {
        Handler handler = renderHandler;
        if (handler != null) {
            handler.postDelayed(run, delay);
        }
    }

    private void removeTask(Runnable run) {
        Handler handler = renderHandler;
        if (handler != null) {
            handler.removeCallbacks(run);
        }
    }

    /**
     * Posts a task that flips toggled and then posts the chosen fade as another task, so the fade
     * runs after anything already queued.
     */
    public void toggle() {
        postTask(new Runnable() {
            @Override
            public void run() {

                toggled = !toggled;
                if (toggled) {
                    fadeInBackground();

                } else {
                    fadeOutBackground();

                }
            }
        });
    }

    /**
     * Removes all four sprite loops and resets their indices to -1 without redrawing, so the last
     * painted frame stays on screen.
     */
    private void stopAnimations() {
        cancelLight();
        cancelFire();
        cancelBird();
        cancelFlag();
    }

    /**
     * Runs on each surface creation to paint the scene that matches playing on the new surface.
     * Because playing starts false, the first surface shows the bird and flag scene.
     */
    private void startAnimation() {

        postTask(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    playForward();
                } else {
                    playBackward();
                }
            }
        });
    }

    /**
     * Draws background frame 0 on the whole surface, then fades fire in and starts the fire and
     * light loops. Clearing drawBackground right after the redraw keeps later sprite redraws from
     * repainting the full screen.
     */
    private void playForward() {
        //1. cancel fire and light
        //2. background show
        //3. fire and light show

        cancelFire();
        cancelLight();

        backgroundIndex = 0;
        drawBackground = true;
        requestRedraw();
        drawBackground = false;

        animateAlphaFire(0, 255);
        playing = true;
    }

    /**
     * Mirror of playForward for the other scene: it shows the last background frame, then fades
     * bird and flag in and starts their loops.
     */
    private void playBackward() {
        //1. cancel bird and flag;
        //2. background show
        //3. bird and flag show
        cancelBird();
        cancelFlag();
        backgroundIndex = backgroundFrames.length - 1;
        drawBackground = true;
        requestRedraw();
        drawBackground = false;

        animateAlphaBirdFlag(0, 255);
        playing = false;
    }

    /**
     * Acts only while playing is true. It fades fire out, which also stops light, steps the
     * background from frame 0 to 9 at 50 ms each, then fades bird and flag in. The sleeps alone
     * hold the render thread for about 0.9 s, so queued sprite ticks wait until the sequence ends.
     */
    public void fadeOutBackground() {

        postTask(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    animateAlphaFire(255, 0);
                    int len = backgroundFrames.length;
                    for (int i = 0; i < len; i++) {
                        drawBackground = true;
                        setBackgroundIndex(i);
                        requestRedraw();
                        drawBackground = false;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    animateAlphaBirdFlag(0, 255);
                    playing = false;
                }
            }
        });
    }

    /**
     * Reverse of fadeOutBackground, run only while playing is false: bird and flag fade out, the
     * background steps from the last frame down to frame 0, then fire fades in and playing becomes
     * true.
     */
    public void fadeInBackground() {

        postTask(new Runnable() {

            @Override
            public void run() {
                if (!playing) {
                    animateAlphaBirdFlag(255, 0);
                    int len = backgroundFrames.length;
                    for (int i = len - 1; i >= 0; i--) {
                        drawBackground = true;
                        setBackgroundIndex(i);
                        requestRedraw();
                        drawBackground = false;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    animateAlphaFire(0, 255);
                    playing = true;
                }
            }
        });
    }

    /**
     * Steps the shared paint alpha four times while advancing bird and flag one frame per step.
     * For 0 to 255 the step is 255/4 = 63, giving 0, 63, 126 and 189; for 255 to 0 it is -63,
     * giving 255, 192, 129 and 66. Fading up starts the bird and flag loops, and fading down
     * cancels them.
     */
    private void animateAlphaBirdFlag(int start, int end) {
        if (start == end) {
            return;
        }

        int len = 4;
        int step = Math.abs((end - start) / len);
        if (start > end) {
            step = -step;
        }

        int alpha = start;
        for (int i = 0; i < len; i++) {

            paint.setAlpha(alpha);

            alpha += step;

            advanceBird(false);
            advanceFlag(false);
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Setting end here covers the remainder that integer division drops from the step.
        paint.setAlpha(end);

        if (start > end) {
            cancelBird();
            cancelFlag();
        } else {
            scheduleBird();
            scheduleFlag();
        }
    }

    /**
     * Same stepped fade for the fire sprite. Its end also starts or cancels the light loop, so
     * light first appears after one lightDelay tick and has no fade of its own.
     */
    private void animateAlphaFire(int start, int end) {
        if (start == end) {
            return;
        }

        int len = 4;
        int step = Math.abs((end - start) / len);
        if (start > end) {
            step = -step;
        }

        int alpha = start;
        for (int i = 0; i < len; i++) {

            paint.setAlpha(alpha);

            alpha += step;

            advanceFire(false);
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        paint.setAlpha(end);

        if (start > end) {
            cancelFire();
            cancelLight();
        } else {
            scheduleFire();
            scheduleLight();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        startAnimation();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged width=" + width + ",height= " + height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        // Queued on the render thread, so pending sprite posts are removed after a fade already
        // running finishes. That fade draws nothing meanwhile, because lockCanvas returns null.
        postTask(new Runnable() {
            @Override
            public void run() {
                stopAnimations();
            }
        });
    }

    /**
     * release runs here; the thread and handler are created only in the constructor, so a detached
     * view does not animate again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        release();
    }

    /**
     * Drops every queued task, then posts one last task that releases the bitmap references,
     * clears the cache and quits the thread, so cleanup waits for any task already running.
     * Clearing renderHandler turns later posts into no-ops.
     */
    private void release() {
        final HandlerThread thread = renderThread;
        Handler handler = renderHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fireBitmap = null;
                    backgroundBitmap = null;
                    bitmapCache.clear();
                    if (thread != null) {
                        thread.quit();
                    }
                }
            });
            renderHandler = null;
        }
        if (renderThread != null) {
            renderThread = null;
        }
    }

    private void scheduleFire() {
        postTaskDelayed(fireRunnable, fireDelay);
    }

    /**
     * Wraps the index with modulo, so from -1 the first advance shows frame 0, and after the last
     * frame it returns to 0. Passing false, as the fades do, draws one frame without rescheduling.
     */
    private void advanceFire(boolean runnable) {
        fireIndex++;
        fireIndex %= fireFrames.length;

        drawFire = true;
        requestRedraw();
        drawFire = false;
        if (runnable)
            scheduleFire();
    }

    private void cancelFire() {
        removeTask(fireRunnable);
        fireIndex = -1;
    }

    private void scheduleLight() {
        postTaskDelayed(lightRunnable, lightDelay);
    }

    private void advanceLight(boolean runnable) {
        lightIndex++;
        lightIndex %= lightFrames.length;

        drawLight = true;
        requestRedraw();
        drawLight = false;
        if (runnable)
            scheduleLight();
    }

    private void cancelLight() {
        removeTask(lightRunnable);
        lightIndex = -1;
    }

    private void scheduleBird() {
        postTaskDelayed(birdRunnable, birdDelay);
    }

    private void advanceBird(boolean runnable) {
        birdIndex++;
        birdIndex %= birdFrames.length;

        drawBird = true;
        requestRedraw();
        drawBird = false;
        if (runnable)
            scheduleBird();
    }

    private void cancelBird() {

        removeTask(birdRunnable);
        birdIndex = -1;
    }

    private void scheduleFlag() {
        postTaskDelayed(flagRunnable, flagDelay);
    }

    private void advanceFlag(boolean runnable) {
        flagIndex++;
        flagIndex %= flagFrames.length;
        drawFlag = true;
        requestRedraw();
        drawFlag = false;
        if (runnable) {
            scheduleFlag();
        }

    }

    private void cancelFlag() {
        removeTask(flagRunnable);
        flagIndex = -1;
    }

    /**
     * Draws at once on the calling thread, which for every caller here is the render thread.
     */
    private void requestRedraw() {
        lockAndDraw();
    }

    private void setBackgroundIndex(int index) {
        backgroundIndex = index;
    }

    /**
     * Returns the cached bitmap when cache is true and one is present; otherwise it decodes and
     * stores the result only when cache is true and decoding succeeded. A failed decode returns
     * null and is retried on the next call.
     */
    private Bitmap loadBitmap(int resId, boolean cache) {
        Bitmap bitmap = null;
        if (cache) {
            bitmap = bitmapCache.get(resId);
        }

        if (bitmap == null) {
            bitmap = BitmapDecodeUtils.decodeBitmap(getContext(), resId);
            if (bitmap != null) {
                if (cache) {
                    bitmapCache.put(resId, bitmap);
                    cacheBytes += bitmap.getByteCount();
                    Log.i(TAG, "decodeBitmap: totalMemory = " + cacheBytes);
                }
                Log.i(TAG, "decodeBitmap: " + bitmap.getByteCount());
            }
        }
        return bitmap;
    }

    private void drawBackgroundLayer(Canvas canvas) {
        if (backgroundIndex == -1) {
            return;
        }

        // Background frames are decoded on every draw and never cached; this view keeps a
        // reference only to the current one.
        backgroundBitmap = loadBitmap(backgroundFrames[backgroundIndex], false);
        canvas.drawBitmap(backgroundBitmap, null, bgRect, null);
    }

    private void drawFireLayer(Canvas canvas) {
        // A dirty-rect lock needs the whole locked area repainted, so the layer first redraws the
        // current background, clipped to that area, and then draws the sprite through paint, whose
        // alpha carries the fade.
        canvas.save();

        if (fireIndex != -1) {
            fireBitmap = loadBitmap(fireFrames[fireIndex], true);
            canvas.drawBitmap(backgroundBitmap, null, bgRect, null);
            canvas.drawBitmap(fireBitmap, null, fireRect, paint);
        }
        canvas.restore();
    }

    private void drawLightLayer(Canvas canvas) {
        canvas.save();
        if (lightIndex != -1) {
            lightBitmap = loadBitmap(lightFrames[lightIndex], true);
            canvas.drawBitmap(backgroundBitmap, null, bgRect, null);
            canvas.drawBitmap(lightBitmap, null, lightRect, paint);
        }
        canvas.restore();
    }

    private void drawBirdLayer(Canvas canvas) {
        canvas.save();
        if (birdIndex != -1) {
            birdBitmap = loadBitmap(birdFrames[birdIndex], true);
            canvas.drawBitmap(backgroundBitmap, null, bgRect, null);
            canvas.drawBitmap(birdBitmap, null, birdRect, paint);
        }
        canvas.restore();
    }

    private void drawFlagLayer(Canvas canvas) {
        canvas.save();
        if (flagIndex != -1) {
            flagBitmap = loadBitmap(flagFrames[flagIndex], true);
            canvas.drawBitmap(backgroundBitmap, null, bgRect, null);
            canvas.drawBitmap(flagBitmap, null, flagRect, paint);
        }
        canvas.restore();
    }

    private SurfaceHolder holder;

    private void lockAndDraw() {

        try {
            //draw background
            if (drawBackground) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The inner catch makes sure the canvas is still unlocked and posted when a
                    // layer throws, so the surface is not left locked.
                    try {
                        drawBackgroundLayer(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            //draw fire
            if (drawFire) {
                // lockCanvas may enlarge the rect it is given to match the area it actually locks,
                // so a copy is passed to keep fireRect unchanged.
                Rect rect = new Rect(fireRect);
                Canvas canvas = holder.lockCanvas(rect);
                if (canvas != null) {
                    try {
                        drawFireLayer(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            //draw light
            if (drawLight) {
                Rect rect = new Rect(lightRect);
                Canvas canvas = holder.lockCanvas(rect);
                if (canvas != null) {
                    try {
                        drawLightLayer(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }


            //draw flag;
            if (drawFlag) {
                Rect rect = new Rect(flagRect);
                Canvas canvas = holder.lockCanvas(rect);
                if (canvas != null) {
                    try {
                        drawFlagLayer(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }


            //draw bird
            if (drawBird) {
                Rect rect = new Rect(birdRect);
                Canvas canvas = holder.lockCanvas(rect);
                if (canvas != null) {
                    try {
                        drawBirdLayer(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
