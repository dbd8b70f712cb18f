/*
 * Adapts a voice seat red packet dialog to the generic Action callback. func casts its argument to
 * String and passes it, with the chair and dialog captured at construction, to one of three static
 * VoiceChairNew methods. Type 0 calls invokeUnSeatPostA, type 1 calls invokeUnSeatPostB, and
 * anything else calls invokeUnSeatPostC.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.element.VoiceChairNew;

public final class RedPacketDialogAction implements Action {
    public final int type;
    public final VoiceChairNew chair;
    public final VoiceSeatRedPacketDialog dialog;

    public RedPacketDialogAction(VoiceChairNew voiceChairNew, VoiceSeatRedPacketDialog voiceSeatRedPacketDialog, int i) {
        this.type = i;
        this.chair = voiceChairNew;
        this.dialog = voiceSeatRedPacketDialog;
    }

    @Override
    public final void func(Object obj) {
        switch (this.type) {
            case 0:
                // The cast throws ClassCastException if func receives a value that is not a
                // String, while null passes through unchanged.
                VoiceChairNew.invokeUnSeatPostA(this.chair, this.dialog, (String) obj);
                return;
            case 1:
                VoiceChairNew.invokeUnSeatPostB(this.chair, this.dialog, (String) obj);
                return;
            default:
                VoiceChairNew.invokeUnSeatPostC(this.chair, this.dialog, (String) obj);
                return;
        }
    }
}
