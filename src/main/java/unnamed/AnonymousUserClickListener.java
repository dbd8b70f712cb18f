/*
 * Routes a click on any button of an anonymous-scene user dialog to the matching static handler on
 * that dialog. The button is chosen by an integer fixed at construction. One listener class serves
 * every button, so each button gets its own instance with a different kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.AnonymousSceneUserDialog;

public final class AnonymousUserClickListener implements View.OnClickListener {
    public final AnonymousSceneUserDialog dialog;
    /**
     * Chooses the handler: 0 cancel, 1 personal info, 2 blacklist, 3 kick out, 4 down seat, 5
     * option; any other value, including negative ones, runs the add-friend handler.
     */
    public final int kind;

    public AnonymousUserClickListener(AnonymousSceneUserDialog anonymousSceneUserDialog, int i) {
        this.kind = i;
        this.dialog = anonymousSceneUserDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AnonymousSceneUserDialog.onCancelClick(this.dialog, view);
                return;
            case 1:
                AnonymousSceneUserDialog.onPersonalInfoClick(this.dialog, view);
                return;
            case 2:
                AnonymousSceneUserDialog.onAddBlackClick(this.dialog, view);
                return;
            case 3:
                AnonymousSceneUserDialog.onKickOutClick(this.dialog, view);
                return;
            case 4:
                AnonymousSceneUserDialog.onDownSeatClick(this.dialog, view);
                return;
            case 5:
                AnonymousSceneUserDialog.onOptionClick(this.dialog, view);
                return;
            default:
                AnonymousSceneUserDialog.onAddFriendClick(this.dialog, view);
                return;
        }
    }
}
