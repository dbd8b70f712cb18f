/*
 * Click listener for the options of one music list on the music list info screen. Mode 0 opens an
 * edit dialog filled in with the list's name and given the names of every list in
 * MusicStock.playList. Any other mode opens a delete confirmation tips dialog. Both paths build
 * their confirm action as a RunnableDispatcher2 from the activity, the list info and the new
 * dialog. Both then dismiss the activity's open option dialog.
 */
package unnamed;

import android.view.View;

import com.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.music.MusicStock;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.dialog.MusicListDialog;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.voice.dialog.TipsDialog;

public final class MusicListOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final MusicListInfoActivity activity;
    public final MusicListInfo info;

    public MusicListOptionClickListener(MusicListInfoActivity activity, MusicListInfo info, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MusicListInfo info = this.info;
                MusicListInfoActivity activity = this.activity;
                MusicListDialog musicListDialog = new MusicListDialog(activity);
                MusicListDialog musicListDialogSetTitles = musicListDialog.setTitles(R.string.str_edit_music_list);
                MusicListDialog musicListDialogEdit = musicListDialogSetTitles.isEdit(true);
                String name = info.getName();
                Iterable<MusicListInfo> playList = MusicStock.playList;
                // names of all existing lists, used to reject duplicates
                ArrayList<String> playLists = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(playList, 10));
                Iterator<MusicListInfo> it = playList.iterator();
                while (it.hasNext()) {
                    MusicListInfo item = it.next();
                    // Every list's name is added with no filtering, so a null name goes in as
                    // well.
                    playLists.add(item.getName());
                }
                // show() runs before the option dialog is dismissed, so the edit dialog is already
                // up when the options close.
                musicListDialogEdit.setName(name, playLists).setConfirm(R.string.confirm, new RunnableDispatcher2(activity, 3, info, musicListDialog)).setCancel(R.string.str_cancel, new MusicListDialogAction(musicListDialog, 3)).show();
                SafeDialog safeDialog = activity.optionDialog;
                // optionDialog may be null; the check makes dismissing optional instead of
                // throwing.
                if (safeDialog != null) {
                    safeDialog.dismiss();
                }
                return;
            }
            default: {
                MusicListInfo info = this.info;
                MusicListInfoActivity activity = this.activity;
                TipsDialog tipsDialog = new TipsDialog(activity);
                TipsDialog tipsDialogSetTips = tipsDialog.setTitles(R.string.str_delete_music_list).setTips(R.string.str_music_delete_list);
                // Unlike the edit path, cancel here uses a DialogDismissListener on the tips
                // dialog, and the confirm dispatcher gets mode 4 and the tips dialog.
                tipsDialogSetTips.setConfirm(R.string.confirm, new RunnableDispatcher2(activity, 4, info, tipsDialog)).setCancel(R.string.str_cancel, new DialogDismissListener(tipsDialog, 8)).show();
                SafeDialog safeDialog = activity.optionDialog;
                if (safeDialog != null) {
                    safeDialog.dismiss();
                }
                return;
            }
        }
    }
}
