/*
 * Acts as the click handler for each button of the music recording dialog. It forwards the click
 * and its view to one static action on MusicAgoraRecordDialog picked by the action code: 0 keeps
 * the recording locally, 1 publishes it to self only, 2 publishes it to the square.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.MusicAgoraRecordDialog;

public final class MusicAgoraRecordClickListener implements View.OnClickListener {

    public final int action;
    public final MusicAgoraRecordDialog dialog;

    public MusicAgoraRecordClickListener(MusicAgoraRecordDialog musicAgoraRecordDialog, int action){
        this.action = action;
        this.dialog = musicAgoraRecordDialog;
    }

    @Override
    public void onClick(View view) {
        MusicAgoraRecordDialog musicAgoraRecordDialog = this.dialog;
        switch (this.action) {
            case 0:
                MusicAgoraRecordDialog.keepLocally(musicAgoraRecordDialog, view);
                return;
            case 1:
                MusicAgoraRecordDialog.publishSelfOnly(musicAgoraRecordDialog, view);
                return;
            case 2:
                MusicAgoraRecordDialog.publishToSquare(musicAgoraRecordDialog, view);
                return;
            // Any code other than 0 to 2, negative ones included, deletes the local recording, so
            // a wrong code on a button discards the recording.
            default:
                MusicAgoraRecordDialog.deleteLocalRecording(musicAgoraRecordDialog, view);
                return;
        }
    }
}
