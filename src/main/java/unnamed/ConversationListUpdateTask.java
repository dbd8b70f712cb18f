/*
 * Hands a list to the conversation view manager in one of three ways chosen at construction: mode
 * 0 applies it, mode 1 appends it, and any other mode refreshes with it.
 */
package unnamed;

import java.util.List;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationListUpdateTask implements Runnable {

    // Selects which list update run() performs.
    public final int mode;

    public final ConversationViewManager manager;

    /**
     * Held by reference and passed on unchanged, so changes made to the list before run() executes
     * are what the manager sees.
     */
    public final List list;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ConversationViewManager.applyList(this.manager, this.list);
                return;
            case 1:
                ConversationViewManager.appendList(this.manager, this.list);
                return;
            default:
                ConversationViewManager.refreshList(this.manager, this.list);
                return;
        }
    }

    public ConversationListUpdateTask(ConversationViewManager conversationViewManager, List list, int n) {
        this.mode = n;
        this.manager = conversationViewManager;
        this.list = list;
    }
}
