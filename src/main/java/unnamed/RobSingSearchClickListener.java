/*
 * Routes clicks from the RobSing search dialog to its static search or close handler, passing the
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingSearchDialog;

public final class RobSingSearchClickListener implements View.OnClickListener {
    public final int type;
    public final RobSingSearchDialog dialog;

    public RobSingSearchClickListener(RobSingSearchDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only type 0 searches. Every other type closes.
        switch (this.type) {
            case 0: {
                RobSingSearchDialog.onSearchClick(this.dialog, view);
                break;
            }
            default: {
                RobSingSearchDialog.onCloseClick(this.dialog, view);
                break;
            }
        }
    }
}
