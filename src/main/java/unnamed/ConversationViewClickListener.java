/*
 * Sends a click to one of eight static handlers on ConversationViewManager, passing the manager
 * and the clicked view. The index fixed at construction picks the handler, and each instance is
 * bound to one manager and one index.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationViewClickListener implements View.OnClickListener {
    public final int index;
    public final ConversationViewManager manager;

    public ConversationViewClickListener(ConversationViewManager conversationViewManager, int i) {
        this.index = i;
        this.manager = conversationViewManager;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 to 6 go to the first through seventh handlers; 7 and any other value,
        // negatives included, go to the eighth.
        switch (this.index) {
            case 0:
                ConversationViewManager.handleFirstClick(this.manager, v);
                return;
            case 1:
                ConversationViewManager.handleSecondClick(this.manager, v);
                return;
            case 2:
                ConversationViewManager.handleThirdClick(this.manager, v);
                return;
            case 3:
                ConversationViewManager.handleFourthClick(this.manager, v);
                return;
            case 4:
                ConversationViewManager.handleFifthClick(this.manager, v);
                return;
            case 5:
                ConversationViewManager.handleSixthClick(this.manager, v);
                return;
            case 6:
                ConversationViewManager.handleSeventhClick(this.manager, v);
                return;
            default:
                ConversationViewManager.handleEighthClick(this.manager, v);
                return;
        }
    }
}
