/*
 * Lets one Action class serve four callbacks of FMChairRedPacketDialog: each instance binds a
 * dialog and a kind, and func casts its argument to the type that kind's handler takes.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog;

public final class FMChairRedPacketActionCallback implements Action {

    public final int kind;
    public final FMChairRedPacketDialog dialog;

    public FMChairRedPacketActionCallback(FMChairRedPacketDialog fMChairRedPacketDialog, int i) {
        this.kind = i;
        this.dialog = fMChairRedPacketDialog;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                FMChairRedPacketDialog.F(this.dialog, (UserInfoResult.MedalEffect) obj);
                return;
            case 1:
                FMChairRedPacketDialog.O(this.dialog, (String) obj);
                return;
            case 2:
                FMChairRedPacketDialog.I(this.dialog, (String) obj);
                return;
            default:
                FMChairRedPacketDialog.b0(this.dialog, (String) obj);
                return;
        }
    }
}
