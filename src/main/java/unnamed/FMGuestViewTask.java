/*
 * Runs one of two actions on an FMGuestView, chosen by type. Type 5 hides the Gdx attachment and
 * emits GdxShowEvent(false), but only when the guest currently has no pet. Any other type runs
 * cycleJudgmentDressing.
 */
package unnamed;

import com.garteria.RxToolKit;
import com.quavonor.gdxkit.gdx.GdxAttach;
import com.quavonor.gdxkit.gdx.GdxAttachManager;
import com.quavonor.gdxkit.gdx.GdxViewController;

import cybemex.project.fmroom.ui.FMGuestView;

public final class FMGuestViewTask implements Runnable {
    public final int type;
    public final FMGuestView guestView;

    public FMGuestViewTask(FMGuestView fMGuestView, int i) {
        this.type = i;
        this.guestView = fMGuestView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 5:
                {
                    FMGuestView fMGuestView = this.guestView;
                    // When a pet is present, nothing is hidden and no event is emitted.
                    if (fMGuestView.currentNoPet()) {
                        GdxViewController gdxController = fMGuestView.mFMRoomContext.getGdxController();
                        if (gdxController != null) {
                            GdxAttach gdxAttach = gdxController.getGdxAttach();
                            if (gdxAttach != null) {
                                gdxAttach.hide();
                            }
                        }
                        // The event is emitted even when the controller or the attachment is null.
                        // Subscribers still receive show=false when there was nothing to hide
                        // here.
                        RxToolKit.emit(new GdxAttachManager.GdxShowEvent(false));
                    }
                    return;
                }
            default:
                this.guestView.cycleJudgmentDressing();
                return;
        }
    }
}
