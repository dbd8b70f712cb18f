/*
 * Runs one of four static InputMethodDialog operations on the dialog it was built with, picked by
 * the index: set up or show the height provider, clear the text, or dismiss.
 */
package unnamed;

import cybemex.project.view.InputMethodDialog;

public final class InputMethodDialogAction implements Runnable {

    public final int actionIndex;
    public final InputMethodDialog dialog;

    public InputMethodDialogAction(InputMethodDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (actionIndex) {
            case 0:
                InputMethodDialog.setupHeightProvider(dialog);
                break;
            case 1:
                InputMethodDialog.clearText(dialog);
                break;
            case 2:
                InputMethodDialog.showHeightProvider(dialog);
                break;
            // Index 3 and every value outside 0 to 2 dismiss the dialog.
            default:
                InputMethodDialog.performDismiss(dialog);
                break;
        }
    }
}
