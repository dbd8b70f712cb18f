/*
 * Routes a click on the chair dialog to one of fifteen static FMChairDialog handlers, each
 * receiving the dialog and the clicked view. The action code fixed at construction is the only
 * input to the choice, so one class serves every button.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChairDialog;

public final class FMChairDialogClickListener implements View.OnClickListener {
    public final FMChairDialog dialog;
    public final int action;

    public FMChairDialogClickListener(FMChairDialog fMChairDialog, int i) {
        this.action = i;
        this.dialog = fMChairDialog;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 13 map one-to-one onto handlers, but the handler numbering does not follow
        // the code. For example, 0 runs the eleventh inflate-view handler and 6 runs the first.
        switch (this.action) {
            case 0:
                FMChairDialog.onInflateViewEleventhClick(this.dialog, view);
                return;
            case 1:
                FMChairDialog.onBindEventThirdClick(this.dialog, view);
                return;
            case 2:
                FMChairDialog.onBindEventSixthClick(this.dialog, view);
                return;
            case 3:
                FMChairDialog.onBindEventSeventhClick(this.dialog, view);
                return;
            case 4:
                FMChairDialog.onBindEventNinthClick(this.dialog, view);
                return;
            case 5:
                FMChairDialog.onBindEventTenthClick(this.dialog, view);
                return;
            case 6:
                FMChairDialog.onInflateViewFirstClick(this.dialog, view);
                return;
            case 7:
                FMChairDialog.onInflateViewSecondClick(this.dialog, view);
                return;
            case 8:
                FMChairDialog.onInflateViewFourthClick(this.dialog, view);
                return;
            case 9:
                FMChairDialog.onInflateViewFifthClick(this.dialog, view);
                return;
            case 10:
                FMChairDialog.onInflateViewSixthClick(this.dialog, view);
                return;
            case 11:
                FMChairDialog.onInflateViewTwelfthClick(this.dialog, view);
                return;
            case 12:
                FMChairDialog.onInflateViewThirteenthClick(this.dialog, view);
                return;
            case 13:
                FMChairDialog.onBindEventSecondClick(this.dialog, view);
                return;
            // Any code outside 0 to 13, including 14 or a negative value, runs the fourth
            // bind-event handler, so an unexpected code still triggers a click handler rather than
            // doing nothing.
            default:
                FMChairDialog.onBindEventFourthClick(this.dialog, view);
                return;
        }
    }
}
