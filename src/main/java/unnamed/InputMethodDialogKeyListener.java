/*
 * Routes key events from an input dialog to one of three views stored as a Destroyable, cast
 * according to mode, and returns that view's answer to the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.mirezo.action.Destroyable;

import cybemex.project.fmroom.ui.FMMultiActionView;
import cybemex.project.hig.view.HigFragmentBottomView;
import cybemex.project.voice.component.VoiceSpeakViewNew;
import cybemex.project.voice.video.VideoFragmentBottomView;

public final class InputMethodDialogKeyListener implements DialogInterface.OnKeyListener {

    public final int mode;
    public final Destroyable destroyable;

    public InputMethodDialogKeyListener(Destroyable destroyable, int i) {
        mode = i;
        this.destroyable = destroyable;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // The stored object must match the mode. Mode 1 needs a HigFragmentBottomView, mode 2 a
        // VideoFragmentBottomView, and every other value, 0 included, a VoiceSpeakViewNew;
        // otherwise the cast throws ClassCastException.
        switch (mode) {
            case 1:
                final boolean handled2 = HigFragmentBottomView.dispatchDialogKey(
                        (HigFragmentBottomView) destroyable, dialogInterface, i, keyEvent);
                // Returning true tells the dialog the key was consumed. Returning false lets the
                // default handling go on.
                return handled2;

            case 2:
                final boolean handled3 = ((VideoFragmentBottomView) destroyable).onInputMethodKey(
                        dialogInterface, i, keyEvent);
                return handled3;

            default:
                final boolean handled4 = ((VoiceSpeakViewNew) destroyable).onInputKeyDown(
                        dialogInterface, i, keyEvent);
                return handled4;
        }
    }
}
