/*
 * Sends one direct message inviting a friend to a pool-training game. The message uses type code
 * 100 and text formatted with the game name. The game icon and room attributes come from the
 * constructor values, and the user and single-chat attributes are added to the same map. With
 * cType 1, it goes through DEFAULT_CLIENT_SENDER, and a callback holds both the message and the
 * friend.
 */
package cybemex.project;

import com.R;
import com.garteria.DateToolKit;
import com.nornedex.GlobalUserState;

import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.utils.MessageUtils;

public final class PoolTrainingInviteTask implements Runnable {
    public final FriendItem friend;
    public final String gameId;
    public final String roomName;
    public final String roomCode;
    public final String gameMode;
    public final String gameIcon;
    public final String gameName;

    public PoolTrainingInviteTask(FriendItem friend, String gameId, String roomName, String roomCode, String gameMode, String gameIcon, String gameName) {
        this.friend = friend;
        this.gameId = gameId;
        this.roomName = roomName;
        this.roomCode = roomCode;
        this.gameMode = gameMode;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
    }

    @Override
    public final void run() {
        // The recipient is the friend's id field.
        String id = friend.id;
        final ConversationMsg msg = new ConversationMsg();
        msg.from_id = GlobalUserState.INSTANCE.getUserId();
        msg.to_id = id;
        msg.created_at = DateToolKit.currentUtcTime();
        ConversationMsg.ConversationMsgData msgData = new ConversationMsg.ConversationMsgData();
        msgData.mType = 100;
        msg.cov_data = msgData;
        msgData.cMsgId = msg.client_msg_id;
        ConversationMsg.Data data = new ConversationMsg.Data();
        data.text = MessageUtils.getString(R.string.conversation_ta_sud_participate_pool_training, gameName);
        data.attrs = new HashMap();
        data.attrs.put("MINI_GAME_ICON", gameIcon);
        // The argument order is game id, room name, room code, an empty string, game mode, another
        // empty string and null, and the icon attribute is put before these entries.
        ConversationHelper.putRoomAttrs(data.attrs, gameId, roomName, roomCode, "", gameMode, "", null);
        ConversationHelper.putUserAttrs(data.attrs);
        ConversationHelper.putSingleAttrs(data.attrs);
        msg.cType = 1;
        msg.cov_data.data = data;
        ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new PoolTrainingInviteCallback(msg, friend));
    }
}
