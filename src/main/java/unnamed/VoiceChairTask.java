/*
 * Runnable that runs one static VoiceChairNew action on a given chair by kind: 0 stops the
 * speaking animation, 1 sends a PK vote, 2 dismisses the voice seat, 3 dismisses the seat dialog,
 * and any other kind dismisses the popup.
 */
package unnamed;

import cybemex.project.voice.element.VoiceChairNew;

public final class VoiceChairTask implements Runnable {
    public final int kind;
    public final VoiceChairNew chair;

    public VoiceChairTask(VoiceChairNew voiceChairNew, int kind) {
        this.kind = kind;
        this.chair = voiceChairNew;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VoiceChairNew.stopSpeakAnim(this.chair);
                return;
            case 1:
                VoiceChairNew.sendPkVote(this.chair);
                return;
            case 2:
                VoiceChairNew.dismissVoiceSeat(this.chair);
                return;
            case 3:
                VoiceChairNew.invokeDismissSeatDialog(this.chair);
                return;
            // Kinds 4 and above, and any negative kind, all end up here.
            default:
                VoiceChairNew.dismissPopup(this.chair);
                return;
        }
    }
}
