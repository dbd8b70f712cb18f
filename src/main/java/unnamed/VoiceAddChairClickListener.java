/*
 * Routes clicks on the add-chair component to one of four static handlers on
 * VoiceMainViewUIAddChair, passing the component and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceMainViewUIAddChair;

public final class VoiceAddChairClickListener implements View.OnClickListener {

    public final VoiceMainViewUIAddChair chair;
    public final int mode;

    @Override
    public void onClick(View view) {
        // Modes 0, 1 and 2 pick add, remove and lock. Any other value unlocks, so a mode such as 9
        // still acts, as an unlock.
        switch (mode) {
            case 0:
                VoiceMainViewUIAddChair.onAddChairClick(chair, view);
                return;
            case 1:
                VoiceMainViewUIAddChair.onRemoveChairClick(chair, view);
                return;
            case 2:
                VoiceMainViewUIAddChair.onLockChairClick(chair, view);
                return;
            default:
                VoiceMainViewUIAddChair.onUnlockChairClick(chair, view);
                return;
        }
    }

    public VoiceAddChairClickListener(VoiceMainViewUIAddChair chair, int mode) {
        this.mode = mode;
        this.chair = chair;
    }
}
