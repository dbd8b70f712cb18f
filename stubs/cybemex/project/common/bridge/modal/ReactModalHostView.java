// Stand-in for the host view of the patched copy of React Native's modal (not served here): it keeps
// the dialog that the modal shows its content in. Nothing in this build shows a React Native modal.
package cybemex.project.common.bridge.modal;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class ReactModalHostView extends ViewGroup {
    private Dialog dialog;

    public ReactModalHostView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Called once the modal's dialog is built. */
    public static void onDialogCreated(ReactModalHostView view, Dialog dialog) {
        view.dialog = dialog;
    }
}
