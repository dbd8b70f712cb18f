package unnamed;

import android.view.View;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.holder.FMBaseMessageViewHolder;
import cybemex.project.hig.adapter.TrainingBaseMessageViewHolder;

/**
 * Types 0 to 3 of RoomUserClickListener, moved aside unchanged: the only caller
 * (TrainingOnLineUsersAdapter) constructs type 4, and they call static showMemberDialogSafe and
 * showMemberDialog members of FMBaseMessageViewHolder and TrainingBaseMessageViewHolder that exist
 * nowhere.
 */
final class RoomUserClickListenerAside {
    public int type;
    public EnterRoomResult.EnterRoomUserItem item;

    public void onClick(View view) {
        switch (this.type) {
            case 0:
                FMBaseMessageViewHolder.showMemberDialogSafe(this.item, view);
                return;
            case 1:
                FMBaseMessageViewHolder.showMemberDialog(this.item, view);
                return;
            case 2:
                TrainingBaseMessageViewHolder.showMemberDialogSafe(this.item, view);
                return;
            case 3:
                TrainingBaseMessageViewHolder.showMemberDialog(this.item, view);
                return;
        }
    }
}
