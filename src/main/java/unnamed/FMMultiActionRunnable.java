package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * Kind 0 shows the can-call icon, kind 1 enters silence mode, and any other kind shows the calling
 * icon.
 */
public final class FMMultiActionRunnable implements Runnable {
    public final int actionKind;
    public final FMMultiActionView view;

    public FMMultiActionRunnable(FMMultiActionView fMMultiActionView, int actionKind) {
        this.actionKind = actionKind;
        this.view = fMMultiActionView;
    }

    @Override
    public final void run() {
        switch (actionKind) {
            case 0:
                FMMultiActionView.showCanCallIcon(view);
                return;
            case 1:
                FMMultiActionView.onSilenceModeEntered(view);
                return;
            default:
                FMMultiActionView.showCallingIcon(view);
                return;
        }
    }
}
