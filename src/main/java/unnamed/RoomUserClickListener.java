package unnamed;

import android.view.View;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.event.FMEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens a member dialog for one room user. Types 0 to 3 picked the view holder and the call, safe or
 * plain (now in RoomUserClickListenerAside).
 */
public final class RoomUserClickListener implements View.OnClickListener {

    public final int type;
    public final EnterRoomResult.EnterRoomUserItem item;

    public RoomUserClickListener(int i, EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        this.type = i;
        this.item = enterRoomUserItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Any type above 3 does not open the dialog here. It gives the EventBus instance a
            // ShowMemberDialog event built from the item and its id, so the item must not be null.
            default:
                EventBus b = EventBus.getDefault();
                EnterRoomResult.EnterRoomUserItem enterRoomUserItem = this.item;
                b.post(new FMEvent.ShowMemberDialog(enterRoomUserItem, enterRoomUserItem.id));
                return;
        }
    }
}
