package unnamed;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;

/**
 * Action type 0 of UserDetailMedalListCallback, moved aside: only WereWolfUserDetailRedPacketDialog
 * constructs the callback (type 1), and type 0 opens the medal list of the left-out second copy's
 * WereWolfUserDetailDialog (cybemex/project/game).
 */
final class UserDetailMedalListCallbackAside {
    static void case0(int actionType, SafeDialog dialog, Object obj) {
        if (actionType != 0) {
        } else {
            WereWolfUserDetailDialog.showMedalListDialog((WereWolfUserDetailDialog) dialog, (UserInfoResult.MedalEffect) obj);
        }
    }
}
