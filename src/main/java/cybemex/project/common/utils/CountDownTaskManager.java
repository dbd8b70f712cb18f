/*
 * Runs one countdown at a time and shows its remaining seconds in a bound TextView. bindTarget
 * must come first. addCountDownTask then stops any running task, builds and starts a CountDownTask
 * (an Android CountDownTimer), and that task's listener posts each whole second to a main-looper
 * Handler through execShow and blanks the view on finish. For the task type "SELF_SPEECH" it also
 * tracks a danger state and posts danger and no-danger view events through RxToolKit at set
 * seconds. destroy releases the view, the task and the handler, and addCountDownTask does nothing
 * after it.
 */
package cybemex.project.common.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.mirezo.action.ActionListener;

import cybemex.project.common.event.ViewEvent;

public class CountDownTaskManager {

    /**
     * The running task. clearCurTaskByForce stops it but keeps the reference; only clear sets it
     * to null.
     */
    private CountDownTask curCountDownTask;
    private static final String EMPTY_TASK_TYPE = "";
    private static final String TAG = "CountDownTaskManager";

    /**
     * Reset to the empty marker when the task is stopped. endDangerTime and startDangerTime read
     * it, so it must still hold the old type while a SELF_SPEECH task is being stopped.
     */
    private String curCountDownTaskType = EMPTY_TASK_TYPE;

    private TextView targetTextView;

    /**
     * Starts true so the first nodanger, called from onStart, takes effect and posts the no-danger
     * event. danger and nodanger act only when this flag flips, so each transition fires once.
     */
    private boolean hasDanger = true;
    /**
     * Tick value at which a SELF_SPEECH task leaves the danger state. For 60 seconds it is 30,
     * reached 30 seconds after start; under 30 seconds it is negative and no tick matches it.
     */
    private int dangerTime = 0;
    private int mTextDefaultSize = 16;

    /**
     * -1 means show the bare number. Any other value is a string resource given the number as its
     * one argument.
     */
    private int mCountDownTextRule = -1;

    /**
     * All posted text changes go through this main-looper handler, so the view is written on the
     * UI thread whichever thread runs the timer. It is null after destroy.
     */
    private Handler mUIHandler;

