package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * Cases 0, 1, 2 of FMMultiActionCallback, moved aside: no caller constructs these kinds (nothing
 * constructs the class at all), and they call members that exist nowhere in that form
 * (onCancelCallInSent, onCancelCallInError, onCallInSent).
 */
final class FMMultiActionCallbackAside {
    private FMMultiActionCallbackAside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                FMMultiActionView.onCancelCallInSent(view, code, message);
                return;
            case 1:
                FMMultiActionView.onCancelCallInError(view, code, message);
                return;
            case 2:
                FMMultiActionView.onCallInSent(view, code, message);
                return;
        }
    }

    // The default case of FMMultiActionCallback, moved aside as its other cases were: nothing in the
    // program constructs a FMMultiActionCallback (it appears only as a parameter or cast type), and
    // the case calls a static member of its owner that exists nowhere in that form.
    void run2() {
        switch (this.kind) {
            default:
                FMMultiActionView.onCallInResult(view, code, message);
                return;
        }
    }
}
