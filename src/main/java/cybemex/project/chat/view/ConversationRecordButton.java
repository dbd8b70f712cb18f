/*
 * Press-and-hold button that records a voice message. A touch down starts a session, sliding above
 * the view's top edge arms cancel, and lifting stops the recording and keeps or discards the file.
 * UI work (the indicator dialog, hint text, timers and volume icon) runs on the main thread.
 * Recorder start and stop work is posted as runnables to one lazily created HandlerThread, each
 * with the sessionId current when posted. The state field and the pendingStop and pendingRelease
 * flags record a stop asked for during start-up instead of acting on it. A detach moves to a new
 * session and resets the state.
 */
package cybemex.project.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;

import java.io.File;

import cybemex.project.chat.ConversationContext;
import cybemex.project.common.utils.SafeHandler;

import unnamed.ConversationRecordRunnable;
import unnamed.DispatchRunnable18;
import unnamed.LogStringUtils;
import unnamed.GeneralUtils;
import unnamed.SwitchTask;

public class ConversationRecordButton extends AppCompatTextView {

    /**
     * The constructors and stops set RECORDING_BG, and startRecord sets IDLE_BG for the length of
     * a press.
     */
    public static final int IDLE_BG = R.drawable.drawable_common_aaaaaa_5dp;
    public static final int RECORDING_BG = R.drawable.drawable_leancloud_shape_textview_bg;
    /**
     * Six icons, indexed by the volume levels 0 to 5 that ObtainDecibelThread sends.
     */
    public static final int[] VOLUME_ICONS = {
            R.drawable.ico_leancloud_record_icon_voice0,
            R.drawable.ico_leancloud_record_icon_voice1,
            R.drawable.ico_leancloud_record_icon_voice2,
            R.drawable.ico_leancloud_record_icon_voice3,
            R.drawable.ico_leancloud_record_icon_voice4,
            R.drawable.ico_leancloud_record_icon_voice5
    };

    public String audioPath = null;
    public String pendingPath = null;

    public View indicatorView;
    public TextView hintText;
    public TextView countText;
    public ImageView volumeImage;
    public Dialog indicatorDialog;

    public long recordStartTime;
    /**
     * 1 while the finger is above the view's top edge (release cancels), otherwise 0.
     */
    public int slideState;
    /**
     * Seconds shown in the last part of a recording; reset to 10 on each start.
     */
    public int countdown;

    public HandlerThread recordThread;
    public Handler recordHandler;
    public RecordEventListener recordListener;
    /**
     * Volatile because ObtainDecibelThread reads it on its own thread while releaseRecorder clears
     * it.
     */
    public volatile MediaRecorder recorder;
    public ObtainDecibelThread decibelThread;

    // ── State machine ──
    // state: 0=空闲, 1=启动中, 3=停止中；sessionId 用于区分不同的录音会话
    public int sessionId = 0;
    public int state = 0;
    public boolean pendingStop = false;
    public boolean pendingRelease = false;
    public boolean detached = false;

    // ── Threading ──
    public final SafeHandler uiHandler = new SafeHandler();

