/*
 * Opens the image picker from the grid's add cell, creating and configuring the picker on the
 * adapter's listener activity the first time it is needed.
 */
package cybemex.project.photo;

import android.view.View;

import cybemex.project.common.tool.WrapImagePicker;

public final class AddPhotoClickListener implements View.OnClickListener {
    public final EditPhotoWallAdapter adapter;

    public AddPhotoClickListener(EditPhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        EditPhotosActivity activity = this.adapter.listener;
        if (activity != null) {
            if (activity.imagePicker == null) {
                activity.imagePicker = new WrapImagePicker();
                // The pick limit is the remaining room, e.g. maxPhotos 15 with 4 entries (loading
                // ones included) gives 11; it is set here only on first creation, and
                // UploadStartRunnable resets it after each upload starts or fails.
                activity.imagePicker.initFamilyImageConfig(1080, 1920, activity.maxPhotos - activity.photoAdapter.photos.size());
                activity.imagePicker.setFreeStyleCropEnabled(true);
                activity.imagePicker.bindCallBack(new EditPhotosPickerObserver(activity));
            }
            activity.imagePicker.startPick(activity);
        }
    }
}
