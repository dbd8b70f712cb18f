/*
 * Wraps three room-launch follow-ups as one Action whose kind selects the step: entering with a
 * password, interrupting the launch observer, or reverting a room transfer.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.manager.ApiManager;

public final class RoomLaunchAction implements Action {
    public final int kind;
    public final RoomLaunchActivity activity;

    public RoomLaunchAction(RoomLaunchActivity roomLaunchActivity, int kind) {
        this.kind = kind;
        this.activity = roomLaunchActivity;
    }

    @Override
    public final void func(Object obj) {
        int kind = this.kind;
        RoomLaunchActivity activity = this.activity;
        // The argument is cast to String before the switch, so every kind needs a String or null,
        // even though only kind 0 reads it.
        String pwd = (String) obj;
        switch (kind) {
            case 0:
                boolean launching = RoomLaunchActivity.isLaunching;
                // The password dialog is dismissed only while it is showing and the activity is
                // not destroyed. The password then goes into the shared payload before enterSocket
                // reads it.
                if (activity.passwordDialog != null && activity.passwordDialog.isShowing() && !activity.destroyed) {
                    activity.passwordDialog.dismiss();
                }
                activity.enterRoomPayload.password = pwd;
                activity.showLoading();
                activity.enterSocket(activity.enterRoomPayload);
                return;
            case 1:
                RoomLaunchActivity.LaunchObserver launchObserver = activity.observer;
                if (launchObserver != null) {
                    launchObserver.onInterrupt();
                    return;
                }
                return;
            default:
                ApiManager.revertRoomTransfer(activity.enterRoomPayload.roomId, new RoomLaunchApiCallback(activity, 0));
                return;
        }
    }
}
