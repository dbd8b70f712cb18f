/*
 * Callback for the mini-game screen. Kind 0 shows the game view. For console games it also
 * triggers a random game action and schedules a follow-up task after 200 ms. Any other kind
 * releases the game. Both branches return null rather than Unit.
 */
package unnamed;

import java.util.Random;

import kotlin.jvm.functions.Function0;

import cybemex.project.hig.sud.BaseGameViewModel;
import cybemex.project.hig.sud.view.LobbySudView;
import cybemex.project.minigame.MiniGameActivity;

public final class MiniGameConsoleAction implements Function0 {
    public final int kind;
    public final MiniGameActivity activity;

    public MiniGameConsoleAction(MiniGameActivity miniGameActivity, int i) {
        this.kind = i;
        this.activity = miniGameActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MiniGameActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                activity.showGameView();
                if (activity.launch.isConsoleGame()) {
                    LobbySudView sudView = activity.lobbySudView;
                    // random value in the range 1..3
                    int value = new Random().nextInt(3) + 1;
                    BaseGameViewModel gameViewModel = sudView.gameViewModel;
                    // With no view model yet, no game action is performed, but the delayed
                    // follow-up task is still scheduled.
                    if (gameViewModel != null) {
                        gameViewModel.performGameAction(value);
                    }
                    activity.runOnUiThreadSafely(new MiniGameActivityRunnable(activity, 5), 200L);
                }
                return null;
            }
            default:
                activity.releaseGame();
                return null;
        }
    }
}
