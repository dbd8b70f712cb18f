/*
 * Click listener for GiftReceiverChooseDialog that sends a tap to search focus, to clearing the
 * search, or to cancel, chosen by mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.GiftReceiverChooseDialog;

public final class GiftReceiverClick implements View.OnClickListener {

    public final int mode;

    public final GiftReceiverChooseDialog dialog;

    public GiftReceiverClick(GiftReceiverChooseDialog giftReceiverChooseDialog, int i) {
        mode = i;
        dialog = giftReceiverChooseDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 or 1, for example 2 or -1, cancels the dialog.
        switch (mode) {
            case 0:
                GiftReceiverChooseDialog.onSearchFocusClick(dialog, view);
                break;
            case 1:
                GiftReceiverChooseDialog.onClearSearchClick(dialog, view);
                break;
            default:
                GiftReceiverChooseDialog.onCancelClick(dialog, view);
                break;
        }
    }
}
