/*
 * Routes clicks on chat items to one of three static handlers in different view holder classes,
 * each receiving the ServerActionRoomChat captured at construction along with the clicked view.
 * Type 0 goes to FMGraphicViewHolder, 1 to TrainingGraphicViewHolder, and any other value to
 * WhisperMiniGameViewHolder.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.fmroom.holder.FMGraphicViewHolder;
import cybemex.project.hig.adapter.TrainingGraphicViewHolder;
import cybemex.project.whisperroom.holder.WhisperMiniGameViewHolder;

public final class GraphicViewHolderClickListener implements View.OnClickListener {
    public final int type;
    public final ServerActionRoomChat chat;

    public GraphicViewHolderClickListener(int i, ServerActionRoomChat serverActionRoomChat) {
        this.type = i;
        this.chat = serverActionRoomChat;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FMGraphicViewHolder.onChatClick(this.chat, view);
                return;
            case 1:
                TrainingGraphicViewHolder.openChannel(this.chat, view);
                return;
            default:
                WhisperMiniGameViewHolder.onAcceptClick(this.chat, view);
                return;
        }
    }
}
