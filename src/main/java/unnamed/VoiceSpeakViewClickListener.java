/*
 * Sends a click on the speak view to one of six static handlers, chosen by a fixed mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceSpeakViewNew;

public final class VoiceSpeakViewClickListener implements View.OnClickListener {
    public final VoiceSpeakViewNew view;
    public final int mode;

    public VoiceSpeakViewClickListener(VoiceSpeakViewNew voiceSpeakViewNew, int n) {
        this.mode = n;
        this.view = voiceSpeakViewNew;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 call the first to fifth handler in order; for example, mode 2 calls
        // onThirdClick. Any other mode calls the sixth, and both the owning view and the clicked
        // view are passed.
        switch (this.mode) {
            default: {
                VoiceSpeakViewNew.onSixthClick(this.view, view);
                return;
            }
            case 4: {
                VoiceSpeakViewNew.onFifthClick(this.view, view);
                return;
            }
            case 3: {
                VoiceSpeakViewNew.onFourthClick(this.view, view);
                return;
            }
            case 2: {
                VoiceSpeakViewNew.onThirdClick(this.view, view);
                return;
            }
            case 1: {
                VoiceSpeakViewNew.onSecondClick(this.view, view);
                return;
            }
            case 0: 
        }
        VoiceSpeakViewNew.onFirstClick(this.view, view);
    }
}
