/*
 * Forwards a click on any view to ConversationViewManager.onLoadMore for the manager held by the
 * given scroll listener; the clicked view itself is never read.
 */
package cybemex.project.chat.view;

import android.view.View;

/**
 * OnClickListener that loads more messages for ConversationHistoryScrollListener.
 */
public final class ConversationClickListener implements View.OnClickListener {

    public final ConversationHistoryScrollListener owner;

    public ConversationClickListener(ConversationHistoryScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ConversationViewManager.onLoadMore(owner.manager);
    }
}
