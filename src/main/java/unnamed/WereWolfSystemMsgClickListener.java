/*
 * Closes the werewolf system message dialog on click. Action 0 only dismisses it, action 1 first
 * calls ResetMasterAllowed(false), and any other value first calls ResetMasterAllowed(true).
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.dialog.WereWolfSystemMsgDialog;

public final class WereWolfSystemMsgClickListener implements View.OnClickListener{

    public final int action;
    public final WereWolfSystemMsgDialog dialog;

    public WereWolfSystemMsgClickListener(WereWolfSystemMsgDialog wereWolfSystemMsgDialog, int action){
        this.action = action;
        this.dialog = wereWolfSystemMsgDialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.action){
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // The socket call is made before dismissing, so it is sent even though the dialog
                // closes right after.
                RoomSocketEngineHelper.ResetMasterAllowed(false);
                dialog.dismiss();
                return;
            default:
                RoomSocketEngineHelper.ResetMasterAllowed(true);
                dialog.dismiss();
                return;
        }
    }
}
