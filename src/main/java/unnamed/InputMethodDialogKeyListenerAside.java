package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * Case 0 of InputMethodDialogKeyListener, moved aside: no caller constructs this kind (only HigFragmentBottomView
 * uses the listener, with mode 1), and it calls FMMultiActionView.onInputMethodKey, which exists
 * nowhere in the program.
 */
final class InputMethodDialogKeyListenerAside {
    static boolean case0(int mode, Destroyable destroyable, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                final boolean handled = FMMultiActionView.onInputMethodKey(
                        (FMMultiActionView) destroyable, dialogInterface, i, keyEvent);
                return handled;

        }
        return false;
    }
}
