/*
 * Runs a deferred action on a MiniGameActivity held as an untyped target. Depending on kind, it
 * either scrolls the activity to the bottom or loads the launch URL into gameView and logs that
 * the URL path was taken.
 */
package cybemex.project.minigame;

import com.garteria.PLog;

/**
 * kind 0 and 1 both scroll the MiniGameActivity to the bottom. Any other value loads
 * the console URL for console games, or the regular game URL otherwise.
 */
public final class MiniGameLoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target then kind, which is the reverse of MiniGameDispatchRunnable's
     * constructor.
     */
    public MiniGameLoadRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MiniGameActivity activity0 = (MiniGameActivity) target;
                MiniGameActivity.scrollToBottom(activity0);
                return;
            case 1:
                MiniGameActivity activity2 = (MiniGameActivity) target;
                MiniGameActivity.scrollToBottom(activity2);
                return;
            default:
                // The branch reads launch and gameView directly, so both must already be set when
                // this runnable is posted.
                MiniGameActivity miniGameActivity = (MiniGameActivity) target;
                if (miniGameActivity.launch.isConsoleGame()) {
                    MiniGameActivity activity = miniGameActivity;
                    activity.gameView.load(activity.launch.getGameConsoleUrl());
                } else {
                    MiniGameActivity activity1 = miniGameActivity;
                    activity1.gameView.load(activity1.launch.getGameUrl());
                }
                // The log line is written only on the load path, after the URL has been handed to
                // gameView.
                PLog.logInfo("MiniGameActivity", "load use url");
        }
    }
}
