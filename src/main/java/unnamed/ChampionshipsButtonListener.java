/*
 * Click listener that makes the championships activity leave its room. The kind given at
 * construction picks a branch, but every value, 0 or any other, ends in the same leaveRoom call.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.championships.activity.ChampionshipsActivity;

public final class ChampionshipsButtonListener implements View.OnClickListener {
    // both kinds leave the room
    public final int kind;
    public final ChampionshipsActivity activity;

    public ChampionshipsButtonListener(ChampionshipsActivity championshipsActivity, int i) {
        this.kind = i;
        this.activity = championshipsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChampionshipsActivity championshipsActivity = this.activity;
                championshipsActivity.leaveRoom();
                return;
            default:
                ChampionshipsActivity championshipsActivity2 = this.activity;
                championshipsActivity2.leaveRoom();
                return;
        }
    }
}
