/*
 * Opens the medal list for a given medal effect on a WereWolfUserDetailRedPacketDialog when
 * actionType is nonzero.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.UserInfoResult;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;

public final class UserDetailMedalListCallback implements Action {
    public final int actionType;
    public final SafeDialog dialog;

    public UserDetailMedalListCallback(SafeDialog dialog, int i) {
        this.actionType = i;
        this.dialog = dialog;
    }

    @Override
    public final void func(Object obj) {
        // Type 0 does nothing. Other types cast the stored SafeDialog, so the dialog passed in
        // must be a WereWolfUserDetailRedPacketDialog, or a ClassCastException follows.
        if (actionType != 0) {
            WereWolfUserDetailRedPacketDialog.showMedalListDialog((WereWolfUserDetailRedPacketDialog) this.dialog, (UserInfoResult.MedalEffect) obj);
        }
    }
}
