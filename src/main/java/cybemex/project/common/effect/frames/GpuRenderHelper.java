/*
 * Recolors the animation frames of decoration items described by queued avatar params and stores
 * the results in the in-memory bitmap caches. gpuModify adds a param to the shared list unless an
 * equal one is already queued, then schedules a step with doModify on the "gpuPool" executor. Each
 * step, processFirstParam, handles only the head of the list, removes it, and schedules the next
 * step, so the queue drains one param at a time until an empty list ends the chain. The list, the
 * replaceable GPUImage renderer and the two filters are shared by every step. Cache keys join a
 * frame's local path with the color's gpu() string, plus the text color when text is drawn.
 */
package cybemex.project.common.effect.frames;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.mirezo.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.effect.micdecor.MicDecorAnimData;
import cybemex.project.common.effect.micdecor.MicDecorManifest;
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.MultiActionRunnable3;
import unnamed.MultiTaskRunnable4;

/**
 * A single-constant enum gives one shared instance, so every caller works on the same queue,
 * renderer and filters.
 */
public enum GpuRenderHelper {
    INSTANCE;

    private final String TAG = "GpuRenderHelper";

    /**
     * Pending params, oldest first; only index 0 is processed, and a step removes it once it is
     * handled or has failed. A copy-on-write list lets callers add while a step reads it.
     */
    private final List<JsCommendAvatar.Param> list = new CopyOnWriteArrayList<>();

    /**
     * Volatile so that a renderer replaced by resetGpuImage on one thread is seen by steps running
     * on another thread.
     */
    private volatile GPUImage gpuImage = new GPUImage(Environment.app);
    /**
     * Both filters are reconfigured for each param before its frames are filtered, so their
     * settings only hold for the param being processed.
     */
    private final GPUImageHueFilter hueFilter = new GPUImageHueFilter();
    private final GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();

