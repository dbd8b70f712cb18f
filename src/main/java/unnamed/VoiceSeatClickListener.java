/*
 * Click listener for VoiceSeatDialog that forwards the dialog, a second click listener captured at
 * construction, and the clicked view to one of two static handlers: the down seat handler for type
 * 0 and the temporary message handler for any other type.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSeatDialog;

public final class VoiceSeatClickListener implements View.OnClickListener {
    // Selects which click handler runs
    public final int type;
    public final VoiceSeatDialog dialog;
    public final View.OnClickListener listener;

    public VoiceSeatClickListener(VoiceSeatDialog dialog, View.OnClickListener listener, int type) {
        this.type = type;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                VoiceSeatDialog.lambdaInitDownSeat(dialog, listener, view);
                return;
            default:
                VoiceSeatDialog.lambdaInitTemporaryMsg(dialog, listener, view);
                return;
        }
    }
}
