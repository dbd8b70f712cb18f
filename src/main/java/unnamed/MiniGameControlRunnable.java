/*
 * Starts or pauses the mini game held by a QuickStartGameViewModel's gameApp as a Runnable. Kind 0
 * calls playMG and any other kind calls pauseMG. Exceptions from either call are caught and logged
 * under the BaseGameViewModel tag, so they never reach the thread running the task.
 */
package unnamed;

import cybemex.project.hig.sud.QuickStartGameViewModel;

public final class MiniGameControlRunnable implements Runnable {
    public final QuickStartGameViewModel viewModel;
    public final int kind;

    public MiniGameControlRunnable(QuickStartGameViewModel quickStartGameViewModel, int i) {
        this.kind = i;
        this.viewModel = quickStartGameViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QuickStartGameViewModel quickStartGameViewModel = this.viewModel;
                try {
                    quickStartGameViewModel.gameApp.playMG();
                    return;
                } catch (Exception e) {
                    GeneralUtils.logDebugException(e, "async playMG failed: ", "BaseGameViewModel");
                    return;
                }
            // Every nonzero kind pauses; there is no separate stop case.
            default:
                QuickStartGameViewModel quickStartGameViewModel2 = this.viewModel;
                try {
                    quickStartGameViewModel2.gameApp.pauseMG();
                    return;
                } catch (Exception e2) {
                    GeneralUtils.logDebugException(e2, "async pauseMG failed: ", "BaseGameViewModel");
                    return;
                }
        }
    }
}
