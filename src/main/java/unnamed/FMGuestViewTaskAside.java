package unnamed;

import cybemex.project.fmroom.ui.FMGuestView;

/**
 * Cases 0, 1, 2, 3, 4 of FMGuestViewTask, moved aside: no caller constructs these kinds (callers
 * build 5, 6), and they call members that exist nowhere in that form (runRefreshTask,
 * runResetTask, runCheckTask, runUpdateTask, runInitTask).
 */
final class FMGuestViewTaskAside {
    private FMGuestViewTaskAside() {
    }

    void run() {
        switch (this.type) {
            case 0:
                FMGuestView.runRefreshTask(this.guestView);
                return;
            case 1:
                FMGuestView.runResetTask(this.guestView);
                return;
            case 2:
                FMGuestView.runCheckTask(this.guestView);
                return;
            case 3:
                FMGuestView.runUpdateTask(this.guestView);
                return;
            case 4:
                FMGuestView.runInitTask(this.guestView);
                return;
        }
    }
}
