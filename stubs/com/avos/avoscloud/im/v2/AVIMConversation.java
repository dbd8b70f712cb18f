// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): one conversation. It keeps its members and the messages handed to it, in memory. There
// is no chat server: a sent message is kept with status failed and the callback gets an
// AVIMException; queries answer from the kept messages.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final String conversationId;
    private final List<String> members = new ArrayList<>();
    private final List<AVIMMessage> messages = new ArrayList<>();
    private final boolean isTransient;
    private int unreadMessagesCount;

    public AVIMConversation(String conversationId, boolean isTransient) {
        this.conversationId = conversationId;
        this.isTransient = isTransient;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public long getLastDeliveredAt() {
        return 0;
    }

    public long getLastReadAt() {
        return 0;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void read() {
        unreadMessagesCount = 0;
    }

    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        if (callback != null) callback.done(new AVIMException("no chat server"));
    }

    public synchronized void sendMessage(AVIMMessage message, AVIMMessageOption option, AVIMConversationCallback callback) {
        message.setConversationId(conversationId);
        message.setTimestamp(System.currentTimeMillis());
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        if (option == null || !option.isTransient()) messages.add(message);
        if (callback != null) callback.done(new AVIMException("no chat server"));
    }

    /** The latest messages kept, oldest first, at most 20. */
    public synchronized void queryMessages(AVIMMessagesQueryCallback callback) {
        int from = Math.max(0, messages.size() - 20);
        callback.done(new ArrayList<>(messages.subList(from, messages.size())), null);
    }

    /** Up to limit kept messages older than the given timestamp, oldest first. */
    public synchronized void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> older = new ArrayList<>();
        for (AVIMMessage m : messages) {
            if (m.getTimestamp() < timestamp) older.add(m);
        }
        int from = Math.max(0, older.size() - limit);
        callback.done(new ArrayList<>(older.subList(from, older.size())), null);
    }
}
