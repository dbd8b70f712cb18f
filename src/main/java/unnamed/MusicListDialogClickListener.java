/*
 * Handles clicks in MusicListInfoActivity's option dialog and on its back control. Types 0, 2 and
 * 4 open the list manager with the current MusicListInfo. Types 1 and 3 open the add-to-list
 * screen with the list's id and current songs. Any other type acts as back. Each dialog action
 * first reads the activity's optionDialog and does nothing when it is null; otherwise it dismisses
 * the dialog after starting the next screen.
 */
package unnamed;

import android.view.View;

import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.music.activity.MusicAddToListActivity;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.activity.MusicListManagerActivity;
import cybemex.project.music.entity.MusicListInfo;

public final class MusicListDialogClickListener implements View.OnClickListener {
    public final int type;
    public final MusicListInfoActivity activity;

    public MusicListDialogClickListener(MusicListInfoActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is the plist id used when the view model holds no MusicListInfo, so in that case
        // the add-to-list screen receives 0.
        int plistId = 0;
        switch (this.type) {
            case 0: {
                MusicListInfoActivity activity = this.activity;
                SafeDialog dialog = activity.optionDialog;
                // The null check guards the whole action, so a click made while optionDialog is
                // null neither navigates nor dismisses.
                if (dialog != null) {
                    // The LiveData value can be null, and it is passed to the manager screen
                    // without a check.
                    MusicListManagerActivity.Companion.start(activity, (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue());
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                MusicListInfoActivity activity = this.activity;
                SafeDialog dialog = activity.optionDialog;
                if (dialog != null) {
                    MusicListInfo info = (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue();
                    if (info != null) {
                        plistId = info.getPlist_id();
                    }

                    // The song list is whatever songListState holds at click time, cast to List.
                    MusicAddToListActivity.Companion.start(activity, plistId, (List) activity.getViewModel().songListState.getValue());
                    dialog.dismiss();
                }
                break;
            }
            case 2: {
                MusicListInfoActivity activity = this.activity;
                SafeDialog dialog = activity.optionDialog;
                if (dialog != null) {
                    MusicListManagerActivity.Companion.start(activity, (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue());
                    dialog.dismiss();
                }
                break;
            }
            case 3: {
                MusicListInfoActivity activity = this.activity;
                SafeDialog dialog = activity.optionDialog;
                if (dialog != null) {
                    MusicListInfo info = (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue();
                    if (info != null) {
                        plistId = info.getPlist_id();
                    }

                    MusicAddToListActivity.Companion.start(activity, plistId, (List) activity.getViewModel().songListState.getValue());
                    dialog.dismiss();
                }
                break;
            }
            case 4: {
                MusicListInfoActivity activity = this.activity;
                SafeDialog dialog = activity.optionDialog;
                if (dialog != null) {
                    MusicListManagerActivity.Companion.start(activity, (MusicListInfo) activity.getViewModel().musicListInfoLiveData.getValue());
                    dialog.dismiss();
                }
                break;
            }
            // Types 5 and above, and any negative type, go to onBackPressed.
            default: {
                this.activity.onBackPressed();
                break;
            }
        }
    }
}
