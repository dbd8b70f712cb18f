/*
 * Completes an image upload when run. The pending wrapper found under the key is switched from its
 * uploading flags to flag 4 and redrawn. The manager is then notified and flag 8 is recorded on
 * the message. The message, now carrying the uploaded object id and url, is resent through
 * ConversationHelper with the manager's normal callback. A key with no pending wrapper does
 * nothing.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.LogHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;

/**
 * Runnable for the upload success callback of ConversationImagePickerObserver:
 * stores the uploaded file's id and url in the message and sends it.
 */
public final class UploadSuccessTask implements java.lang.Runnable {

    public final ConversationImagePickerObserver owner;
    public final String key;
    public final String objectId;
    public final String url;

    public UploadSuccessTask(ConversationImagePickerObserver owner, String key, String objectId, String url) {
        this.owner = owner;
        this.key = key;
        this.objectId = objectId;
        this.url = url;
    }

    @Override
    public final void run() {
        String key = this.key;
        String objectId = this.objectId;
        String url = this.url;
        LogHelper.logMessage("onUploadSuccess " + key + " key:" + objectId + " url:" + url);
        ConversationMsgWrapper wrapper = ConversationViewManager.pendingMessages(owner.manager).get(key);
        if (wrapper != null) {
            ConversationMsg msg = wrapper.msg;
            // Clears both flags that the picker and progress tasks set or clear before adding flag
            // 4.
            wrapper.clearFlag(1);
            wrapper.clearFlag(2);
            wrapper.addFlag(4);
            wrapper.applyFlagState8();
            ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
            ConversationViewManager.notifyMessageChanged(owner.manager, msg, false);
            ConversationViewManager.updateFlag(owner.manager, msg, 8);
            // These fields are filled before resendMessage, since until now they hold the empty
            // strings set when the image was picked.
            msg.cov_data.data.file.oId = objectId;
            msg.cov_data.data.file.url = url;
            ConversationHelper.resendMessage(ConversationViewManager.uploadPicker(owner.manager).getUploadToken(), wrapper, owner.manager.normalCallBack);
        }
    }
}
