/*
 * Runs one of two upload-progress handlers on the picker with the stored path and ratio, chosen by
 * the action number given at construction.
 */
package unnamed;

import cybemex.project.common.tool.WrapImagePicker;

public final class ImagePickerTask implements Runnable {
    public final int action;
    public final WrapImagePicker picker;
    public final String path;
    public final double ratio;

    public ImagePickerTask(WrapImagePicker wrapImagePicker, String path, double d, int n) {
        this.action = n;
        this.picker = wrapImagePicker;
        this.path = path;
        this.ratio = d;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                WrapImagePicker.lambdaDispatchUploadProgress3(this.picker, this.path, this.ratio);
                return;
            }
            // Action 0 falls out of the switch to lambdaNotifyUploadProgress4; every other value
            // takes the default branch above.
            case 0: 
        }
        WrapImagePicker.lambdaNotifyUploadProgress4(this.picker, this.path, this.ratio);
    }
}
