/*
 * Supplies two lazily invoked blocks for the music screen. Code 0 obtains the activity's
 * MusicViewModel through a ViewModelProvider, and any other code starts creating a new playlist.
 * That branch reads the current playlist entity from the view model and shows a limit toast once
 * more than 20 lists exist. Otherwise it shows a dialog prefilled with the default new-list name
 * and the names of the existing lists.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.garteria.ToastToolKit;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.dialog.MusicListDialog;
import cybemex.project.music.entity.MusicListEntity;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.viewmodel.MusicViewModel;

public final class MusicActivityFunction implements Function0 {
    public final MusicActivity activity;
    public final int action;

    public MusicActivityFunction(MusicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                return (MusicViewModel) new ViewModelProvider(activity).get(MusicViewModel.class);
            default:
                MusicListEntity entity = (MusicListEntity) activity.getViewModel().musicOptions.d();
                ArrayList<MusicListInfo> play_lists;
                // A null entity or a null list counts as room to add one. With 20 lists the dialog
                // still opens, and with 21 the limit toast is shown.
                if (entity == null || (play_lists = entity.getPlay_lists()) == null || play_lists.size() <= 20) {
                    MusicListDialog dialog = new MusicListDialog(activity);
                    MusicListDialog titledDialog = dialog.setTitles(com.R.string.str_new_music_list);
                    String newStr = MessageUtils.getString(com.R.string.str_new_music_list);
                    // The entity is read again, so the names come from the value current at this
                    // moment. If it is null, setName receives a null list.
                    MusicListEntity entity2 = (MusicListEntity) activity.getViewModel().musicOptions.d();
                    ArrayList<MusicListInfo> play_lists2;
                    ArrayList arrayList = null;
                    if (entity2 != null && (play_lists2 = entity2.getPlay_lists()) != null) {
                        // collectionSizeOrDefault returns the list's own size for a Collection, so
                        // the capacity matches the number of names.
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(play_lists2, 10));
                        int play_listsSize = play_lists2.size();
                        int i3 = 0;
                        while (i3 < play_listsSize) {
                            Object obj = play_lists2.get(i3);
                            i3++;
                            String name = ((MusicListInfo) obj).getName();
                            arrayList2.add(name);
                        }
                        arrayList = arrayList2;
                    }
                    titledDialog.setName(newStr, arrayList).isEdit(false).setConfirm(com.R.string.confirm, new DispatchRunnable19(24, activity, dialog)).setCancel(com.R.string.str_cancel, new MusicListDialogAction(dialog, 0)).show();
                } else {
                    ToastToolKit.showRes(com.R.string.str_music_list_max);
                }
                return Unit.INSTANCE;
        }
    }
}
