/*
 * Shows a 120 dp square, non-focusable, non-touchable popup centred over a given view, with a
 * TextView counting down seconds. showPopWindow displays it and starts a fresh CountDownTask whose
 * start and tick callbacks write the remaining seconds. On finish it writes 0 and dismisses.
 * showPopWindow and dismissPopWindow both lock on showLock and keep isPopupShowing in step with
 * the window, and dismissPopWindow cancels and drops the task. destroy dismisses and cancels any
 * leftover task, letting the owner release the popup through Destroyable.
 */
package cybemex.werewolf.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.common.utils.CountDownTaskManager;

import unnamed.LogStringUtils;

public class CountDownStatePopWindow extends PopupWindow implements Destroyable {

    private CountDownTaskManager.CountDownTask countDownTask = null;

    private TextView countDown;               // 倒计时
    /**
     * Written only under showLock; if either this or the window's isShowing is true, a second show
     * is blocked.
     */
    private boolean isPopupShowing = false;

    /**
     * Guards show and dismiss against each other; the finish callback reaches dismissPopWindow, so
     * it takes this lock too.
     */
    private final Object showLock = new Object();

    public CountDownStatePopWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_coundown_popwindow, null);
        countDown = (TextView) contentView.findViewById(R.id.pop_countdown);
        this.setContentView(contentView);
        this.setFocusable(false);
        this.setTouchable(false);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setWidth(ScreenUtils.dip2px(120.0F));
        this.setHeight(ScreenUtils.dip2px(120.0F));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }

    /**
     * Writes the number through setTextWithIntPrefix with an empty prefix; the null check covers a
     * layout without pop_countdown.
     */
    private void showCountDown(final int seconds) {
        if (countDown != null) {
            LogStringUtils.setTextWithIntPrefix(countDown, "", seconds);
        }
    }

    /**
     * Cancels any earlier task before building the new one, so an older timer stops writing into
     * the same text; countdown is the starting number of seconds.
     */
    private void prepareCountDownTask(int countdown) {
        if (this.countDownTask != null) {
            this.countDownTask.cancelTask();
            this.countDownTask = null;
        }
        this.countDownTask = new CountDownTaskManager.CountDownTask(countdown, new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onStart(final int seconds) {
                CountDownStatePopWindow.this.showCountDown(seconds);
            }

            @Override
            public void onTick(long second) {

            }

            @Override
            public void onTick(final int second) {
                CountDownStatePopWindow.this.showCountDown(second);
            }

            @Override
            public void onFinish() {
                // Writes 0 before dismissing; dismissPopWindow then cancels and clears this same
                // task.
                CountDownStatePopWindow.this.showCountDown(0);
                dismissPopWindow();
            }
        });
    }

    private void startCountDownTask() {
        if (this.countDownTask != null) {
            this.countDownTask.startTask();
        }
    }

    @Override
    public void destroy() {
        // dismissPopWindow already cancels the task, so the check below matters only when
        // dismissal threw before reaching its own cancel.
        dismissPopWindow();
        if (this.countDownTask != null) {
            this.countDownTask.cancelTask();
            this.countDownTask = null;
        }
    }

    public void dismissPopWindow() {
        synchronized (showLock) {
            try {
                if (this.isShowing()) {
                    this.dismiss();
                }
                if (this.countDownTask != null) {
                    this.countDownTask.cancelTask();
                    this.countDownTask = null;
                }
                this.isPopupShowing = false;
            } catch (Exception ex) {
                // After a failing dismiss only the flag is reset; any task still held is cancelled
                // later by destroy.
                this.isPopupShowing = false;
            }
        }
    }


    public void showPopWindow(View view, int second) {
        synchronized (showLock) {
            try {
                if (isPopupShowing || this.isShowing()) return;
                // showAtLocation needs an anchor attached to a window, so an unattached view or a
                // null one returns without showing.
                if (view == null || view.getWindowToken() == null) return;
                this.showAtLocation(view, Gravity.CENTER, 0, 0);
                // With no countdown view no task starts, and the popup stays up until
                // dismissPopWindow or destroy is called.
                if (countDown != null) {
                    prepareCountDownTask(second);
                    startCountDownTask();
                }
                isPopupShowing = true;
            } catch (Exception e) {
                if (this.countDownTask != null) {
                    this.countDownTask.cancelTask();
                    this.countDownTask = null;
                }
                isPopupShowing = false;
            }
        }

    }
}
