/*
 * Removes one topic entry when clicked: kind 0 sends the stored dialog, adapter and position to
 * MusicAgoraRecordDialog's adapter, and any other kind sends them to MusicRecordDialog's. The
 * dialog and adapter are cast to match the kind, so passing the other dialog's types throws
 * ClassCastException on click.
 */
package cybemex.project.music.musiccompany.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.dialog.SafeDialog;

public final class TopicItemClickListener implements View.OnClickListener {

    public final SafeDialog dialog;

    public final RecyclerView.Adapter adapter;

    public final int position;

    public TopicItemClickListener(SafeDialog dialog, RecyclerView.Adapter adapter, int position,int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.adapter = adapter;
        this.position = position;
    }

    public final int kind;

    @Override
    public final void onClick(View p) {
        switch(kind){
            case 0:
                MusicAgoraRecordDialog.TopicInnerAdapter.removeTopic((MusicAgoraRecordDialog)
                 dialog, (MusicAgoraRecordDialog.TopicInnerAdapter) adapter, position);
                break;
            default:
                MusicRecordDialog.TopicInnerAdapter.removeTopic((MusicRecordDialog) dialog, (MusicRecordDialog.TopicInnerAdapter) adapter, position);
                break;
        }
    }
}
