/*
 * Builds coloured avatar decorations and returns them as base64 data. startProcessing marks the
 * sender busy, puts later requests in pendingQueue instead of starting them, and dispatches a
 * DecorDispatchTask on the animation thread. The static helpers check whether frame resources are
 * cached and start their downloads. While frames are missing, scheduleRetry posts retryRunnable on
 * the main handler with growing delays, and once the limit is reached it dispatches again with the
 * third argument true. Colour goes through a GPU hue filter and tone curve, encodeBitmapToDataUrl
 * makes a PNG data URL, postAvatarResult hands JSON to the main thread, and reset cancels retries
 * and releases the filters.
 */
package cybemex.project.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.common.web.model.JsSendCommendAvatar;

import unnamed.LogStringUtils;
import unnamed.DispatchRunnable4;
import unnamed.IndexedTaskRunnable;
import unnamed.DecorDispatchTask;

/**
 * GPU 色彩滤镜工具类，将头像 Bitmap 通过 GPUImage 滤镜链处理后，
 * 编码为 base64 回传。
 */

public class WebDecorGpuSender {

    public interface ResultCallback {
        void onResult(String base64Avatar, String resultJson, String eventMsg);
    }

    public final Context context;
    public final ResultCallback resultCallback;

    /**
     * Created by ensureFilters and released by reset. applyColorFilters uses them without null
     * checks, so ensureFilters must run first.
     */
    public GPUImage gpuImage;
    public GPUImageHueFilter hueFilter;
    public GPUImageToneCurveFilter toneCurveFilter;

    /**
     * Filled by startProcessing while busy; this class only clears it, in reset.
     */
    public final ArrayList<JsCommendAvatar.Param> pendingQueue = new ArrayList<>();
    /**
     * Set in startProcessing; within this class only reset clears it, so every request after the
     * first is queued until reset is called.
     */
    public volatile boolean busy = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 20;
    /**
     * A single shared instance, so removeCallbacks can cancel the pending retry before another is
     * posted.
     */
    public final IndexedTaskRunnable retryRunnable = new IndexedTaskRunnable(this, 15);
    /**
     * The request being worked on; set at start and again when the retry limit forces a dispatch.
     */
    public volatile JsCommendAvatar.Param pendingParam;

    public WebDecorGpuSender(Context context, ResultCallback callback) {
        this.context = context;
        this.resultCallback = callback;
    }

    /**
     * 开始处理请求；正在处理时加入等待队列
     */
    public final void startProcessing(JsCommendAvatar.Param param) {
        // Requests without options are dropped with no callback.
        if (param == null || param.options == null) return;
        if (busy) {
            pendingQueue.add(param);
            return;
        }
        busy = true;
        retryCount = 0;
        pendingParam = param;
        ThreadToolKit.runOnAnimThread(new DecorDispatchTask(this, param, false, 11));
    }

    /**
     * Retries are cancelled first, so a pending retryRunnable cannot fire after the state is
     * cleared.
     */
    public final void reset() {
        mainHandler.removeCallbacks(retryRunnable);
        pendingQueue.clear();
        busy = false;
        retryCount = 0;
        pendingParam = null;
        if (gpuImage != null) {
            gpuImage.setFilter(null);
            gpuImage = null;
        }
        if (hueFilter != null) {
            hueFilter.destroy();
            hueFilter = null;
        }
        if (toneCurveFilter != null) {
            toneCurveFilter.destroy();
            toneCurveFilter = null;
        }
    }

    public final void ensureFilters() {
        // All three are created together whenever any one of them is null.
        if (gpuImage == null || hueFilter == null || toneCurveFilter == null) {
            gpuImage = new GPUImage(context);
            hueFilter = new GPUImageHueFilter();
            toneCurveFilter = new GPUImageToneCurveFilter();
        }
    }

    /**
     * 序列化结果并投递到主线程回传
     */
    public final void postAvatarResult(String resultJson, JsSendCommendAvatar avatar) {
        // Removes every literal backslash-n from the serialized JSON, which includes escaped
        // newlines such as those Base64.DEFAULT puts into encoded text.
        String json = GsonParser.toJsonOrEmpty(avatar).replace("\\n", "");
        String queryID = avatar.queryID;
        // Posted to the main looper, so the result leaves this class on the main thread.
        mainHandler.post(new DispatchRunnable4(15, this, resultJson, json, queryID));
    }

    /**
     * 帧资源未就绪时按递增间隔重试：
     * - 前 5 次：500ms 间隔
     * - 第 6 次起：3000ms 间隔
     * 循环上限 MAX_RETRY_COUNT=20 次，超出后降级为已有帧回传。
     */
    public final void scheduleRetry(final JsCommendAvatar.Param param, ArrayList<String> neededIds) {
        // Worked through: calls made at counts 0 to 4 wait 500ms each, and calls at counts 5 to 19
        // wait 3000ms each. That is 5×500 + 15×3000 = 47,500ms before the 21st call dispatches
        // with true. retryCount is not reset on that path.
        if (retryCount >= MAX_RETRY_COUNT) {
            PLog.debug("WebDecorGpuSender", "帧资源超时仍不齐，用已有帧回报" + " childType=" + param.childType
                    + " type=" + param.type + " queryID=" + param.queryID);
            pendingParam = param;
            ThreadToolKit.runOnAnimThread(new DecorDispatchTask(this, param, true, 11));
            return;
        }
        retryCount++;
        long delay = retryCount <= 5 ? 500 : 3000;
        PLog.logInfo("WebDecorGpuSender", "帧资源未就绪，第 " + retryCount + " 次重试(" + delay + "ms)"
                        + " childType=" + param.childType + " type=" + param.type
                        + " queryID=" + param.queryID + " need=" + neededIds.size());
        // Removing the earlier post first means at most one retry is pending at a time.
        mainHandler.removeCallbacks(retryRunnable);
        mainHandler.postDelayed(retryRunnable, delay);
    }

