package com.quavonor.gdxkit.gdx;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceViewAPI18;
import com.badlogic.gdx.backends.android.textureview.GLTextureView;
import com.badlogic.gdx.backends.android.textureview.GLTextureView20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts a libGDX game on top of an existing Activity instead of extending AndroidApplication.
 * The owner drives {@link #pauseGame()}, {@link #resumeGame()} and {@link #destroy()}.
 */
public class GdxAttach implements AndroidApplicationBase {

    /**
     * The natives load in the static initializer, before any instance exists. nativesLoaded starts
     * false and is never set in this class.
     */
    public static final AtomicBoolean nativesLoaded;

    static {
        GdxNativesLoader.load();
        nativesLoaded = new AtomicBoolean(false);
    }

    /**
     * postRunnable adds to this list while holding the list's own monitor. Any other access needs
     * the same lock.
     */
    public final Array<Runnable> queuedRunnables = new Array<>();
    public final Array<Runnable> finishedRunnables = new Array<>();
    public final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray(LifecycleListener.class);
    public final Array<String> pendingTasks = new Array<>();
    public Activity activity;
    public GdxGame game;
    public AndroidGraphics graphics;
    public AndroidInput input;
    public AndroidFiles files;
    public AndroidAudio audio;
    public AndroidApplicationLogger logger;
    public ViewGroup rootView;
    public Handler handler;
    public boolean resuming = false;
    /**
     * -1 is the initial state. resumeGame resumes audio only when the state is 1 or -1.
     */
    public int lifecycleState = -1;

    /**
     * Forces one frame: queues a draw on the GLThread and waits briefly for it; if the event is
     * not consumed in time, draws on the calling thread.
     */
    public final Runnable forceFrameTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Delays the forced frame by 100 ms. An interrupt during this sleep is ignored.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (graphics != null) {
                View renderView = graphics.a;
                GLTextureView glView = renderView instanceof GLTextureView ? (GLTextureView) renderView : null;
                if (glView != null) {
                    AtomicBoolean consumed = new AtomicBoolean(false);
                    glView.d(new Runnable() {
                        @Override
                        public void run() {
                            consumed.set(true);
                            // consumed is set before drawing, so the waiting thread stops as soon
                            // as the event starts, even if the draw itself is slow.
                            graphics.onDrawFrame(null);
                        }
                    });
                    // Bounded wait for our pushed event to execute on the GLThread.
                    for (int i = 0; i < 20 && !consumed.get(); i++) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored so the worker thread still sees it.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    if (!consumed.get()) {
                        PLog.warn("GdxAttach", "forceOneFrame: GLThread did not consume the event, force frame on current thread");
                        graphics.onDrawFrame(null);
                    }
                } else {
                    graphics.onDrawFrame(null);
                }
            }
        }
    };
    public final int logLevel = LOG_INFO;
    public boolean paused = false;
    /**
     * Set when destroy finds the GLThread stuck; the GL teardown is skipped then.
     */
    public boolean glStuck = false;

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public Array getExecutedRunnables() {
        return finishedRunnables;
    }

    @Override
    public Window getApplicationWindow() {
        return activity.getWindow();
    }

    /**
     * Tear down the GdxAttach: detach the root view's children, then, unless the GLThread is
     * stuck, drop the input's sensor refs and detach the render view from {@link AndroidGraphics}.
     */
    public void destroy() {
        // The root view is emptied first, whether or not the GLThread is stuck.
        if (rootView != null) {
            rootView.removeAllViews();
            this.rootView = null;
        }
        // A GLTextureView render view whose a flag is set counts as a stuck GLThread, and the
        // teardown stops early.
        if (graphics != null && graphics.a instanceof GLTextureView
                && ((GLTextureView) graphics.a).a) {
            glStuck = true;
            PLog.warn("GdxAttach", "destroy: GLThread not exited in time (GPU hang?), skip GL dispose. " + this);
            CrashBreadcrumb.recordBreadcrumb("GLThread stuck (ack timeout), skip GL dispose. " + this);
            // Graphics and the Gdx refs are left untouched while the GLThread is stuck.
            this.game = null;
            this.activity = null;
            return;
        }
        if (input != null) {
            input.w = null;
            input.x = null;
            input.s = null;
            this.input = null;
        }
        AndroidGraphics cleanup = graphics;
        // d and a are cleared under graphics.t, the same lock pauseGame and resumeGame use for
        // graphics state.
        synchronized (cleanup.t) {
            View view = cleanup.a;
            if (view instanceof GLTextureView20) {
                try {
                    ((GLTextureView20) view).setSurfaceTextureListener(null);
                } catch (Exception ignored) {
                }
            }
            cleanup.d = null;
            cleanup.a = null;
        }
        this.game = null;
        this.activity = null;
    }

    /**
     * Pauses rendering, tears down the input's sensor listeners and pauses the render view.
     */
    public void pauseGame() {
        PLog.info("GdxAttach", "pet  onPause: " + this);
        paused = true;

        if (input != null) { // In case gdx has never started up
            // The current r and the static u are saved here, forced on for the pause, and restored
            // only after the sensors are torn down.
            boolean conv = graphics.r;
            boolean enforced = AndroidGraphics.u;
            AndroidGraphics.u = true;
            graphics.e(true);
            // The forced frame runs on a worker thread, so a frame can still be drawn while this
            // thread blocks on t below.
            ThreadToolKit.runOnWorker(forceFrameTask);

            AndroidGraphics resumeResources = graphics;
            synchronized (resumeResources.t) {
                // m is set by resumeGame. The handshake runs only if the game was resumed, and
                // waits on t until n is cleared.
                if (resumeResources.m) {
                    resumeResources.m = false;
                    resumeResources.n = true;
                    Log.e("AndroidGraphics", " pause: -----------------------" + resumeResources.n);

                    while (resumeResources.n) {
                        try {
                            // if pausing is not finished after 4 seconds, the process is killed
                            resumeResources.t.wait(4000);
                            if (resumeResources.n) {
                                Gdx.app.error("AndroidGraphics",
                                        "waiting for pause synchronization took too long; assuming deadlock and killing");
                                // This runs only if n is still set after a 4000 ms wait. The whole
                                // process is killed.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        } catch (InterruptedException e) {
                            // An interrupt does not end the wait; the loop checks n again.
                            Gdx.app.log("AndroidGraphics", "waiting for pause synchronization failed!");
                        }
                    }
                }
            }
            AndroidInput pausedInput = input;
            SensorManager manager = pausedInput.s;
            if (manager != null) {
                SensorEventListener listener = pausedInput.E;
                if (listener != null) {
                    manager.unregisterListener(listener);
                    pausedInput.E = null;
                }
                SensorEventListener otherListener = pausedInput.F;
                if (otherListener != null) {
                    pausedInput.s.unregisterListener(otherListener);
                    pausedInput.F = null;
                }
                pausedInput.s = null;
            }
            Gdx.app.log("AndroidInput", "sensor listener tear down");
            Arrays.fill(pausedInput.l, -1);
            Arrays.fill(pausedInput.j, false);
            // Restored in the reverse of the order they were forced above.
            AndroidGraphics.u = enforced;
            graphics.e(conv);
            View view = graphics.a;
            if (view != null) {
                if (view instanceof GLTextureView20) {
                    ((GLTextureView20) view).b();
                } else if (view instanceof GLSurfaceViewAPI18) {
                    ((GLSurfaceViewAPI18) view).b();
                } else if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
        }
    }

    @Override
    public void e(String tag, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            logger.getClass();
        }
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return game;
    }

    @Override
    public Array getRunnables() {
        return queuedRunnables;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Application.ApplicationType getType() {
        return Application.ApplicationType.Android;
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (queuedRunnables) {
            queuedRunnables.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void j() {
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            logger.getClass();
            Log.e(tag, message);
        }
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            logger.getClass();
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }

    @Override
    public SnapshotArray getLifecycleListeners() {
        return lifecycleListeners;
    }

    /**
     * Makes this attach the current Gdx application, resumes input and the render view, and
     * resumes audio when the lifecycle state allows it.
     */
    public void resumeGame() {
        PLog.info("GdxAttach", "pet onResume: " + this);
        paused = false;
        // The Gdx globals point at this instance before input and the render view resume. input
        // must be non-null here.
        Gdx.app = this;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.graphics = graphics;
        input.d();
        if (graphics != null) {
            View renderView = graphics.a;
            if (renderView != null) {
                if (renderView instanceof GLTextureView20) {
                    ((GLTextureView20) renderView).c();
                } else if (renderView instanceof GLSurfaceViewAPI18) {
                    ((GLSurfaceViewAPI18) renderView).c();
                } else if (renderView instanceof GLSurfaceView) {
                    ((GLSurfaceView) renderView).onResume();
                }
            }
        }
        AndroidGraphics resumeResources = graphics;
        synchronized (resumeResources.t) {
            // m is the flag pauseGame checks before it starts the pause handshake.
            resumeResources.m = true;
            resumeResources.o = true;
        }
        resuming = true;
        // In any other state, resuming stays true and audio is not resumed.
        if (lifecycleState == 1 || lifecycleState == -1) {
            audio.a();
            resuming = false;
        }
    }

}
