/*
 * Runs one step in the upload of a picked image, chosen by kind. Kind 0 creates a local picture
 * message for the current user and starts the upload. Kind 1 resets that message to uploading at
 * zero percent, and any other value removes it as failed. Every case finds the message through the
 * id the owner keeps for the image path, so the kind 0 step must run first for a given path.
 */
package cybemex.project.voice.video;

import android.text.TextUtils;

import com.garteria.PLog;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.GeneralUtils;

public final class ImageUploadStateRunnable implements Runnable {
    /**
     * Chooses the branch in run(); every value other than 0 and 1 takes the error branch.
     */
    public final int kind;
    public final VideoFragmentBottomView owner;
    public final String imagePath;

    public ImageUploadStateRunnable(VideoFragmentBottomView owner, String imagePath, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PLog.i("VideoFragmentBottomView", "onPicked " + imagePath);
                SystemMessageItem item = new SystemMessageItem();
                EnterRoomResult.EnterRoomUserItem self = GeneralUtils.getSelfUserItem(VoiceRoomDataSourceManager.getInstance());
                // With no current user, or an empty user id, nothing is created and no upload
                // starts.
                if (self != null && !TextUtils.isEmpty(self.id)) {
                    item.setType(7);
                    item.setName(self.name);
                    item.setUser(self);
                    ServerActionChat.ServerActionChatImage image = new ServerActionChat.ServerActionChatImage();
                    image.url = imagePath;
                    // While uploading, the url holds the local path, and progress stays at 0 until
                    // progress reports update it.
                    image.client_is_uploading = true;
                    image.client_upload_progress = 0;
                    item.image = image;
                    // new id for the local picture message, then start the upload
                    VideoFragmentBottomView.setPictureMessageId(owner, imagePath, System.currentTimeMillis() * 2L);
                    // The other steps look the message up by path, so the id must be stored before
                    // this; the upload reports back through the owner's handler.
                    VoiceRoomDataSourceManager.getInstance()
                            .addPictureMessage(VideoFragmentBottomView.getPictureMessageId(owner, imagePath), item);
                    VideoFragmentBottomView.getImageUploader(owner)
                            .startUpLoad(VoiceRoomConfig.getRoomId(), imagePath, owner.safeHandler);
                }
                return;
            }
            case 1: {
                PLog.i("VideoFragmentBottomView", "onUploadStart " + imagePath);
                VoiceRoomDataSourceManager instance = VoiceRoomDataSourceManager.getInstance();
                SystemMessageItem message = instance.getMessage(VideoFragmentBottomView.getPictureMessageId(owner, imagePath));
                // If the message was never created or is already removed, this step does nothing.
                if (message != null) {
                    ServerActionChat.ServerActionChatImage image = message.image;
                    if (image != null) {
                        image.client_upload_progress = 0;
                        image.client_is_uploading = true;
                        VoiceRoomDataSourceManager.getInstance()
                                .updateMessage(VideoFragmentBottomView.getPictureMessageId(owner, imagePath), message);
                    }
                }
                return;
            }
            default: {
                PLog.i("VideoFragmentBottomView", "onUploadError " + imagePath);
                VoiceRoomDataSourceManager instance = VoiceRoomDataSourceManager.getInstance();
                SystemMessageItem message = instance.getMessage(VideoFragmentBottomView.getPictureMessageId(owner, imagePath));
                // Only a message that still has an image is removed; a message without one stays
                // in place.
                if (message != null) {
                    ServerActionChat.ServerActionChatImage image = message.image;
                    if (image != null) {
                        image.client_upload_progress = 0;
                        image.client_is_uploading = false;
                        VoiceRoomDataSourceManager.getInstance()
                                .removeMessage(VideoFragmentBottomView.getPictureMessageId(owner, imagePath));
                    }
                }
                return;
            }
        }
    }
}
