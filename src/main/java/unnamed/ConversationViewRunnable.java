/*
 * Runnable that reports an outcome for a key and value to the conversation view manager. Mode 0
 * calls the success handler and any other mode calls the failure handler, each with the manager,
 * key and value stored at construction.
 */
package unnamed;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationViewRunnable implements Runnable {
    public final String key;
    public final ConversationViewManager manager;
    public final int mode;
    public final String value;

    public ConversationViewRunnable(ConversationViewManager conversationViewManager, String str, String str2, int i) {
        this.mode = i;
        this.manager = conversationViewManager;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ConversationViewManager.onReportSuccess(this.manager, this.key, this.value);
                return;
            default:
                ConversationViewManager.onReportFailed(this.manager, this.key, this.value);
                return;
        }
    }
}
