/*
 * Decodes room head-decoration frames into bitmaps, choosing per frame between a GPU color path
 * and a plain path. The GPU path is used when the OwnerBox has a color that needs GPU work and the
 * device reports OpenGL ES 2 support. It first looks for an already recolored bitmap in the owner
 * cache; otherwise it reuses or decodes the source bitmap and submits a JsCommendAvatar parameter
 * to GpuRenderHelper. The plain path reads and stores decoded bitmaps under the local path alone.
 * Missing streams and decode errors request a download from the room head-decor manifest holder,
 * and any failed frame makes the whole result null.
 */
package cybemex.project.common.effect.frames;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.nornedex.OwnerBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.TextBuildUtils;

public final class RoomHeadDecorFramesAnim {


    /**
     * box must not be null, because its color is read for every non-null frame. A null or empty
     * frame list returns null straight away.
     */
    public static ArrayList decodeRoomHeadFrames(List<HeadDecorAnimData.HeadDecorFrame> frames, OwnerBox box, int targetWidth, int targetHeight) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        boolean failed = false;
        ArrayList<Bitmap> bitmaps = new ArrayList<>(frames.size());
        for (HeadDecorAnimData.HeadDecorFrame frame : frames) {
            Bitmap bitmap = null;
            if (frame != null) {
                String local = frame.local;
                String remote = frame.remote;
                // A null color always falls through to the plain branch, whatever the device
                // supports.
                if (box.color != null && box.color.needGpu() && GlobalUserState.getGlobalState().isSupportsOpenGLES2()) {
                    // The recolored lookup key is built from the local path followed by box.gpu(),
                    // so each color gets its own cache entry for the same frame.
                    bitmap = MemoryCache.getInstance().getOwnerBitmapFromMemory(TextBuildUtils.newBuilder(local).append(box.gpu()).toString());
                    if (bitmap == null) {
                        // On that miss, the unmodified source bitmap cached under the local path
                        // alone is checked next.
                        Bitmap memoryBitmap = MemoryCache.getInstance().getOwnerBitmapFromMemory(local);
                        if (memoryBitmap == null) {
                            if (!TextUtils.isEmpty(remote)) {
                                InputStream inputStream = null;
                                try {
                                    inputStream = EffectsMainFestManager.GetRoomHeadDecorImageInputStream(remote);
                                    if (null == inputStream) {
                                        EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(remote, true);
                                    } else {
                                        // The freshly decoded bitmap becomes this frame's result.
                                        // The parameter built below describes the change by decor
                                        // type, fixed child type 2, the box color and the target
                                        // size.
                                        bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetWidth, targetHeight);
                                        JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                                        param.type = box.decor_type;
                                        param.childType = 2;
                                        param.options = new JsCommendAvatar.Options();
                                        param.options.color = box.color;
                                        param.targetWidth = targetWidth;
                                        param.targetHeight = targetHeight;
                                        GpuRenderHelper.getInstance().gpuModify(param);
                                        PLog.debug("RoomHeadDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                                    }
                                } catch (Exception e) {
                                    EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(remote, true);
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
                        } else {
                            //已存在元Bitmap直接GPU修改即可
                            JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                            param.type = box.decor_type;
                            param.childType = 2;
                            param.options = new JsCommendAvatar.Options();
                            param.options.color = box.color;
                            param.targetWidth = targetWidth;
                            param.targetHeight = targetHeight;
                            GpuRenderHelper.getInstance().gpuModify(param);
                            // The cached source bitmap is used directly as the frame result. The
                            // modify request above carries decor type, color and size, but not the
                            // bitmap itself.
                            bitmap = memoryBitmap;
                            PLog.debug("RoomHeadDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                        }
                    }
                } else {
                    // Plain path: on a miss, the remote name is opened, decoded to the target
                    // size, and stored in the owner cache under local.
                    bitmap = MemoryCache.getInstance().getOwnerBitmapFromMemory(local);
                    if (null == bitmap) {
                        if (!TextUtils.isEmpty(remote)) {
                            InputStream inputStream = null;
                            try {
                                inputStream = EffectsMainFestManager.GetRoomHeadDecorImageInputStream(remote);
                                if (null == inputStream) {
                                    EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(remote, true);
                                } else {
                                    bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetWidth, targetHeight);
                                    MemoryCache.getInstance().putOwnerBytesToMemoryCache(local, bitmap);
                                }
                            } catch (Exception e) {
                                EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(remote, true);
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
            }
            // A frame fails if it is null, has an empty remote name on a cache miss, has no
            // stream, throws while decoding, or resolves to a recycled bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps.add(bitmap);
            } else {
                failed = true;
            }
        }
        return failed ? null : bitmaps;
    }
}
