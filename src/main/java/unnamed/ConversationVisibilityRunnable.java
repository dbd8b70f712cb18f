/*
 * Defers a visibility change on a ConversationViewManager so that it can be posted and run later.
 * The requested boolean is captured at construction.
 */
package unnamed;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationVisibilityRunnable implements Runnable {
    public final int type;
    public final ConversationViewManager conversationViewManager;
    public final boolean visibility;

    public ConversationVisibilityRunnable(ConversationViewManager conversationViewManager, boolean visibility, int type) {
        this.type = type;
        this.conversationViewManager = conversationViewManager;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        // Type 0 calls applyVisibility, and any other type calls updateVisibility. Both receive
        // the same stored flag.
        switch (this.type) {
            case 0: {
                ConversationViewManager.applyVisibility(this.conversationViewManager, this.visibility);
                break;
            }
            default: {
                ConversationViewManager.updateVisibility(this.conversationViewManager, this.visibility);
                break;
            }
        }
    }
}
