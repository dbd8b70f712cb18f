package cybemex.thirdparty.leancloud.chatkit.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.ArrayList;
import java.util.List;

import cybemex.thirdparty.leancloud.chatkit.ChatConfig;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMTempTextMessage;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMAudioHelper;
import cybemex.thirdparty.leancloud.chatkit.viewholder.LCIMChatItemHolder;
import cybemex.thirdparty.leancloud.chatkit.viewholder.LCIMChatItemTextHolder;
import cybemex.thirdparty.leancloud.chatkit.viewholder.LCIMChatTempTextItemHolder;
import cybemex.thirdparty.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

/**
 * The messages of one conversation, oldest first. The peer's messages sit on the left, the user's
 * own on the right; a transient text has a row of its own.
 */
public class LCIMChatAdapter extends RecyclerView.Adapter<LCIMCommonViewHolder> {

    private static final int ITEM_LEFT = 0;
    private static final int ITEM_RIGHT = 1;
    private static final int ITEM_TEMP = 2;

    private final ChatConfig chatConfig;
    private final List<AVIMMessage> messageList = new ArrayList<>();
    private boolean showUserName = true;
    private long lastDeliveredAt = 0;
    private long lastReadAt = 0;

    public LCIMChatAdapter(ChatConfig chatConfig) {
        this.chatConfig = chatConfig;
    }

    /**
     * Keeps more rows of each kind for reuse than the default five, as chat rows are many and alike.
     */
    public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT, 25);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT, 25);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_TEMP, 10);
    }

    public void setMessageList(List<AVIMMessage> messages) {
        messageList.clear();
        if (null != messages) {
            messageList.addAll(messages);
        }
    }

    /**
     * Older messages go before the ones already shown.
     */
    public void addMessageList(List<AVIMMessage> messages) {
        messageList.addAll(0, messages);
    }

    public void addMessage(AVIMMessage message) {
        messageList.add(message);
    }

    public AVIMMessage getFirstMessage() {
        return messageList.isEmpty() ? null : messageList.get(0);
    }

    public void showUserName(boolean isShow) {
        showUserName = isShow;
    }

    /**
     * The times up to which the peer has received and read the user's messages.
     */
    public void setDeliveredAndReadMark(long deliverTime, long readTime) {
        lastDeliveredAt = deliverTime;
        lastReadAt = readTime;
    }

    /**
     * Stops a voice message that is still playing.
     */
    public void destroy() {
        LCIMAudioHelper.getInstance().stopPlayer();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * A message with no sender is one the user has just written and not yet sent.
     */
    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = messageList.get(position);
        if (message instanceof AVIMTempTextMessage) {
            return ITEM_TEMP;
        }
        String from = message.getFrom();
        boolean own = from == null || (chatConfig != null && chatConfig.rightUser != null
                && TextUtils.equals(from, chatConfig.rightUser.userId));
        return own ? ITEM_RIGHT : ITEM_LEFT;
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TEMP) {
            return new LCIMChatTempTextItemHolder(parent.getContext(), parent);
        }
        return new LCIMChatItemTextHolder(chatConfig, parent.getContext(), parent, viewType == ITEM_LEFT);
    }

    @Override
    public void onBindViewHolder(LCIMCommonViewHolder holder, int position) {
        if (holder instanceof LCIMChatItemHolder) {
            ((LCIMChatItemHolder) holder).showUserName(showUserName);
        }
        holder.bindData(messageList.get(position));
    }
}
