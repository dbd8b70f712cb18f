/*
 * Updates the upload state of an image chat message after its upload starts or fails. The run
 * logs, then looks up the message by id in the VoiceRoomDataSourceManager instance. Mode 0 marks
 * the image as failed, any other mode marks it as uploading, and both reset progress to 0 before
 * writing the message back with updateMessage. A message that is missing or has no image is left
 * unchanged after the log line.
 */
package unnamed;

import com.garteria.PLog;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class UploadStatusRunnable implements Runnable {

    public final int mode;
    public final String info;
    public final long messageId;
    public final VoiceMainDiscoViewNew discoView;

    public UploadStatusRunnable(VoiceMainDiscoViewNew voiceMainDiscoViewNew, String info, long messageId, int i) {
        this.mode = i;
        this.discoView = voiceMainDiscoViewNew;
        this.info = info;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // With a null info string, + makes the log text end in "null".
                PLog.logInfo(this.discoView.TAG, "onUploadError " + this.info);
                VoiceRoomDataSourceManager errorManager = VoiceRoomDataSourceManager.getInstance();
                long errorId = this.messageId;
                SystemMessageItem errorMessage = errorManager.getMessage(errorId);
                ServerActionChat.ServerActionChatImage errorImage = errorMessage != null ? errorMessage.image : null;
                if (errorImage != null) {
                    errorImage.client_upload_progress = 0;
                    errorImage.client_is_uploading = false;
                    errorImage.err = true;
                    // Only the error path sets mSelectImageKey to the message id; the start path
                    // leaves it as it was.
                    errorImage.mSelectImageKey = errorId;
                    // The edited message is passed back to updateMessage under the same id it was
                    // read with.
                    VoiceRoomDataSourceManager.getInstance().updateMessage(errorId, errorMessage);
                    return;
                }
                return;
            default:
                // String.concat throws NullPointerException when info is null, unlike the + used
                // in the error log.
                PLog.logInfo(this.discoView.TAG, "onUploadStart ".concat(this.info));
                VoiceRoomDataSourceManager startManager = VoiceRoomDataSourceManager.getInstance();
                long startId = this.messageId;
                SystemMessageItem startMessage = startManager.getMessage(startId);
                ServerActionChat.ServerActionChatImage startImage = startMessage != null ? startMessage.image : null;
                if (startImage != null) {
                    startImage.client_upload_progress = 0;
                    startImage.client_is_uploading = true;
                    startImage.err = false;
                    VoiceRoomDataSourceManager.getInstance().updateMessage(startId, startMessage);
                    return;
                }
                return;
        }
    }
}
