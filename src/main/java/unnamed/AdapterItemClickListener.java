/*
 * Handles a click on a row in one of two list adapters, with opcode choosing how the stored
 * objects are read. With opcode 0, item is a comment adapter, holder a ConstraintLayout and extra
 * a CommentMoreBean, and the click goes to the adapter's text-helper callback. Any other opcode
 * toggles selection in a group-chat selection list: it flips the bean's flag, swaps the row's
 * switch icon, reports the change through the adapter callback and refreshes that row. The fields
 * are set once in a constructor and only read in onClick.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;

import cybemex.liteVideo.comments.CommentDialogMutiAdapter;
import cybemex.liteVideo.comments.bean.CommentMoreBean;
import cybemex.project.chat.adapter.SelectGroupChatListAdapter;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final int opcode;
    public final Object item;
    public final Object holder;
    public final Object extra;
    public final int position;

    /**
     * Takes position first and opcode second, so callers must keep that order; item, holder and
     * extra are stored untyped and cast only when clicked.
     */
    public AdapterItemClickListener(int position, int opcode, Object item, Object holder, Object extra) {
        this.opcode = opcode;
        this.item = item;
        this.holder = holder;
        this.extra = extra;
        this.position = position;
    }

    /**
     * Fixes opcode to 1 and fills the same item, holder, position and extra fields that the
     * five-argument constructor fills.
     */
    public AdapterItemClickListener(ListenWordsUnderstandAdapter.VoicePopularViewHolder item, MusicDataEntity holder, int position, MusicDataEntity extra) {
        this.opcode = 1;
        this.item = item;
        this.holder = holder;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch(this.opcode) {
            case 0: {
                CommentDialogMutiAdapter adapter = (CommentDialogMutiAdapter) this.item;
                ConstraintLayout layout = (ConstraintLayout) this.holder;
                CommentMoreBean bean = (CommentMoreBean) this.extra;
                // The helper is read at click time, so a helper set on the adapter after this
                // listener was built is still used; when it is null the click does nothing.
                DispatchFunction4 callback = adapter.getTextHelper();
                if (callback != null) {
                    // Passes the layout, the fixed value 3, the row position and the bean, in that
                    // order.
                    callback.invoke(layout, 3, this.position, bean);
                }
                return;
            }
            default: {
                ConversationCrowdChatListBean.ChatListItemBean itemBean = (ConversationCrowdChatListBean.ChatListItemBean) this.item;
                SelectGroupChatListAdapter.ViewHolder viewHolder = (SelectGroupChatListAdapter.ViewHolder) this.holder;
                SelectGroupChatListAdapter adapter = (SelectGroupChatListAdapter) this.extra;
                // Toggle example: a bean with isSelect true becomes false and shows the unselected
                // icon; a second click turns it back to true with the selected icon.
                if (itemBean.isSelect) {
                    itemBean.isSelect = false;
                    viewHolder.getSelectSwitch().setImageResource(R.drawable.ic_voice_select_all_unselect);
                } else {
                    itemBean.isSelect = true;
                    viewHolder.getSelectSwitch().setImageResource(R.drawable.ic_voice_select_all_selected);
                }
                Function2 callback = adapter.getCallback();
                int position = this.position;
                // The callback gets the new state, so in the example above it receives (position,
                // false).
                callback.invoke(position, Boolean.valueOf(itemBean.isSelect));
                // Rebinds only this row, after the bean and icon have already changed.
                adapter.notifyItemChanged(position);
                return;
            }
        }
    }
}
