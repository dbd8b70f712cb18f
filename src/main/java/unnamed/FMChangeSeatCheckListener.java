/*
 * Routes a radio button's checked-state change to one of six static handlers on a change-seat
 * dialog, chosen by the type given at construction, so one listener class serves every option
 * button.
 */
package unnamed;

import cybemex.project.fmroom.dialog.FMChangeSeatDialog;

public final class FMChangeSeatCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * Values 0 to 4 select onRb0Checked, onRb6Checked, onRb12Checked, onRb18Checked and
     * onRbFreeChecked in that order; any other value, negative included, falls to
     * onRbForceChecked.
     */
    public final int type;

    public final cybemex.project.fmroom.dialog.FMChangeSeatDialog dialog;

    public FMChangeSeatCheckListener(cybemex.project.fmroom.dialog.FMChangeSeatDialog fmChangeSeatDialog, int i)
    {
        this.type = i;
        this.dialog = fmChangeSeatDialog;
    }

    /**
     * The new checked state is passed on unchanged with the button, so handlers see both checks
     * and unchecks.
     */
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean flag)
    {
        switch (this.type)
        {
            case 0:
                FMChangeSeatDialog.onRb0Checked(this.dialog, compoundButton, flag);
                return;
            case 1:
                FMChangeSeatDialog.onRb6Checked(this.dialog, compoundButton, flag);
                return;
            case 2:
                FMChangeSeatDialog.onRb12Checked(this.dialog, compoundButton, flag);
                return;
            case 3:
                FMChangeSeatDialog.onRb18Checked(this.dialog, compoundButton, flag);
                return;
            case 4:
                FMChangeSeatDialog.onRbFreeChecked(this.dialog, compoundButton, flag);
                return;
            default:
                FMChangeSeatDialog.onRbForceChecked(this.dialog, compoundButton, flag);
                return;
        }
    }
}
