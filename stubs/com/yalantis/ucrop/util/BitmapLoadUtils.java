// Stand-in for uCrop's BitmapLoadUtils (the registry's only uCrop, 2.2.0, is built on the old
// support library that this AndroidX build lacks): the few bitmap helpers the image preview calls,
// done with the platform's ExifInterface, Display and Bitmap.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtils {
    private BitmapLoadUtils() {
    }

    /** The larger side of the display, squared into the largest bitmap worth decoding. */
    public static int calculateMaxBitmapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        return (int) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** The EXIF orientation tag of the image, or ORIENTATION_UNDEFINED when it can't be read. */
    public static int getExifOrientation(Context context, Uri imageUri) {
        try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
            if (stream == null) return ExifInterface.ORIENTATION_UNDEFINED;
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException | RuntimeException e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /** exifToTranslation: -1 for the mirrored orientations, else 1. */
    public static int c(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }

    public static Bitmap transformBitmap(Bitmap bitmap, Matrix transformMatrix) {
        try {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    transformMatrix, true);
            if (!bitmap.sameAs(converted)) {
                bitmap = converted;
            }
        } catch (OutOfMemoryError ignored) {
        }
        return bitmap;
    }
}
