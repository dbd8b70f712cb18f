package cybemex.project.minigame;

import com.garteria.PLog;

/**
 * kind 0 and 1 both scroll a MiniGameActivity$5's activity to the bottom. Any other value loads
 * the console URL for console games, or the regular game URL otherwise.
 */
public final class MiniGameLoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MiniGameLoadRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MiniGameActivity activity0 = ((MiniGameActivity$5) target).activity;
                MiniGameActivity.scrollToBottom(activity0);
                return;
            case 1:
                MiniGameActivity activity2 = ((MiniGameActivity$5) target).activity;
                MiniGameActivity.scrollToBottom(activity2);
                return;
            default:
                MiniGameActivity$4 activity$4 = (MiniGameActivity$4) target;
                if (activity$4.activity.launch.isConsoleGame()) {
                    MiniGameActivity activity = activity$4.activity;
                    activity.gameView.load(activity.launch.getGameConsoleUrl());
                } else {
                    MiniGameActivity activity1 = activity$4.activity;
                    activity1.gameView.load(activity1.launch.getGameUrl());
                }
                // Logged for both URL branches.
                PLog.logInfo("MiniGameActivity", "load use url");
        }
    }
}
