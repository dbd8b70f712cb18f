/*
 * Sends a single direct message that invites one friend into a group crowd. It builds the message
 * with type code 108 and text naming the crowd. Its attributes tag the game type as group_crowd
 * and carry the crowd's id, name and image, plus the user and single-chat attributes. With cType
 * 1, the message is sent through DEFAULT_CLIENT_SENDER, and the callback gets both the message and
 * the friend.
 */
package cybemex.project;

import com.R;
import com.garteria.DateToolKit;
import com.nornedex.GlobalUserState;

import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.utils.MessageUtils;

public final class GroupCrowdInviteTask implements Runnable {
    public final FriendItem friend;
    public final ConversationCrowdChatListBean.ChatListItemBean crowdItem;

    public GroupCrowdInviteTask(FriendItem friend, ConversationCrowdChatListBean.ChatListItemBean crowdItem) {
        this.friend = friend;
        this.crowdItem = crowdItem;
    }

    @Override
    public final void run() {
        // The recipient comes from getUsetId() rather than the id field that the pool-training
        // invite uses.
        String id = friend.getUsetId();
        String roomId = crowdItem.crowd_id;
        String roomName = crowdItem.name;
        String roomImage = crowdItem.image;
        final ConversationMsg msg = new ConversationMsg();
        msg.from_id = GlobalUserState.INSTANCE.getUserId();
        msg.to_id = id;
        msg.created_at = DateToolKit.currentUtcTime();
        ConversationMsg.ConversationMsgData msgData = new ConversationMsg.ConversationMsgData();
        // Type code 108 identifies the crowd invite; cMsgId copies client_msg_id as it stands
        // after construction.
        msgData.mType = 108;
        msg.cov_data = msgData;
        msgData.cMsgId = msg.client_msg_id;
        ConversationMsg.Data data = new ConversationMsg.Data();
        data.text = MessageUtils.getString(R.string.conversation_group_chats_invite_text, crowdItem.name);
        data.attrs = new HashMap();
        data.attrs.put("GAME_TYPE", "group_crowd");
        data.attrs.put("GROUP_CROWD_ID", roomId);
        data.attrs.put("GROUP_CROWD_NAME", roomName);
        data.attrs.put("GROUP_CROWD_IMAGE", roomImage);
        // User and single-chat attributes are added after the crowd fields, in the same map.
        ConversationHelper.putUserAttrs(data.attrs);
        ConversationHelper.putSingleAttrs(data.attrs);
        msg.cType = 1;
        msg.cov_data.data = data;

        ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new GroupCrowdInviteCallback(msg, friend));
    }
}
