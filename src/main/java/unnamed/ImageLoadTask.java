/*
 * Background job that loads an image through Glide and hands the result to an Action. It blocks on
 * the Glide future until the load finishes. Mode 0 first tries a file cache keyed by url and
 * writes a freshly loaded bitmap back to it. Mode 1 always loads a bitmap through Glide, and any
 * other mode downloads the image file itself. On any exception the callback receives null, so
 * callers must handle a null result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.bumptech.glide.Glide;
import com.mirezo.action.Action;

import java.io.File;

public final class ImageLoadTask implements Runnable {
    public final int mode;
    public final String url;
    public final Context context;
    public final Action callback;

    public ImageLoadTask(Context context, String url, Action callback) {
        // The three-argument constructor always selects the cached-bitmap path.
        mode = 0;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // Reads the bitmap from the file cache; on a miss it is loaded and stored.
                    String url = this.url;
                    Context context = this.context;
                    Action callback = this.callback;
                    try {
                        byte[] bytes = FileToolKit.readCachedBytes(url);
                        Bitmap bitmap;
                        // A missing or empty cache entry, or bytes that fail to decode, all leave
                        // bitmap null and fall through to a Glide load.
                        if (bytes != null && bytes.length > 0) {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        } else {
                            bitmap = null;
                        }
                        if (bitmap == null) {
                            PLog.d("getImageWithCache", "no hit, url is: " + url);
                            // Integer.MIN_VALUE for width and height is Glide's
                            // Target.SIZE_ORIGINAL, so the image loads at its full size.
                            bitmap = (Bitmap) Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            FileToolKit.saveBitmapToCache(url, bitmap);
                        }
                        // If the callback itself throws here, the catch below calls it a second
                        // time with null.
                        callback.func(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.func(null);
                    }
                    return;
                }
            case 1:
                {
                    Context context = this.context;
                    String url = this.url;
                    Action callback = this.callback;
                    try {
                        callback.func((Bitmap) Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.func(null);
                    }
                    return;
                }
            // Passes the downloaded File rather than a Bitmap, so this mode's callback must cast
            // its argument to File.
            default:
                {
                    Context context = this.context;
                    String url = this.url;
                    Action callback = this.callback;
                    try {
                        callback.func((File) Glide.with(context).download(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.func(null);
                    }
                    return;
                }
        }
    }

    public ImageLoadTask(Context context, String url, Action callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }
}