    public static GpuRenderHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when any queued param reports isSame with the given one. Only params still in
     * the list are compared, so a param is accepted again once its earlier copy has been
     * processed. Any exception during the scan yields false, which lets the param be queued.
     */
    private boolean isSame(JsCommendAvatar.Param param) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSame(param)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    /**
     * Processes the head param: it finds the manifest item for the param's childType and type,
     * decodes each repeat frame, applies hue and then tone-curve filtering as the color requests,
     * and caches the result. It then removes the head and schedules the next step. A failure
     * anywhere in the step still removes the head and schedules the next step.
     */
    private void processFirstParam() {
        // The field is read once, so every frame of this param is filtered by the same renderer
        // even if resetGpuImage runs meanwhile.
        GPUImage gpuImage = this.gpuImage;
        if (gpuImage == null) {
            return;
        }
        try {
            boolean empty = list.isEmpty();
            if (!empty) {
                JsCommendAvatar.Param param = list.get(0);

                // Missing or non-positive target sizes fall back to 256; for example targetWidth 0
                // and targetHeight 300 give width 256, height 300 and wh 300.
                int width = param.targetWidth > 0 ? param.targetWidth : 256;
                int height = param.targetHeight > 0 ? param.targetHeight : 256;
                // The longer side is used only for room head decor frames, which are sampled by a
                // single size bound instead of an exact width and height.
                int wh = Math.max(width, height);

                // 0 selects head decor, 1 mic decor and 2 room head decor; any other value caches
                // nothing but the param is still removed below.
                int childType = param.childType;
                if (0 == childType) {
                    HeadDecorManiFest.HeadDecorManiFestItem item =
                            EffectsMainFestManager.FindHeadDecorManiFestItem(param.type);
                    if (item != null) {
                        HeadDecorAnimData animate = item.animate;
                        if (animate != null) {
                            // Items without an animation or with no repeat frames produce nothing
                            // and fall through to the removal of the head param.
                            if (!ToolKit.isCollectionEmpty(animate.repeatFrames)) {
                                PLog.info(TAG, "doModify" + param.type + param.options.color.gpu());
                                // The filters are set once per param, before the frame loop, so
                                // all frames of this item get the same recolor.
                                hueFilter.setHue(param.options.color.hue);
                                // Each channel curve passes through (0,0) and (1,1) with its
                                // midpoint raised or lowered by the color value out of 100. For
                                // example r = 50 gives (0.5, 0.5), a straight identity line, and r
                                // = 80 gives (0.5, 0.8), which lifts red midtones.
                                toneCurveFilter.setRedControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.r / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setBlueControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.b / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setGreenControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.g / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                for (int i = 0; i < item.animate.repeatFrames.size(); i++) {
                                    String remote = item.animate.repeatFrames.get(i).remote;
                                    String local = item.animate.repeatFrames.get(i).local;
                                    // Frames with an empty remote name are skipped; the remote
                                    // name locates the source image and the local name forms the
                                    // cache key.
                                    if (!TextUtils.isEmpty(remote)) {
                                        InputStream inputStream = null;
                                        try {
                                            // A null stream means the image is not available yet;
                                            // in that case a download is requested below and the
                                            // frame is left uncached for this pass.
                                            inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(remote);
                                            if (inputStream != null) {

                                                Bitmap bitmap;
                                                // With text to draw, the frame is decoded at its own
                                                // size and scaled to the target only after the text
                                                // is drawn. Otherwise it is decoded straight to
                                                // width by height.
                                                if (param.colorText != null) {
                                                    bitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                                                } else {
                                                    bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                                                }

                                                // Skips to the next frame; the finally block still
                                                // closes the stream.
                                                if (bitmap == null) {
                                                    continue;
                                                }

                                                // Hue runs before the tone curve, and each pass
                                                // replaces bitmap with the filtered result of the
                                                // renderer.
                                                if (param.options.color.needHue()) {
                                                    gpuImage.setFilter(hueFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }

                                                if (param.options.color.needRgb()) {
                                                    gpuImage.setFilter(toneCurveFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }
                                                if (param.colorText != null) {
                                                    Bitmap textBitmap = HeadDecorFramesAnim.drawTextOnBitmap(bitmap, param.colorText);
                                                    // From here on the text version is used, so the
                                                    // filtered frame is recycled.
                                                    bitmap.recycle();
                                                    // Brings the text frame to the target size; for
                                                    // example, a 512x512 decode with a 256x256 target is
                                                    // scaled to 256x256. A frame already at the target
                                                    // size is kept as it is.
                                                    if (textBitmap.getWidth() != width || textBitmap.getHeight() != height) {
                                                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(textBitmap, width, height, true);
                                                        textBitmap.recycle();
                                                        textBitmap = scaleBitmap;
                                                    }
                                                    PLog.debug(TAG, "put:" + local + param.options.color.gpu() + param.colorText.textColor());
                                                    // The key includes the text color, so the same frame
                                                    // and color with different text colors are cached
                                                    // separately.
                                                    MemoryCache.getInstance().putHeadBytesToMemoryCache(local + param.options.color.gpu() + param.colorText.textColor(), textBitmap);
                                                } else {
                                                    PLog.debug(TAG, "put:" + local + param.options.color.gpu());
                                                    MemoryCache.getInstance().putHeadBytesToMemoryCache(local + param.options.color.gpu(), bitmap);
                                                }
                                            } else {
                                                // Asks the head decor holder to fetch the missing
                                                // image so that a later request for this param can
                                                // find it.
                                                EffectsMainFestManager.aManager
                                                        .mHeadDecorManifestHolder
                                                        .downloadFile(remote, true);
                                            }
                                        } catch (Exception e) {
                                            // Any failure in decoding, filtering or caching this
                                            // frame is treated like a missing image, and a
                                            // download is requested for it.
                                            EffectsMainFestManager.aManager
                                                    .mHeadDecorManifestHolder
                                                    .downloadFile(remote, true);
                                        } finally {
                                            // Runs after the continue on a failed decode as well
                                            // as after success or failure, so each opened stream
                                            // is closed once.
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
                        }
                    }
                } else if (1 == childType) {
                    // Mic decor follows the same steps as head decor, but it has no text option,
                    // always decodes to width by height, and writes to the mic cache.
                    MicDecorManifest.MicDecorManiFestItem item =
                            EffectsMainFestManager.FindMicDecorManiFestItem(param.type);
                    if (item != null) {
                        MicDecorAnimData animate = item.animate;
                        if (animate != null) {
                            if (!ToolKit.isCollectionEmpty(animate.repeatFrames)) {
                                PLog.info(TAG, "doModify" + param.type + param.options.color.gpu());
                                hueFilter.setHue(param.options.color.hue);
                                toneCurveFilter.setRedControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.r / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setBlueControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.b / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setGreenControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.g / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                for (int i = 0; i < item.animate.repeatFrames.size(); i++) {
                                    String remote = item.animate.repeatFrames.get(i).remote;
                                    String local = item.animate.repeatFrames.get(i).local;
                                    if (!TextUtils.isEmpty(remote)) {
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(remote);
                                            if (inputStream != null) {

                                                Bitmap bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                                                if (bitmap == null) {
                                                    continue;
                                                }
                                                if (param.options.color.needHue()) {
                                                    gpuImage.setFilter(hueFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }

                                                if (param.options.color.needRgb()) {
                                                    gpuImage.setFilter(toneCurveFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }
                                                PLog.debug(TAG, "put:" + local + param.options.color.gpu());
                                                MemoryCache.getInstance().putMicBytesToMemoryCache(local + param.options.color.gpu(), bitmap);
                                            } else {
                                                EffectsMainFestManager.aManager
                                                        .mMicDecorManifestHolder
                                                        .downloadFile(remote, true);
                                            }
                                        } catch (Exception e) {
                                            EffectsMainFestManager.aManager
                                                    .mMicDecorManifestHolder
                                                    .downloadFile(remote, true);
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
                        }
                    }
                } else if (2 == childType) {
                    // Room head decor uses the head decor animation data type but its own
                    // manifest, stream source, download holder and owner cache.
                    RoomHeadDecorManiFest.RoomHeadDecorManiFestItem item =
                            EffectsMainFestManager.FindRoomHeadDecorManiFestItem(param.type);
                    if (item != null) {
                        HeadDecorAnimData animate = item.animate;
                        if (animate != null) {
                            if (!ToolKit.isCollectionEmpty(animate.repeatFrames)) {
                                PLog.info(TAG, "doModify" + param.type + param.options.color.gpu());
                                hueFilter.setHue(param.options.color.hue);
                                toneCurveFilter.setRedControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.r / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setBlueControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.b / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                toneCurveFilter.setGreenControlPoints(new PointF[]{
                                        new PointF(0.0f, 0.0f),
                                        new PointF(0.5f, param.options.color.g / 100.0f),
                                        new PointF(1.0f, 1.0f)
                                });
                                for (int i = 0; i < item.animate.repeatFrames.size(); i++) {
                                    String remote = item.animate.repeatFrames.get(i).remote;
                                    String local = item.animate.repeatFrames.get(i).local;
                                    if (!TextUtils.isEmpty(remote)) {
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = EffectsMainFestManager.GetRoomHeadDecorImageInputStream(remote);
                                            if (inputStream != null) {

                                                // Decoded with only the longer target side as a
                                                // bound; for example 256x300 targets give a bound of
                                                // 300.
                                                Bitmap bitmap = BitmapDecodeUtils.decodeBitmapSampled(inputStream, wh);
                                                if (bitmap == null) {
                                                    continue;
                                                }
                                                if (param.options.color.needHue()) {
                                                    gpuImage.setFilter(hueFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }

                                                if (param.options.color.needRgb()) {
                                                    gpuImage.setFilter(toneCurveFilter);
                                                    bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
                                                }
                                                PLog.debug(TAG, "put:" + local + param.options.color.gpu());
                                                MemoryCache.getInstance().putOwnerBytesToMemoryCache(local + param.options.color.gpu(), bitmap);
                                            } else {
                                                EffectsMainFestManager.aManager
                                                        .mRoomHeadDecorManifestHolder
                                                        .downloadFile(remote, true);
                                            }
                                        } catch (Exception e) {
                                            EffectsMainFestManager.aManager
                                                    .mRoomHeadDecorManifestHolder
                                                    .downloadFile(remote, true);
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
                        }
                    }
                }
                // The head is removed only after all its frames have been tried, so the next step
                // starts on the following param. When the list becomes empty, that next step logs
                // the finish and ends the chain.
                list.remove(0);
                doModify();
            } else {
                PLog.info(TAG, "doModify Finish");
            }
        } catch (Exception e) {
            // Dropping the head param here keeps a param that always fails from being retried
            // forever.
            PLog.logException(TAG, "doModify unexpected error, skip current param", e);
            try {
                if (!list.isEmpty()) {
                    list.remove(0);
                }
            } finally {
                // In a finally block so the next step is scheduled even if removing the head
                // throws.
                doModify();
            }
        }
    }

    /**
     * Entry point for a recolor request; a duplicate of a param still in the queue is only logged.
     */
    public void gpuModify(JsCommendAvatar.Param param) {
        if (isSame(param)) {
            PLog.debug(TAG, "isSame:" + param.type + param.options.color.gpu());
        } else {
            PLog.logInfo(TAG, "list.add:" + param.type + param.options.color.gpu());
            // Each accepted param also schedules a step; the head of the list is always processed
            // first, whichever param triggered the step.
            list.add(param);
            doModify();
        }
    }

    /**
     * Replaces the renderer. A pass already running keeps the instance it started with.
     */
    public void resetGpuImage() {
        gpuImage = new GPUImage(Environment.app);
    }


    // Queues the next step on the "gpuPool" executor, if that pool exists.
    private void doModify() {
        // The task is wrapped with the caller's tag before it is handed to the pool.
        MultiActionRunnable3 modifyTask = new MultiActionRunnable3(this, 21);
        String callerTag = ThreadToolKit.getCallerTag();
        Executor executor = (Executor) ThreadToolKit.pools.get("gpuPool");
        // When no "gpuPool" executor is registered, nothing is scheduled and queued params wait
        // until a later doModify call finds the pool.
        if (executor != null) {
            executor.execute(new MultiTaskRunnable4(27, callerTag, modifyTask));
        }
    }

    /**
     * Static entry that runs one processing step on the given helper.
     */
    public static void runModify(GpuRenderHelper helper) {
        helper.processFirstParam();
    }

}
