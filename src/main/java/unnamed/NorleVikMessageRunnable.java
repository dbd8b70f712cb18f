/*
 * Carries a VoiceMessageBean to NorleVikServerMessageManager as a Runnable so that handling can be
 * posted to run later. Index 0 handles it as a gift message and any other index as a room
 * response. The manager and message are captured at construction and are the same on every run.
 */
package unnamed;

import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class NorleVikMessageRunnable implements Runnable {
    public final int index;
    public final NorleVikServerMessageManager manager;
    public final VoiceMessageBean message;

    public NorleVikMessageRunnable(NorleVikServerMessageManager norleVikServerMessageManager, VoiceMessageBean voiceMessageBean, int i) {
        this.index = i;
        this.manager = norleVikServerMessageManager;
        this.message = voiceMessageBean;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                NorleVikServerMessageManager.runHandleGiftMessage(this.manager, this.message);
                return;
            default:
                NorleVikServerMessageManager.runHandleRoomResponse(this.manager, this.message);
                return;
        }
    }
}
