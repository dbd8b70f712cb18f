package cybemex.werewolf.view;

import android.view.View;

/**
 * The cast of self depends on type, so a mismatched pair throws ClassCastException.
 */
public final class ViewHideRunnable implements Runnable {
    // type 0: WereWolfGameBottomView$6, 1: WereWolfGameMemberView$6, otherwise: WerewolfRandomEventView$1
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
                WereWolfGameBottomView$6 handler
                        = (WereWolfGameBottomView$6) self;
                WereWolfGameBottomView.getSpeakViewCountDown(handler.this$0).setVisibility(View.GONE);
                break;
            }
            case 1: {
                WereWolfGameMemberView$6 handler =
                        (WereWolfGameMemberView$6) self;
                // Speech time is cleared before the bar is hidden. INVISIBLE keeps the bar's
                // layout space, unlike the GONE used in type 0.
                WereWolfGameMemberView.clearSpeechTime(handler.this$0);
                WereWolfGameMemberView.getPositionSpeakingProgress(handler.this$0).setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                WerewolfRandomEventView$1 handler =
                        (WerewolfRandomEventView$1) self;
                handler.this$0.destroy();
                break;
            }
        }
    }
}
