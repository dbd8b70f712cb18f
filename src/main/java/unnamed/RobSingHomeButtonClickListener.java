/*
 * Handles the buttons on the sing-game home screen, chosen by kind: quick entry into a room, going
 * back, opening the room list, and showing the regulation dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.nornedex.GlobalUserState;
import com.cybemex.room_robsing.RobSingHomeActivity;
import com.cybemex.room_robsing.RobSingRoomListActivity;
import com.cybemex.room_robsing.dialog.RobSingRegulationDialog;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;

public final class RobSingHomeButtonClickListener implements View.OnClickListener {
    /**
     * 0 quick-enters, 1 goes back, 2 opens the room list, and any other value shows the regulation
     * dialog.
     */
    public final int kind;
    public final RobSingHomeActivity activity;

    public RobSingHomeButtonClickListener(RobSingHomeActivity robSingHomeActivity, int i) {
        this.kind = i;
        this.activity = robSingHomeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RobSingHomeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // The payload asks for a quick solo-sing room. It copies the current user's name,
                // id, sex, avatar and token from the global user state at click time, not at
                // construction.
                EnterRoomPayload payload = new EnterRoomPayload();
                payload.gameType = "solo_sing";
                payload.child_type = "quick";
                payload.userName = GlobalUserState.getGlobalState().getUserName();
                payload.userId = GlobalUserState.getGlobalState().getUserId();
                payload.userSex = GlobalUserState.getGlobalState().getUserSex();
                payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                payload.token = GlobalUserState.getGlobalState().getToken();
                // The launch activity receives the payload together with this fixed intent type
                // string.
                RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN", payload);
                return;
            case 1:
                activity.onBackPressed();
                return;
            case 2:
                activity.startActivity(new Intent(activity, RobSingRoomListActivity.class));
                return;
            default:
                new RobSingRegulationDialog(activity).show();
                return;
        }
    }
}
