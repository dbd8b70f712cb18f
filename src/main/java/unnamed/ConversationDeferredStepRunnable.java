/*
 * Wraps one of six deferred steps of the conversation view manager as a Runnable so it can be
 * posted and run later. The mode fixed at construction picks the step.
 */
package unnamed;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationDeferredStepRunnable implements Runnable {
    public final int mode;

    public final ConversationViewManager manager;

    public ConversationDeferredStepRunnable(ConversationViewManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Modes 0 to 4 map to refresh, scroll, layout, update and reset in that order. Any other
        // value, including negatives or 5, runs the check step.
        switch (this.mode) {
            case 0:
                ConversationViewManager.runDeferredRefresh(manager);
                return;
            case 1:
                ConversationViewManager.runDeferredScroll(manager);
                return;
            case 2:
                ConversationViewManager.runDeferredLayout(manager);
                return;
            case 3:
                ConversationViewManager.runDeferredUpdate(manager);
                return;
            case 4:
                ConversationViewManager.runDeferredReset(manager);
                return;
            default:
                ConversationViewManager.runDeferredCheck(manager);
        }
    }
}
