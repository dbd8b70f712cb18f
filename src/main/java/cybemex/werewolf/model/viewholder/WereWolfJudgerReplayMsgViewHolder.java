package cybemex.werewolf.model.viewholder;

import android.view.ViewGroup;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfReplayDialog;

/**
 * 主持人消息对象
 */

public class WereWolfJudgerReplayMsgViewHolder extends WereWolfJudgerMsgViewHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Binds and looks the same as WereWolfJudgerMsgViewHolder; its replay button opens the replay.
     */
    public WereWolfJudgerReplayMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }

    /**
     * Without a message there is no replay URL, so nothing opens.
     */
    public void showReplayDialog() {
        if (message != null) {
            roomContext.getDialogManager().putAndShow("replay_dialog", new WereWolfReplayDialog(roomContext, message.getReplayUrl()));
        }
    }
}
