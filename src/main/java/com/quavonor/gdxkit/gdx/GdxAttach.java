package com.quavonor.gdxkit.gdx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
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
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidEventListener;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.GdxBackendAccess;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceViewAPI18;
import com.badlogic.gdx.backends.android.textureview.GLTextureView;
import com.badlogic.gdx.backends.android.textureview.GLTextureView20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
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
    /** Told the host activity's onActivityResult, as AndroidApplication tells its listeners. */
    public final Array<AndroidEventListener> androidEventListeners = new Array<>();
    public Activity activity;
    public GdxGame game;
    public AndroidGraphics graphics;
    public AndroidInput input;
    public AndroidFiles files;
    public AndroidAudio audio;
    public AndroidApplicationLogger logger;
    public Net net;
    public Clipboard clipboard;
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
                View renderView = GdxBackendAccess.view(graphics);
                GLTextureView glView = renderView instanceof GLTextureView ? (GLTextureView) renderView : null;
                if (glView != null) {
                    AtomicBoolean consumed = new AtomicBoolean(false);
                    glView.d(new Runnable() {
                        @Override
                        public void run() {
                            if (!consumed.compareAndSet(false, true)) {
                                return;
                            }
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
                    if (consumed.compareAndSet(false, true)) {
                        PLog.warn("GdxAttach", "forceOneFrame: GLThread did not consume the event, force frame on current thread");
                        graphics.onDrawFrame(null);
                    }
                } else {
                    graphics.onDrawFrame(null);
                }
            }
        }
    };
    public int logLevel = LOG_INFO;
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
        if (graphics != null && GdxBackendAccess.view(graphics) instanceof GLTextureView
                && ((GLTextureView) GdxBackendAccess.view(graphics)).a) {
            glStuck = true;
            PLog.warn("GdxAttach", "destroy: GLThread not exited in time (GPU hang?), skip GL dispose. " + this);
            CrashBreadcrumb.recordBreadcrumb("GLThread stuck (ack timeout), skip GL dispose. " + this);
            // Graphics and the Gdx refs are left untouched while the GLThread is stuck.
            this.game = null;
            this.activity = null;
            return;
        }
        if (input != null) {
            GdxBackendAccess.setCompassListener(input, null);
            GdxBackendAccess.setRotationVectorListener(input, null);
            GdxBackendAccess.setSensorManager(input, null);
            this.input = null;
        }
        AndroidGraphics cleanup = graphics;
        // app and view are cleared under graphics' synch, the same lock pauseGame and resumeGame use for
        // graphics state.
        if (cleanup != null) synchronized (GdxBackendAccess.synch(cleanup)) {
            View view = GdxBackendAccess.view(cleanup);
            if (view instanceof GLTextureView20) {
                try {
                    ((GLTextureView20) view).setSurfaceTextureListener(null);
                } catch (Exception ignored) {
                }
            }
            GdxBackendAccess.setApp(cleanup, null);
            GdxBackendAccess.setView(cleanup, null);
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
            // The current continuous rendering and the static enforcement are saved here, forced on for the pause, and restored
            // only after the sensors are torn down.
            boolean conv = graphics.isContinuousRendering();
            boolean enforced = GdxBackendAccess.enforceContinuousRendering();
            GdxBackendAccess.setEnforceContinuousRendering(true);
            graphics.setContinuousRendering(true);
            // The forced frame runs on a worker thread, so a frame can still be drawn while this
            // thread blocks on synch below.
            ThreadToolKit.runOnWorker(forceFrameTask);

            AndroidGraphics resumeResources = graphics;
            synchronized (GdxBackendAccess.synch(resumeResources)) {
                // running is set by resumeGame. The handshake runs only if the game was resumed, and
                // waits on synch until pause is cleared.
                if (GdxBackendAccess.running(resumeResources)) {
                    GdxBackendAccess.setRunning(resumeResources, false);
                    GdxBackendAccess.setPausing(resumeResources, true);
                    Log.e("AndroidGraphics", " pause: -----------------------" + GdxBackendAccess.pausing(resumeResources));

                    while (GdxBackendAccess.pausing(resumeResources)) {
                        try {
                            // if pausing is not finished after 4 seconds, the process is killed
                            GdxBackendAccess.synch(resumeResources).wait(4000);
                            if (GdxBackendAccess.pausing(resumeResources)) {
                                Gdx.app.error("AndroidGraphics",
                                        "waiting for pause synchronization took too long; assuming deadlock and killing");
                                // This runs only if pause is still set after a 4000 ms wait. The whole
                                // process is killed.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        } catch (InterruptedException e) {
                            // An interrupt does not end the wait; the loop checks pause again.
                            Gdx.app.log("AndroidGraphics", "waiting for pause synchronization failed!");
                        }
                    }
                }
            }
            AndroidInput pausedInput = input;
            SensorManager manager = GdxBackendAccess.sensorManager(pausedInput);
            if (manager != null) {
                SensorEventListener listener = GdxBackendAccess.accelerometerListener(pausedInput);
                if (listener != null) {
                    manager.unregisterListener(listener);
                    GdxBackendAccess.setAccelerometerListener(pausedInput, null);
                }
                SensorEventListener otherListener = GdxBackendAccess.gyroscopeListener(pausedInput);
                if (otherListener != null) {
                    GdxBackendAccess.sensorManager(pausedInput).unregisterListener(otherListener);
                    GdxBackendAccess.setGyroscopeListener(pausedInput, null);
                }
                GdxBackendAccess.setSensorManager(pausedInput, null);
            }
            Gdx.app.log("AndroidInput", "sensor listener tear down");
            Arrays.fill(GdxBackendAccess.realId(pausedInput), -1);
            Arrays.fill(GdxBackendAccess.touched(pausedInput), false);
            // Restored in the reverse of the order they were forced above.
            GdxBackendAccess.setEnforceContinuousRendering(enforced);
            graphics.setContinuousRendering(conv);
            View view = GdxBackendAccess.view(graphics);
            if (view != null) {
                if (view instanceof GLTextureView20) {
                    ((GLTextureView20) view).b();
                } else if (view instanceof GLSurfaceViewAPI18) {
                    ((GLSurfaceViewAPI18) view).onPause();
                } else if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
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
    public void exit() {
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

    // The rest of Application and AndroidApplicationBase, as AndroidApplication gives them.
    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        if (net == null) {
            net = new AndroidNet(this, new AndroidApplicationConfiguration());
        }
        return net;
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        if (applicationLogger instanceof AndroidApplicationLogger) {
            this.logger = (AndroidApplicationLogger) applicationLogger;
        }
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        if (clipboard == null) {
            clipboard = new AndroidClipboard(activity);
        }
        return clipboard;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** The host activity keeps its own window mode. */
    @Override
    public void useImmersiveMode(boolean use) {
    }

    /**
     * The host's window focus, as AndroidApplication keeps it: lifecycleState 1 with focus and 0
     * without; sound that resumeGame held back (resuming) is resumed once focus returns.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            lifecycleState = 1;
            if (resuming) {
                resumeAudio();
            }
        } else {
            lifecycleState = 0;
        }
    }

    public void onConfigurationChanged(Configuration config) {
        if (input != null) {
            GdxBackendAccess.setKeyboardAvailable(input, config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        }
    }

    /**
     * Stops rendering while the scene's container is hidden (no pet left on the seats); showing a
     * pet again resumes it through GdxAttachManager.onAttachResume.
     */
    public void hide() {
        pauseGame();
    }

    /** Resumes the game's sound, as resumeGame does when the lifecycle state allows it. */
    public void resumeAudio() {
        GdxBackendAccess.resume(audio);
        resuming = false;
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
        input.onResume();
        if (graphics != null) {
            View renderView = GdxBackendAccess.view(graphics);
            if (renderView != null) {
                if (renderView instanceof GLTextureView20) {
                    ((GLTextureView20) renderView).c();
                } else if (renderView instanceof GLSurfaceViewAPI18) {
                    ((GLSurfaceViewAPI18) renderView).onResume();
                } else if (renderView instanceof GLSurfaceView) {
                    ((GLSurfaceView) renderView).onResume();
                }
            }
        }
        AndroidGraphics resumeResources = graphics;
        synchronized (GdxBackendAccess.synch(resumeResources)) {
            // running is the flag pauseGame checks before it starts the pause handshake.
            GdxBackendAccess.setRunning(resumeResources, true);
            GdxBackendAccess.setResuming(resumeResources, true);
        }
        resuming = true;
        // In any other state, resuming stays true and audio is not resumed.
        if (lifecycleState == 1 || lifecycleState == -1) {
            GdxBackendAccess.resume(audio);
            resuming = false;
        }
    }

}