    /**
     * 将 Bitmap 编码为 base64 data URL（PNG 格式，无损压缩）。
     */
    public static String encodeBitmapToDataUrl(Bitmap src, float maxEdge) {
        Bitmap resized = src;
        Bitmap output = src;
        // A maxEdge of zero or less skips scaling. Otherwise the smaller ratio fits both sides
        // inside maxEdge: 400×200 with maxEdge 100 gives 0.25, so 100×50. Small images are
        // enlarged, so 50×50 becomes 100×100.
        if (maxEdge > 0) {
            int width = src.getWidth();
            int height = src.getHeight();
            float sw = (float) width;
            float sh = (float) height;
            float ratio = Math.min(maxEdge / sw, maxEdge / sh);

            resized = Bitmap.createScaledBitmap(src, (int) (sw * ratio), (int) (sh * ratio), true);
            // createScaledBitmap can return src itself. In that case nothing is recycled below,
            // and src is never recycled here, so the caller keeps ownership of it.
            if (resized == src) resized = output;
            else output = resized;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        output.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        if (resized != src) resized.recycle();
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 静默关闭流，忽略异常
     */
    public static void closeQuietly(InputStream is) {
        // Accepts null. Only IOException from close is caught.
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断给定帧 ID 列表中的所有资源是否均已缓存就绪
     */
    public static boolean isDecorListReady(int childType, ArrayList<String> ids) {
        EffectsManifestHolder holder;
        if (childType == 1) {
            holder = EffectsMainFestManager.aManager.mMicDecorManifestHolder;
        } else if (childType == 2) {
            holder = EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder;
        } else {
            holder = EffectsMainFestManager.aManager.mHeadDecorManifestHolder;
        }
        // A missing manifest holder counts as ready, so that case never leads to retries.
        if (holder == null) {
            LogStringUtils.debugLogWithInt(childType, "holder 为空，跳过资源就绪校验 childType=", "WebDecorGpuSender");
            return true;
        }
        for (String id : ids) {
            // Empty ids are skipped, so an empty list, or one with only empty ids, is ready.
            if (!TextUtils.isEmpty(id) && !holder.hasCachedResource(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 触发指定帧 ID 列表的资源下载（不等待完成）
     */
    public static void applyDecorList(int childType, ArrayList<String> ids, boolean forceReload) {
        EffectsManifestHolder holder;
        if (childType == 1) {
            holder = EffectsMainFestManager.aManager.mMicDecorManifestHolder;
        } else if (childType == 2) {
            holder = EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder;
        } else {
            holder = EffectsMainFestManager.aManager.mHeadDecorManifestHolder;
        }
        if (holder == null) return;
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) continue;
            // With forceReload, ids that are already cached are downloaded again.
            if (!forceReload && holder.hasCachedResource(id)) continue;
            holder.enqueueDownload(id, forceReload);
        }
    }

    /**
     * Null and already recycled entries are skipped, so a bitmap listed twice is recycled only
     * once.
     */
    public static void recycleAll(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) continue;
            if (bitmap.isRecycled()) continue;
            bitmap.recycle();
        }
    }

    /**
     * Applies hue and then the tone curve, each only when needed, and returns src itself when
     * neither is needed. Each tone curve passes through (0,0), (0.5, value/100) and (1,1): r=50
     * leaves red unchanged, and r=80 raises mid-tone red to 0.8.
     */
    public final Bitmap applyColorFilters(Bitmap src, JsCommendAvatar.Param param) {
        Bitmap result = src;
        if (param.options.color.needHue()) {
            hueFilter.setHue(param.options.color.hue);
            gpuImage.setFilter(hueFilter);
            result = gpuImage.getBitmapWithFilterApplied(result);
        }

        if (param.options.color.needRgb()) {
            PointF r = new PointF(0.5f, param.options.color.r / 100.0f);
            toneCurveFilter.setRedControlPoints(new PointF[]{new PointF(0.0f, 0.0f), r, new PointF(1.0f, 1.0f)});
            PointF g = new PointF(0.5f, param.options.color.g / 100.0f);
            toneCurveFilter.setGreenControlPoints(new PointF[]{new PointF(0.0f, 0.0f), g, new PointF(1.0f, 1.0f)});
            PointF b = new PointF(0.5f, param.options.color.b / 100.0f);
            toneCurveFilter.setBlueControlPoints(new PointF[]{new PointF(0.0f, 0.0f), b, new PointF(1.0f, 1.0f)});
            gpuImage.setFilter(toneCurveFilter);
            result = gpuImage.getBitmapWithFilterApplied(result);
        }
        return result;
    }

}
