/*
 * Runnable that calls one of UnityActivity's static lifecycle handlers for the given activity. One
 * class covers start, loaded, exit, pause and resume.
 */
package unnamed;

import cybemex.unity.UnityActivity;

public final class UnityActivityTask implements Runnable {

    public final UnityActivity activity;
    public final int mode;

    @Override
    public void run() {
        // Modes 0 to 3 select start, loaded, exit and pause in that order. Any other value,
        // including a negative one, runs the resume handler.
        switch (mode) {
            case 0:
                UnityActivity.handleUnityStart(activity);
                return;
            case 1:
                UnityActivity.handleUnityLoaded(activity);
                return;
            case 2:
                UnityActivity.handleUnityExit(activity);
                return;
            case 3:
                UnityActivity.handleUnityPause(activity);
                return;
            default:
                UnityActivity.handleUnityResume(activity);
                return;
        }
    }

    public UnityActivityTask(UnityActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
