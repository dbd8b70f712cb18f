/*
 * Forwards a click on a conversation row to ConversationViewManager, passing the manager, the user
 * captured for that row and the clicked view. Kind 0 goes to onUserClick and any other kind goes
 * to onUserActionClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.view.ConversationViewManager;

public final /* synthetic */ class ConversationClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ConversationViewManager manager;
    public final /* synthetic */ ConversationUser user;

    public /* synthetic */ ConversationClickListener(ConversationViewManager conversationViewManager, ConversationUser conversationUser, int i) {
        this.kind = i;
        this.manager = conversationViewManager;
        this.user = conversationUser;
    }

    @Override
    public final void onClick(View view) {
        // Fixed at construction; 0 selects the user click handler and every other value selects
        // the action click handler.
        switch (this.kind) {
            case 0:
                ConversationViewManager.onUserClick(this.manager, this.user, view);
                return;
            default:
                ConversationViewManager.onUserActionClick(this.manager, this.user, view);
                return;
        }
    }
}
