/*
 * Loads scaled bitmaps for a list of wealth decor frames, returning them in order, or null if any
 * frame fails. Cache keys combine the frame's local path with the requested size. On a miss, the
 * stream for the remote path is decoded to desireWidth by desireHeight and cached under that key.
 * A null or throwing stream requests a download instead. Unlike the up-seat loader, the loop goes
 * on after a failure, so every missing frame can request its download in one call.
 */
package cybemex.project.common.effect.frames;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public final class WealthDecorFramesAnim {

    public static ArrayList<Bitmap> loadScaledBitmaps(final List<WealthDecorAnimData.WealthDecorFrame> frames,
                                                      final int desireWidth,
                                                      final int desireHeight) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        ArrayList<Bitmap> result = new ArrayList<>(frames.size());
        boolean hasError = false;
        for (WealthDecorAnimData.WealthDecorFrame frame : frames) {
            Bitmap bitmap = null;
            if (frame != null) {
                // The key includes the size, so the same frame requested at 100 by 100 and at 200
                // by 200 is decoded and cached twice, once per size.
                String key = BitmapDecodeUtils.frameCacheKey(frame.local, desireWidth, desireHeight);
                bitmap = MemoryCache.getInstance().getBitmapFromMemory(key);
                if (bitmap == null) {
                    String remote = frame.remote;
                    if (!TextUtils.isEmpty(remote)) {
                        InputStream inputStream = null;
                        try {
                            inputStream = EffectsMainFestManager.GetWealthDecorImageInputStream(remote);
                            if (inputStream != null) {
                                // The catch covers both opening the stream and decoding it, so a
                                // decode exception also requests a fresh download of remote.
                                bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, desireWidth, desireHeight);
                                MemoryCache.getInstance().putBitmapToMemoryCache(key, bitmap);
                            } else {
                                EffectsMainFestManager.aManager.mWealthDecorManifestHolder.downloadFile(remote, true);
                            }
                        } catch (Exception e) {
                            EffectsMainFestManager.aManager.mWealthDecorManifestHolder.downloadFile(remote, true);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // A failure is recorded but the loop continues, so the remaining frames are still
            // looked up and their downloads requested; the partial result is then discarded.
            if (bitmap == null || bitmap.isRecycled()) {
                hasError = true;
            } else {
                result.add(bitmap);
            }
        }
        if (hasError) {
            return null;
        }
        return result;
    }

}
