package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * Kind 0 shows the can-call icon, kind 1 enters silence mode, and any other kind shows the calling
 * icon.
 * Nothing constructs it, so its cases stand in FMMultiActionRunnableAside.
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
        }
    }
}
