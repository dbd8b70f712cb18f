package cybemex.project.chat.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the older messages once the list comes to rest at its top.
 */
public class ConversationHistoryScrollListener extends RecyclerView.OnScrollListener {
    public final ConversationViewManager manager;

    public ConversationHistoryScrollListener(ConversationViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            new ConversationClickListener(this).onClick(recyclerView);
        }
    }
}
