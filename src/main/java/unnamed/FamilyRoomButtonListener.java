/*
 * Handles a button press on a row of the family room list by looking up the FamilyRoom at the
 * given position in the adapter's rooms list. Kind 0 emits a selection render intent for that
 * room, and any other kind starts room entry through RoomLaunchActivity. Both branches catch any
 * exception, such as an out-of-range position, and only print its stack trace.
 */
package unnamed;

import cybemex.project.common.architecture.RenderIntent;
import androidx.lifecycle.LiveData;

import com.cybemex.family.adapter.FamilyRoomListAdapter;
import com.cybemex.family.view.FamilyRoomListViewImpl;
import com.cybemex.family.view.intentmodel.FamilyRoomSelectRenderIntent;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.family.model.FamilyRoom;

public final class FamilyRoomButtonListener implements FamilyRoomListAdapter.ButtonInterface {
    public final int kind;
    public final FamilyRoomListViewImpl viewImpl;

    public FamilyRoomButtonListener(FamilyRoomListViewImpl viewImpl, int kind) {
        this.kind = kind;
        this.viewImpl = viewImpl;
    }

    public final void onItemButtonClick(int position) {
        int i = this.kind;
        FamilyRoomListViewImpl familyRoomListViewImpl = viewImpl;
        switch (i) {
            case 0:
                FamilyRoomListAdapter familyRoomListAdapter = familyRoomListViewImpl.adapter;
                try {
                    RenderIntent liveData = familyRoomListViewImpl.selectIntent;
                    // The intent's attached value is the negation of the room's current
                    // attached_group, so true becomes false and false becomes true.
                    boolean z = !((FamilyRoom) familyRoomListAdapter.rooms.get(position)).attached_group;
                    String str = ((FamilyRoom) familyRoomListAdapter.rooms.get(position)).room_id;
                    FamilyRoomSelectRenderIntent familyRoomSelectRenderIntent = new FamilyRoomSelectRenderIntent();
                    familyRoomSelectRenderIntent.position = position;
                    familyRoomSelectRenderIntent.attached = z;
                    familyRoomSelectRenderIntent.roomId = str;
                    liveData.k(familyRoomSelectRenderIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                FamilyRoomListAdapter familyRoomListAdapter2 = familyRoomListViewImpl.adapter;
                try {
                    // Room entry passes the row's room_id and level with an empty string as the
                    // password argument, and takes its context from the view's root view.
                    RoomLaunchActivity.startEnterRoomWithPassword(familyRoomListViewImpl.rootView.getContext(), ((FamilyRoom) familyRoomListAdapter2.rooms.get(position)).room_id, ((FamilyRoom) familyRoomListAdapter2.rooms.get(position)).level, "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
