/*
 * Click handler for a two-choice popup that grants or withdraws a room host permission through
 * VoiceSocketHelper. Every branch dismisses the window, so each click closes the popup whichever
 * choice was made.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;

public final class HostPermissionChoiceClickListener implements View.OnClickListener {
    public final ChooseTwoPopWindow window;
    public final int mode;

    public HostPermissionChoiceClickListener(ChooseTwoPopWindow chooseTwoPopWindow, int i) {
        this.mode = i;
        this.window = chooseTwoPopWindow;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 only closes the popup. From 1 upward the modes come in pairs, odd granting and
        // even withdrawing: 1 and 2 for background and cover, 3 and 4 for theme, 5 and 6 for the
        // function switch, 7 and 8 for seat count, and 9 and the default for password. So mode 10,
        // or any other unlisted value, withdraws the password permission.
        switch (this.mode) {
            case 0:
                this.window.dismiss();
                return;
            case 1:
                VoiceSocketHelper.canChangeBgAndCover(true);
                this.window.dismiss();
                return;
            case 2:
                VoiceSocketHelper.canChangeBgAndCover(false);
                this.window.dismiss();
                return;
            case 3:
                VoiceSocketHelper.canChangeTheme(true);
                this.window.dismiss();
                return;
            case 4:
                VoiceSocketHelper.canChangeTheme(false);
                this.window.dismiss();
                return;
            case 5:
                VoiceSocketHelper.canChangeFunctionSwitch(true);
                this.window.dismiss();
                return;
            case 6:
                VoiceSocketHelper.canChangeFunctionSwitch(false);
                this.window.dismiss();
                return;
            case 7:
                VoiceSocketHelper.canChangeSeatCount(true);
                this.window.dismiss();
                return;
            case 8:
                VoiceSocketHelper.canChangeSeatCount(false);
                this.window.dismiss();
                return;
            case 9:
                VoiceSocketHelper.canChangePSW(true);
                this.window.dismiss();
                return;
            default:
                VoiceSocketHelper.canChangePSW(false);
                this.window.dismiss();
                return;
        }
    }
}
