/*
 * Reacts to an upload progress report for the image stored under the key by marking its pending
 * wrapper as uploading and redrawing it.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.LogHelper;
import cybemex.project.chat.bean.ConversationMsgWrapper;

/**
 * Runnable for the upload progress callback of ConversationImagePickerObserver.
 */
public final class UploadProgressTask implements java.lang.Runnable {

    public final ConversationImagePickerObserver owner;
    public final String key;
    public final double progress;

    public UploadProgressTask(ConversationImagePickerObserver owner, String key, double progress) {
        this.owner = owner;
        this.key = key;
        this.progress = progress;
    }

    @Override
    public final void run() {
        String key = this.key;
        // The progress value is only logged; the shown state does not depend on it, so every
        // report sets the same flags.
        LogHelper.logMessage("onUploadProgress " + key + " : " + progress);
        ConversationMsgWrapper wrapper = ConversationViewManager.pendingMessages(owner.manager).get(key);
        // Reports for a key that is not in the pending map are ignored.
        if (wrapper != null) {
            wrapper.clearFlag(2);
            wrapper.addFlag(1);
            ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
        }
    }
}
