/*
 * Decodes a list of name-decoration animation frames into bitmaps of a given target size, on an
 * all-or-nothing basis. Each frame is first looked up in the shared memory cache under a key built
 * from its local path and the target size. On a miss, its remote name is opened through the
 * name-decor manifest stream, decoded, and cached. Whenever no stream is available or decoding
 * throws, a download of that remote file is requested from the name-decor manifest holder, so a
 * later call can find it.
 */
package cybemex.project.common.effect.frames;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public final class NameDecorFramesAnim {

    /**
     * Returns null for a null or empty list, and also when any single frame yields no usable
     * bitmap. For example, with three frames where only the second has no stream, the first and
     * third are still decoded and cached, but the caller gets null.
     */
    public static ArrayList decodeNameDecorFrames(List<HeadDecorAnimData.HeadDecorFrame> frames, int targetWidth, int targetHeight) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        boolean failed = false;
        ArrayList<Bitmap> bitmaps = new ArrayList<>(frames.size());
        for (HeadDecorAnimData.HeadDecorFrame frame : frames) {
            Bitmap bitmap = null;
            if (frame != null) {
                String cacheKey = BitmapDecodeUtils.frameCacheKey(frame.local, targetWidth, targetHeight);
                bitmap = MemoryCache.getInstance().getBitmapFromMemory(cacheKey);
                if (null == bitmap) {
                    String remote = frame.remote;
                    if (!TextUtils.isEmpty(remote)) {
                        InputStream inputStream = null;
                        try {
                            inputStream = EffectsMainFestManager.GetNameDecorImageInputStream(remote);
                            if (null == inputStream) {
                                EffectsMainFestManager.aManager.mNameDecorManifestHolder.downloadFile(remote, true);
                            } else {
                                bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetWidth, targetHeight);
                                MemoryCache.getInstance().putBitmapToMemoryCache(cacheKey, bitmap);
                            }
                        } catch (Exception e) {
                            EffectsMainFestManager.aManager.mNameDecorManifestHolder.downloadFile(remote, true);
                            bitmap = null;
                        } finally {
                            if (null != inputStream) {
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
            // A null frame, an empty remote name on a cache miss, or a recycled bitmap all end up
            // here and mark the whole result as failed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps.add(bitmap);
            } else {
                failed = true;
            }
        }
        return failed ? null : bitmaps;
    }
}
