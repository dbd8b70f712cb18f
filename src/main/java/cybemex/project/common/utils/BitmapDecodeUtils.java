/*
 * Decodes images from streams, files, byte arrays and app resources into RGB_565 bitmaps,
 * optionally downsampled or scaled to fit a requested size. The options builders borrow a 32 KB
 * temp buffer from a shared pool and fall back to a new array when the pool is empty;
 * releaseBitmapOptions or a direct release puts buffers back. Sized decodes first read the whole
 * stream into a byte array, run a bounds-only pass to learn the source dimensions, derive an
 * inSampleSize, then decode again from the same bytes. A synchronized set limits sampling logs to
 * one per size combination, and small helpers build cache keys, report byte size and scale text
 * data.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import androidx.core.util.Pools;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.nornedex.AvatarBox;
import com.nornedex.GlobalUserState;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BitmapDecodeUtils {

    private static final int DEFAULT_DENSITY = 240;

    private static final float SCALE_FACTOR = 0.75f;

    // 整帧位图降采样的默认目标边长
    public static final int FRAME_MAX_SIZE = 256;

    // Bitmap 解码过程中的最小目标尺寸
    private static final int MIN_TARGET_SIZE = 16;
    // 解码缓冲区大小
    private static final int DECODE_BUFFER_SIZE = 32 * 1024;

    // Throws NullPointerException when the parameter is null.
    private static <T> void checkParam(T param) {
        // The return value is discarded; only the dereference matters, so any non-null object
        // passes.
        param.getClass();
    }

    // A unified Bitmap decoding configuration entry
    private final static Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Shared by all threads and capped at five buffers; acquire returns null when nothing is
     * pooled, which is why every acquire site has a new-array fallback.
     */
    private static final androidx.core.util.Pools.SynchronizedPool<byte[]> sBufferPool = new androidx.core.util.Pools.SynchronizedPool<>(5);

    /**
     * Remembers size keys that were already logged; add returns true only on the first insert, so
     * each distinct combination logs once per process.
     */
    private static final java.util.Set<String> sSampleLogged = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * get default bitmap options.
     */
    private static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled set, decodeResource scales resource bitmaps from their density folder to
        // the screen density; stream and byte-array decodes carry no density and are unaffected.
        options.inScaled = true;
        // On low-performance devices every decode through these options comes out at half width
        // and height, e.g. a 1000x800 image yields 500x400.
        options.inSampleSize = GlobalUserState.getGlobalState().isLowPerformance() ? 2 : 1;
        // 使用池化缓冲区，减少 GC 压力
        byte[] buffer = sBufferPool.acquire();
        options.inTempStorage = buffer != null ? buffer : new byte[DECODE_BUFFER_SIZE];
        options.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        options.inJustDecodeBounds = false;
        return options;
    }

    // 将解码缓冲区归还到池中
    public static void releaseBitmapOptions(BitmapFactory.Options options) {
        // Clearing the field after release stops a second call on the same options from putting
        // the same array into the pool twice. When the pool is already full, release drops the
        // array.
        if (options != null && options.inTempStorage != null) {
            sBufferPool.release(options.inTempStorage);
            options.inTempStorage = null;
        }
    }

    /**
     * get high performance bitmap options.
     */
    private static BitmapFactory.Options getBitmapHighPerformanceOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // Unlike getBitmapOptions, this ignores the device performance flag and always decodes at
        // full size.
        options.inSampleSize = 1;
        byte[] buffer = sBufferPool.acquire();
        options.inTempStorage = buffer != null ? buffer : new byte[DECODE_BUFFER_SIZE];
        options.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * decode bitmap from memory.
     */
    public static Bitmap decodeBitmap(InputStream stream) {
        checkParam(stream);
        BitmapFactory.Options options = getBitmapOptions();
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            // Runs even when decoding throws, so the borrowed buffer goes back to the pool on
            // every exit path.
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap from file.
     */
    public static Bitmap decodeBitmap(String filename) {
        BitmapFactory.Options options = getBitmapOptions();
        try {
            return BitmapFactory.decodeFile(filename, options);
        } finally {
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap from res.
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        checkParam(context);
        BitmapFactory.Options options = getBitmapOptions();
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } finally {
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap data from memory and convert it to RGB_565 if needed.
     */
    public static Bitmap decodeBitmapForce565(InputStream stream) {
        checkParam(stream);
        BitmapFactory.Options options = getBitmapOptions();
        try {
            Bitmap orig = BitmapFactory.decodeStream(stream, null, options);
            // A null return covers streams BitmapFactory cannot decode.
            if (orig == null) return null;
            // Bitmaps already in RGB_565 are returned as-is, which avoids a second allocation.
            if (orig.getConfig() == DEFAULT_BITMAP_CONFIG) return orig;
            Bitmap converted = orig.copy(DEFAULT_BITMAP_CONFIG, false);
            // If copying fails, the original is kept rather than returning null. It is recycled
            // only after a successful copy.
            if (converted == null) return orig;
            orig.recycle();
            return converted;
        } finally {
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap data high performance from memory.
     */
    public static Bitmap decodeBitmapHighPerformance(InputStream stream) {
        checkParam(stream);
        BitmapFactory.Options options = getBitmapHighPerformanceOptions();
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap data high performance from res.
     */
    public static Bitmap decodeBitmapHighPerformance(Context context, int resId) {
        checkParam(context);
        BitmapFactory.Options options = getBitmapHighPerformanceOptions();
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } finally {
            releaseBitmapOptions(options);
        }
    }

    /**
     * decode bitmap data low performance from memory.
     */
    public static Bitmap decodeBitmapLowPerformance(InputStream stream) {
        checkParam(stream);
        // Always decodes at half size. These options come straight from
        // getBitmapOptionsLowPerformance and are never passed to releaseBitmapOptions.
        return BitmapFactory.decodeStream(stream, null, getBitmapLowPerformanceOptions());
    }

    /**
     * Picks a downsample factor from the rounded ratio of source to requested size along each
     * axis, taking the smaller one. For 1000x600 into 256x256, the height ratio round(2.34)=2 and
     * the width ratio round(3.91)=4 give 2. Sources that already fit give 1.
     */
    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        int heightRatio;
        int widthRatio;
        if (height > reqHeight || width > reqWidth) {
            heightRatio = Math.round((float) height / (float) reqHeight);
            widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        // Odd factors drop by one: 3000x3000 into 1000x1000 gives ratio 3, which becomes 2. A
        // ratio of 1 becomes 0, and the max below lifts it back to 1.
        if (inSampleSize % 2 != 0) {
            --inSampleSize;
        }

        return Math.max(inSampleSize, 1);
    }

    private static BitmapFactory.Options getBitmapLowPerformanceOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inSampleSize = 2;
        byte[] t = sBufferPool.acquire();
        options.inTempStorage = t != null ? t : new byte[DECODE_BUFFER_SIZE];
        options.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * 压缩地址图片文件
     */
    public static Bitmap compressBitmap(Context context, String path, int width, int height) {
        checkParam(context);
        InputStream stream = null;

        try {
            // A missing file returns null. The stream opened here is closed in finally after the
            // stream overload has read it.
            stream = new FileInputStream(path);
            return compressBitmap(context, stream, width, height);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 利用BitmapFactory.Options配置进行bitmap压缩
     */
    public static Bitmap compressBitmap(Context context, InputStream stream, int width, int height) {

        checkParam(context);
        checkParam(stream);

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // In bounds-only mode, decodeByteArray allocates no pixels and fills only outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;

        // The stream can be read only once, so its bytes are buffered for both passes.
        final byte[] bytes;
        try {
            bytes = readAllBytes(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        final int w = options.outWidth;
        final int h = options.outHeight;

        final int inSampleSize = computeSampleSize(w, h, width, height);

        BitmapFactory.Options orignOptions = getBitmapOptions();
        // The computed factor replaces the device-dependent default set by getBitmapOptions.
        orignOptions.inSampleSize = inSampleSize;
        try {
            Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, orignOptions);

            return result;
        } finally {
            releaseBitmapOptions(orignOptions);
        }
    }

    /**
     * 压缩文件资源文件
     */
    public static Bitmap compressBitmap(Context context, int resId, int width, int height) {
        checkParam(context);
        InputStream stream = null;

        try {
            TypedValue value = new TypedValue();
            // Any exception while opening or decoding the raw resource yields null. The stream is
            // closed in finally.
            stream = context.getResources().openRawResource(resId, value);
            Bitmap bitmap = compressBitmap(context, stream, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes with the default options, then shrinks proportionally when wider than expectWidth.
     * For example, 1080x1920 with expectWidth 540 gives rate 0.5 and a 540x960 result. Narrower
     * images and non-positive widths are returned unscaled.
     */
    public static Bitmap decodeBitmapScaleToWidth(InputStream stream, int expectWidth) {
        final Bitmap bitmap = decodeBitmap(stream);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getWidth() > expectWidth && expectWidth > 0) {
                try {
                    final float rate = (float) expectWidth / (float) bitmap.getWidth();
                    final float expectHeight = (float) (bitmap.getHeight()) * rate;
                    final Bitmap result = Bitmap.createScaledBitmap(
                            bitmap,
                            expectWidth,
                            Math.round(expectHeight), true);
                    // createScaledBitmap can hand back the source instance, so the original is
                    // recycled only when a distinct bitmap was produced. On any failure the
                    // unscaled bitmap is returned.
                    if (result != null && !result.equals(bitmap)) {
                        bitmap.recycle();
                        return result;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
        }
        return bitmap;
    }

    /**
     * Converts the dp rectangle to pixels and crops it. The source is recycled whenever the crop
     * is a different bitmap, so callers must not use originBitmap afterwards.
     */
    public static Bitmap ImageCropWithRect(Bitmap originBitmap, float x, float y, float w, float h) {
        if (originBitmap == null) return null;

        int l = ScreenUtils.dpToPx(x);
        int t = ScreenUtils.dpToPx(y);
        int ww = ScreenUtils.dpToPx(w);
        int hh = ScreenUtils.dpToPx(h);

        // The crop is rejected when the converted size is not positive, or when the converted
        // width or height is smaller than the left or top offset.
        if (ww <= 0 || hh <= 0 || ww < l || hh < t) {
            return null;
        }

        // Width and height are clamped to what remains past the offset: with a 500 px wide bitmap,
        // l=100 and ww=450, the width becomes 400.
        ww = ww > originBitmap.getWidth() - l ? originBitmap.getWidth() - l : ww;
        hh = hh > originBitmap.getHeight() - t ? originBitmap.getHeight() - t : hh;

        Bitmap bitmap = Bitmap.createBitmap(originBitmap, l, t, ww, hh);

        if (!originBitmap.equals(bitmap) && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }

        return bitmap;
    }

    /**
     * 按最大边长降采样解码；maxSize 非正时使用 FRAME_MAX_SIZE。
     */
    public static Bitmap decodeBitmapSampled(InputStream stream, int maxSize) {
        checkParam(stream);
        if (maxSize <= 0) {
            maxSize = FRAME_MAX_SIZE;
        }
        try {
            byte[] bytes = readAllBytes(stream);

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);

            int width = bounds.outWidth;
            int height = bounds.outHeight;

            // Empty or unrecognised bytes leave the bounds non-positive, and null is returned
            // before the second decode.
            if (width <= 0 || height <= 0) {
                return null;
            }

            int sample = computeSampleSize(width, height, maxSize, maxSize);
            if (sSampleLogged.add(width + "x" + height + "@" + maxSize)) {
                com.garteria.PLog.i("BitmapDecodeUtils",
                        "[sample] 原图=" + width + "x" + height
                                + " 采样率=" + sample
                                + " 采样后=" + width / sample + "x" + height / sample
                                + " 目标=" + maxSize);
            }
            BitmapFactory.Options options = getBitmapOptions();
            options.inSampleSize = sample;
            try {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } finally {
                releaseBitmapOptions(options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按目标尺寸以 2 的幂降采样解码，必要时再缩放到目标尺寸之内。
     * 目标尺寸未测量或过小时退回 FRAME_MAX_SIZE 降采样。
     */
    public static Bitmap decodeBitmapToTarget(InputStream stream, int targetWidth, int targetHeight) throws IOException {
        checkParam(stream);
        // Targets below 16 px are treated as not yet measured and fall back to the fixed 256 px
        // sampling path.
        if (targetWidth <= 0 || targetHeight <= 0 || targetWidth < MIN_TARGET_SIZE || targetHeight < MIN_TARGET_SIZE) {
            com.garteria.PLog.w("BitmapDecodeUtils",
                    "[sample] target 未测量完成 " + targetWidth + "x" + targetHeight + "，退回 FRAME_MAX_SIZE 降采样");
            return decodeBitmapSampled(stream, FRAME_MAX_SIZE);
        }
        byte[] bytes = readAllBytes(stream);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;

        if (width <= 0 || height <= 0) {
            return null;
        }

        int sample = 1;
        // Doubles the factor while both halved dimensions still cover the target. For 4000x3000
        // into 1000x700, sample 2 gives 2000x1500 (fits), sample 4 gives 1000x750 (fits), and
        // sample 8 gives 500x375 (fails), so the factor is 4.
        while ((width / (sample * 2)) >= targetWidth && (height / (sample * 2)) >= targetHeight) {
            sample *= 2;
        }

        if (sSampleLogged.add(width + "x" + height + "@" + targetWidth + "x" + targetHeight)) {
            // A source smaller than the target on either axis is logged as low resolution, since
            // it will be shown enlarged.
            if (width < targetWidth || height < targetHeight) {
                com.garteria.PLog.w("BitmapDecodeUtils",
                        "[sample] LOW-RES 原图=" + width + "x" + height
                                + " < 目标=" + targetWidth + "x" + targetHeight
                                + "，将放大显示");
            }
            com.garteria.PLog.i("BitmapDecodeUtils",
                    "[sample] 目标=" + targetWidth + "x" + targetHeight
                            + " 采样率=" + sample
                            + " 原图=" + width + "x" + height);
        }
        // The bounds object is reused for the real decode. inScaled is false so no density scaling
        // alters the sampled size.
        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = sample;
        bounds.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        bounds.inScaled = false;
        bounds.inTempStorage = sBufferPool.acquire();
        if (bounds.inTempStorage == null) {
            bounds.inTempStorage = new byte[DECODE_BUFFER_SIZE];
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        } finally {
            if (bounds.inTempStorage != null) {
                sBufferPool.release(bounds.inTempStorage);
            }
        }

        if (decoded == null) {
            return null;
        }

        // Fits inside the target while keeping the aspect ratio. Continuing the example,
        // min(1000/1000, 700/750)=0.933 gives 933x700. A scale of 1 or more returns the decoded
        // bitmap without enlarging it.
        float scale = Math.min((float) targetWidth / decoded.getWidth(),
                (float) targetHeight / decoded.getHeight());

        if (scale >= 1f) {
            return decoded;
        }

        int newWidth = Math.max(1, Math.round(decoded.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(decoded.getHeight() * scale));

        Bitmap scaled = Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true);

        // The intermediate decode is recycled only when scaling produced a separate bitmap.
        if (scaled != decoded && !decoded.isRecycled()) {
            decoded.recycle();
        }

        return scaled;
    }

    /**
     * decodeBitmapToTargetWithScale 的返回：解码后的位图及其相对原图的缩放比例。
     */
    public static final class DecodedTarget {
        public final Bitmap bitmap;
        /**
         * The ratio of the returned bitmap to the source dimensions, taking the smaller axis. It
         * is 1 on the fallback path and when decoding fails.
         */
        public final float scale;
        public DecodedTarget(Bitmap bitmap, float scale) {
            this.bitmap = bitmap;
            this.scale = scale;
        }
    }

    /**
     * Samples like decodeBitmapToTarget but without the 16 px floor. An oversized result is scaled
     * to exactly the target size, which can change the aspect ratio. For 4000x3000 into 1000x700,
     * sampling gives 1000x750, which is stretched to 1000x700, and the scale is min(0.25,
     * 0.233)=0.233.
     */
    public static DecodedTarget decodeBitmapToTargetWithScale(InputStream stream, int targetWidth, int targetHeight) throws IOException {
        checkParam(stream);
        if (targetWidth <= 0 || targetHeight <= 0) {
            Bitmap sampled = decodeBitmapSampled(stream, FRAME_MAX_SIZE);
            return new DecodedTarget(sampled, 1f);
        }
        byte[] bytes = readAllBytes(stream);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;

        if (width <= 0 || height <= 0) {
            // Undecodable input still returns a holder, with a null bitmap and scale 1, so callers
            // must check the bitmap field.
            return new DecodedTarget(null, 1f);
        }

        int sample = 1;
        while ((width / (sample * 2)) >= targetWidth && (height / (sample * 2)) >= targetHeight) {
            sample *= 2;
        }
        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = sample;
        bounds.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        bounds.inScaled = false;
        bounds.inTempStorage = sBufferPool.acquire();
        if (bounds.inTempStorage == null) {
            bounds.inTempStorage = new byte[DECODE_BUFFER_SIZE];
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        } finally {
            if (bounds.inTempStorage != null) {
                sBufferPool.release(bounds.inTempStorage);
            }
        }
        if (decoded == null) {
            return new DecodedTarget(null, 1f);
        }

        if (decoded.getWidth() > targetWidth || decoded.getHeight() > targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            decoded = scaled;
        }

        float scale = Math.min((float) decoded.getWidth() / width,
                (float) decoded.getHeight() / height);
        return new DecodedTarget(decoded, scale);
    }

    /**
     * 整帧 Bitmap 缓存 key 格式：{source}_{width}x{height}。
     */
    public static String frameCacheKey(String source, int width, int height) {
        // For example, source "frame" with 256x256 gives "frame_256x256".
        return source + "_" + width + "x" + height;
    }

    /**
     * 单帧实际占用字节。
     */
    public static int getBitmapBytes(Bitmap bitmap) {
        // This is the allocation size, which can exceed getByteCount when the bitmap's memory was
        // reused for smaller content. A negative value is treated as an illegal state.
        int bytes = bitmap.getAllocationByteCount();
        if (bytes < 0) {
            throw new IllegalStateException("Negative size: " + bitmap);
        }
        return bytes;
    }

    /**
     * Buffers the entire remaining stream in memory, reading 32 KB chunks until end of stream. The
     * caller keeps ownership of the stream and must close it.
     */
    private static byte[] readAllBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[DECODE_BUFFER_SIZE];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * A null input or a scale of exactly 1 returns the same instance. Otherwise a new object holds
     * the scaled position, stroke width and font size, while colors, style and text are copied
     * unchanged. Font size truncates, e.g. 15 × 0.5 = 7.5 becomes 7.
     */
    public static AvatarBox.AvatarText scaleTextData(AvatarBox.AvatarText text, float scale) {
        if (text == null || scale == 1.0f) {
            return text;
        }
        AvatarBox.AvatarText scaled = new AvatarBox.AvatarText();
        scaled.centerX = text.centerX * scale;
        scaled.centerY = text.centerY * scale;
        scaled.fontSize = (int) (text.fontSize * scale);
        scaled.fontStyle = text.fontStyle;
        scaled.strokeWidth = text.strokeWidth * scale;
        scaled.color = text.color;
        scaled.strokeColor = text.strokeColor;
        scaled.text = text.text;
        return scaled;
    }

}
