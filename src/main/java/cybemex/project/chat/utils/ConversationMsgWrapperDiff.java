/*
 * DiffUtil callback that compares two message lists for a RecyclerView update. Both public lists
 * must be set before DiffUtil runs, or the size methods throw. Items match when their messages are
 * the same by isSame, and matched items always count as unchanged, so the diff yields only
 * inserts, removals and moves.
 */
package cybemex.project.chat.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import cybemex.project.chat.bean.ConversationMsgWrapper;

public class ConversationMsgWrapperDiff extends DiffUtil.Callback {

    public List<ConversationMsgWrapper> oldList;
    public List<ConversationMsgWrapper> newList;

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ConversationMsgWrapper oldItem = oldList.get(oldItemPosition);
        ConversationMsgWrapper newItem = newList.get(newItemPosition);
        // A null new item, or a null msg on either side, never matches, so DiffUtil treats it as a
        // removal plus an insertion.
        if (newItem == null) {
            return false;
        }
        if (oldItem.msg == null || newItem.msg == null) return false;
        return oldItem.msg.isSame(newItem.msg);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always true, so a matched row is never rebound for a change in content.
        return true;
    }
}
