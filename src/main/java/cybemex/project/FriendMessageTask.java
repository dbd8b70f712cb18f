/*
 * Sends one room-invite conversation message to each FriendItem in a list when run. For each
 * friend it builds a message addressed to that friend's id, using the shared sender, title and
 * content, and sends it under "DEFAULT_CLIENT_SENDER" with a callback that gets both the message
 * and the friend. The mode chosen at construction decides where the tag goes among the builder's
 * arguments and which callback type is used. All fields are final, so a task sends the same batch
 * each time it runs.
 */
package cybemex.project;

import java.util.Iterator;
import java.util.List;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.model.FriendItem;

public final class FriendMessageTask implements Runnable {

    /**
     * Only 0 is told apart in run; every other value takes the default branch.
     */
    public final int mode;
    /**
     * Raw list whose elements must be FriendItem; null or empty makes run send nothing.
     */
    public final List friends;
    public final String senderId;
    public final String senderName;
    public final String title;
    public final String content;
    public final String tag;

    public FriendMessageTask(List friends, String senderId, String senderName, String title, String content, String tag, int mode) {
        this.mode = mode;
        this.friends = friends;
        this.senderId = senderId;
        this.senderName = senderName;
        this.title = title;
        this.content = content;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Mode 0 passes tag before the empty string and reports through FriendRoomInviteCallback. Every
        // other mode passes tag last and reports through VoiceRoomFriendInviteCallback.
        switch (mode) {
            case 0: {
                List friends = this.friends;
                if (friends != null && !friends.isEmpty()) {
                    Iterator iterator = friends.iterator();
                    while (iterator.hasNext()) {
                        // The unchecked cast throws ClassCastException on any other element and
                        // ends run there: friends before it already had their invite sent, and
                        // friends after it get none.
                        FriendItem friendItem = (FriendItem) iterator.next();
                        ConversationMsg sendMsg = ConversationHelper.createRoomInviteMessage(friendItem.id, senderId, senderName, false, title, content, tag, "");
                        // A fresh callback per message ties each result to its own message and
                        // friend.
                        ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", sendMsg,
                                new FriendRoomInviteCallback(sendMsg, friendItem));
                    }
                }
                break;
            }
            default: {
                List friends = this.friends;
                if (friends != null && !friends.isEmpty()) {
                    Iterator iterator = friends.iterator();
                    while (iterator.hasNext()) {
                        FriendItem friendItem = (FriendItem) iterator.next();
                        ConversationMsg sendMsg = ConversationHelper.createRoomInviteMessage(friendItem.id, senderId, senderName, false, title, content, "", tag);
                        ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", sendMsg,
                                new VoiceRoomFriendInviteCallback(sendMsg, friendItem));
                    }
                }
                break;

            }
        }
    }
}
