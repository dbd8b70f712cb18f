/*
 * Defers handling of a message string on the voice-room activity. Type 0 passes it to
 * handleMessage, and any other type to showMessage.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomMessageTask implements Runnable {
    public final int type;
    public final String message;
    public final VoiceRoomActivity activity;

    public VoiceRoomMessageTask(VoiceRoomActivity voiceRoomActivity, String str, int i) {
        this.type = i;
        this.message = str;
        this.activity = voiceRoomActivity;
    }

    @Override
    public final void run() {
        // Any nonzero type, not only 1, shows the message.
        if (this.type != 0) {
            VoiceRoomActivity.showMessage(this.activity, this.message);
        } else {
            VoiceRoomActivity.handleMessage(this.activity, this.message);
        }
    }
}
