/*
 * Registers or unregisters a conversation listener on the manager at the moment the task runs.
 */
package unnamed;

import cybemex.project.chat.ConversationListener;
import cybemex.project.chat.ConversationsManager;

public final class ConversationsTask implements Runnable {
    /**
     * Only 0 registers; every other value unregisters. A pair of tasks built with 0 and 1
     * therefore adds and later removes the same listener.
     */
    public final int kind;
    public final ConversationsManager manager;
    public final ConversationListener listener;

    public ConversationsTask(ConversationsManager conversationsManager, ConversationListener conversationListener, int i) {
        this.kind = i;
        this.manager = conversationsManager;
        this.listener = conversationListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.manager.registerListener(this.listener);
                return;
            default:
                this.manager.unregisterListener(this.listener);
                return;
        }
    }
}
