/*
 * Decodes gift-style ring decoration frames into bitmaps of a target size, on an all-or-nothing
 * basis. Each frame is looked up in the shared memory cache under a key built from its local path
 * and that size. On a miss, the remote name is opened through the gift manifest stream, decoded,
 * and stored back in the cache. A missing stream or a thrown exception requests a download from
 * the gift manifest holder, so the frame can be available on a later call.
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

public final class RingDecorFramesAnim {

    /**
     * Returns null for a null or empty list, or when any frame fails. Frames decoded before or
     * after a failing one remain cached, so a retry after the download may find them all. For
     * example, if frame two of four has no stream, frames one, three and four are cached but null
     * is returned.
     */
    public static ArrayList decodeGiftFrames(List<HeadDecorAnimData.HeadDecorFrame> frames, int targetWidth, int targetHeight) {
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
                            inputStream = EffectsMainFestManager.GetGiftImageInputStream(remote);
                            if (null == inputStream) {
                                EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(remote, true);
                            } else {
                                bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetWidth, targetHeight);
                                MemoryCache.getInstance().putBitmapToMemoryCache(cacheKey, bitmap);
                            }
                        } catch (Exception e) {
                            EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(remote, true);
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
            // Null frames, empty remote names on a cache miss and recycled bitmaps are all treated
            // as failures here.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps.add(bitmap);
            } else {
                failed = true;
            }
        }
        return failed ? null : bitmaps;
    }

}
