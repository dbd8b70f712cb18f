/*
 * Lets ImageDecoder call PickerModuleUtil once an image's header is decoded, so the target size
 * can be set from the stored BitmapFactory options before the pixels are decoded.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;

import cybemex.project.common.bridge.imagepicker.PickerModuleUtil;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {

    public final BitmapFactory.Options options;

    public ImageHeaderDecodedListener(BitmapFactory.Options options) {
        this.options = options;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        PickerModuleUtil.setTargetSize(options, decoder, info, source);
    }
}
