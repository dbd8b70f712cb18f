/*
 * Click listener shared by several controls of an input method dialog. A mode fixed at
 * construction routes each click to the dialog's send, bullet, image, bullet setting or image
 * button handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.view.InputMethodDialog;

public final class InputDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final InputMethodDialog dialog;

    public InputDialogClickListener(InputMethodDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 3 each pick one handler; 4 and any other value, including negatives, fall
        // through to the image button handler.
        switch (this.mode) {
            case 0:
                InputMethodDialog.onSendClick(dialog, v);
                return;
            case 1:
                InputMethodDialog.onBulletClick(dialog, v);
                return;
            case 2:
                InputMethodDialog.onImageClick(dialog, v);
                return;
            case 3:
                InputMethodDialog.onBulletSettingClick(dialog, v);
                return;
            default:
                InputMethodDialog.onImageButtonClick(dialog, v);
                return;
        }
    }
}
