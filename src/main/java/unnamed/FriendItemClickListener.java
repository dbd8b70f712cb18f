/*
 * Click listener for a FriendItem that requests a member dialog by posting
 * FMEvent.ShowMemberDialog on the default EventBus, where a subscriber does the showing. The type
 * decides whether the event carries only the friend's id or also a filled user item.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.fmroom.event.FMEvent;

import org.greenrobot.eventbus.EventBus;

public final class FriendItemClickListener implements View.OnClickListener {
    public final int type;
    public final FriendItem friendItem;

    public FriendItemClickListener(FriendItem friendItem, int i) {
        this.type = i;
        this.friendItem = friendItem;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        FriendItem friendItem = this.friendItem;
        switch (i) {
            case 0:
                // Type 0 passes null as the user item, so the receiver gets only the id.
                EventBus.getDefault().post(new FMEvent.ShowMemberDialog(null, friendItem.id));
                return;
            default:
                // Any other type copies id, image (as avatar), name, VIP info and special-id info
                // into a fresh EnterRoomUserItem, so the event carries display data along with the
                // id.
                EnterRoomResult.EnterRoomUserItem enterRoomUserItem = new EnterRoomResult.EnterRoomUserItem();
                enterRoomUserItem.id = friendItem.id;
                enterRoomUserItem.avatar = friendItem.image;
                enterRoomUserItem.name = friendItem.name;
                enterRoomUserItem.vipInfo = friendItem.vipInfo;
                enterRoomUserItem.special_id_info = friendItem.special_id_info;
                EventBus.getDefault().post(new FMEvent.ShowMemberDialog(enterRoomUserItem, friendItem.id));
                return;
        }
    }
}
