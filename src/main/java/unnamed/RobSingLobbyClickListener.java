/*
 * Click handler for a rob-sing lobby item. It reads the room id from the hall entry and passes it
 * to the adapter's listener function. Both kinds take the same path.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.adapter.RobSingLobbyAdapter;

import cybemex.project.common.model.action.ServerActionSoloHall;

public final /* synthetic */ class RobSingLobbyClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ServerActionSoloHall hall;
    public final /* synthetic */ RobSingLobbyAdapter adapter;

    public /* synthetic */ RobSingLobbyClickListener(ServerActionSoloHall serverActionSoloHall, RobSingLobbyAdapter robSingLobbyAdapter, int i) {
        this.kind = i;
        this.hall = serverActionSoloHall;
        this.adapter = robSingLobbyAdapter;
    }

    @Override
    public final void onClick(View view) {
        String room_id;
        switch (this.kind) {
            case 0: {
                ServerActionSoloHall.RoomInfo room_info = this.hall.getRoom_info();
                // A missing room info or room id ends the click silently, so the listener only
                // ever receives a non-null id. The listener is fetched from the adapter at click
                // time.
                if (room_info != null && (room_id = room_info.getRoom_id()) != null) {
                    RobSingLobbyAdapter robSingLobbyAdapter = this.adapter;
                    robSingLobbyAdapter.getListener().invoke(room_id);
                    return;
                }
                return;
            }
            default: {
                ServerActionSoloHall.RoomInfo room_info = this.hall.getRoom_info();
                if (room_info != null && (room_id = room_info.getRoom_id()) != null) {
                    RobSingLobbyAdapter robSingLobbyAdapter = this.adapter;
                    robSingLobbyAdapter.getListener().invoke(room_id);
                    return;
                }
                return;
            }
        }
    }
}
