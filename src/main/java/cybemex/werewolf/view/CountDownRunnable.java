/*
 * Applies one countdown tick, with the target picked by the type code: type 0 writes whole seconds
 * into the bottom bar's speaking countdown label, and any other type moves a member's speaking
 * progress bar to max minus time.
 */
package cybemex.werewolf.view;

import android.widget.TextView;

import cybemex.project.common.utils.CountDownTaskManager;

public final class CountDownRunnable implements Runnable {
    // type 0: self is WereWolfGameBottomView; otherwise: self is WereWolfGameMemberView
    public final int type;
    public final Object self;
    public final int time;

    public CountDownRunnable(Object self, int time, int type) {
        this.type = type;
        this.self = self;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfGameBottomView handler =
                        (WereWolfGameBottomView) self;
                TextView textView = WereWolfGameBottomView.getSpeakViewCountDown(handler);
                // Integer division truncates, so time 5999 shows (5s) and 999 shows (0s).
                textView.setText("(" + time / 1000 + "s)");
                break;
            }
            default: {
                WereWolfGameMemberView handler =
                        (WereWolfGameMemberView) self;
                // Example: max 60000 and time 15000 give progress 45000; time above max gives a
                // negative value, which is skipped so the bar keeps its last progress.
                int progress = handler.mPositionSpeakingProgress.getMax() - time;
                if (progress >= 0) {
                    handler.mPositionSpeakingProgress.setProgress(progress);
                }
                break;
            }
        }
    }
}
