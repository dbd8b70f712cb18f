package unnamed;

import com.R;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.utils.MessageUtils;

/**
 * Case 0 of RoomContextRunnable, moved aside: no caller constructs this kind (callers build 1, 2,
 * 3, 4), and it calls members that exist nowhere in that form (chatView).
 */
final class RoomContextRunnableAside {
    private RoomContextRunnableAside() {
    }

    void run() {
        switch (type) {
            case 0:
                {
                    ServerActionRoomChat chat = new ServerActionRoomChat();
                    chat.type = "system_msg";
                    chat.message = MessageUtils.getString(R.string.str_room_master_clear_msg);
                    this.roomContext.chatView.addMsg(chat, true);
                    return;
                }
        }
    }
}
