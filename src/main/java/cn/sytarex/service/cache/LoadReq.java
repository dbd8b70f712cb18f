/*
 * Describes one image load: the target uri, size and scale type, an optional listener held weakly,
 * a handle time starting at -1, and extras that can be merged in. Equality and hash both cover
 * uri, width, height and scale type; equality also requires the two listeners to match, so
 * requests for the same image with different live listeners are unequal but land in the same hash
 * bucket.
 */
package cn.sytarex.service.cache;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import cn.sytarex.support.LangUtils;

import java.lang.ref.WeakReference;

public class LoadReq {
    public final Uri uri;
    public final int width;
    public final int height;
    public final ImageView.ScaleType type;
    public long handleTime = -1;
    public final WeakReference<OnLoadedListener<Uri, Bitmap>> listenerRef;

    private Bundle extras;

    /**
     * @param uri 图片资源定位
     * @param width 加载图片宽度
     * @param height 加载图片高度
     * @param type ScaleType
     * @param listener 加载完毕回调接口，用弱引用保持。
     */
    public LoadReq(Uri uri, int width, int height, ImageView.ScaleType type,
            OnLoadedListener<Uri, Bitmap> listener) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.type = type;
        // Held weakly, so the listener can be garbage-collected, after which getListener() returns
        // null.
        this.listenerRef = (listener == null ? null : new WeakReference<OnLoadedListener<Uri, Bitmap>>(listener));
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * The first call stores the given bundle object itself, even if it is null; later calls copy
     * b's entries into the stored bundle, overwriting keys they share.
     */
    public void putExtras(Bundle b) {
        if (this.extras == null) {
            this.extras = b;
        } else if (b != null) {
            this.extras.putAll(b);
        }
    }

    public OnLoadedListener<Uri, Bitmap> getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = LangUtils.hashCode(hashCode, uri);
        hashCode = LangUtils.hashCode(hashCode, width);
        hashCode = LangUtils.hashCode(hashCode, height);
        hashCode = LangUtils.hashCode(hashCode, type);
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof LoadReq) {
            LoadReq other = (LoadReq) obj;
            result = LangUtils.equals(this.uri, other.uri) && (this.width == other.width)
                    && (this.height == other.height) && LangUtils.equals(this.type, other.type);

            if (result) {
                // Listener默认可以都不设置，如果都设置，那么必须相同
                result &= LangUtils.equals(this.getListener(), other.getListener());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the listener and extras, so two requests that differ only in listener print
        // the same.
        return String.format("LoadReq: (%s, w=%d, h=%d, type=%s)", uri, width, height, type);
    }
}
