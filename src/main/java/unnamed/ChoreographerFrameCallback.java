/*
 * Runs one of three frame callbacks, chosen by kind. Kind 0 hands the frame time to the pager view
 * manager for a view. Kind 1 schedules a startup task on the main looper a few seconds after the
 * frame. Any other kind drains the callback queues of a ReactChoreographer while holding its lock.
 * The constructor that takes a ProfileInstallerInitializer always picks kind 1 and keeps only the
 * context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.facebook.common.logging.FLog;
import com.facebook.react.modules.core.ReactChoreographer;

import java.util.ArrayDeque;
import java.util.Random;

import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManagerImpl;

public final /* synthetic */ class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ ChoreographerFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.kind = 1;
        this.target = context;
    }

    public /* synthetic */ ChoreographerFrameCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.kind) {
            case 0:
                PagerViewViewManagerImpl.onViewFrame((View) this.target, frameTimeNanos);
                return;
            case 1:
                Context context = (Context) this.target;
                // From API 28 an async Handler is used, whose messages are not held back by sync
                // barriers. Older releases fall back to a plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) gives 0 to 999, so the task runs 5000 to 5999 ms after this frame;
                // for example, a draw of 250 delays it by 5250 ms.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new StartupTask(context, 1), delay + 5000);
                return;
            default:
                ReactChoreographer reactChoreographer = (ReactChoreographer) this.target;
                // The lock is held for the whole drain, so other code that locks the same object
                // waits until every queue has been processed.
                synchronized (reactChoreographer.b) {
                    reactChoreographer.d = false;
                    for (int queueIndex = 0; queueIndex < reactChoreographer.b.length; queueIndex++) {
                        ArrayDeque<Choreographer.FrameCallback> arrayDeque = reactChoreographer.b[queueIndex];
                        // The size is read once before the loop, so callbacks added to this deque
                        // while it is being drained are left for a later frame.
                        int size = arrayDeque.size();
                        for (int callbackIndex = 0; callbackIndex < size; callbackIndex++) {
                            Choreographer.FrameCallback callback = arrayDeque.pollFirst();
                            if (callback != null) {
                                callback.doFrame(frameTimeNanos);
                                reactChoreographer.c--;
                            } else {
                                FLog.f("ReactNative", "Tried to execute non-existent frame callback");
                            }
                        }
                    }
                    reactChoreographer.a();
                }
                return;
        }
    }
}
