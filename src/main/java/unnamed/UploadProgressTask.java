/*
 * Runnable that applies one image-upload progress update to a voice-room view; the update is a
 * fraction plus the upload URL and the chat message id. For kind 0 it logs the URL and writes the
 * progress into the matching message's image in VoiceRoomDataSourceManager. For kind 1 it hands
 * all three values to VoiceMainViewNew2Observer. Any other kind does nothing.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Destroyable;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.component.VoiceMainViewNew2Observer;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Delivers an upload-progress update to whichever receiver matches kind. The target is cast by
 * kind, so a mismatched pair throws ClassCastException. Kind 2 (the WrapImagePicker branch) and
 * its constructor are in UploadProgressTaskAside.java.
 */
public final class UploadProgressTask implements Runnable {
    public final Destroyable target;
    public final String url;
    /**
     * Fraction of the upload done; it is multiplied by 100 before it is tested and stored.
     */
    public final double progress;
    /**
     * Id used both to find the chat message in VoiceRoomDataSourceManager and to write it back.
     */
    public final long messageId;
    // selects which upload-progress receiver handles the update
    public final int kind;

    public UploadProgressTask(AbstractSocketMessageHandler abstractSocketMessageHandler, String str, long j, double d, int i) {
        this.target = abstractSocketMessageHandler;
        this.url = str;
        this.messageId = j;
        this.progress = d;
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VoiceMainDiscoViewNew voiceMainDiscoViewNew = (VoiceMainDiscoViewNew) this.target;
                String str = this.url;
                long j = this.messageId;
                double d = this.progress;
                PLog.logInfo(voiceMainDiscoViewNew.TAG, "onUploadProgress " + str);
                VoiceRoomDataSourceManager voiceRoomDataSourceManager = VoiceRoomDataSourceManager.getInstance();
                SystemMessageItem message = voiceRoomDataSourceManager.getMessage(j);
                // Nothing is written when the id matches no message or the message has no image.
                if ((message != null ? message.image : null) != null) {
                    double d2 = d * 100.0d;
                    // only refresh on every 5 percent step
                    if (((int) (d2 % 5.0d)) == 0) {
                        ServerActionChat.ServerActionChatImage serverActionChatImage = message.image;
                        // The percent is truncated to an int, and the flags mark the image as
                        // uploading with no error.
                        serverActionChatImage.client_upload_progress = (int) d2;
                        serverActionChatImage.client_is_uploading = true;
                        serverActionChatImage.err = false;
                        // The same message object, now changed, is handed back to updateMessage
                        // under its id.
                        VoiceRoomDataSourceManager.getInstance().updateMessage(j, message);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                VoiceMainViewNew2 voiceMainViewNew2 = (VoiceMainViewNew2) this.target;
                VoiceMainViewNew2Observer.Companion.dispatchUploadProgress(voiceMainViewNew2, this.url, this.messageId, this.progress);
                return;
        }
    }
}
