package cybemex.werewolf.model.viewholder;

import android.view.ViewGroup;

import cybemex.werewolf.WereWolfRoomContext;

/**
 * 主持人消息对象
 */

public class WereWolfJudgerReplayMsgViewHolder extends WereWolfJudgerMsgViewHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Adds no behaviour; this holder binds and looks the same as WereWolfJudgerMsgViewHolder.
     */
    public WereWolfJudgerReplayMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }
}
