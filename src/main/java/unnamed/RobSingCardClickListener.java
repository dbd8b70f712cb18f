/*
 * Dispatches a click on a RobSingBusinessCardDialog to one of eight static handlers chosen by
 * kind, passing the dialog and the view. Kinds 0 to 6 select the profile, add-friend, close,
 * wheat, out, outside and dismiss handlers, and any other value goes to the send-gift handler.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;

public final class RobSingCardClickListener implements View.OnClickListener {
    public final int kind;

    public final RobSingBusinessCardDialog dialog;

    public RobSingCardClickListener(RobSingBusinessCardDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                RobSingBusinessCardDialog.onProfileClick(dialog, view);
                return;
            case 1:
                RobSingBusinessCardDialog.onAddFriendClick(dialog, view);
                return;
            case 2:
                RobSingBusinessCardDialog.onCloseClick(dialog, view);
                return;
            case 3:
                RobSingBusinessCardDialog.onWheatClick(dialog, view);
                return;
            case 4:
                RobSingBusinessCardDialog.onOutClick(dialog, view);
                return;
            case 5:
                RobSingBusinessCardDialog.onOutsideClick(dialog, view);
                return;
            case 6:
                RobSingBusinessCardDialog.onDismissClick(dialog, view);
                return;
            // Kind 7, and every value outside 0 to 6, lands here.
            default:
                RobSingBusinessCardDialog.onSendGiftClick(dialog, view);
                return;
        }
    }
}
