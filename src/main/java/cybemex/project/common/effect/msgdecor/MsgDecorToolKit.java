/*
 * Applies a message box decoration to a view and its text: a nine-patch background plus text
 * gravity and color. loadMsgDecor tries a cached bitmap first. Otherwise it decodes the image from
 * a locally available stream. If no stream exists yet, it starts at most one download per remote
 * URL at a time and reports failure so the caller can try again later. A bitmap is cached only
 * once applyNinePatch has accepted it; a rejected freshly decoded bitmap is recycled.
 */
package cybemex.project.common.effect.msgdecor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garteria.PLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.ninepatch.NinePatchChunk;

import unnamed.LogStringUtils;

public class MsgDecorToolKit {

    private static final String TAG = "MsgDecorToolKit";

    /**
     * Concurrent set of remote URLs whose download was started; add returns false for a URL
     * already present, which keeps a second caller from starting the same download. This class
     * removes an entry only when starting the download throws.
     */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> downloadingRemotes = ConcurrentHashMap.newKeySet();

    /**
     * Returns true only if a nine-patch background was applied. False covers a missing resource or
     * local path, a missing chunk, a missing stream (download started or already running), a
     * failed decode and a rejected chunk.
     */
    public static boolean loadMsgDecor(View mView,TextView textView, MsgDecorManiFest.MsgDecorManiFestItemResource resource) {
        if (resource == null)
            return false;
        String localPath = resource.local;
        if (TextUtils.isEmpty(localPath))
            return false;

        Resources resources = mView.getResources();
        Bitmap bitmap = EffectsMainFestManager.GetDrawableFromCache(localPath);
        // A recycled cached bitmap cannot be drawn, so it is skipped and the image is decoded
        // again. A cached bitmap that applyNinePatch rejects also falls through to decoding.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (applyNinePatch(mView, textView,resources, bitmap, resource))
                return true;
            EffectsMainFestManager.GetDrawableFromCache(localPath);
        }

        String remoteUrl;
        byte[] chunk = resource.chunk;
        // Without a chunk the image cannot be stretched as a nine-patch, so nothing is decoded or
        // downloaded.
        if (chunk == null) {
//            none nine-patch , not supported
            return false;
        }

//        has nine-patch chunk
        remoteUrl = resource.remote;
        InputStream inputStream = EffectsManager.GetMsgDecorInputStream(remoteUrl);
        // A missing stream means the file is not available yet. The download is started here but
        // this call still returns false, so a later call must retry the load.
        if (inputStream == null) {
//            只会同时下载一个相同的
            if (!TextUtils.isEmpty(remoteUrl) && downloadingRemotes.add(remoteUrl)) {
                try {
                    // An exception here removes the URL from the set so that a later call can try
                    // again.
                    EffectsMainFestManager.aManager.mMsgDecorManifestHolder.downloadFile(remoteUrl, true);
                } catch (Exception e) {
                    PLog.e(TAG, "download msg decor failed, remote=" + remoteUrl, e);
                    downloadingRemotes.remove(remoteUrl);
                }
            }
            return false;
        }

//        has nine-patch chunk, inputStream available

//        decode src
        try {

            // Declares the image as 480 dpi content and supplies the screen's density to the
            // decoder alongside it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 480;
            options.inScreenDensity = resources.getDisplayMetrics().densityDpi;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
//            close stream
            try {
                inputStream.close();
            } catch (IOException e) {
                PLog.e(TAG, "close inputStream failed, remote=" + remoteUrl, e);
            }
        }

        if (bitmap == null) {
            LogStringUtils.log("decode bitmap failed, remote=", remoteUrl, TAG);
            return false;
        }

        if (applyNinePatch(mView,textView, resources, bitmap, resource)) {
//            apply success
            EffectsMainFestManager.PutIntoCache(localPath, bitmap);
            return true;
        }

//        apply failed
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return false;
    }

    /**
     * Needs a chunk that NinePatch accepts and that deserializes with non-null padding. It builds
     * a NinePatchDrawable from the source bitmap with that padding and sets it as the view's
     * background. It also aligns the text to start and vertical center and sets the optional
     * color. It still returns true if only the color fails to parse.
     */
    public static boolean applyNinePatch(View view,TextView textView, Resources resources, Bitmap src, MsgDecorManiFest.MsgDecorManiFestItemResource resource) {
        byte[] chunk = resource.chunk;
//        ctor NinePatch required
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return false;
        }

        NinePatchChunk ninePatchChunk;

        try {
            ninePatchChunk = NinePatchChunk.deserialize(chunk);
        } catch (Exception e) {
            PLog.e(TAG, "deserialize nine-patch chunk failed, local=" + resource.local, e);
            return false;
        }

        if (ninePatchChunk == null || ninePatchChunk.padding == null) {
            return false;
        }

        NinePatchDrawable background = new NinePatchDrawable(resources, src, chunk, ninePatchChunk.padding, null);
//        apply bg
        view.setBackground(background);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);


        String textColor = resource.textColor;
        if (!TextUtils.isEmpty(textColor)) {
            try {
                int color = Color.parseColor(textColor);
                textView.setTextColor(color);
            } catch (Exception e) {
                PLog.e(TAG, "parse textColor failed: " + textColor, e);
            }
        }

        return true;
    }

}
