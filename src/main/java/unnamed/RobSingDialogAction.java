/*
 * Forwards an Action value to RobSingBusinessCardDialog's static handlers by mode. Mode 0 goes to
 * onMedalEffectLoaded, mode 1 to onTextLoaded, mode 2 to onTextUpdated, and any other mode to
 * onTextReceived. Each value is cast to the type its handler takes.
 */
package unnamed;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.mirezo.action.Action;

import cybemex.project.common.model.UserInfoResult;

public final class RobSingDialogAction implements Action {
    public final int mode;
    public final RobSingBusinessCardDialog dialog;

    public RobSingDialogAction(RobSingBusinessCardDialog robSingBusinessCardDialog, int n) {
        this.mode = n;
        this.dialog = robSingBusinessCardDialog;
    }

    @Override
    public final void func(Object object) {
        int n = this.mode;
        RobSingBusinessCardDialog dialog = this.dialog;
        if (n == 0) {
            RobSingBusinessCardDialog.onMedalEffectLoaded(dialog, (UserInfoResult.MedalEffect)object);
            return;
        }
        if (n == 1) {
            RobSingBusinessCardDialog.onTextLoaded(dialog, (String)object);
            return;
        }
        if (n == 2) {
            RobSingBusinessCardDialog.onTextUpdated(dialog, (String)object);
            return;
        }
        // Modes 3 and up, and any negative mode, cast to String here, so any other type of value
        // throws ClassCastException.
        RobSingBusinessCardDialog.onTextReceived(dialog, (String)object);
    }
}
