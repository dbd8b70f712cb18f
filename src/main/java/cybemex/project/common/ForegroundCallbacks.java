package cybemex.project.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.garteria.PLog;

import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.union.UnifiedBridge;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public CopyOnWriteArrayList listeners;
    public Handler handler;

    public static ForegroundCallbacks instance;

    public boolean paused;
    public Runnable pendingRunnable;

    public boolean inForeground;

    @Override
    public final void onActivityResumed(Activity activity) {
        PLog.debug("cybemex.project.common.ForegroundCallbacks", "onActivityResumed");
        paused = false;

        boolean was = inForeground;
        inForeground = true;

        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (!was) {
            PLog.debug("cybemex.project.common.ForegroundCallbacks", "onActivityResumed: went foreground");
            for (Listener listener : (CopyOnWriteArrayList<Listener>) listeners) {
                try {
                    listener.onForeground();
                } catch (Exception e) {
                    PLog.debug("cybemex.project.common.ForegroundCallbacks", "onActivityResumed:Listener threw exception!: " + e.toString());
                }
            }
            String localClassName = activity.getLocalClassName();
            if (localClassName.contains("WebViewActivity")) {
                UnifiedBridge.Api().SendCommendIntoJS("ACTION_APP_ENTER_FOREGROUND");
            }

        } else {
            PLog.debug("cybemex.project.common.ForegroundCallbacks", "onActivityResumed: still foreground");
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        final Handler ha = handler;
        paused = true;
        if (pendingRunnable != null) {
            ha.removeCallbacks(pendingRunnable);
        }
        final String localClassName = activity.getLocalClassName();
        // 延迟 500ms 判断是否真正进入后台
        ha.postDelayed(
                pendingRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        if (inForeground && paused) {
                            inForeground = false;
                            PLog.debug("cybemex.project.common.ForegroundCallbacks", "run: went background");
                            for (ForegroundCallbacks.Listener listener : (CopyOnWriteArrayList<ForegroundCallbacks.Listener>) listeners) {
                                try {
                                    listener.onBackground();
                                } catch (Exception e) {
                                    PLog.debug("cybemex.project.common.ForegroundCallbacks", "run: Listener threw exception!:" + e.toString());
                                }
                            }
                            if (localClassName.contains("WebViewActivity")) {
                                UnifiedBridge.Api().SendCommendIntoJS("ACTION_APP_ENTER_BACKGROUND");
                            }
                        } else {
                            PLog.debug("cybemex.project.common.ForegroundCallbacks", "run: still foreground");
                        }
                    }
                },
                500L
        );

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public interface Listener {

        public void onForeground();

        public void onBackground();
    }
}
