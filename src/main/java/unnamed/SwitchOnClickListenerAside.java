package unnamed;

import cybemex.project.common.model.UserInfoResult;
import cybemex.werewolf.dialog.WereWolfSaveDialog;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.werewolf.model.WereWolfSelectMember;

/**
 * Kinds 4 and 5 of SwitchOnClickListener, moved aside: no caller constructs these kinds (callers
 * construct 0, 3, 6 and 7), and they call WereWolfSaveDialog.onSaveMember and
 * WereWolfUserDetailDialog.onUserInfoClick, which exist nowhere in the program.
 */
final class SwitchOnClickListenerAside {
    static void cases(int kind, Object owner, Object payload, android.view.View view) {
        switch (this.kind) {
            case 4:
                WereWolfSaveDialog.onSaveMember((WereWolfSaveDialog) this.owner, (WereWolfSelectMember) this.payload, view);
                return;
            case 5:
                WereWolfUserDetailDialog.onUserInfoClick((WereWolfUserDetailDialog) this.owner, (UserInfoResult) this.payload, view);
                return;
        }
    }
}
