package unnamed;

import cybemex.project.common.engine.SocketEngineTaskManager;
import cybemex.project.hig.bounty.action.BountyEvent;
import cybemex.project.hig.bounty.dialog.SignUpDialog;

/**
 * Cases 2, 6 of ArgDispatchRunnable, moved aside: no caller constructs these kinds (callers build
 * 0, 1, 3, 4), and they call members that exist nowhere in that form (updateDeduction, runTask).
 */
final class ArgDispatchRunnableAside {
    private ArgDispatchRunnableAside() {
    }

    void run() {
        switch (i) {
            case 2:
                SignUpDialog.updateDeduction((SignUpDialog) obj2, (BountyEvent) obj);
                break;
            case 6:
                SocketEngineTaskManager.runTask((SocketEngineTaskManager) obj2, (SocketEngineTaskManager.SocketEngineTask) obj);
                break;
        }
    }
}
