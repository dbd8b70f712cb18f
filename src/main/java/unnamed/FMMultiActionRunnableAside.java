package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * Cases 0, 1 of FMMultiActionRunnable, moved aside: no caller constructs these kinds (nothing
 * constructs the class at all), and they call members that exist nowhere in that form
 * (showCanCallIcon, onSilenceModeEntered).
 */
final class FMMultiActionRunnableAside {
    private FMMultiActionRunnableAside() {
    }

    void run() {
        switch (actionKind) {
            case 0:
                FMMultiActionView.showCanCallIcon(view);
                return;
            case 1:
                FMMultiActionView.onSilenceModeEntered(view);
                return;
        }
    }

    // The default case of FMMultiActionRunnable, moved aside as its other cases were: nothing in the
    // program constructs a FMMultiActionRunnable (it appears only as a parameter or cast type), and
    // the case calls a static member of its owner that exists nowhere in that form.
    void run2() {
        switch (actionKind) {
            default:
                FMMultiActionView.showCallingIcon(view);
                return;
        }
    }
}
