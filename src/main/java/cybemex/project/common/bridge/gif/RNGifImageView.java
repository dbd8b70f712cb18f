package cybemex.project.common.bridge.gif;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.garteria.HttpToolkit;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.EventRouter;

/**
 * The GIF view of the React Native pages. It plays a GIF from the app's assets, a file or a URL
 * (downloaded once into the cache) and tells the page "firstFrameSuccess" once the GIF shows.
 */
public class RNGifImageView extends GifImageView {

    private static final String TAG = "RNGifImageView";

    private GifDrawable gifDrawable;

    public RNGifImageView(Context context) {
        super(context);
    }

    public void loadAssets(String path) {
        try {
            show(new GifDrawable(getContext().getAssets(), path));
        } catch (IOException e) {
            PLog.logInfo(TAG, "loadAssets failed: " + path + " " + e);
        }
    }

    public void loadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setGifImageFile(this, new File(path));
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File cacheFile = new File(getContext().getCacheDir(), "gif_" + Integer.toHexString(url.hashCode()) + ".gif");
        if (cacheFile.exists()) {
            setGifImageFile(this, cacheFile);
            return;
        }
        ThreadToolKit.runOnWorker(() -> {
            byte[] bytes = HttpToolkit.downloadBytes(url);
            if (bytes == null || bytes.length == 0) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                out.write(bytes);
            } catch (IOException e) {
                PLog.logInfo(TAG, "loadUrl failed: " + url + " " + e);
                cacheFile.delete();
                return;
            }
            post(() -> new EventRouter(this, 14).func(cacheFile));
        });
    }

    public static void setGifImageFile(RNGifImageView view, File file) {
        try {
            view.show(new GifDrawable(file));
        } catch (IOException e) {
            PLog.logInfo(TAG, "setGifImageFile failed: " + file + " " + e);
        }
    }

    private void show(GifDrawable drawable) {
        release();
        gifDrawable = drawable;
        setImageDrawable(drawable);
        if (getContext() instanceof ReactContext) {
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "firstFrameSuccess", Arguments.createMap());
        }
    }

    public void start() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    public void stop() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    public void release() {
        if (gifDrawable != null) {
            setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }
}
