package cybemex.thirdparty.leancloud.chatkit.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.R;
import com.garteria.ToastToolKit;

import java.io.File;

/**
 * Hold to record a voice message, release to send it; sliding up before the release cancels it.
 * A recording shorter than a second is dropped, and one that reaches a minute ends by itself.
 */
public class LCIMRecordButton extends AppCompatButton {
    private static final int MIN_SECONDS = 1;
    private static final int MAX_SECONDS = 60;
    /**
     * How far above the button, in pixels, a finger has to move for the release to cancel.
     */
    private static final int CANCEL_DISTANCE = 100;

    private String savePath;
    private RecordEventListener recordEventListener;
    private MediaRecorder recorder;
    private long startTime;
    private boolean cancelled;
    private final Runnable maxTimeRunnable = () -> {
        ToastToolKit.showRes(R.string.lcim_chat_record_button_max_time);
        finishRecord(cancelled);
    };

    public LCIMRecordButton(Context context) {
        super(context);
        setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
    }

    public LCIMRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
    }

    public LCIMRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setRecordEventListener(RecordEventListener listener) {
        this.recordEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                setText(R.string.lcim_chat_bottom_record_layout_releaseToEnd);
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                cancelled = event.getY() < -CANCEL_DISTANCE;
                setText(cancelled ? R.string.lcim_chat_record_button_releaseToCancel
                        : R.string.lcim_chat_bottom_record_layout_releaseToEnd);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
                finishRecord(cancelled || event.getAction() == MotionEvent.ACTION_CANCEL);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        if (savePath == null) {
            return;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            if (recordEventListener != null) {
                recordEventListener.onStartRecord();
            }
            postDelayed(maxTimeRunnable, MAX_SECONDS * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastToolKit.showRes(R.string.lcim_chat_record_button_record_fail);
        }
    }

    /**
     * A cancelled or too short recording is deleted; any other goes to the listener with its
     * length in whole seconds.
     */
    private void finishRecord(boolean cancel) {
        removeCallbacks(maxTimeRunnable);
        if (recorder == null) {
            return;
        }
        releaseRecorder();
        int secs = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (cancel) {
            new File(savePath).delete();
        } else if (secs < MIN_SECONDS) {
            new File(savePath).delete();
            ToastToolKit.showRes(R.string.lcim_chat_record_button_pleaseSayMore);
        } else if (recordEventListener != null) {
            recordEventListener.onFinishedRecord(savePath, secs);
        }
    }

    private void releaseRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop throws when nothing was recorded yet; the recorder is released all the same.
        }
        recorder.release();
        recorder = null;
    }

    public interface RecordEventListener {
        void onStartRecord();

        void onFinishedRecord(String audioPath, int secs);
    }
}
