/*
 * Receives one of two values for a music list screen as a Kotlin function; the kind decides which.
 * Kind 0 takes the list's info: it builds bottom-dialog option actions by playlist id, stores them
 * on the view model, fills the icon, name and count views, and copies the name into matching
 * entries of the shared play list. Any other kind takes the list's songs: it sets the visibility
 * of the play-all, setting and download-all buttons and records whether no song is downloaded.
 * Both return Unit and change nothing when the value is null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.MusicStock;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.dialog.MusicOptBottomDialog;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.viewmodel.MusicListViewModel;

public final class MusicListInfoCallback implements Function1 {
    public final int kind;
    public final MusicListInfoActivity activity;

    public MusicListInfoCallback(MusicListInfoActivity musicListInfoActivity, int i) {
        this.kind = i;
        this.activity = musicListInfoActivity;
    }

    @Override
    public final Object invoke(Object value) {
        // Becomes true only when the final song loop finds a finished or ranked song; it stays
        // false for an empty list.
        boolean anyDownloaded = false;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;

        MusicListInfoActivity activity;
        int defaultFlag;

        switch (i) {
            case 0:
                activity = this.activity;
                MusicListInfo info = (MusicListInfo) value;
                defaultFlag = MusicListInfoActivity.DEFAULT_FLAG;
                // A null info leaves the views and the action list as they were.
                if (info != null) {
                    MusicListViewModel viewModel = activity.getViewModel();
                    ArrayList list = new ArrayList();
                    // Playlist id 0 gets only a setting action. Ids above 1000 get add, edit,
                    // setting and delete. All others, including 1000 and negatives, get add and
                    // setting. For example, id 1500 yields four actions and id 1000 yields two.
                    if (info.getPlist_id() == 0) {
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_setting, com.R.string.str_setting_music_list, new MusicListDialogClickListener(activity, 0)));
                    } else if (info.getPlist_id() > 1000) {
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_add, com.R.string.str_add_music, new MusicListDialogClickListener(activity, 1)));
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_edit, com.R.string.str_edit_music_list, new MusicListOptionClickListener(activity, info, 0)));
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_setting, com.R.string.str_setting_music_list, new MusicListDialogClickListener(activity, 2)));
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_delete, com.R.string.str_delete_music_list, new MusicListOptionClickListener(activity, info, 1)));
                    } else {
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_add, com.R.string.str_add_music, new MusicListDialogClickListener(activity, 3)));
                        list.add(new MusicOptBottomDialog.MusicOptAction(com.R.drawable.ico_music_dialog_setting, com.R.string.str_setting_music_list, new MusicListDialogClickListener(activity, 4)));
                    }
                    // Replaces the view model's action list wholesale, so actions built for an
                    // earlier info do not linger.
                    viewModel.optActions = list;
                    // Id 1000 uses a fixed favorite-music icon instead of the info's own image
                    // resource.
                    if (info.getPlist_id() == 1000) {
                        ImageView listIcon = activity.listIcon;
                        // Each view field is null-checked before use; a missing view is skipped
                        // and the rest still update.
                        if (listIcon != null) {
                            listIcon.setImageResource(com.R.drawable.ic_my_favorite_music);
                        }
                    } else {
                        ImageView listIcon = activity.listIcon;
                        if (listIcon != null) {
                            listIcon.setImageResource(info.getImageRes());
                        }
                    }
                    TextView listName = activity.listName;
                    if (listName != null) {
                        listName.setText(info.getName());
                    }
                    TextView listCount = activity.listCount;
                    if (listCount != null) {
                        // The count is passed as the format argument of the list-count string
                        // resource.
                        listCount.setText(MessageUtils.getString(com.R.string.str_music_list_count, Integer.valueOf(info.getCount())));
                    }
                    // Renames every entry in the shared play list whose playlist id matches, so
                    // other screens reading that list show the new name. Entries with other ids
                    // are untouched.
                    for (MusicListInfo next : (List<MusicListInfo>) MusicStock.playList) {
                        if (next.getPlist_id() == info.getPlist_id()) {
                            next.setName(info.getName());
                        }
                    }
                }
                return unit;
            default:
                activity = this.activity;
                List songs = (List) value;
                defaultFlag = MusicListInfoActivity.DEFAULT_FLAG;
                // A null song list changes nothing, including notDownloading.
                if (songs != null) {
                    // Any exception while updating is printed and swallowed. If it happens before
                    // the last step, notDownloading keeps its previous value.
                    try {
                        PLog.logInfo("MusicListInfoActivity", "MusicList：" + songs);
                        View playAllButton = activity.playAllButton;
                        if (playAllButton != null) {
                            // Play all shows only when the list has songs and the view model
                            // reports all songs loaded.
                            playAllButton.setVisibility(!songs.isEmpty() && activity.getViewModel().isAllSongsLoaded() ? View.VISIBLE : View.GONE);
                        }
                        ImageView settingButton = activity.settingButton;
                        if (settingButton != null) {
                            // Unlike play-all, the setting button ignores whether the list is
                            // empty and depends only on all songs being loaded.
                            settingButton.setVisibility(activity.getViewModel().isAllSongsLoaded() ? View.VISIBLE : View.GONE);
                        }
                        // shows the download-all button when a song still waits for download, hides it otherwise
                        downloadButton:
                        if (!songs.isEmpty()) {
                            Iterable<MusicInfo> iterable = songs;
                            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                                for (MusicInfo it : iterable) {
                                    int state = it.state;
                                    MusicState.Companion states = MusicState.Companion;
                                    // Only songs that are not downloaded, downloading or waiting
                                    // count, and only while all songs are loaded. The first such
                                    // song settles the button.
                                    if ((state == states.getStateDownNon() || it.state == states.getStateDownIng() || it.state == states.getStateDownWait()) && activity.getViewModel().isAllSongsLoaded()) {
                                        MusicListInfo it2 = (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue();
                                        // If the current list info has id 0, no song can pass this
                                        // check, so the loop runs out and the button is hidden. A
                                        // null info counts as non-zero.
                                        if (it2 == null || it2.getPlist_id() != 0) {
                                            TextView downloadAllButton = activity.downloadAllButton;
                                            if (downloadAllButton != null) {
                                                downloadAllButton.setVisibility(View.VISIBLE);
                                            }
                                            // The button is enabled with the download-all label
                                            // when any song is still not downloaded. If the
                                            // qualifying songs are only downloading or waiting, it
                                            // is disabled with the in-progress label; for example,
                                            // one downloading song and one waiting song give a
                                            // disabled button.
                                            boolean anyNotDownloaded = false;
                                            Iterable<MusicInfo> iterable2 = songs;
                                            if (!(iterable2 instanceof Collection) || !((Collection) iterable2).isEmpty()) {
                                                for (MusicInfo it3 : iterable2) {
                                                    int state2 = it3.state;
                                                    MusicState.Companion states2 = MusicState.Companion;
                                                    if (state2 == states2.getStateDownNon()) {
                                                        anyNotDownloaded = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (anyNotDownloaded) {
                                                downloadAllButton = activity.downloadAllButton;
                                                if (downloadAllButton != null) {
                                                    downloadAllButton.setEnabled(true);
                                                }
                                                downloadAllButton = activity.downloadAllButton;
                                                if (downloadAllButton != null) {
                                                    downloadAllButton.setText(activity.getString(com.R.string.str_music_download_all));
                                                }
                                            } else {
                                                downloadAllButton = activity.downloadAllButton;
                                                if (downloadAllButton != null) {
                                                    downloadAllButton.setEnabled(false);
                                                }
                                                downloadAllButton = activity.downloadAllButton;
                                                if (downloadAllButton != null) {
                                                    downloadAllButton.setText(activity.getString(com.R.string.str_conduct_ing));
                                                }
                                            }
                                            // Leaving the labelled block skips the hide step
                                            // below.
                                            break downloadButton;
                                        }
                                    }
                                }
                            }
                            // Reached when no song qualifies, or every qualifying song failed the
                            // id check.
                            TextView downloadAllButton = activity.downloadAllButton;
                            if (downloadAllButton != null) {
                                downloadAllButton.setVisibility(View.GONE);
                            }
                        }
                        Iterable<MusicInfo> iterable3 = songs;
                        if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                            for (MusicInfo it4 : iterable3) {
                                int state3 = it4.state;
                                MusicState.Companion states3 = MusicState.Companion;
                                // Both the finished and the ranked states count as downloaded.
                                if (state3 == states3.getStateDownFinish() || it4.state == states3.getStateDownRanked()) {
                                    anyDownloaded = true;
                                    break;
                                }
                            }
                        }
                        // True when no song is finished or ranked, which includes an empty list.
                        activity.notDownloading = !anyDownloaded;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
        }
    }
}
