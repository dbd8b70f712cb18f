/*
 * Handles clicks for a background settings fragment. Kind 0 removes the fragment through its
 * fragment manager. Every other kind checks permission, then master position, then whether an
 * upload is running, and if all pass it opens the image picker for a 500 by 500 cover image. The
 * fragment's pendingItem, imagePicker and sourceType are shared state that this listener reads or
 * writes directly.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.voice.setting.BackGroundFragment;
import cybemex.project.voice.utils.PositionHelper;

public final /* synthetic */ class BackgroundClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 closes the fragment and any other value starts the cover pick.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ BackGroundFragment fragment;

    public /* synthetic */ BackgroundClickListener(BackGroundFragment backGroundFragment, int i) {
        this.kind = i;
        this.fragment = backGroundFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BackGroundFragment backGroundFragment = this.fragment;
                // A fragment that is not attached to a manager returns null here, and then the
                // click does nothing.
                FragmentManager fragmentManager = backGroundFragment.getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(backGroundFragment);
                    transaction.commit();
                    return;
                }
                return;
            }
            case 1:
                // The checks run in order: permission to change, then master position, then an
                // upload in flight. The first one that fails shows its own toast and stops the
                // click.
                if (BackGroundFragment.canChangeBackground()) {
                    if (PositionHelper.isMaster()) {
                        BackGroundFragment backGroundFragment = this.fragment;
                        // A non-null pendingItem means an earlier pick is still uploading, so a
                        // second pick is refused instead of being started on top of it.
                        if (backGroundFragment.pendingItem != null) {
                            ToastToolKit.showRes(R.string.str_upload_cur_is_uploading);
                            return;
                        }
                        WrapImagePicker wrapImagePicker = backGroundFragment.imagePicker;
                        wrapImagePicker.updateImagePickSize(500, 500);
                        // Set before startPick, so the value is already in place for any code that
                        // reads it once the pick returns.
                        backGroundFragment.sourceType = "cover";
                        wrapImagePicker.startPick(backGroundFragment.getActivity());
                        return;
                    }
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
                ToastToolKit.showRes(R.string.str_no_permission_to_change);
                return;
            default:
                // Same path as kind 1, so any kind other than 0 opens the picker.
                if (BackGroundFragment.canChangeBackground()) {
                    if (PositionHelper.isMaster()) {
                        BackGroundFragment backGroundFragment = this.fragment;
                        if (backGroundFragment.pendingItem != null) {
                            ToastToolKit.showRes(R.string.str_upload_cur_is_uploading);
                            return;
                        }
                        WrapImagePicker wrapImagePicker = backGroundFragment.imagePicker;
                        wrapImagePicker.updateImagePickSize(500, 500);
                        backGroundFragment.sourceType = "cover";
                        wrapImagePicker.startPick(backGroundFragment.getActivity());
                        return;
                    }
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
                ToastToolKit.showRes(R.string.str_no_permission_to_change);
                return;
        }
    }
}
