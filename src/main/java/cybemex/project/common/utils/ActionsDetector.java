/*
 * Runs keyed delayed actions on the main thread: add with a positive delay wraps the action in an
 * ActionRunnable, stores it by key and posts it to a main-looper Handler, replacing any pending
 * one under that key. When it fires, the runnable calls onTime and then cancel for its own key,
 * which drops the entry, calls onCancel and posts an ActionsDetectorEvent. With no delay, add
 * calls onStart and onTime at once and stores nothing, so contains reports only pending delayed
 * actions.
 */
package cybemex.project.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.garteria.RxToolKit;
import com.garteria.PLog;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.event.ViewEvent;

public enum ActionsDetector {

    INSTANCE;

    private static final String TAG = "ActionsDetector";

    private Handler mUIHandler = null;
    private Map<String, ActionRunnable> mRunnableMap = new HashMap<>(0);

    public static final String ACTION_SPEECH_CHECK = "action_speech_check";

    /**
     * 35 * 1000 ms, which is 35 seconds.
     */
    public static final long ACTION_SPEECH_CHECK_TIME = 35 * 1000;

    /**
     * Runs once for the single constant; binding the Handler to the main looper makes every
     * delayed action run on the UI thread.
     */
    ActionsDetector(){
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean contains(String key) {
        return INSTANCE.containsAction(key);
    }

    public static void add(String key, Action action) {
        INSTANCE.addAction(key, action);
    }

    public static void cancel(String key) {
        INSTANCE.cancelAction(key);
    }

    public static void add(String key, Action action, long execTimeMs) {
        INSTANCE.addAction(key, action, execTimeMs);
    }

    private boolean containsAction(String actionKey) {
        return mRunnableMap.containsKey(actionKey);
    }

    /**
     * Only logs for unknown keys; a pending entry is removed, unposted, told onCancel and
     * announced through the event.
     */
    private void cancelAction(String actionKey) {
        ActionRunnable runnable = mRunnableMap.remove(actionKey);
        if (runnable != null) {
            mUIHandler.removeCallbacks(runnable);
            runnable.cancel();

            RxToolKit.post(new ViewEvent.ActionsDetectorEvent(actionKey));
        }
        PLog.debug(TAG, "Actions Map " + mRunnableMap);
    }

    private void addAction(String actionKey, Action action) {
        addAction(actionKey, action, 0);
    }

    private void addAction(String actionKey, Action action, long execTimeMs) {
        if (execTimeMs > 0) {
            ActionRunnable actionRunnable = new ActionRunnable(actionKey, action);
            // The replaced runnable is only unposted, not cancelled, so its action gets no
            // onCancel and no event is posted for it.
            ActionRunnable previous = mRunnableMap.put(actionKey, actionRunnable);
            if (previous != null) {
                mUIHandler.removeCallbacks(previous);
            }
            mUIHandler.postDelayed(actionRunnable, execTimeMs);
        } else {
            // A delay of zero or less runs the action inline, and this is the only path that calls
            // onStart.
            if (action != null) {
                action.onStart();
                action.onTime();
            }
        }
        PLog.debug(TAG, "Actions Map " + mRunnableMap);
    }

    public static class ActionRunnable implements Runnable {
        private String mKey;
        private Action mAction;

        public ActionRunnable(String key, Action action) {
            mAction = action;
            mKey = key;
        }

        public void cancel() {
            try {
                PLog.debug(TAG, "[" + mKey + "] cancel");
                if (mAction != null) {
                    mAction.onCancel();
                }
            } catch (Exception e) {
                if (mAction != null) {
                    mAction.onError(e);
                }
            }
        }

        @Override
        public void run() {
            try {
                PLog.debug(TAG, "[" + mKey + "] on time");
                if (mAction != null) {
                    mAction.onTime();
                }
                // Runs after onTime, so a fired action also receives onCancel and its key's
                // ActionsDetectorEvent; an exception here or in onTime goes to onError.
                ActionsDetector.cancel(mKey);
            } catch (Exception e) {
                if (mAction != null) {
                    mAction.onError(e);
                }
            }
        }
    }

    public interface Action {

        void onStart();

        void onTime();

        void onCancel();

        void onError(Throwable throwable);
    }

    /**
     * Empty defaults so callers override only the callbacks they need.
     */
    public static abstract class ActionAdapter implements Action {
        @Override
        public void onStart() {

        }

        @Override
        public void onTime() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
