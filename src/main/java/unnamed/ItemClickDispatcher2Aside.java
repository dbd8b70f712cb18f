package unnamed;

import cybemex.werewolf.model.ClientActionUpdateMemberMark;
import cybemex.werewolf.view.WereWolfDialogMarkView;

/**
 * Case 3 of ItemClickDispatcher2, moved aside: no caller constructs this kind (callers build 0, 1
 * and 4), and it reads WereWolfDialogMarkView.roomContext, which exists nowhere.
 */
final class ItemClickDispatcher2Aside {
    private ItemClickDispatcher2Aside() {
    }

    void run() {
        switch (mode) {
            case 3:
                WereWolfDialogMarkView.RolesAdapter rolesAdapter = (WereWolfDialogMarkView.RolesAdapter) target;
                WereWolfDialogMarkView markView = (WereWolfDialogMarkView) source;
                WereWolfDialogMarkView.RoleData roleData = rolesAdapter.getItem(position);
                // Tapping the role that is already selected clears the mark by sending an empty
                // string; any other role replaces it. The dialog is dismissed in both cases.
                if (roleData.isSelected()) {
                    ClientActionUpdateMemberMark clearMark = new ClientActionUpdateMemberMark(markView.markPosition, "");
                    markView.roomContext.handleClientActionUpdateMemberMark(clearMark);
                } else {
                    ClientActionUpdateMemberMark roleMark = new ClientActionUpdateMemberMark(markView.markPosition, roleData.getRole());
                    markView.roomContext.handleClientActionUpdateMemberMark(roleMark);
                }

                markView.userDetailDialog.dismissUserDetailDialog();
                return;
        }
    }
}
