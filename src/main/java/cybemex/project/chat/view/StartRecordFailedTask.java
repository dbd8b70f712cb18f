package cybemex.project.chat.view;

import com.R;
import com.garteria.ToastToolKit;

/**
 * UI-thread follow-up of a recording that failed to start. A detached button or a newer session
 * makes it a no-op. Otherwise the button goes back to idle, the indicator closes, and a file path
 * that was already made is deleted; a toast tells of the failure.
 */
public final class StartRecordFailedTask implements Runnable {
    public final ConversationRecordButton button;
    public final int session;
    public final boolean pathCreated;

    public StartRecordFailedTask(ConversationRecordButton button, int session, boolean pathCreated) {
        this.button = button;
        this.session = session;
        this.pathCreated = pathCreated;
    }

    @Override
    public void run() {
        ConversationRecordButton btn = this.button;
        if (btn.detached || session != btn.sessionId) {
            return;
        }
        btn.state = 0;
        btn.pendingStop = false;
        btn.pendingRelease = false;
        btn.timerHandler.removeCallbacksAndMessages(null);
        btn.setText(R.string.lcim_chat_bottom_record_layout_pressToSpeak);
        btn.setBackgroundResource(ConversationRecordButton.RECORDING_BG);
        btn.dismissIndicator();
        if (pathCreated) {
            btn.deleteAudioFile();
        }
        ToastToolKit.showRes(R.string.lcim_chat_record_button_record_fail);
    }
}
