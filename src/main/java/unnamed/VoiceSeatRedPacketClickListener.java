/*
 * Forwards a click to a static VoiceChairNew handler, passing the chair, the event with its
 * position, the dialog and the clicked view. Index 0 goes to invokeUnSeatPersonalInfo and any
 * other value goes to invokeFriendRequest.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.element.VoiceChairNew;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceSeatRedPacketClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final VoiceChairNew chair;
    /**
     * Set once at construction, so the handler gets this same event object on every click.
     */
    public final VoiceEvent.EventWithPosition position;
    public final VoiceSeatRedPacketDialog dialog;

    public VoiceSeatRedPacketClickListener(VoiceChairNew chair, VoiceEvent.EventWithPosition position, VoiceSeatRedPacketDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.chair = chair;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                VoiceEvent.EventWithPosition infoPosition = this.position;
                VoiceSeatRedPacketDialog infoDialog = this.dialog;
                VoiceChairNew.invokeUnSeatPersonalInfo(this.chair, infoPosition, infoDialog, view);
                return;
            default:
                VoiceEvent.EventWithPosition friendPosition = this.position;
                VoiceSeatRedPacketDialog friendDialog = this.dialog;
                VoiceChairNew.invokeFriendRequest(this.chair, friendPosition, friendDialog, view);
        }
    }
}
