/*
 * Triggers one of five quick express actions from the rob-sing fast message dialog, chosen by id:
 * 0 to 3 map to the first through fourth handler, and any other id maps to the fifth. Each handler
 * is a static dialog method given the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingFastMessageDialog;

public final class RobSingFastMessageClickListener implements View.OnClickListener {
    public final int id;
    public final RobSingFastMessageDialog dialog;

    public RobSingFastMessageClickListener(RobSingFastMessageDialog robSingFastMessageDialog, int i) {
        this.id = i;
        this.dialog = robSingFastMessageDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // An id outside 0 to 4 is not rejected; it triggers the fifth express action.
        switch (this.id) {
            case 0:
                RobSingFastMessageDialog.onExpressOneClicked(this.dialog, view);
                return;
            case 1:
                RobSingFastMessageDialog.onExpressTwoClicked(this.dialog, view);
                return;
            case 2:
                RobSingFastMessageDialog.onExpressThreeClicked(this.dialog, view);
                return;
            case 3:
                RobSingFastMessageDialog.onExpressFourClicked(this.dialog, view);
                return;
            default:
                RobSingFastMessageDialog.onExpressFiveClicked(this.dialog, view);
                return;
        }
    }
}
