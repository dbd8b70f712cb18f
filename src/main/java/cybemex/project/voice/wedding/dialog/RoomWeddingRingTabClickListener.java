package cybemex.project.voice.wedding.dialog;

import android.view.View;

// tab click listener of RoomWeddingRingDialog
// tabIndex = 0 is the card tab click listener, any other value the ring tab click listener
public final class RoomWeddingRingTabClickListener implements View.OnClickListener {

    /**
     * Both fields are final, so the tab is fixed when the listener is built.
     */
    public final RoomWeddingRingDialog dialog;
    public final int tabIndex;

    public RoomWeddingRingTabClickListener(RoomWeddingRingDialog dialog, int tabIndex) {
        this.tabIndex = tabIndex;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only 0 takes the first branch; any other index, negatives included, runs
        // switchToCardTab.
        switch (tabIndex) {
            case 0:
                RoomWeddingRingDialog$updateCardTab$1$1.switchToRingTab(dialog, v);
                break;
            default:
                RoomWeddingRingDialog$updateRingTab$1$1.switchToCardTab(dialog, v);
                break;
        }
    }
}
