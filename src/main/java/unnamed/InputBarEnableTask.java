/*
 * A Runnable that turns the send button of a ConversationInputBottomBar back on. Both switch
 * branches call setEnabled(true), so the mode makes no difference to the result.
 */
package unnamed;

import cybemex.project.chat.view.ConversationInputBottomBar;

public final class InputBarEnableTask implements Runnable {
    public final ConversationInputBottomBar bar;
    public final int mode;

    public InputBarEnableTask(ConversationInputBottomBar conversationInputBottomBar, int mode) {
        this.mode = mode;
        this.bar = conversationInputBottomBar;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // The button is read through the bar when run executes, not when the task is
                // built.
                this.bar.sendButton.setEnabled(true);
                return;
            default:
                this.bar.sendButton.setEnabled(true);
                return;
        }
    }
}
