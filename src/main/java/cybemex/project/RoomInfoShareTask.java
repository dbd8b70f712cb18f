/*
 * Shares the current room's invite details as a message when run. It reads the socket engine's
 * room info at run time, not at construction, and takes the room name and password from it. It
 * builds a room invite with the true flag, the stored room id, game type and extra, and sends it
 * through DEFAULT_CLIENT_SENDER with a callback holding the message.
 */
package cybemex.project;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.engine.SocketEngine;

public final class RoomInfoShareTask implements Runnable {
    public final SocketEngine socketEngine;
    public final String roomId;
    public final String gameType;
    public final String extra;

    public RoomInfoShareTask(SocketEngine socketEngine, String roomId, String gameType, String extra) {
        this.socketEngine = socketEngine;
        this.roomId = roomId;
        this.gameType = gameType;
        this.extra = extra;
    }

    @Override
    public final void run() {
        SocketEngine.RoomInfo info = socketEngine.roomInfo;
        // When the engine has no room info at run time, nothing is built or sent and no callback
        // fires.
        if (info != null) {
            String name = info.getName();
            String passwd = info.getPassword();
            ConversationMsg msg = ConversationHelper.createRoomInviteMessage(roomId, name, gameType, true, passwd, extra, "", "");
            ConversationHelper.sendMessage("DEFAULT_CLIENT_SENDER", msg, new RoomInfoShareCallback(msg));
        }
    }
}
