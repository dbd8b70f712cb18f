/*
 * Runs one action on a werewolf game-over dialog, picked by an id fixed at construction. Id 0
 * makes the wolf, zombie and people party views unselectable. Ids 1 to 3 share through Facebook,
 * WEIXIN_CIRCLE and WEIXIN, and any other id shares through Line.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;

public final class GameOverShareRunnable implements java.lang.Runnable {
    public final WereWolfDialogViewGameOver dialog;
    public final int id;

    public GameOverShareRunnable(WereWolfDialogViewGameOver wereWolfDialogViewGameOver, int i) {
        this.id = i;
        this.dialog = wereWolfDialogViewGameOver;
    }

    public final void run() {
        switch (this.id) {
            case 0:
                WereWolfDialogViewGameOver wereWolfDialogViewGameOver = this.dialog;
                // All three party views are switched off together, so none of them can be selected
                // after this runs.
                wereWolfDialogViewGameOver.wolfParty.setSelectable(false);
                wereWolfDialogViewGameOver.zombieParty.setSelectable(false);
                wereWolfDialogViewGameOver.peopleParty.setSelectable(false);
                return;
            case 1:
                WereWolfDialogViewGameOver wereWolfDialogViewGameOver2 = this.dialog;
                // Calling getClass on a null dialog throws a NullPointerException, so a missing
                // dialog fails here before share is reached.
                wereWolfDialogViewGameOver2.getClass();
                wereWolfDialogViewGameOver2.share(SHARE_MEDIA.FACEBOOK);
                return;
            case 2:
                WereWolfDialogViewGameOver wereWolfDialogViewGameOver3 = this.dialog;
                wereWolfDialogViewGameOver3.getClass();
                wereWolfDialogViewGameOver3.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            case 3:
                WereWolfDialogViewGameOver wereWolfDialogViewGameOver4 = this.dialog;
                wereWolfDialogViewGameOver4.getClass();
                wereWolfDialogViewGameOver4.share(SHARE_MEDIA.WEIXIN);
                return;
            // Every id outside 0 to 3, for example 4 or -1, shares through Line.
            default:
                WereWolfDialogViewGameOver wereWolfDialogViewGameOver5 = this.dialog;
                wereWolfDialogViewGameOver5.getClass();
                wereWolfDialogViewGameOver5.share(SHARE_MEDIA.LINE);
                return;
        }
    }
}
