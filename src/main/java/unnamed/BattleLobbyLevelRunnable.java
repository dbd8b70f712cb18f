/*
 * Runnable that calls one of two static dialog methods on the stored dialog when run, chosen by
 * the kind given at construction.
 */
package unnamed;

public final  class BattleLobbyLevelRunnable implements java.lang.Runnable {public final int kind;public final cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog dialog;public BattleLobbyLevelRunnable(cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        // Kind 0 updates the config position; every other kind, not only 1, falls through to the
        // duration value update.
        case 0:
            cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog.forwardUpdateConfigPosition(this.dialog);
            break;
        default:
            cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog.forwardUpdateDurationValuePosition(this.dialog);
        }

    }
}
