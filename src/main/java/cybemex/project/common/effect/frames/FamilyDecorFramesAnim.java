/*
 * Decodes the frames of a family decoration into bitmaps sized for a target, all or nothing. Each
 * frame is taken from the shared memory cache first, otherwise decoded from a stream opened on its
 * remote path and cached. A download is requested when no stream is available or decoding throws.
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

public final class FamilyDecorFramesAnim {

    // Returns null when the list is empty or any frame could not be decoded.
    public static ArrayList<Bitmap> decodeFamilyFrames(List<HeadDecorAnimData.HeadDecorFrame> src, int targetW, int targetH) {
        if (src == null || src.isEmpty()) return null;
        ArrayList<Bitmap> bitmaps = new ArrayList<>(src.size());
        boolean ok = true;
        for (HeadDecorAnimData.HeadDecorFrame frame : src) {
            Bitmap bitmap = null;
            if (frame != null) {
                // The cache key is built from the frame's local path and the target size.
                String cache_key = BitmapDecodeUtils.frameCacheKey(frame.local, targetW, targetH);
                bitmap = MemoryCache.getInstance().getBitmapFromMemory(cache_key);
                if (bitmap == null) {
                    String path = frame.remote;
                    // A frame with no remote path counts as failed; the loop still goes on so
                    // later frames are looked up and their downloads requested.
                    if (TextUtils.isEmpty(path)) {
                        ok = false;
                        continue;
                    }

                    InputStream stream = null;
                    try {
                        stream = EffectsMainFestManager.GetFamilyDecorImageInputStream(path);
                        if (stream != null) {
                            bitmap = BitmapDecodeUtils.decodeBitmapToTarget(stream, targetW, targetH);
                            MemoryCache.getInstance().putBitmapToMemoryCache(cache_key, bitmap);
                        } else {
                            // No stream yet: a download is requested and the frame counts as
                            // missing, so a later call can succeed once the file arrives.
                            EffectsMainFestManager.aManager.mFamilyDecorManifestHolder.downloadFile(path, true);
                        }
                    } catch (Exception e) {
                        bitmap = null;
                        // Any decode or stream error is handled like a missing file.
                        EffectsMainFestManager.aManager.mFamilyDecorManifestHolder.downloadFile(path, true);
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
            }

            // Null, including a skipped frame entry, or recycled bitmaps fail the whole list.
            if (bitmap == null || bitmap.isRecycled()) {
                ok = false;
                continue;
            }
            bitmaps.add(bitmap);
        }

        // A partial list is never returned, so a caller either gets every frame or none.
        return ok ? bitmaps : null;
    }

}
