/*
 * One click listener shared by three dialogs, holding only a Context. Kinds 0 and 1 open the music
 * subject and the friends picker of MusicAgoraRecordDialog, and kinds 2 and 3 open the subject and
 * friends activities of MusicRecordDialog. Any other kind runs the judge-sound handler of
 * WereWolfMasterManageDialog. Each handler gets the context and the clicked view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cybemex.project.music.musiccompany.dialog.MusicAgoraRecordDialog;
import cybemex.project.music.musiccompany.dialog.MusicRecordDialog;
import cybemex.werewolf.dialog.WereWolfMasterManageDialog;

public final class MusicDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Context context;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MusicAgoraRecordDialog.openMusicSubject(context, v);
                break;

            case 1:
                MusicAgoraRecordDialog.openFriendsPicker(context, v);
                break;

            case 2:
                MusicRecordDialog.openSubjectActivity(context, v);
                break;

            case 3:
                MusicRecordDialog.openFriendsActivity(context, v);
                break;

            default:
                WereWolfMasterManageDialog.onJudgeSoundClick(context, v);
        }
    }

    public MusicDialogClickListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
