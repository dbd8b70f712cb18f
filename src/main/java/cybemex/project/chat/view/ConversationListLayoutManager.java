package cybemex.project.chat.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout of a chat's message list: a smooth scroll moves at ConversationListSmoothScroller's
 * slower pace, so a jump to a far message stays readable.
 */
public class ConversationListLayoutManager extends LinearLayoutManager {

    public ConversationListLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ConversationListSmoothScroller scroller = new ConversationListSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
