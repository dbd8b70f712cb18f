/*
 * A click listener for the controls of a MusicPlayerDisplayer, with kind choosing the static
 * handler: 0 shows the next song, 1 is the control button, 2 is the order button, and any other
 * kind opens the lyrics dialog. Each handler gets the displayer and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer;

public final class MusicPlayerClickListener implements View.OnClickListener {

    public final int kind;
    public final MusicPlayerDisplayer displayer;

    @Override
    public final void onClick(View param) {
        switch (kind) {
            case 0:
                MusicPlayerDisplayer.onShowNextSongClick(displayer, param);
                break;

            case 1:
                MusicPlayerDisplayer.onControlButtonClick(displayer, param);
                break;

            case 2:
                MusicPlayerDisplayer.onOrderButtonClick(displayer, param);
                break;

            default:
                MusicPlayerDisplayer.onOpenLyricsDialog(displayer, param);
        }
    }

    public MusicPlayerClickListener(MusicPlayerDisplayer displayer, int kind) {
        this.kind = kind;
        this.displayer = displayer;
    }
}
