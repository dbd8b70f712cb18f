/*
 * Handles taps on a FlightOnLineUsersAdapter row and picks its behaviour from the action code
 * fixed at construction. A row tap (any non-zero action) maps the holder's current adapter
 * position into the host fragment's displayedUsers. It then posts a VoiceEvent.EventWithPosition
 * for that user on the default EventBus and dismisses the enclosing dialog fragment, if there is
 * one.
 */
package cybemex.norlevik.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import cybemex.norlevik.dialog.FlightOnlineUsersDialogFragment;
import cybemex.norlevik.fragment.FlightOnlineUsersFragment;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.MultiCallback;

public final class UserItemClickListener implements View.OnClickListener {

    public final int action;
    public final FlightOnLineUsersAdapter.MyViewHolder holder;

    final private FlightOnLineUsersAdapter adapter;

    public UserItemClickListener(FlightOnLineUsersAdapter adapter, FlightOnLineUsersAdapter.MyViewHolder holder, int action) {
        this.adapter = adapter;
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                // the kick-out button has no action here
                break;
            }
            default: {
                MultiCallback host = adapter.fragmentHost;
                if (host == null) return;
                FlightOnLineUsersAdapter.MyViewHolder holder1 = this.holder;
                // Read at click time; it is -1 when the holder has no current position, and the
                // range check below rejects that value.
                int pos = holder1.getAdapterPosition();
                // Requires the host's target to be a FlightOnlineUsersFragment; any other type
                // throws ClassCastException here.
                FlightOnlineUsersFragment fragment = (FlightOnlineUsersFragment) host.target;
                ArrayList<EnterRoomResult.EnterRoomUserItem> items = fragment.displayedUsers;
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                EnterRoomResult.EnterRoomUserItem item = items.get(pos);
                // The event carries the user id, the item and its seat position, and it is posted
                // before the dialog is dismissed.
                EventBus.getDefault().post(new VoiceEvent.EventWithPosition(item.id,item,item.position));
                Fragment parent = fragment.getParentFragment();
                if (parent != null && parent instanceof FlightOnlineUsersDialogFragment) {
                    FlightOnlineUsersDialogFragment dialogFragment = (FlightOnlineUsersDialogFragment) parent;
                    dialogFragment.dismiss();
                }
                break;
            }
        }
    }
}
