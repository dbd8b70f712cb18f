/*
 * Handles the two choices in the subject image picker dialog. Type 0 opens the fragment's file
 * picker and any other type opens its camera picker, both against the fragment's current activity.
 * The dialog is then dismissed.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.SettingSubjectImagePickerDialog;
import cybemex.project.chat.fragment.SettingSubjectFragment;

public final class ImagePickerClickListener implements View.OnClickListener {

    public final int type;

    public final SettingSubjectFragment fragment;

    public final SettingSubjectImagePickerDialog dialog;

    public ImagePickerClickListener(SettingSubjectFragment settingSubjectFragment, SettingSubjectImagePickerDialog settingSubjectImagePickerDialog, int i) {
        this.type = i;
        this.fragment = settingSubjectFragment;
        this.dialog = settingSubjectImagePickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        SettingSubjectImagePickerDialog settingSubjectImagePickerDialog = this.dialog;
        SettingSubjectFragment settingSubjectFragment = this.fragment;
        switch (i) {
            case 0:
                // The picker is started before the dialog is dismissed. getActivity is passed
                // as-is, so a fragment that is not attached hands the picker null.
                settingSubjectFragment.imagePicker.filesPicker(settingSubjectFragment.getActivity());
                settingSubjectImagePickerDialog.dismiss();
                break;
            default:
                settingSubjectFragment.imagePicker.cameraPicker(settingSubjectFragment.getActivity());
                settingSubjectImagePickerDialog.dismiss();
                break;
        }
    }
}
