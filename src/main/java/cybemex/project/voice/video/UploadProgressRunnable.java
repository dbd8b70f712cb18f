/*
 * Applies one upload progress report to the local picture message found by the image path,
 * treating progress as a fraction that it multiplies by 100 into a whole percent.
 */
package cybemex.project.voice.video;

import com.garteria.PLog;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class UploadProgressRunnable implements Runnable {
    public final VideoFragmentBottomView owner;
    public final String filePath;
    public final double progress;

    public UploadProgressRunnable(VideoFragmentBottomView owner, String imagePath, double process) {
        this.owner = owner;
        filePath = imagePath;
        progress = process;
    }

    @Override
    public final void run() {
        PLog.i("VideoFragmentBottomView", "onUploadProgress " + filePath);
        VoiceRoomDataSourceManager instance = VoiceRoomDataSourceManager.getInstance();
        SystemMessageItem message = instance.getMessage(VideoFragmentBottomView.getPictureMessageId(owner, filePath));
        if (message != null) {
            ServerActionChat.ServerActionChatImage image = message.image;
            if (image != null) {
                // The check passes for any percent from a multiple of five up to the next whole
                // number: 0.40 and 0.451 give 40 and 45 and update, while 0.42 leaves a remainder
                // of 2 and is skipped.
                double percent = progress * 100.0;
                // refresh only on steps of five percent
                if ((int) (percent % 5.0) == 0) {
                    image.client_upload_progress = (int) percent;
                    image.client_is_uploading = true;
                    VoiceRoomDataSourceManager.getInstance()
                            .updateMessage(VideoFragmentBottomView.getPictureMessageId(owner, filePath), message);
                }
            }
        }
    }
}
