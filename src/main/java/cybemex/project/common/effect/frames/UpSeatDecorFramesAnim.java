/*
 * Loads the bitmaps for a list of up-seat head decor frames on an all-or-nothing basis. Each frame
 * is first looked up in the head bitmap memory cache by its local key. On a miss with a remote
 * path, the image stream is decoded to a 256 by 256 target and cached under that key. A missing or
 * throwing stream requests a download instead. A null or empty list, a null frame, or a missing or
 * recycled bitmap makes the method return null.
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

public final class UpSeatDecorFramesAnim {

    public static ArrayList<Bitmap> loadBitmaps(final List<HeadDecorAnimData.HeadDecorFrame> frames) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        ArrayList<Bitmap> result = new ArrayList<>(frames.size());
        boolean hasError = false;
        for (HeadDecorAnimData.HeadDecorFrame frame : frames) {
            Bitmap bitmap = null;
            if (frame != null) {
                String local = frame.local;
                String remote = frame.remote;
                // The lookup uses local even when remote is empty; with no remote, a miss leaves
                // the bitmap null and the call fails.
                bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(local);
                if (bitmap == null && !TextUtils.isEmpty(remote)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = EffectsMainFestManager.GetUpSeatDecorImageInputStream(remote);
                        if (inputStream != null) {
                            bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, 256, 256);
                            MemoryCache.getInstance().putHeadBytesToMemoryCache(local, bitmap);
                        } else {
                            // No stream means the image is not available locally, so a download is
                            // requested and this call still returns null.
                            EffectsMainFestManager.aManager.mUpSeatDecorManifestHolder.downloadFile(remote, true);
                        }
                    } catch (Exception e) {
                        // The catch covers both opening the stream and decoding it, so a decode
                        // exception also triggers a download of remote.
                        EffectsMainFestManager.aManager.mUpSeatDecorManifestHolder.downloadFile(remote, true);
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
            // Stops at the first failure, so later frames are neither loaded nor downloaded in
            // this call.
            if (bitmap == null || bitmap.isRecycled()) {
                hasError = true;
                break;
            }
            result.add(bitmap);
        }
        if (hasError) {
            return null;
        }
        return result;
    }

}
