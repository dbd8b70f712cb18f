package unnamed;

import cybemex.project.hig.bounty.dialog.BountyTaskDialog;
import cybemex.project.hig.bounty.manager.bean.TaskBean;

/**
 * Case 0 of BountyTaskApiCallback, moved aside: no caller constructs this kind (nothing constructs
 * the class at all), and it calls members that exist nowhere in that form (handleTaskResult).
 */
final class BountyTaskApiCallbackAside {
    private BountyTaskApiCallbackAside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                BountyTaskDialog.handleTaskResult(this.dialog, (TaskBean) result, error);
                return;
        }
    }

    // The default case of BountyTaskApiCallback, moved aside as its other cases were: nothing in the
    // program constructs a BountyTaskApiCallback (it appears only as a parameter or cast type), and
    // the case calls a static member of its owner that exists nowhere in that form.
    void run2() {
        switch (this.kind) {
            default:
                BountyTaskDialog.handleTaskUpdate(this.dialog, (TaskBean) result, error);
                return;
        }
    }
}
