/*
 * Handles a click on the bounty-go screen in one of two ways, picked by kind at construction. Kind
 * 0 only closes the activity. Any other kind posts a room-exit event, reads the room id from the
 * activity's systemNotify data, enters that room and then closes the activity.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.model.action.ServerActionSystemNotify;
import cybemex.project.hig.bounty.activity.BountyGoActivity;

import org.greenrobot.eventbus.EventBus;

public final class BountyGoClickListener implements View.OnClickListener {
    public final int kind;
    public final BountyGoActivity activity;

    public BountyGoClickListener(BountyGoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                final BountyGoActivity activity = this.activity;
                activity.finish();
                return;
            }
            default: {
                final BountyGoActivity activity2 = this.activity;
                // The exit event is posted before the room id is checked, so it goes out even when
                // entering fails.
                GeneralUtils.postRoomExitEvent(EventBus.getDefault());
                final ServerActionSystemNotify systemNotify = activity2.systemNotify;
                String s = null;
                // A missing systemNotify or missing data both leave the id null.
                resolveRoomId: {
                    if (systemNotify != null) {
                        final ServerActionSystemNotify.BuountyGoData data = systemNotify.data;
                        if (data != null) {
                            s = data.room_id;
                            break resolveRoomId;
                        }
                    }
                    s = null;
                }
                // Only an empty id shows the failure toast and stops here; a null id is not caught
                // and is passed on to enterRoom.
                if (s != null && s.length() == 0) {
                    ToastToolKit.showRes(R.string.string_float_enter_failed1);
                    activity2.finish();
                    return;
                }
                BountyGoActivity.Companion.enterRoom(activity2, s);
                // The activity is finished on every path of this branch, after the enter call has
                // been made.
                activity2.finish();
                return;
            }
        }
    }
}
