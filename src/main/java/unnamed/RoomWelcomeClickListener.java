/*
 * Handles two clicks on the room welcome decoration screen, chosen by type. Type 0 closes the
 * activity. Any other type opens an edit dialog filled with the current welcome text, and its
 * name-click listener is a CallbackSwitch of type 18 that holds the activity and the dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.dialog.RoomWelcomeEditDialog;

public final class RoomWelcomeClickListener implements View.OnClickListener {
    public final int type;
    public final RoomWelcomeDecorActivity activity;

    public RoomWelcomeClickListener(RoomWelcomeDecorActivity roomWelcomeDecorActivity, int i) {
        this.type = i;
        this.activity = roomWelcomeDecorActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        RoomWelcomeDecorActivity activity2 = this.activity;
        switch (i) {
            case 0:
                activity2.finish();
                return;
            default:
                RoomWelcomeEditDialog roomWelcomeEditDialog = new RoomWelcomeEditDialog(activity2);
                // currentWelcome must be set before this click, because its effect_txt is read
                // directly.
                roomWelcomeEditDialog.setName(activity2.currentWelcome.effect_txt);
                roomWelcomeEditDialog.setOnRoomNameClickedListener((kotlin.jvm.functions.Function1) new CallbackSwitch(18, activity2, roomWelcomeEditDialog));
                roomWelcomeEditDialog.show();
                return;
        }
    }
}
