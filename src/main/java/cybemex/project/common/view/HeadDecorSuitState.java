package cybemex.project.common.view;

/**
 * Head decoration and headwear suit mutual exclusion state.
 * <p>
 * Tracks whether a suit animation is running and therefore blocks head decorations. The flag is
 * cleared when the suit animation finishes, when the seat is cleared, and when the view detaches.
 */
public final class HeadDecorSuitState {

    /**
     * Read and written only under this object's lock, so threads see the latest value. Every
     * clearing path sets it to false whatever its prior state, so repeated calls do nothing
     * further.
     */
    private boolean suitRunning;

    /**
     * Whether headwear is currently occupied by the suit animation.
     */
    public synchronized boolean isSuitBlockingHeadDecor() {
        return suitRunning;
    }

    /**
     * Suit animation started, mark as running.
     */
    public synchronized void onSuitStart() {
        suitRunning = true;
    }

    /**
     * Suit animation ended, clear the running flag.
     */
    public synchronized void onSuitAnimFinished() {
        suitRunning = false;
    }

    /**
     * Seat cleared, clear the running flag.
     */
    public synchronized void onUpSeatCleared() {
        suitRunning = false;
    }

    /**
     * View detached, clear the running flag unconditionally.
     */
    public synchronized void onViewDetached() {
        suitRunning = false;
    }
}
