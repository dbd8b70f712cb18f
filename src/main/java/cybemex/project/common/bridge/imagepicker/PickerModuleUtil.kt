/*
 * Decodes an image Uri into a Bitmap bounded near 1080x1920. decodeBitmapSafely first reads only
 * the bounds, then routes the decode. Images over 20 million pixels, and any image on devices
 * below API 28, go to BitmapFactory with a power-of-two inSampleSize and RGB_565. All others go to
 * ImageDecoder with an exact target size, and fall back to BitmapFactory if it throws. Failures
 * are logged and yield null, and decoding blocks, so it is meant for a worker thread.
 */
package cybemex.project.common.bridge.imagepicker

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import com.garteria.PLog

/**
 * 安全解码工具（自动选择 API 版本）
 *
 * ✅ 自动兼容全版本：
 * - API >= 28：优先使用 ImageDecoder
 * - API < 28 或大图：使用 BitmapFactory + inSampleSize
 *
 * ✅ 返回值：
 * - Bitmap，失败时为 null
 *
 * ⚠️ 注意：
 * - 该方法为“同步解码”，禁止在主线程调用
 * - ImageDecoder 解码失败时会自动降级到 BitmapFactory
 */
object PickerModuleUtil {

    private const val TAG = "SafeImageDecoder"
    private const val TARGET_WIDTH = 1080
    private const val TARGET_HEIGHT = 1920
    private const val MAX_PIXELS = 20_000_000L // 超过此值强制使用 BitmapFactory


