/*
 * Forwards a switch's checked-state change to one static handler on the guest-seat dialog, chosen
 * by the kind fixed at construction; the dialog, the button and the new state are passed through
 * unchanged.
 */
package unnamed;

import android.widget.CompoundButton;

import cybemex.project.fmroom.dialog.FMChangeGuestSeatDialog;

public final class FMChangeGuestSeatSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final FMChangeGuestSeatDialog dialog;

    public FMChangeGuestSeatSwitchListener(FMChangeGuestSeatDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Kinds 0 to 3 select the seat 0, seat 3, seat 6 and free-up-seat handlers; 4 and every
        // other value, negatives included, fall to the invite-up-seat handler.
        switch (this.kind) {
            case 0:
                FMChangeGuestSeatDialog.onSeat0Checked(dialog, button, isChecked);
                return;
            case 1:
                FMChangeGuestSeatDialog.onSeat3Checked(dialog, button, isChecked);
                return;
            case 2:
                FMChangeGuestSeatDialog.onSeat6Checked(dialog, button, isChecked);
                return;
            case 3:
                FMChangeGuestSeatDialog.onFreeUpSeatChecked(dialog, button, isChecked);
                return;
            default:
                FMChangeGuestSeatDialog.onInviteUpSeatChecked(dialog, button, isChecked);
                return;
        }
    }
}
