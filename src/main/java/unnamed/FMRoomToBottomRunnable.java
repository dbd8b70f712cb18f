/*
 * Calls toBottom on the held FMRoomMessageChildFragment when run. Both branches make that same
 * call, so the type value does not change the result.
 */
package unnamed;

import cybemex.project.fmroom.FMRoomMessageChildFragment;

public final class FMRoomToBottomRunnable implements Runnable {

    /**
     * Stored and switched on, but both branches do the same thing.
     */
    public final int type;

    public final FMRoomMessageChildFragment fragment;

    public FMRoomToBottomRunnable(FMRoomMessageChildFragment fMRoomMessageChildFragment, int i) {
        this.type = i;
        this.fragment = fMRoomMessageChildFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        FMRoomMessageChildFragment fMRoomMessageChildFragment = this.fragment;
        switch (i) {
            case 0:
                fMRoomMessageChildFragment.toBottom();
                break;
            default:
                fMRoomMessageChildFragment.toBottom();
                break;
        }
    }
}
