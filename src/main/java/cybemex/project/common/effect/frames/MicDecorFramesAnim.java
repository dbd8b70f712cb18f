/*
 * Turns microphone-decoration animation frames into bitmaps from the micBox assigned after
 * construction. When the box color needs GPU and the device supports OpenGL ES 2, it probes the
 * mic memory cache under a GPU-specific key and then under the bare frame key, and it sends a GPU
 * request with childType 1 whenever it serves or decodes the plain image. Otherwise it probes only
 * the bare key. On a miss, both paths read the remote image through EffectsMainFestManager, cache
 * the decoded result under the bare key, and ask the mic manifest holder to download the url when
 * there is no stream or reading fails.
 */
package cybemex.project.common.effect.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.nornedex.MicBox;

import java.io.IOException;
import java.io.InputStream;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.micdecor.MicDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.TextBuildUtils;

public class MicDecorFramesAnim extends BitmapFramesAnim<MicDecorAnimData.MicDecorFrame> {


    /**
     * Not set by the constructor; it must be assigned before frames are decoded, since
     * onFrameToBitmap dereferences it while shouldPreload accepts null.
     */
    public MicBox micBox;

    public MicDecorFramesAnim(ImageView imageView) {
        super(imageView);
    }

    @Override
    public Bitmap onFrameToBitmap(Context context, MicDecorAnimData.MicDecorFrame frame) {
        // Read once into a local so one decode works against a single box even if the field is
        // reassigned meanwhile.
        MicBox micBox = this.micBox;
        int width = getTargetWidth();
        int height = getTargetHeight();
        Bitmap bitmap = null;
        if (frame != null) {
            String key = frame.local;
            String url = frame.remote;
            if (micBox.color != null && micBox.color.needGpu() && GlobalUserState.getGlobalState().isSupportsOpenGLES2()) {
                // First probe is the frame key plus micBox.color.gpu(); for example "m1" with "g"
                // gives "m1g".
                bitmap = MemoryCache.getInstance().getMicBitmapFromMemory(TextBuildUtils.newBuilder(key).append(micBox.color.gpu()).toString());
                if (bitmap != null) {
                    return bitmap;
                }
                // A hit on the bare key still sends the GPU request, with childType 1 for a mic
                // decoration, before the cached bitmap is returned.
                bitmap = MemoryCache.getInstance().getMicBitmapFromMemory(key);
                if (bitmap != null) {
                    // 还是要走Gpu的
                    JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                    param.type = micBox.decor_type;
                    param.childType = 1;
                    param.options = new JsCommendAvatar.Options();
                    param.options.color = micBox.color;
                    param.targetWidth = width;
                    param.targetHeight = height;
                    GpuRenderHelper.getInstance().gpuModify(param);
                    PLog.debug("MicDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                    return bitmap;
                }
                // With no remote url there is nothing to read, so the miss yields null.
                if (TextUtils.isEmpty(url)) {
                    return bitmap;
                }
                // 依然去GPU
                InputStream inputStream = null;
                try {
                    inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(url);
                    if (inputStream != null) {
                        bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                        // Cached under the bare key, so the next request for this frame is served
                        // by the bare-key probe above and only resends the GPU request.
                        MemoryCache.getInstance().putMicBytesToMemoryCache(key, bitmap);
                        // 处理gpu图片
                        JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                        param.type = micBox.decor_type;
                        param.childType = 1;
                        param.options = new JsCommendAvatar.Options();
                        param.options.color = micBox.color;
                        param.targetWidth = width;
                        param.targetHeight = height;
                        GpuRenderHelper.getInstance().gpuModify(param);
                        PLog.debug("MicDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                    } else {
                        // A null stream leads to a download request instead of a decode, so this
                        // frame comes back null this time.
                        EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(url, true);
                    }
                } catch (Exception e) {
                    EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(url, true);
                } finally {
                    // The stream is closed on every outcome, and a failed close is only printed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // The non-GPU path uses the bare frame key without a size, unlike the head
                // animation's sized key.
                bitmap = MemoryCache.getInstance().getMicBitmapFromMemory(key);
                if (bitmap != null) {
                    return bitmap;
                }
                if (TextUtils.isEmpty(url)) {
                    return bitmap;
                }
                InputStream inputStream = null;
                try {
                    inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(url);
                    if (inputStream != null) {
                        bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                        // Stored under the same bare key probed just above.
                        MemoryCache.getInstance().putMicBytesToMemoryCache(key, bitmap);
                    } else {
                        EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(url, true);
                    }
                } catch (Exception e) {
                    // Any exception while reading or decoding also leads to a download request for
                    // the url.
                    EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(url, true);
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
        return bitmap;
    }

    @Override
    public Bitmap beforeFrameToBitmap(MicDecorAnimData.MicDecorFrame frame) {
        return null;
    }

    @Override
    public Bitmap afterFrameToBitmap(MicDecorAnimData.MicDecorFrame frame, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public boolean shouldPreload() {
        // Preloading is refused only when the box has a color that needs GPU; a null box allows
        // it, and OpenGL support is not checked.
        if (micBox != null) {
            if (micBox.color != null && micBox.color.needGpu()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void setTargetSize(int width, int height) {
        // The requested size is ignored, and every instance decodes at 180 by 180.
        super.setTargetSize(180, 180);
    }
}
