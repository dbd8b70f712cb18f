package unnamed;

import com.qiniu.android.storage.UpCancellationSignal;

import cybemex.project.common.tool.WrapImagePicker;

/**
 * Answers the Qiniu uploader's cancellation poll by asking the image picker wrapper whether one of
 * three upload paths has been cancelled, chosen by kind.
 */
public final class ImagePickerCancellationSignal implements UpCancellationSignal {
    public final int kind;
    public final WrapImagePicker picker;

    public ImagePickerCancellationSignal(WrapImagePicker picker, int kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final boolean isCancelled() {
        // Kind 0 checks the message upload, kind 1 the generic upload, and any other kind the
        // image upload.
        switch (kind) {
            case 0:
                return WrapImagePicker.isMessageUploadCancelled(picker);
            case 1:
                return WrapImagePicker.isUploadCancelled(picker);
            default:
                return WrapImagePicker.isImageUploadCancelled(picker);
        }
    }
}
