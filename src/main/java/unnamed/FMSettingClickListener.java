/*
 * Forwards a click from the FM room settings dialog to one of its static handlers, chosen by the
 * mode fixed at construction, passing along the dialog and the clicked view. Modes 0 to 11 each
 * map to exactly one handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMSettingDialog;

public final class FMSettingClickListener implements View.OnClickListener {

    public final int mode;
    public final FMSettingDialog dialog;

    public FMSettingClickListener(FMSettingDialog dialog, int i) {
        mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any mode outside 0 to 11, negative values included, reaches the exit handler, so a
        // listener built with an unexpected number acts as an exit button instead of failing.
        switch (mode) {
            case 0:
                FMSettingDialog.onRoomNameClick(dialog, view);
                break;

            case 1:
                FMSettingDialog.onRoomNoticeClick(dialog, view);
                break;

            case 2:
                FMSettingDialog.onPasswordClick(dialog, view);
                break;

            case 3:
                FMSettingDialog.onBackgroundClick(dialog, view);
                break;

            case 4:
                FMSettingDialog.onMusicClick(dialog, view);
                break;

            case 5:
                FMSettingDialog.onCloseClick(dialog, view);
                break;

            case 6:
                FMSettingDialog.onLockClick(dialog, view);
                break;

            case 7:
                FMSettingDialog.onCallInClick(dialog, view);
                break;

            case 8:
                FMSettingDialog.onModeClick(dialog, view);
                break;

            case 9:
                FMSettingDialog.onShareClick(dialog, view);
                break;

            case 10:
                FMSettingDialog.onReportClick(dialog, view);
                break;

            case 11:
                FMSettingDialog.onManagerClick(dialog, view);
                break;

            default:
                FMSettingDialog.onExitClick(dialog, view);
                break;
        }
    }
}
