/*
 * Maps the result of a socket send from the input method dialog to one of eight Utils helpers,
 * chosen by the type fixed at construction. Each helper gets the dialog along with the result code
 * and message exactly as the callback received them.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.utils.Utils;
import cybemex.project.view.InputMethodDialog;

/**
 * The socket callback of a chat send; onCallBack reads the type. The height and selection
 * callbacks stand in InputMethodCallbackAside: no caller hands this object to those listeners.
 */
public final class InputMethodCallback implements SocketCallBack {
    /**
     * Set by the caller and never changed, this value alone decides which helper handles the
     * result.
     */
    public final int type;
    public final InputMethodDialog dialog;

    public InputMethodCallback(InputMethodDialog inputMethodDialog, int i) {
        this.type = i;
        this.dialog = inputMethodDialog;
    }

    @Override
    public void onCallBack(int i, String str) {
        // Types 2 through 8 each have their own helper, while 0, 1 and every other value fall
        // through to clearDialogEdit.
        switch (this.type) {
            case 2:
                Utils.clearDialogEditOnce(this.dialog, i, str);
                return;
            case 3:
                Utils.clearDialogEditOnSend(this.dialog, i, str);
                return;
            case 4:
                Utils.clearInputDialog(this.dialog, i, str);
                return;
            case 5:
                Utils.clearDialogText(this.dialog, i, str);
                return;
            case 6:
                Utils.clearInputDialogIfAny(this.dialog, i, str);
                return;
            case 7:
                Utils.clearDialogEditIfPresent(this.dialog, i, str);
                return;
            case 8:
                Utils.clearDialogEditNow(this.dialog, i, str);
                return;
            default:
                Utils.clearDialogEdit(this.dialog, i, str);
                return;
        }
    }
}
