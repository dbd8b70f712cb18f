/*
 * Keeps two flags: running, which is set by onStart and cleared by onStop, and paused, which is
 * set by onPause, a hidden window, or missing focus at start. Each callback updates them and
 * returns ticking, which is true only when running and not paused, so the caller knows whether to
 * drive frames. Every method locks the same instance.
 */
package cybemex.project.common.view;

/**
 * Tracks whether a frame animation should be ticking, driven by lifecycle callbacks.
 */
public final class FrameAnimPlaybackState {

    private boolean running = false;
    private boolean paused = false;
    private boolean ticking = false;

    private boolean shouldTick() {
        return running && !paused;
    }

    /**
     * Reads the flags without changing them, so re-attaching after onDetached resumes ticking when
     * the animation was started and not paused.
     */
    public synchronized boolean onAttached() {
        ticking = shouldTick();
        return ticking;
    }

    public synchronized boolean onStart(boolean attached, boolean hasWindowFocus) {
        running = true;
        // Starting before attachment never counts as paused; starting while attached but without
        // window focus does.
        paused = attached && !hasWindowFocus;
        ticking = shouldTick();
        return ticking;
    }

    public synchronized boolean onWindowVisibilityChanged(boolean visible) {
        if (!visible) {
            paused = true;
            ticking = false;
            return ticking;
        }
        paused = false;
        ticking = shouldTick();
        return ticking;
    }

    public synchronized boolean onPause() {
        paused = true;
        ticking = false;
        return ticking;
    }

    public synchronized boolean onResume() {
        paused = false;
        ticking = shouldTick();
        return ticking;
    }

    public synchronized boolean onStop() {
        running = false;
        paused = false;
        ticking = false;
        return ticking;
    }

    public synchronized boolean onDetached() {
        ticking = false;
        return ticking;
    }

    public synchronized boolean isPlaying() {
        return ticking;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