    /**
     * Stops and discards when the indicator dialog is dismissed, for example by a back press,
     * while recording. stopRecord sets state 3 before dismissing, so its own dismiss returns at
     * the state check.
     */
    public final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("record indicator dismissed, state=");
            LogStringUtils.appendIntAndLog(state, "ConversationRecordBtn", stringBuilder);
            stopRecord(true);
        }
    };
    /**
     * Holds the countdown and max-time tasks, so one removeCallbacksAndMessages(null) cancels
     * both.
     */
    public final SafeHandler timerHandler = new SafeHandler();
    public final Runnable maxTimeTask = new Runnable() {
        @Override
        public void run() {
            // Runs 60 s after the press if no stop has cleared the timers.
            ToastToolKit.showRes(R.string.lcim_chat_record_button_max_time);
            // A timeout keeps the file, like a normal release, unless the finger is in the cancel zone.
            stopRecord(slideState == 1);
        }
    };
    /**
     * Hides the volume icon and reposts itself each second. It shows 10 at 50 s and 1 at 59 s,
     * then stays at 1, because it stops only when the timers are cleared.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countText.setVisibility(VISIBLE);
            volumeImage.setVisibility(GONE);
            countText.setText(String.valueOf(countdown));
            if (countdown > 1) {
                --countdown;
            }
            timerHandler.postDelaySafely(this, 1000);
        }
    };
    /**
     * Created while the view is built, so its messages are handled on that thread's looper, where
     * the ImageView can be touched.
     */
    public final Handler volumeHandler = new ShowVolumeHandler();

    public ConversationRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(RECORDING_BG);
    }

    public ConversationRecordButton(Context context) {
        super(context);
        setBackgroundResource(RECORDING_BG);
    }

    /**
     * Called only from ACTION_DOWN in state 0.
     */
    private void startRecord() {
        // The new id is taken before any work is posted, so tasks for this press differ from those
        // of earlier presses.
        ++sessionId;
        final int mySession = sessionId;
        state = 1;
        pendingStop = false;
        pendingRelease = false;

        // The context is told before the dialog and recorder start.
        ConversationContext context = ConversationContext.from(getContext());
        if (context != null) {
            context.onStartRecord();
        }

        // The dialog and its views are built once and reused, so the dismiss listener is attached
        // only once.
        if (null == indicatorDialog) {
            indicatorDialog = new Dialog(getContext(), R.style.lcim_record_dialog_style);
            indicatorView = View.inflate(getContext(), R.layout.layout_conversation_chat_record, null);
            volumeImage = (ImageView) indicatorView.findViewById(R.id.imageView);
            hintText = (TextView) indicatorView.findViewById(R.id.textView);
            countText = (TextView) indicatorView.findViewById(R.id.count);
            indicatorDialog.setContentView(indicatorView, new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorDialog.setOnDismissListener(dismissListener);
            indicatorDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        volumeImage.setVisibility(VISIBLE);
        countText.setVisibility(GONE);
        countdown = 10;
        recordStartTime = System.currentTimeMillis();

        setBackgroundResource(IDLE_BG);
        setText(R.string.lcim_chat_bottom_record_layout_releaseToEnd);
        hintText.setTextColor(Color.WHITE);
        hintText.setText(R.string.lcim_chat_record_button_slideUpToCancel);
        // If showing the dialog fails, the error is only logged and recording still starts.
        try {
            indicatorDialog.show();
        } catch (Exception e) {
            GeneralUtils.logDebugException(e, "show indicator failed: ", "ConversationRecordBtn");
        }

        // 50 秒后开始倒计时，60 秒时达到最长录音时间
        timerHandler.removeCallbacksAndMessages(null);
        // Clearing first drops any timer still queued from an earlier session so it cannot fire
        // into this one.
        timerHandler.postDelaySafely(countdownTask, 50000L);
        timerHandler.postDelaySafely(maxTimeTask, 60000L);

        // 在后台录音线程上开始录音
        getRecordHandler().post(new SwitchTask(mySession, 1, this));
    }

    /**
     * cancelFile true means the recording is discarded; false means it is kept.
     */
    public void stopRecord(boolean cancelFile) {
        // Returns at once when idle or already stopping, so a later UP, CANCEL, dismiss or timeout
        // after the first stop does nothing.
        if (state == 0 || state == 3) return;

        // While start-up is running, the request is only recorded in the flags.
        if (state == 1) {
            // 初始化依然在进行中，标记延迟停止
            pendingStop = true;
            // Once any deferred request asks to discard, pendingRelease stays true until the next
            // start or a detach.
            pendingRelease = pendingRelease || cancelFile;
            return;
        }

        final int mySession = sessionId;
        // Any state other than 0, 1 or 3 reaches here; moving to 3 first makes the dismiss below
        // return at the check above.
        state = 3;

        setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
        timerHandler.removeCallbacksAndMessages(null);
        // Stopping the decibel thread before the recorder is released keeps it from polling during
        // the stop.
        if (decibelThread != null) {
            decibelThread.stopRunning();
            decibelThread = null;
        }
        setBackgroundResource(RECORDING_BG);
        dismissIndicator();

        // Posted after the earlier start task on the same thread, so the stop runs after the
        // start.
        getRecordHandler().post(new ConversationRecordRunnable(this, mySession, cancelFile, 0));
    }

    /**
     * Makes a new thread when none exists or the old one has died. A single looper runs posted
     * tasks one at a time in posting order.
     */
    public Handler getRecordHandler() {
        if (recordThread == null || recordHandler == null
                || !recordThread.isAlive()) {
            recordThread = new HandlerThread("ConversationRecord");
            recordThread.start();
            recordHandler = new Handler(recordThread.getLooper());
        }
        return recordHandler;
    }

    /**
     * A dismiss failure is only logged; the dialog's dismiss listener then calls stopRecord.
     */
    public void dismissIndicator() {
        try {
            if (indicatorDialog != null && indicatorDialog.isShowing()) {
                indicatorDialog.dismiss();
            }
        } catch (Exception e) {
            GeneralUtils.logDebugException(e, "dismiss indicator failed: ", "ConversationRecordBtn");
        }
    }

    public void releaseRecorder() {
        // Clearing the field first makes the decibel thread see null and exit, and makes a second
        // call return early.
        MediaRecorder r = recorder;
        recorder = null;
        if (r == null) return;
        long t0 = SystemClock.elapsedRealtime();
        try {
            // MediaRecorder.stop throws if too little audio was captured; the finally block still
            // releases the recorder.
            r.stop();
        } catch (Exception e) {
            PLog.logInfo("ConversationRecordBtn", "stop failed: " + e);
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                GeneralUtils.logDebugException(e, "release failed: ", "ConversationRecordBtn");
            }
        }
        // Logs how long stop and release took together, in milliseconds.
        PLog.logInfo("ConversationRecordBtn", "stop+release cost=" + (SystemClock.elapsedRealtime() - t0) + "ms");
    }

    /**
     * Deletes the file at audioPath if it exists.
     */
    public void deleteAudioFile() {
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onDetachedFromWindow, state=");
        LogStringUtils.appendIntAndLog(state, "ConversationRecordBtn", stringBuilder);
        // Set before the cleanup below, alongside the session bump, for code running on the record
        // thread.
        detached = true;
        // 取消所有 pending 回调
        timerHandler.removeCallbacksAndMessages(null);
        // 停止分贝线程
        if (decibelThread != null) {
            decibelThread.stopRunning();
            decibelThread = null;
        }
        // 使当前会话失效并重置状态，recorder 在 recordHandler 线程上清理
        ++sessionId;
        state = 0;
        pendingStop = false;
        pendingRelease = false;
        setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
        setBackgroundResource(RECORDING_BG);
        dismissIndicator();
        // A local copy is posted to, so the check and the post use the same handler.
        final Handler h = recordHandler;
        if (h != null) {
            final boolean posted = h.post(new DispatchRunnable18(this, 27));
            // Handler.post returns false when the looper is quitting, so the cleanup would not
            // run.
            if (!posted) {
                PLog.logWarning("ConversationRecordBtn", "onDetachedFromWindow: cleanup task rejected, recorder may leak");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the gesture's later events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                slideState = 0;
                // A press while a session is starting or stopping is only logged, not started.
                if (state != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("startRecord ignored, state=");
                    LogStringUtils.appendIntAndLog(state, "ConversationRecordBtn", stringBuilder);
                } else {
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view's top, so a negative value means the finger is above
                // the button.
                if (event.getY() < 0) {
                    slideState = 1;
                } else {
                    slideState = 0;
                }
                if (slideState == 1) {
                    hintText.setTextColor(getContext().getResources().getColor(R.color.color_FF0000));
                    hintText.setText(R.string.lcim_chat_record_button_releaseToCancel);
                } else if (slideState == 0) {
                    hintText.setTextColor(Color.WHITE);
                    hintText.setText(R.string.lcim_chat_record_button_slideUpToCancel);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing in the cancel zone discards the file; releasing elsewhere keeps it.
                if (slideState == 1) {
                    stopRecord(true);
                } else {
                    stopRecord(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as one taken over by a parent, always discards the
                // file.
                stopRecord(true);
                break;
        }
        return true;
    }

    public void setRecordEventListener(RecordEventListener recorderEventListener) {
        this.recordListener = recorderEventListener;
    }

    public interface RecordEventListener {
        void onRecordFinished(long duration, String audioPath, String audioName);
    }

    /**
     * Polls the recorder every 200 ms and sends a volume level from 0 to 5 to volumeHandler until
     * stopped or the recorder is gone.
     */
    public class ObtainDecibelThread extends Thread {

        private volatile boolean running = true;

        public void stopRunning() {
            this.running = false;
        }

        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked after each sleep, so the loop ends within about 200 ms of stopRunning or
                // a release.
                if (recorder == null || !running) {
                    break;
                }

                try {
                    int volume = recorder.getMaxAmplitude();
                    // A zero reading is skipped, so the icon keeps its last level.
                    if (volume != 0) {
                        // The reading is taken in decibels minus 18, in steps of 5. Example: 1000
                        // gives 30 - 18 = 12, which is level 2; 32767 gives 45 - 18 = 27, which is
                        // clamped to 5; and 100 gives 2, which is level 0.
                        int ratio = (int) ((Math.log(volume) * 10) / Math.log(10)) - 18;
                        int level = ratio / 5;
                        level = level < 0 ? 0 : level;
                        level = level > 5 ? 5 : level;
                        volumeHandler.sendEmptyMessage(level);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is used as the icon index, so only levels 0 to 5 are valid.
            volumeImage.setImageResource(VOLUME_ICONS[msg.what]);
        }
    }
}
