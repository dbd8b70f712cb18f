package cybemex.project.chat.view;

/**
 * UI-thread follow-up of a recording that started on the record thread. A detached button or a
 * newer session makes it a no-op. Otherwise the button is recording (state 2), the volume meter
 * starts, and a stop that arrived during startup is carried out now.
 */
public final class StartRecordTask implements Runnable {
    public final ConversationRecordButton button;
    public final int session;

    public StartRecordTask(ConversationRecordButton button, int session) {
        this.button = button;
        this.session = session;
    }

    @Override
    public void run() {
        ConversationRecordButton btn = this.button;
        if (btn.detached || session != btn.sessionId) {
            return;
        }
        btn.state = 2;
        btn.decibelThread = btn.new ObtainDecibelThread();
        btn.decibelThread.start();
        if (btn.pendingStop) {
            btn.stopRecord(btn.pendingRelease);
        }
    }
}
