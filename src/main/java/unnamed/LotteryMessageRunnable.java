/*
 * Defers opening the lottery drawer box for one room chat message. Action 0 uses the FM-room view
 * holder, and any other action uses the training view holder.
 */
package unnamed;

import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.fmroom.holder.FMLotteryMessageViewHolder;
import cybemex.project.hig.adapter.TrainingLotteryMessageViewHolder;

public final class LotteryMessageRunnable implements Runnable {
    public final ServerActionRoomChat chat;
    public final int action;

    /**
     * The action code comes first here, before the chat message.
     */
    public LotteryMessageRunnable(int i, ServerActionRoomChat serverActionRoomChat) {
        this.action = i;
        this.chat = serverActionRoomChat;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                FMLotteryMessageViewHolder.onShowDrawerBox(this.chat);
                return;
            default:
                TrainingLotteryMessageViewHolder.onShowDrawerBox(this.chat);
                return;
        }
    }
}
