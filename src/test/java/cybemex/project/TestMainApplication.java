package cybemex.project;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.garteria.ToastToolKit;

import org.greenrobot.eventbus.EventBus;

/**
 * The application of the tests that share one JVM (robolectric.properties): MainApplication with
 * one step of the harness before it starts. Robolectric drops the main looper's messages at the
 * end of a test. When the message that EventBus's main-thread poster sent for a post from another
 * thread is dropped so, the poster stays marked active and hands no later post from another
 * thread to the main thread; here it is cleared of the last test's posts and marked idle again.
 * ToastToolKit's queue of pending texts loses its shows the same way, and a text left in it would
 * hold back every later toast, so it starts empty too. Glide keeps its engine and request managers,
 * made with an earlier test's application, in a process-wide singleton (a load that the launcher's
 * share waited on never finished after another screen's test), so it starts anew with each test.
 * The executors of its engine, which that shuts, drop what the last test's loads hand them later:
 * an image fetch that failed after the shutdown had its retry refused on OkHttp's thread, and the
 * app's crash handler ended the JVM. Utils.isFastClick's one time of the last guarded tap starts
 * at 0, as in a new process (a red packet tapped within a second of the last test's did nothing),
 * and so does RoomLaunchActivity's mark of a launch under way (a launch screen that a failed test
 * left open kept every later test's launch from starting). The voice engine starts uninitialised,
 * with no room, no event and no receiver, and with no engine manager, as in a new process: the
 * exit event of a room that the last test left came in a poll that was dropped, and a room left
 * entered, or an exit callback left waiting, kept the next room from entering.
 * The device has a phone's free disk (32 GB of 128 GB) under the app's data and the device's data
 * folder: Robolectric's StatFs reports 0 bytes for a folder that nothing registered, and the app
 * downloads no file without 50 MiB free. The start command's launcher runs in this application too.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            Field queueField = poster.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                }
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.setBoolean(poster, false);
            }
            Field glideField = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glideField.setAccessible(true);
            Object glide = glideField.get(null);
            if (glide != null) {
                Object jobs = field(field(glide, "engine"), "engineJobFactory");
                for (Field executor : jobs.getClass().getDeclaredFields()) {
                    if (executor.getType() == GlideExecutor.class) {
                        ((ThreadPoolExecutor) field(field(jobs, executor.getName()), "delegate"))
                                .setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
                    }
                }
            }
            Field gme = cybemex.project.common.engine.gme.GmeEngineManager.class.getDeclaredField("mGmeEngine");
            gme.setAccessible(true);
            gme.set(null, null);
            Field lastTap = cybemex.project.common.utils.Utils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        synchronized (ToastToolKit.pendingToasts) {
            ToastToolKit.pendingToasts.clear();
        }
        com.bumptech.glide.Glide.tearDown();
        cybemex.project.common.activity.RoomLaunchActivity.isLaunching = false;
        com.gme.TMG.ITMGContext.GetInstance(this).Uninit();
        cybemex.project.common.engine.gme.TMGCallbackDispatcher.getInstance().clear();
        cybemex.project.common.engine.OrbitEngineManager.INSTANCE.recordExitGme();
        for (java.io.File data : new java.io.File[] {getDataDir(), android.os.Environment.getDataDirectory()}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(data, 31_250_000, 7_812_500, 7_812_500);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        super.onCreate();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
