/*
 * Re-encodes an image from an InputStreamProvider as a JPEG file at quality 60. The constructor
 * opens the source once to read only its dimensions. compressToFile then picks a sample size from
 * the aspect ratio and the long side, decodes the image with it, rotates JPEG sources by their
 * stored orientation and writes the result to outputFile. open is called up to four times, and
 * each call must return a stream positioned at the start of the source.
 */
package cybemex.project.common.compression;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Engine {
    public final InputStreamProvider inputProvider;
    public final File outputFile;

    /**
     * Filled from the bounds-only decode, and compressToFile rounds them up to even values in
     * place.
     */
    public int width;
    public int height;

    /**
     * 处理图片
     */
    public Engine(InputStreamProvider inputProvider, File outputFile) throws FileNotFoundException {
        this.outputFile = outputFile;
        this.inputProvider = inputProvider;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, and only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        InputStream inputStream = inputProvider.open();
        BitmapFactory.decodeStream(inputStream, null, options);
        width = options.outWidth;
        height = options.outHeight;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Odd sides are rounded up by one, so 1081 becomes 1082; the sizes are only used to choose
        // inSampleSize.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        // Ratio of short to long side, for example 0.75 for 3000x4000.
        float pow = ((float) shortSide / longSide);
        // Near-square images with a ratio above 9:16 are downsampled only from a long side of
        // 1664. For 3000x4000 the long side 4000 is below 4990, so inSampleSize is 2.
        if (pow <= 1 && pow > 0.5625) {
            if (longSide >= (1664)) {
                if (longSide < (4990)) {
                    options.inSampleSize = 2;
                } else if (longSide > (4990) && longSide < (10240)) {
                    options.inSampleSize = 4;
                } else {
                    int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
                    options.inSampleSize = multiple;
                }
            }
        } else if (pow <= 0.5625 && pow > 0.5) {
            // Ratios above 0.5 and up to 9:16 divide the long side by 1280, with a minimum of 1;
            // 1080x1920 gives 1920/1280 = 1.
            int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
            options.inSampleSize = multiple;
        } else {
            // Narrower images divide the long side by 1280/pow, rounded up; 1000x3000 gives
            // 3000/3840 ≈ 0.78, so inSampleSize is 1.
            int multiple = (int) Math.ceil(longSide / (1280.0 / pow));
            options.inSampleSize = multiple;
        }
        InputStream inputStream = inputProvider.open();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Failing here means no output file is created for undecodable data.
        if (bitmap == null) {
            throw new IOException("Unable to decode image");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream headerStream = inputProvider.open();
        // Both JPEG detection and orientation lookup read from the start of the data, so each one
        // opens its own stream.
        boolean isJpg = Checker.SINGLE.isJPG(headerStream);
        headerStream.close();
        if (isJpg) {
            InputStream exifStream = inputProvider.open();
            int degree = Checker.SINGLE.getOrientation(exifStream);
            exifStream.close();
            // rotate bitmap to original degree
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The rotation applies to the already-sampled bitmap, using its decoded width and
            // height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Output is JPEG at quality 60 whatever the input format, and the bitmap is recycled once
        // its bytes are in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        bitmap.recycle();
        // The finally block closes the file even if the write fails.
        FileOutputStream fos = new FileOutputStream(outputFile);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

}
