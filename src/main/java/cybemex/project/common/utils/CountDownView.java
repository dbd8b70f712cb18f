/*
 * Counts down on an Android CountDownTimer and writes the remaining time into a TextView on the
 * main thread. Each tick stores the time left and posts postTickText to a main-looper Handler.
 * That method formats the time with a TransportTimeFormat when one is set, and otherwise as whole
 * seconds through the rule string or as a plain number. onFinish runs the finish callback, drops
 * queued posts, and blanks and releases the view, so an instance is not reused after finishing.
 */
package cybemex.project.common.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garteria.PLog;

import unnamed.LogStringUtils;

public class CountDownView extends CountDownTimer {

    private static final int SECONDS = 1000;
    private TextView textView;
    private long millisUntilFinished;
    private CountDownFinish countDownFinish;
    private Handler uiHandler = null;

    private int mCountDownRule = -1;

    private TransportTimeFormat transportTimeFormat;

    private static final String TAG = "CountDownView";

    /**
     * Seconds mode: one tick per second, padded by half a second so a tick at 9480 ms still reads
     * 9. getMillisUntilFinished returns the full padded value until the first tick.
     */
    public CountDownView(TextView textView, int seconds, CountDownFinish countDownFinish) {
        super(seconds * SECONDS + SECONDS / 2, SECONDS);
        millisUntilFinished = seconds * SECONDS + SECONDS / 2;
        this.textView = textView;
        this.countDownFinish = countDownFinish;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Millisecond mode: ticks every 100 ms with no padding, so the countdown lasts exactly mills.
     */
    public CountDownView(TextView textView, long mills, CountDownFinish countDownFinish) {
        super(mills, 100);
        millisUntilFinished = mills;
        this.textView = textView;
        this.countDownFinish = countDownFinish;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    @Override
    public void onFinish() {
        PLog.logInfo(TAG, "onFinish");
        cancel();
        // The callback is nulled after use, so a second onFinish does not call it again.
        if (countDownFinish != null) {
            countDownFinish.onFinish();
            countDownFinish = null;
        }

        // Removing queued posts keeps a late tick from rewriting the text that is blanked below.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (textView != null) {
            textView.setText("");
            textView = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        if (uiHandler != null) {
            // The lambda carries this tick's value, but the format and the rule are read when the
            // post runs, so setters called in between still apply.
            uiHandler.post(() -> postTickText(this, millisUntilFinished));
        }
    }

    /**
     * The posted body of one tick: shows millisUntilFinished in the view, unless the view is
     * already released.
     */
    public static void postTickText(CountDownView view, long millisUntilFinished) {
        TextView textView = view.textView;
        if (textView != null) {
            if (view.transportTimeFormat != null) {
                textView.setText(view.transportTimeFormat.formatTime(millisUntilFinished));
            } else {
                int value = (int) (millisUntilFinished / SECONDS);
                if (view.mCountDownRule != -1) {
                    textView.setText(MessageUtils.getString(view.mCountDownRule, Integer.toString(value)));
                } else {
                    LogStringUtils.setTextWithIntPrefix(textView, "", value);
                }
            }
        }
    }


    public void setCountDownRule(int rule) {
        this.mCountDownRule = rule;
    }

    public void setTransportTimeFormat(TransportTimeFormat format) {
        transportTimeFormat = format;
    }

    public interface CountDownFinish {
        void onFinish();
    }

    public interface TransportTimeFormat {
        String formatTime(long millis);
    }


}
