/*
 * Routes the buttons of a MusicRecordDialog to its static handlers by the action code fixed at
 * construction: 0 saves locally, 1 publishes to self, 2 publishes to the square, and any other
 * code deletes the local recording.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.MusicRecordDialog;

public final class MusicRecordClickListener implements View.OnClickListener {
    public final int action;
    public final MusicRecordDialog dialog;

    public MusicRecordClickListener(MusicRecordDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MusicRecordDialog.onSaveToLocalClick(dialog, view);
                break;
            case 1:
                MusicRecordDialog.onPublishToSelfClick(dialog, view);
                break;
            case 2:
                MusicRecordDialog.onPublishToSquareClick(dialog, view);
                break;
            // An out-of-range code reaches the delete handler, so each code must match its
            // intended button.
            default:
                MusicRecordDialog.onDeleteLocalClick(dialog, view);
                break;
        }
    }
}
