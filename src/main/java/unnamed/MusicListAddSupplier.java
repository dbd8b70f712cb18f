/*
 * Supplies lazily run pieces of the music list add screen as Kotlin Function0 instances. Mode 0
 * builds the screen's MusicViewModel through a ViewModelProvider scoped to the activity, and any
 * other mode handles the new-list action. That action reads the current playlists from the view
 * model's musicOptions. With more than 20 lists it shows a limit toast; otherwise it opens a
 * MusicListDialog prefilled with a default name and the existing list names, with confirm and
 * cancel wired to separate actions.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.garteria.ToastToolKit;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.activity.MusicListAddActivity;
import cybemex.project.music.dialog.MusicListDialog;
import cybemex.project.music.entity.MusicListEntity;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.viewmodel.MusicViewModel;

public final class MusicListAddSupplier implements Function0 {

    public final int mode;
    public final MusicListAddActivity activity;

    public MusicListAddSupplier(MusicListAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        MusicListAddActivity activity = this.activity;

        switch (mode) {
            case 0: {
                // ViewModelProvider returns the same instance for this activity on repeated calls,
                // so invoking again does not create a new view model.
                return (MusicViewModel) new ViewModelProvider(activity).get(MusicViewModel.class);
            }
            default: {
                MusicListEntity entity = (MusicListEntity) activity.getViewModel().musicOptions.getValue();
                ArrayList<MusicListInfo> playLists;
                // The limit triggers only above 20. With exactly 20 existing lists the dialog
                // still opens, so a 21st can be created. A null entity or null list skips the
                // check.
                if (entity != null && (playLists = entity.getPlay_lists()) != null && playLists.size() > 20) {
                    ToastToolKit.showRes(com.R.string.str_music_list_max);
                } else {
                    MusicListDialog dialog = new MusicListDialog(activity);
                    MusicListDialog titledDialog = dialog.setTitles(com.R.string.str_new_music_list);
                    String defaultName = MessageUtils.getString(com.R.string.str_new_music_list);
                    MusicListEntity currentEntity = (MusicListEntity) activity.getViewModel().musicOptions.getValue();
                    ArrayList<MusicListInfo> currentLists;
                    ArrayList<String> names;
                    // Existing list names are handed to the dialog; when there is no entity or
                    // list to read, null is passed instead of an empty list.
                    if (currentEntity != null && (currentLists = currentEntity.getPlay_lists()) != null) {
                        // collectionSizeOrDefault returns the list's size as the initial capacity;
                        // 10 is used only for iterables that are not collections.
                        names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentLists, 10));
                        int size = currentLists.size();
                        int i = 0;
                        while (i < size) {
                            Object info = currentLists.get(i);
                            i++;
                            names.add(((MusicListInfo) info).getName());
                        }
                    } else {
                        names = null;
                    }

                    titledDialog.setName(defaultName, names).isEdit(false)
                            .setConfirm(com.R.string.confirm, new DispatchRunnable19(29, activity, dialog))
                            .setCancel(com.R.string.str_cancel, new MusicListDialogAction(dialog, 1)).show();
                }
                // Unit is returned after both the toast and the dialog branch.
                return Unit.INSTANCE;
            }
        }
    }
}
