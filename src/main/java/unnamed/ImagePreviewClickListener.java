/*
 * Dispatches clicks in an ImagePreviewActivity to its static handlers, chosen by the action code
 * given at construction: 0 selects back, 1 selects crop, and every other code selects
 * onSureClicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.bridge.imagepicker.ImagePreviewActivity;

public final class ImagePreviewClickListener implements View.OnClickListener {
    public final int action;
    public final ImagePreviewActivity activity;

    public ImagePreviewClickListener(ImagePreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ImagePreviewActivity.onBackClicked(activity, view);
                break;
            case 1:
                ImagePreviewActivity.onCropClicked(activity, view);
                break;
            default:
                ImagePreviewActivity.onSureClicked(activity, view);
                break;
        }
    }
}
