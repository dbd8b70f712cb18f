/*
 * Finishes a voice recording for the record button in two steps. Mode 0 releases the recorder and
 * posts a mode 1 copy of itself to the button's UI handler. Mode 1 then resets the button and
 * either discards the audio or delivers it to the listener. The session number captured at
 * construction lets mode 1 ignore a stop that belongs to an earlier recording.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;

import cybemex.project.chat.view.ConversationRecordButton;

public final class ConversationRecordRunnable implements Runnable {
    public final ConversationRecordButton button;
    public final boolean cancel;
    public final int mode;
    /**
     * Session id the recording had when stopping began; mode 1 compares it with the button's
     * current sessionId.
     */
    public final int session;

    public ConversationRecordRunnable(ConversationRecordButton conversationRecordButton, int i, boolean z, int i2) {
        this.mode = i2;
        this.button = conversationRecordButton;
        this.session = i;
        this.cancel = z;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ConversationRecordButton conversationRecordButton = this.button;
                int s = this.session;
                boolean cancel = this.cancel;
                conversationRecordButton.releaseRecorder();
                PLog.logInfo("ConversationRecordBtn", "stopped, session=" + s + ", cancel=" + cancel);
                conversationRecordButton.uiHandler.postSafely(new ConversationRecordRunnable(conversationRecordButton, s, cancel, 1));
                return;
            default:
                ConversationRecordButton btn = this.button;
                int sessionAgain = this.session;
                boolean useCancel = this.cancel;
                // If the button has been detached or a newer session has started, the button's
                // state is left untouched.
                if (!(btn.detached || sessionAgain != btn.sessionId)) {
                    btn.state = 0;
                    btn.pendingStop = false;
                    btn.pendingRelease = false;
                    if (useCancel) {
                        btn.deleteAudioFile();
                    } else {
                        long dur2 = System.currentTimeMillis() - btn.recordStartTime;
                        // Recordings shorter than one second are discarded. For example, a start
                        // at 10,000 ms and a stop at 10,600 ms gives 600 ms, so a toast asks for
                        // more speech and the file is deleted.
                        if (dur2 < 1000) {
                            ToastToolKit.showRes(R.string.lcim_chat_record_button_pleaseSayMore);
                            btn.deleteAudioFile();
                        } else {
                            ConversationRecordButton.RecordEventListener recordEventListener = btn.recordListener;
                            if (recordEventListener != null) {
                                // The listener is optional; without one a long enough recording is
                                // kept on disk but nobody is told.
                                recordEventListener.onRecordFinished(dur2, btn.audioPath, btn.pendingPath);
                            }
                        }
                    }
                }
                return;
        }
    }
}
