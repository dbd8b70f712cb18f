/*
 * Click handler for a music topic view: kind 0 finishes the activity the view holds, and any other
 * kind starts MusicSubjectActivity from that activity.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.MusicSubjectActivity;
import cybemex.project.music.musiccompany.view.MusicTopicView;

public final /* synthetic */ class MusicTopicClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MusicTopicView view;

    public /* synthetic */ MusicTopicClickListener(MusicTopicView musicTopicView, int i) {
        this.kind = i;
        this.view = musicTopicView;
    }

    @Override
    public final void onClick(View clickedView) {
        int kind = this.kind;
        // The activity is read from the view at click time, not at construction.
        MusicTopicView musicTopicView = this.view;
        switch (kind) {
            case 0:
                musicTopicView.activity.finish();
                return;
            default:
                MusicSubjectActivity.Companion.start(musicTopicView.activity);
                return;
        }
    }
}
