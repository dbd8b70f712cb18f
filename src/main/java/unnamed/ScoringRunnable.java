/*
 * Wraps one of two static ScoringView routines as a Runnable for the captured view: kind 0 calls
 * ScoringView.a and every other kind calls ScoringView.b, each given the view.
 */
package unnamed;

import io.agora.karaoke_view.v11.ScoringView;

public final class ScoringRunnable implements Runnable {

    public final ScoringView view;
    public final int kind;

    public ScoringRunnable(ScoringView scoringView, int i) {
        kind = i;
        view = scoringView;
    }

    @Override
    public final void run() {
        int i = kind;
        ScoringView view = this.view;
        switch (i) {
            case 0:
                ScoringView.a(view);
                return;
            default:
                ScoringView.b(view);
                return;
        }
    }
}
