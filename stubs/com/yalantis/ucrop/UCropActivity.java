// Stand-in for uCrop (an image cropper; the registry's only version, 2.2.0, is built on the old
// support library that this AndroidX build lacks): the crop screen's default output format, which
// the app's dispatcher (unnamed/EffectManifestCallback) reads.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

public class UCropActivity {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
