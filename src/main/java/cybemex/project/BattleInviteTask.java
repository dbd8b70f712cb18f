/*
 * Builds and sends invite messages over the conversation channel, choosing one of four shapes by
 * the kind code. Kind 0 sends a battle invite to each friend in a list, kind 1 a room invite into
 * a crowd chat, kind 2 a single battle invite built with the flag set to true, and any other value
 * a lobby invite into a crowd chat. payload and info are cast in run() according to kind, so a
 * caller must pass the matching types or the cast throws ClassCastException. Every message goes
 * through ConversationHelper.sendMessage with the DEFAULT_CLIENT_SENDER key and a kind-specific
 * callback that receives the message.
 */
package cybemex.project;

import android.text.TextUtils;

import com.R;
import com.garteria.DateToolKit;
import com.nornedex.GlobalUserState;

import java.util.HashMap;
import java.util.List;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.utils.MessageUtils;

public final class BattleInviteTask implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 are handled explicitly, and every other value takes
     * the crowd lobby branch.
     */
    public final int kind;
    /**
     * A List of FriendItem for kind 0, a String for kind 2, and a crowd ChatListItemBean for kind
     * 1 and the default branch.
     */
    public final Object payload;
    public final String roomId;
    public final String gameType;
    public final String extra;
    /**
     * A BattleInviteModeInfo for kinds 0 and 2 and the default branch, but a String for kind 1.
     */
    public final Object info;

    public BattleInviteTask(Object payload, String roomId, String gameType, String extra, Object info, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.roomId = roomId;
        this.gameType = gameType;
        this.extra = extra;
        this.info = info;
    }

    /**
     * Fixes kind at 2; the String payload is passed to createBattleInviteMessage in the position
     * after the true flag, whereas extra goes in the third position.
     */
    public BattleInviteTask(String roomId, String gameType, String extra, String payload, ConversationHelper.BattleInviteModeInfo info) {
        this.kind = 2;
        this.roomId = roomId;
        this.gameType = gameType;
        this.extra = extra;
        this.payload = payload;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                List<FriendItem> clazz = (List<FriendItem>) payload;
                ConversationHelper.BattleInviteModeInfo info = (ConversationHelper.BattleInviteModeInfo) this.info;
                // A null or empty friend list sends nothing; otherwise each friend gets a
                // separately built message and its own callback.
                if (clazz == null || clazz.isEmpty()) {
                    return;
                }
                for (FriendItem friendItem : clazz) {
                    ConversationMsg msg = ConversationHelper.createBattleInviteMessage(friendItem.id, roomId, gameType, false, extra, info);
                    ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new FriendBattleInviteCallback(msg, friendItem));
                }
                break;
            }
            case 1: {
                // Kind 1 reads the crowd's id, image and name from the chat list item; the id
                // becomes both to_id and the conversation id.
                ConversationCrowdChatListBean.ChatListItemBean clazz = (ConversationCrowdChatListBean.ChatListItemBean) this.payload;
                String info = (String) this.info;
                String to_id = clazz.crowd_id;
                String uri = clazz.image;
                String name = clazz.name;
                final ConversationMsg msg = new ConversationMsg();
                msg.from_id = GlobalUserState.INSTANCE.getUserId();
                msg.to_id = to_id;
                msg.created_at = DateToolKit.currentUtcTime();
                ConversationMsg.ConversationMsgData msgData = new ConversationMsg.ConversationMsgData();
                // Type code 100 marks this room invite; cMsgId copies whatever client_msg_id holds
                // after the message is constructed.
                msgData.mType = 100;
                msg.cov_data = msgData;
                msgData.cMsgId = msg.client_msg_id;
                ConversationMsg.Data data = new ConversationMsg.Data();
                // The tested string is the empty literal, so the text is always
                // conversation_room_invite formatted with extra.
                data.text = TextUtils.isEmpty("") ? MessageUtils.getString(R.string.conversation_room_invite, extra) : MessageUtils.getString(R.string.conversation_ta_sud_invites_challenges);
                data.attrs = new HashMap();
                ConversationHelper.putRoomAttrs(data.attrs, roomId, extra, info, gameType, "", "", null);
                ConversationHelper.putUserAttrs(data.attrs);
                // cType 5 together with MSG_TYPE "CROWD" marks a crowd message; the crowd name and
                // image attributes are written after the room and user attributes.
                msg.cid = to_id;
                data.attrs.put("GROUP_CROWD_NAME", name);
                data.attrs.put("GROUP_CROWD_IMAGE", uri);
                data.attrs.put("MSG_TYPE", "CROWD");
                msg.cType = 5;
                // The data is attached only after its attributes are complete, just before
                // sending.
                msg.cov_data.data = data;
                ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new CrowdRoomInviteCallback(msg, clazz));
                break;
            }
            case 2: {
                String clazz = (String) this.payload;
                ConversationHelper.BattleInviteModeInfo info = (ConversationHelper.BattleInviteModeInfo) this.info;
                ConversationMsg msg = ConversationHelper.createBattleInviteMessage(roomId, gameType, extra, true, clazz, info);
                ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new FamilyBattleInviteCallback(msg));
                break;
            }
            default: {
                ConversationCrowdChatListBean.ChatListItemBean clazz = (ConversationCrowdChatListBean.ChatListItemBean) this.payload;
                ConversationHelper.BattleInviteModeInfo info = (ConversationHelper.BattleInviteModeInfo) this.info;
                String to_id = clazz.crowd_id;
                String uri = clazz.image;
                String name = clazz.name;
                final ConversationMsg msg = new ConversationMsg();
                msg.from_id = GlobalUserState.INSTANCE.getUserId();
                msg.to_id = to_id;
                msg.created_at = DateToolKit.currentUtcTime();
                ConversationMsg.ConversationMsgData msgData = new ConversationMsg.ConversationMsgData();
                // Type code 111 marks the lobby invite; unlike kind 1, the text is
                // battle_lobby_invite_msg formatted with extra.
                msgData.mType = 111;
                msg.cov_data = msgData;
                msgData.cMsgId = msg.client_msg_id;
                ConversationMsg.Data data = new ConversationMsg.Data();
                data.text = MessageUtils.getString(R.string.battle_lobby_invite_msg, extra);
                data.attrs = new HashMap();
                // roomId fills three argument positions here and info goes last, in a different
                // argument order from the kind 1 call.
                ConversationHelper.putRoomAttrs(data.attrs, roomId, gameType, "", roomId, roomId, extra, info);
                ConversationHelper.putUserAttrs(data.attrs);
                msg.cid = to_id;
                data.attrs.put("GROUP_CROWD_NAME", name);
                data.attrs.put("GROUP_CROWD_IMAGE", uri);
                data.attrs.put("MSG_TYPE", "CROWD");
                msg.cType = 5;
                msg.cov_data.data = data;
                ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new CrowdLobbyInviteCallback(msg, clazz));
                break;
            }
        }
    }
}
