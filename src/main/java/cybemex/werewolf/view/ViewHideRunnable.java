/*
 * Ends a timed display on one of three views chosen by the type code: it hides the bottom bar's
 * speaking countdown, clears a member's speech-time flag and hides its progress bar, or destroys a
 * random event view.
 */
package cybemex.werewolf.view;

import android.view.View;

public final class ViewHideRunnable implements Runnable {
    // type 0: WereWolfGameBottomView, 1: WereWolfGameMemberView, otherwise: WerewolfRandomEventView
    public final int type;
    public final Object self;

    public ViewHideRunnable(Object self, int type) {
        this.type = type;
        this.self = self;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfGameBottomView handler
                        = (WereWolfGameBottomView) self;
                WereWolfGameBottomView.getSpeakViewCountDown(handler).setVisibility(View.GONE);
                break;
            }
            case 1: {
                WereWolfGameMemberView handler =
                        (WereWolfGameMemberView) self;
                handler.isSpeechTime = false;
                // INVISIBLE keeps the bar's space in the layout, while the bottom countdown above
                // uses GONE and collapses.
                handler.mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                WerewolfRandomEventView handler =
                        (WerewolfRandomEventView) self;
                handler.destroy();
                break;
            }
        }
    }
}
