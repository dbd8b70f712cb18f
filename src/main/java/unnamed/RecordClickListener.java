/*
 * Handles clicks on the recording screen, with the listener's kind, set at construction, selecting
 * the action. All actions work on the same RecordActivity and its AudioRecorder. Closing tears the
 * recorder down. Ending a recording turns the stopRecord result into either the recorded state or
 * a reset to the initial state.
 */
package unnamed;

import android.view.View;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.cybemex.recordppt.AudioRecorder;
import com.cybemex.recordppt.R;
import com.cybemex.recordppt.RecordActivity;
import com.cybemex.recordppt.RecordBean;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

public final class RecordClickListener implements View.OnClickListener {
    public final int kind;
    public final RecordActivity activity;

    public RecordClickListener(RecordActivity recordActivity, int i) {
        this.kind = i;
        this.activity = recordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecordActivity activity = this.activity;
        // Kind 0 closes the screen, kind 1 asks for the record permission first, and any other kind
        // ends the recording.
        switch (this.kind) {
            case 0: {
                activity.finish();
                AudioRecorder audioRecorder = activity.getRecorder();
                // Errors from stopping or releasing the recorder are only logged. finish has
                // already been called, so the screen closes anyway.
                try {
                    audioRecorder.stopRecord();
                    audioRecorder.recorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1:
                // ListenerDispatcher kind 6 receives the permission outcome. No recording starts
                // in this branch.
                BluetoothPermissionUtil.requestRecordAudioPermission(activity, new ListenerDispatcher(activity, 6));
                return;
            default: {
                // recordings shorter than the minimum duration are not accepted
                if (System.currentTimeMillis() - activity.getTimestamp() < activity.getMaxRecordDurationMs()) {
                    ToastToolKit.showRes(R.string.str_tips2_recording);
                } else {
                    // The running timer is ended before stopRecord, so it cannot stop the recorder
                    // a second time.
                    activity.clearPendingCallbacks();
                    RecordBean bean = activity.getRecorder().stopRecord();
                    // A null bean means stopRecord gave no result. The code logs an error, shows a
                    // toast and returns the screen to its initial state.
                    if (bean != null) {
                        activity.showRecordedState(bean);
                    } else {
                        PLog.e(activity.getTAG(), "\u5f55\u5236\u51fa\u9519\uff0cbean\u4e3anull");
                        ToastToolKit.showSafe("\u5f55\u5236\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                        activity.showInitState();
                    }
                }
                return;
            }
        }
    }
}
