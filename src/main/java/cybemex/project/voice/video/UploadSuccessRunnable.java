/*
 * Completes an upload by marking the local picture message for the path as finished at 100 percent
 * and no longer uploading. It then sends the uploaded image url as a chat message over the room
 * socket.
 */
package cybemex.project.voice.video;

import com.garteria.PLog;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class UploadSuccessRunnable implements Runnable {
    public final VideoFragmentBottomView owner;
    public final String filePath;
    public final String roomId;
    public final String imageUrl;

    public UploadSuccessRunnable(VideoFragmentBottomView owner, String imagePath, String roomId, String imageUrl) {
        this.owner = owner;
        filePath = imagePath;
        this.roomId = roomId;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        PLog.i("VideoFragmentBottomView", "onUploadSuccess " + filePath);
        VoiceRoomDataSourceManager instance = VoiceRoomDataSourceManager.getInstance();
        SystemMessageItem message = instance.getMessage(VideoFragmentBottomView.getPictureMessageId(owner, filePath));
        if (message != null) {
            ServerActionChat.ServerActionChatImage image = message.image;
            if (image != null) {
                image.client_upload_progress = 100;
                image.client_is_uploading = false;
                VoiceRoomDataSourceManager.getInstance()
                        .updateMessage(VideoFragmentBottomView.getPictureMessageId(owner, filePath), message);
            }
        }
        // This is sent even when no local message is found, using the roomId and imageUrl given at
        // construction rather than anything read from the message.
        RoomSocketEngineHelper.sendImageChatMessage(roomId, imageUrl, 0L);
    }
}
