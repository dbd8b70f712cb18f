/*
 * Runnable that scrolls a TrainingSudRoomFragment to its bottom when run. Both kind values call
 * the same static scrollToBottom, so the kind stored here does not affect what runs.
 */
package unnamed;

import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment;

public final class TrainingSudRoomTask implements Runnable {
    public final int kind;
    public final TrainingSudRoomFragment fragment;

    public TrainingSudRoomTask(TrainingSudRoomFragment trainingSudRoomFragment, int i) {
        this.kind = i;
        this.fragment = trainingSudRoomFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TrainingSudRoomFragment.scrollToBottom(this.fragment);
                return;
            default:
                TrainingSudRoomFragment.scrollToBottom(this.fragment);
                return;
        }
    }
}
