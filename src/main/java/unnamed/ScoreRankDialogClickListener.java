/*
 * Click listener for the lobby score rank dialog that switches tabs: kind 0 opens the rank tab and
 * any other kind the score tab, and each handler gets the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

public final  class ScoreRankDialogClickListener implements android.view.View.OnClickListener {public final int kind;public final cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog dialog;public ScoreRankDialogClickListener(cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View view) {
        switch (this.kind) {
        case 0:
            cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog.onRankTabClick(this.dialog, view);
            break;
        default:
            cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog.onScoreTabClick(this.dialog, view);
        }

    }
}