    public CountDownTaskManager(@StringRes int rule) {
        mCountDownTextRule = rule;
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public CountDownTaskManager() {
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void bindTarget(TextView targetTextView) {
        this.targetTextView = targetTextView;
    }

    /**
     * cancelTask already destroys the task, so the following destroyTask returns at once. Unlike
     * clearCurTaskByForce, this leaves the task type set and posts no no-danger event.
     */
    public void clear() {
        if (curCountDownTask != null) {
            curCountDownTask.cancelTask();
            curCountDownTask.destroyTask();
            curCountDownTask = null;
        }
    }

    /**
     * The view is dropped before clear, and the handler's queued posts are removed, so no pending
     * text update can still reach the view.
     */
    public void destroy() {
        if (targetTextView != null) {
            targetTextView = null;
        }
        clear();
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
    }

    public void setTextDefaultSize(int textDefaultSize) {
        mTextDefaultSize = textDefaultSize;
    }

    /**
     * Needs a bound view, else nothing happens. Zero seconds or an empty type blanks the view and
     * stops the running task without starting a new one; otherwise the running task is replaced.
     * The ActionListener may be null. It gets onStart after the timer starts, and onComplete when
     * the timer finishes without being destroyed.
     */
    public void addCountDownTask(String taskType, int seconds, ActionListener listener) {
        if (targetTextView == null) {
            return;
        }
        final String taskTypeFinal = taskType;
        if (seconds == 0 || TextUtils.isEmpty(taskType)) {
            clearTargetShow();
            clearCurTaskByForce();
            return;
        }
        // Must run before the type is overwritten, because clearCurTaskByForce posts the no-danger
        // event only if the old type was SELF_SPEECH.
        clearCurTaskByForce();
        //init
        curCountDownTaskType = taskType;
        dangerTime = seconds - 30;

        (curCountDownTask = new CountDownTask(seconds, new CountDownTaskListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Order per tick: leave danger at dangerTime, show the number, then enter danger at 5.
            // For a 60-second SELF_SPEECH task, onStart turns danger off, tick 30 finds it already
            // off, and tick 5 turns it on and posts SpeechDangerTimeEvent.
            @Override
            public void onTick(int seconds) {
                if (TextUtils.equals(taskTypeFinal, "SELF_SPEECH")) {
                    if (seconds == dangerTime) {
                        nodanger();
                    }
                }
                execShow(seconds);
                if (TextUtils.equals(taskTypeFinal, "SELF_SPEECH")) {
                    if (seconds == 5) {
                        danger();
                    }
                }
            }

            @Override
            public void onFinish() {
                clearTargetShow();
            }

            // Shows the starting number as soon as the timer is started, and resets a danger state
            // left on by an earlier task.
            @Override
            public void onStart(int second) {
                nodanger();
                execShow(second);
            }
        })).setActionListener(listener);
        curCountDownTask.startTask();
    }

    public void addCountDownTask(String taskType, int seconds) {
        addCountDownTask(taskType, seconds, null);
    }

    /**
     * Destroying first clears the task's listeners, so a tick already queued reaches no one;
     * cancel then stops the timer.
     */
    private void clearCurTaskByForce() {
        if (curCountDownTask != null) {
            curCountDownTask.destroyTask();
            curCountDownTask.cancelTask();
        }
        if (!TextUtils.isEmpty(curCountDownTaskType)) {
            if (TextUtils.equals(curCountDownTaskType, "SELF_SPEECH")) {
                endDangerTime();
            }
            curCountDownTaskType = EMPTY_TASK_TYPE;
        }
    }

    private void danger() {
        if (targetTextView != null && !hasDanger) {
            ViewTools.setTextViewSizeDip(targetTextView , mTextDefaultSize);
            startDangerTime();
            hasDanger = true;
        }
    }

    private void nodanger() {
        if (targetTextView != null && hasDanger) {
            ViewTools.setTextViewSizeDip(targetTextView , mTextDefaultSize);
            endDangerTime();
            hasDanger = false;
        }
    }

    private void endDangerTime() {
        if (TextUtils.equals(curCountDownTaskType, "SELF_SPEECH")) {
            RxToolKit.post(new ViewEvent.SpeechNoDangerTimeEvent());
        }
    }

    private void startDangerTime() {
        if (TextUtils.equals(curCountDownTaskType, "SELF_SPEECH")) {
            RxToolKit.post(new ViewEvent.SpeechDangerTimeEvent());
        }
    }

    public void clearTargetShow() {
        if (mUIHandler != null) {
            mUIHandler.post(() -> {
                if (targetTextView != null) {
                    targetTextView.setText("");
                }
            });
        }
    }

    /**
     * The rule and the view are read when the post runs, not when it is queued. After destroy the
     * handler is null and nothing is posted.
     */
    private void execShow(int value) {
        if (mUIHandler != null) {
            mUIHandler.post(() -> {
                if (targetTextView != null) {
                    if (mCountDownTextRule == -1) {
                        targetTextView.setText(Integer.toString(value));
                    } else {
                        targetTextView.setText(MessageUtils.getString(mCountDownTextRule, Integer.toString(value)));
                    }
                }
            });
        }
    }

    /**
     * onTick(long) and onStart have no-op defaults; a listener needs only the seconds tick and
     * onFinish.
     */
    public interface CountDownTaskListener {
        default void onTick(long millisUntilFinished) {
        }

        void onTick(int seconds);

        default void onStart(int seconds) {
        }

        void onFinish();
    }

    /**
     * Shows the remaining seconds on the bound view, through the string rule when one was given;
     * the step that execShow posts.
     */
    public void setCountText(int value) {
        // Unlike execShow, this writes the view directly on the calling thread, with no handler.
        if (targetTextView != null) {
            if (mCountDownTextRule == -1) {
                targetTextView.setText(Integer.toString(value));
            } else {
                targetTextView.setText(MessageUtils.getString(mCountDownTextRule, Integer.toString(value)));
            }
        }
    }

    /**
     * A CountDownTimer that reports ticks to a CountDownTaskListener, and start and completion to
     * an ActionListener. Once destroyed it ignores the callbacks it still receives.
     */
    public static class CountDownTask extends CountDownTimer {

        private CountDownTaskListener listener;
        private static final int SECONDS = 1000;
        private long leftTime = 0;
        /**
         * Set by destroyTask and never reset, so a destroyed task stays silent even if started
         * again.
         */
        private boolean isDestroy = false;
        /**
         * True for the two shorter constructors, which convert ticks to seconds. With the
         * four-argument constructor it is false, and onTick(int) receives the raw milliseconds
         * instead.
         */
        private boolean needSeconds;
        private int startSeconds;
        private ActionListener mActionListener;

        public CountDownTask(long millisInFuture) {
            // The cast binds before the division, so startSeconds is the whole seconds of
            // millisInFuture (3700 gives 3). The extra half second goes to the timer only.
            this(millisInFuture + SECONDS / 2, SECONDS, (int) millisInFuture / SECONDS, null);
            needSeconds = true;
        }

        public CountDownTask(int seconds, CountDownTaskListener listener) {
            // The half-second padding keeps truncation on whole seconds: for 10 seconds the timer
            // runs 10500 ms and a late tick at 9480 ms still reads 9. Without the padding, a tick
            // at 8990 ms would read 8.
            this(seconds * SECONDS + SECONDS / 2, SECONDS, seconds, listener);
            needSeconds = true;
        }

        public CountDownTask(long millisInFuture, long countDownInterval, int startSeconds, CountDownTaskListener listener) {
            super(millisInFuture, countDownInterval);
            this.startSeconds = startSeconds;
            this.listener = listener;
            this.needSeconds = false;
        }

        /**
         * Also destroys the task, so callers need not call destroyTask afterwards.
         */
        public void cancelTask() {
            cancel();
            destroyTask();
        }

        public void setActionListener(ActionListener listener) {
            this.mActionListener = listener;
        }

        /**
         * Returns early on a second call. Nulling both listeners means callbacks the timer still
         * delivers reach no one.
         */
        public void destroyTask() {
            if (isDestroy) {
                return;
            }
            leftTime = 0;
            isDestroy = true;
            listener = null;
            mActionListener = null;
        }

        public long getLeftSeconds() {
            return leftTime;
        }

        public void setListener(CountDownTaskListener listener) {
            this.listener = listener;
        }

        public void startTask() {
            PLog.logDebug("TASK", "startTask: " + this);
            start();
            if (listener != null) {
                listener.onStart(startSeconds);
            }
            if (mActionListener != null) {
                mActionListener.onStart();
            }
        }

        @Override
        public void onFinish() {
            if (isDestroy) {
                return;
            }
            if (listener != null) {
                listener.onFinish();
            }
            if (mActionListener != null) {
                mActionListener.onComplete();
            }
        }

        /**
         * leftTime is stored before the destroy check and holds milliseconds, not seconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            leftTime = millisUntilFinished;
            if (isDestroy) {
                return;
            }
            if (needSeconds) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
                // Truncating division: 9480 ms gives 9.
                int seconds = (int) (millisUntilFinished / SECONDS);
                if (listener != null) {
                    listener.onTick(seconds);
                }
            } else {
                if (listener != null) {
                    listener.onTick((int) millisUntilFinished);
                }

            }
        }
    }
}
