/*
 * Acts on a click in the music screen according to the kind given at construction: kind 0 behaves
 * like the back button, and any other kind starts the local-music add screen with an explicit
 * intent from this activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.activity.MusicLocalAddActivity;

public final class MusicActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicActivity activity;

    public MusicActivityClickListener(MusicActivity musicActivity, int i) {
        this.kind = i;
        this.activity = musicActivity;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.startActivity(new Intent(this.activity, MusicLocalAddActivity.class));
                return;
        }
    }
}
