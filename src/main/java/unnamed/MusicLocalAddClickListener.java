/*
 * Handles the two buttons of the local music add screen by kind. Kind 0 acts as back through
 * onBackPressed. Any other kind opens MusicAddHelpActivity with an explicit Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cybemex.project.music.activity.MusicAddHelpActivity;
import cybemex.project.music.activity.MusicLocalAddActivity;

public final class MusicLocalAddClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicLocalAddActivity activity;

    public MusicLocalAddClickListener(MusicLocalAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                this.activity.onBackPressed();
                return;
            }
            default: {
                // The help screen is started on top of this one, which stays open.
                this.activity.startActivity(new Intent(this.activity, MusicAddHelpActivity.class));
                return;
            }
        }
    }
}
