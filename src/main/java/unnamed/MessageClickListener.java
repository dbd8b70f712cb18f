/*
 * Click listener for a room message's user item that dispatches to one of six static handlers,
 * three on the FM message view holder and three on the training message view holder, each
 * receiving the room context, the user item and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.holder.FMBaseMessageViewHolder;
import cybemex.project.hig.adapter.TrainingBaseMessageViewHolder;

public final class MessageClickListener implements View.OnClickListener {

    public final IFMRoomContext context;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final int action;

    public MessageClickListener(IFMRoomContext context, EnterRoomResult.EnterRoomUserItem item, int action) {
        this.action = action;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 4 map one to one to the first five handlers; every other value, including 5
        // and negatives, goes to openMemberDialogResetPosition.
        switch (action) {
            case 0:
                FMBaseMessageViewHolder.onHeadClickUpdate(context, item, v);
                break;
            case 1:
                FMBaseMessageViewHolder.onHeadClickRecheck(context, item, v);
                break;
            case 2:
                FMBaseMessageViewHolder.onHeadClickClear(context, item, v);
                break;
            case 3:
                TrainingBaseMessageViewHolder.openMemberDialogResetPositionB(context, item, v);
                break;
            case 4:
                TrainingBaseMessageViewHolder.openMemberDialogResetPositionAlt(context, item, v);
                break;
            default:
                TrainingBaseMessageViewHolder.openMemberDialogResetPosition(context, item, v);
                break;
        }
    }
}
