/*
 * Stores one chat message as a temporary room message, then dispatches a room update. All three
 * selector branches run the same steps on the captured values. They fetch the DAO helper from
 * RoomTempManager and insert a row built from the room id, two user items, the chat text, the
 * optional image URL and the current time. Then they dispatch a room update for the room and the
 * update user's id. Only selector 0 also writes a log line.
 */
package unnamed;

import com.garteria.PLog;

import java.util.Date;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.msg.RoomTempManager;

public final class RoomTempMsgInsertTask implements Runnable {
    public final int selector;
    /**
     * The room id is passed to the insert, to the dispatched update and, for selector 0, to the
     * log line.
     */
    public final String roomId;
    public final EnterRoomResult.EnterRoomUserItem user;
    public final EnterRoomResult.EnterRoomUserItem otherUser;
    public final ServerActionChat chat;
    /**
     * This user's id is sent with the room update; the user is not part of the inserted row.
     */
    public final EnterRoomResult.EnterRoomUserItem updateUser;

    public RoomTempMsgInsertTask(String str, EnterRoomResult.EnterRoomUserItem userItem, EnterRoomResult.EnterRoomUserItem userItem2, ServerActionChat serverActionChat, EnterRoomResult.EnterRoomUserItem userItem3, int i) {
        this.selector = i;
        this.roomId = str;
        this.user = userItem;
        this.otherUser = userItem2;
        this.chat = serverActionChat;
        this.updateUser = userItem3;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                ServerActionChat serverActionChat = this.chat;
                EnterRoomResult.EnterRoomUserItem userItem = this.user;
                EnterRoomResult.EnterRoomUserItem userItem2 = this.otherUser;
                String str = this.roomId;
                EnterRoomResult.EnterRoomUserItem userItem3 = this.updateUser;
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                // When no DAO helper is available, the insert is skipped, but the room update
                // below is still dispatched.
                if (daoHelper != null) {
                    String str2 = serverActionChat.message;
                    ServerActionChat.ServerActionChatImage serverActionChatImage = serverActionChat.image;
                    // A chat with no image yields a null URL for that column. The Date is created
                    // when the task runs, not when it was constructed, so the stored time reflects
                    // execution.
                    daoHelper.insertRoomTempMsg(str, userItem, userItem2, false, str2, serverActionChatImage != null ? serverActionChatImage.url : null, new Date(), true);
                }
                // updateUser.id is read without a null check. A null updateUser throws
                // NullPointerException here, after any insert has already been made.
                RoomTempManager.dispatchRoomUpdate(str, userItem3.id);
                PLog.logInfo("RoomTempMsg", "updateUnReadCount(" + str + ", " + userItem3.id + ")");
                return;
            case 1:
                ServerActionChat serverActionChat2 = this.chat;
                EnterRoomResult.EnterRoomUserItem userItem4 = this.user;
                EnterRoomResult.EnterRoomUserItem userItem5 = this.otherUser;
                String str3 = this.roomId;
                EnterRoomResult.EnterRoomUserItem userItem6 = this.updateUser;
                RoomTempMsgDaoHelper daoHelper2 = RoomTempManager.getDaoHelper();
                if (daoHelper2 != null) {
                    String str4 = serverActionChat2.message;
                    ServerActionChat.ServerActionChatImage serverActionChatImage2 = serverActionChat2.image;
                    daoHelper2.insertRoomTempMsg(str3, userItem4, userItem5, false, str4, serverActionChatImage2 != null ? serverActionChatImage2.url : null, new Date(), true);
                }
                RoomTempManager.dispatchRoomUpdate(str3, userItem6.id);
                return;
            default:
                ServerActionChat serverActionChat3 = this.chat;
                EnterRoomResult.EnterRoomUserItem userItem7 = this.user;
                EnterRoomResult.EnterRoomUserItem userItem8 = this.otherUser;
                String str5 = this.roomId;
                EnterRoomResult.EnterRoomUserItem userItem9 = this.updateUser;
                RoomTempMsgDaoHelper daoHelper3 = RoomTempManager.getDaoHelper();
                if (daoHelper3 != null) {
                    String str6 = serverActionChat3.message;
                    ServerActionChat.ServerActionChatImage serverActionChatImage3 = serverActionChat3.image;
                    daoHelper3.insertRoomTempMsg(str5, userItem7, userItem8, false, str6, serverActionChatImage3 != null ? serverActionChatImage3.url : null, new Date(), true);
                }
                RoomTempManager.dispatchRoomUpdate(str5, userItem9.id);
                return;
        }
    }
}
