/*
 * Runnable that resumes (kind 0) or pauses (any other kind) a pet animation view manager by
 * calling its static resume or pause method with the stored manager.
 */
package unnamed;

import cybemex.project.common.bridge.pet.PetAnimViewManager;

public final /* synthetic */ class PetAnimRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ PetAnimViewManager manager;

    public /* synthetic */ PetAnimRunnable(PetAnimViewManager petAnimViewManager, int i) {
        this.kind = i;
        this.manager = petAnimViewManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PetAnimViewManager.runResumeRunnable(this.manager);
                return;
            default:
                PetAnimViewManager.runPauseRunnable(this.manager);
                return;
        }
    }
}
