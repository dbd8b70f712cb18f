package unnamed;

import cybemex.project.game.dialog.WereWolfUserDetailDialog;

/**
 * Type 20 of ViewClickDispatcher2, moved aside: no caller constructs this type (callers construct
 * 5, 8-12, 18 and 21), and it calls WereWolfUserDetailDialog.onDetailClick, which exists nowhere.
 */
final class ViewClickDispatcher2Aside {
    static void cases(int kind, android.view.View view) {
        switch (kind) {
            case 20:
                WereWolfUserDetailDialog.onDetailClick(view);
                return;
        }
    }
}
