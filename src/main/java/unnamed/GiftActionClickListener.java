/*
 * Routes a click to one of four static click handlers of a VoiceDialogSendGift, chosen by the kind
 * set at construction; the handler receives both the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceDialogSendGift;

public final class GiftActionClickListener implements View.OnClickListener {

    public final int kind;
    public final VoiceDialogSendGift gift;

    public GiftActionClickListener(VoiceDialogSendGift voiceDialogSendGift, int i) {
        this.kind = i;
        this.gift = voiceDialogSendGift;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which of the dialog's click handlers runs
        switch (this.kind) {
            case 0:
                VoiceDialogSendGift.onFirstActionClick(this.gift, view);
                return;
            case 1:
                VoiceDialogSendGift.onSecondActionClick(this.gift, view);
                return;
            case 2:
                VoiceDialogSendGift.onThirdActionClick(this.gift, view);
                return;
            // Any kind other than 0, 1 or 2, negatives included, reaches the fourth handler.
            default:
                VoiceDialogSendGift.onFourthActionClick(this.gift, view);
        }
    }
}
