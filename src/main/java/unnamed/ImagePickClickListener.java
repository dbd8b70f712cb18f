/*
 * Action sheet item listener that forwards the tapped position, the image picker and the host
 * activity to the picker's camera pick routine in mode 0, or to its files pick routine in any
 * other mode.
 */
package unnamed;

import android.app.Activity;

import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.view.ActionSheetDialog;

public final class ImagePickClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int mode;
    public final WrapImagePicker picker;
    public final Activity activity;

    public ImagePickClickListener(WrapImagePicker picker, Activity activity, int mode) {
        this.mode = mode;
        this.picker = picker;
        this.activity = activity;
    }

    @Override
    public final void onClick(int position) {
        switch (this.mode) {
            case 0:
                WrapImagePicker.runCameraPick(picker, activity, position);
                return;
            default:
                WrapImagePicker.runFilesPick(picker, activity, position);
                return;
        }
    }
}
