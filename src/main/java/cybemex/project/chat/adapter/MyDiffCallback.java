/*
 * Tells DiffUtil how an old and a new list of ConversationMsgWrapper rows differ. Identity is the
 * message _id, and content equality is the wrapper's own equals. This lets DiffUtil emit moves and
 * changes instead of rebinding every row.
 */
package cybemex.project.chat.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.chat.bean.ConversationMsgWrapper;

/**
 * Rows are matched by msg._id, so every wrapper must carry a non-null msg; a pending message has
 * no _id yet.
 */
public class MyDiffCallback extends DiffUtil.Callback {
    public final ArrayList<ConversationMsgWrapper> newDatas;
    public final List<ConversationMsgWrapper> oldDatas;

    @Override
    public final int getOldListSize() {
        return oldDatas.size();
    }

    @Override
    public final int getNewListSize() {
        return newDatas.size();
    }

    public MyDiffCallback(List<ConversationMsgWrapper> oldDatas, ArrayList<ConversationMsgWrapper> newDatas) {
        this.oldDatas = oldDatas;
        this.newDatas = newDatas;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ConversationMsgWrapper oldMsg = oldDatas.get(oldItemPosition);
        ConversationMsgWrapper newMsg = newDatas.get(newItemPosition);
        // TextUtils.equals accepts null on either side. Example: for old [A, B] and new [B, C],
        // only B is matched by id.
        return TextUtils.equals(oldMsg.msg._id, newMsg.msg._id);
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ConversationMsgWrapper oldMsg = oldDatas.get(oldItemPosition);
        ConversationMsgWrapper newMsg = newDatas.get(newItemPosition);
        // DiffUtil calls this only for pairs already matched by areItemsTheSame.
        return oldMsg.equals(newMsg);
    }
}
