/*
 * Scrolls the war room fragment to its bottom whenever the Runnable runs. Both type branches make
 * the same call, so the type fixed at construction does not change the effect.
 */
package unnamed;

import cybemex.project.hig.championships.fragment.WarRoomFragment;

public final class WarRoomRunnable implements Runnable {
    public final int type;
    public final WarRoomFragment fragment;

    public WarRoomRunnable(WarRoomFragment warRoomFragment, int i) {
        this.type = i;
        this.fragment = warRoomFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.scrollToBottom();
                return;
            default:
                this.fragment.scrollToBottom();
                return;
        }
    }
}