    /**
     * 计算图片的缩放比例（inSampleSize）
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // 原始高宽
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        // The loop doubles the sample size only while halving again still leaves both sides at or
        // above the target, so neither decoded side ends up below it. Example: 6000 wide by 8000
        // high gives 2, then 4 (halves 1500x2000), then stops because 750 < 1080, so the decode is
        // 1500x2000. A 4000x3000 image stays at 1 because 1500 < 1920.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            var halfWidth: Int = width.shr(1)
            var halfHeight: Int = height.shr(1)
            while (halfHeight >= reqHeight && halfWidth >= reqWidth) {
                inSampleSize = inSampleSize shl 1
                halfWidth = halfWidth shr 1
                halfHeight = halfHeight shr 1
            }
        }
        return if (inSampleSize < 1) 1 else inSampleSize
    }

    /**
     * BitmapFactory 降级加载方案
     *
     * 应用策略：
     * 1. 尺寸压缩：使用 inSampleSize 缩小尺寸避免 OOM
     * 2. 内存优化：使用 RGB_565 配置减少 50% 内存占用
     *
     * @param resolver ContentResolver 用于打开输入流
     * @param uri 图片位置
     * @param options 图片元数据
     * @return Bitmap 如果成功，否则 null
     */
    private fun decodeWithBitmapFactory(resolver: ContentResolver, uri: Uri, options: BitmapFactory.Options): Bitmap? {
        // A null stream is logged and returns null. Any Throwable, including OutOfMemoryError, is
        // caught and also gives null.
        return try {
            resolver.openInputStream(uri)?.use { input ->
                val factoryOptions = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565  // RGB_565 占用内存更少（2 字节 vs 4 字节）
                    inMutable = false
                    // Uses the outWidth and outHeight from the bounds read in decodeBitmapSafely,
                    // so those options must already be filled.
                    inSampleSize = calculateInSampleSize(options, TARGET_WIDTH, TARGET_HEIGHT)
                    inJustDecodeBounds = false
                }
                // 使用 JUST_DECODE_BOUNDS 外的模式进行真实的像素解码
                BitmapFactory.decodeStream(input, null, factoryOptions)
            } ?: run {
                PLog.logWarning(TAG, "BitmapFactory: InputStream 为空")
                null
            }
        } catch (e: Throwable) {
            PLog.logException(TAG, "BitmapFactory 解码失败: ${uri.path}", e)
            null
        }
    }

    /**
     * ImageDecoder 标准加载方案
     *
     * 优势：
     * - Android P+ 的 API
     * - 解码时按目标尺寸预缩放
     *
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeWithImageDecoder(resolver: ContentResolver, uri: Uri, options: BitmapFactory.Options): Bitmap? {
        return try {
            // 第一步：获取图片源
            val source = ImageDecoder.createSource(resolver, uri)
            // The header listener runs before any pixels are decoded, so setTargetSize makes
            // ImageDecoder scale while decoding.
            ImageDecoder.decodeBitmap(source) { decoder, info, src ->
                applyTargetSize(options, decoder, info, src)
            }
        } catch (e: Throwable) {
            PLog.logWarn(TAG, "ImageDecoder 解码失败，降级到 BitmapFactory | Uri: ${uri.path} ---- $e")
            null // 返回 null 让外层流程走后备方案
        }
    }

    /**
     * ImageDecoder目标尺寸设置
     * ✅ 仅用于 ImageDecoder 主路径。
     */
    private fun applyTargetSize(
        opts: BitmapFactory.Options,
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source
    ) {
        // 获取限制在目标尺寸内的宽高
        val srcWidth: Int = info.size.width
        val srcHeight: Int = info.size.height
        // Capping at 1 prevents upscaling, and the smaller ratio keeps the aspect ratio. Example:
        // 4000x3000 gives min(1, 0.27, 0.64) = 0.27, so the decode is 1080x810. coerceAtLeast(1)
        // keeps very thin images from reaching a zero side.
        val scale: Float = minOf(1f, TARGET_WIDTH.toFloat() / srcWidth, TARGET_HEIGHT.toFloat() / srcHeight)
        val width: Int = (srcWidth * scale).toInt().coerceAtLeast(1)
        val height: Int = (srcHeight * scale).toInt().coerceAtLeast(1)
        decoder.setTargetSize(width, height)
    }



    /**
     * 智能路由解码方案
     * 根据 API 版本和图片尺寸动态选择解码器：
     * - 大图（像素数超过 MAX_PIXELS）或旧 API：直接使用 BitmapFactory
     * - 普通图片且新 API：优先 ImageDecoder，失败时降级到 BitmapFactory
     * @param context ContentResolver 用于打开 InputStream
     * @param uri 图片位置
     * @return Bitmap 如果成功，否则 null
     */
    @WorkerThread
    fun decodeBitmapSafely(context: ContentResolver, uri: Uri): Bitmap? {
        // 第一步：快速获取元数据
        val opts = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // A failed bounds read is swallowed here. The options then hold 0 or -1 sizes, so the
        // pixel count stays far below MAX_PIXELS and the image is never treated as oversized.
        runCatching {
            context.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        }
        // The Long product avoids Int overflow: 50000x50000 is 2.5 billion, which is beyond Int
        // range.
        return opts.run {
            outWidth.let { width ->
                // 像素总数 = 宽 × 高
                (width.toLong() * outHeight)
            }
        }.run {
            // Example: 6000x4000 is 24,000,000 pixels, which exceeds 20,000,000, so BitmapFactory
            // is used even on API 28 and above.
            val overrideLimitSize: Boolean = this > MAX_PIXELS
            PLog.debug(
                TAG,
                StringBuilder()
                    .append("图片尺寸: ")
                    .append(opts.outWidth)
                    .append('x')
                    .append(opts.outHeight)
                    .append(" (像素:")
                    .append(
                        "%,d".format(this)
                    )
                    .append(") | 超大图: $overrideLimitSize")
                    .toString()
            )
            // 超大图或旧 API 直接使用 BitmapFactory
            val useBitmapOnly = overrideLimitSize || Build.VERSION.SDK_INT < Build.VERSION_CODES.P
            if (useBitmapOnly) {
                decodeWithBitmapFactory(context, uri, opts)
            } else {
                // 标准图片，使用 ImageDecoder 加载
                decodeWithImageDecoder(context, uri, opts) ?: decodeWithBitmapFactory(
                    context,
                    uri,
                    opts
                )
            }
        }
    }

}
