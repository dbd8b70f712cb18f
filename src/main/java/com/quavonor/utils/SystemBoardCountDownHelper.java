/*
 * Counts down a whole number of seconds on a TextView, showing the seconds left followed by "s"
 * and refreshing once a second. Text updates are posted to a Handler bound to the main looper.
 * Finishing, whether on its own or through onFinish(boolean), cancels the timer, clears the text,
 * drops pending posts and the handler, and resets the counting flag. startCountDown recreates the
 * handler, so the same helper can be started again after it finishes.
 */
package com.quavonor.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时,在TextView上显示剩余秒数
 * 使用示例
 * SystemBoardCountDownHelper countDownHelper = new SystemBoardCountDownHelper(textView,20);
 * countDownHelper.startCountDown(new SystemBoardCountDownHelper.CountDownFinishListener(){
 * public void onFinish(){
 * 						//倒计时到0时处理
 * 						}
 * });
 * 也可以直接调用
 * countDownHelper.startCountDown();
 * 来选择不需要回调的方式
 */

public class SystemBoardCountDownHelper extends CountDownTimer{

	public static interface CountDownFinishListener {
		public void onFinish();

	}

	private TextView textView;
	private static final int SECONDS = 1000;

	private Handler uiHandler;

	private boolean isCounting = false;

	private CountDownFinishListener listener = null;

	public SystemBoardCountDownHelper(final TextView textView, int seconds) {
		// Seconds are turned into milliseconds for the total time, with a tick every second; for
		// example, 20 gives 20000 ms.
		super(seconds * SECONDS,1000);
		this.textView = textView;

		uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				textView.setText(seconds+"s");
			}
		});

	}

	/**
	 * 开始倒计时,带回调
	 */
	public void startCountDown(CountDownFinishListener listener) {
		this.listener = listener;
		startCountDown();
	}
	/**
	 * 开始倒计时,不带回调
	 */
 	public void startCountDown(){
		if (uiHandler == null)
			uiHandler = new Handler(Looper.getMainLooper());
		start();
		isCounting = true;
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否正在倒计时
	 */
	public boolean isCounting(){
		return isCounting;
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		if (uiHandler != null){
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					 // Integer division rounds down, so 19400 ms left shows "19s".
					 int second = (int) (millisUntilFinished / 1000);
					textView.setText(second + "s");
				}
			});
		}
	}

	@Override
	public void onFinish () {
		if (listener != null)
			listener.onFinish();
		finishInner();
	}

	/**
	 * 主动关闭倒计时,clear为true时不产生回调
	 */
	public void onFinish(boolean clear) {
		// The listener is cleared before finishInner, so this call skips the callback.
		if (clear)
			listener = null;
		else if (listener != null)
			listener.onFinish();
		finishInner();
	}

	private void finishInner() {
		cancel();
		textView.setText("");
		if (uiHandler != null){
			// Removes tick updates still waiting in the queue so they cannot overwrite the cleared
			// text.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		isCounting = false;
	}
}
