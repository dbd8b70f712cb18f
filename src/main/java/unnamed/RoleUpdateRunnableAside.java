package unnamed;

import cybemex.werewolf.view.WereWolfGameNoticeBoardView;

/**
 * Mode 2 of RoleUpdateRunnable, moved aside: no caller constructs this mode (callers construct 0, 1
 * and 3), and it calls WereWolfGameNoticeBoardView.runHandOverResult, which exists nowhere.
 */
final class RoleUpdateRunnableAside {
    public Object target;
    public int first;
    public int second;

    void cases(int kind) {
        switch (kind) {
            case 2: {
                WereWolfGameNoticeBoardView.runHandOverResult((WereWolfGameNoticeBoardView)this.target, this.first, this.second);
                return;
            }
        }
    }
}
