/*
 * Manages the gift effects manifest on top of EffectsManifestHolder: it parses and saves the
 * manifest JSON, and turns each relative resource path into a full URL by prefixing a CDN base.
 * That URL is then used to start downloads, delete files, check the disk cache and open cached
 * streams. The CDN base is shared state in cdnUrl, fetched from EffectsManager the first time any
 * path-based method finds it empty. downloadItemResources walks one GiftManifestItem and requests
 * every file its display mode needs, and verifyFrames and verifySvgaFrame later check whether
 * those files are cached.
 */
package cybemex.project.common.effect.manifest

import android.graphics.Bitmap
import android.text.TextUtils

import com.garteria.PLog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nornedex.cache.DiskLruCacheManager
import com.mirezo.ToolKit

import java.io.File
import java.io.InputStream

import cybemex.project.MainApplication
import cybemex.project.common.download.DownloadFileTask
import cybemex.project.common.download.FileBean
import cybemex.project.common.download.FileDownloadManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.CustomGiftAnim
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.Utils

import unnamed.GeneralUtils
import unnamed.TextBuildUtils

class GiftsManifestHolder(helper: ManifestManagerHelper, manifestKey: String, versionKey: String, type: String) :
    EffectsManifestHolder<GiftManifest>(helper, manifestKey, versionKey, type) {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * CDN prefix joined in front of every manifest path. It is filled lazily and can also be set
     * from outside; once it is non-empty, this class does not refresh it.
     */
    @JvmField
    var cdnUrl: String? = null

    override fun downloadResource(path: String?) {
        if (TextUtils.isEmpty(path)) return

        // This check is repeated in each path method, so whichever method runs first fills the
        // prefix.
        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        // Removes the file stored for cdnUrl + path under this holder's cacheType; no download is
        // started here.
        FileDownloadManager.deleteFile(
            GeneralUtils.appendTwoStrings(StringBuilder(), cdnUrl, path),
            cacheType
        )
    }

    override fun downloadFile(path: String?, isEnqueue: Boolean) {
        if (TextUtils.isEmpty(path)) return

        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        // isEnqueue is passed through unchanged to the download manager.
        FileDownloadManager.downloadFile(
            GeneralUtils.appendTwoStrings(StringBuilder(), cdnUrl, path),
            cacheType,
            isEnqueue
        )
    }

    override fun isResourceCached(path: String?): Boolean {
        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        // A resource counts as cached only when the cache reports a length above zero, so a
        // zero-length entry is treated as missing.
        return DiskLruCacheManager.aCache
            .getLengthFromCacheByUrl(cacheType, cdnUrl + path) > 0L
    }

    override fun getCachePath(path: String?): String {
        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        // The path is the cacheType directory, a separator, then the MD5 of the full URL with a
        // ".0" suffix, e.g. dir + "/" + md5(cdn + "a.png") + ".0".
        return TextBuildUtils.newBuilder(DiskLruCacheManager.aCache.getCacheDirPath(cacheType))
            .append(File.separator)
            .append(ToolKit.md5Cached(GeneralUtils.appendTwoStrings(StringBuilder(), cdnUrl, path)) + ".0")
            .toString()
    }

    override fun openCacheStream(path: String?): InputStream? {
        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        // Returns whatever the cache gives for the full URL, which may be null.
        return DiskLruCacheManager.aCache.getInputStreamFromCacheByUrl(cacheType, cdnUrl + path)
    }

    override fun parseManifest(json: String?): GiftManifest? {
        // Empty or null JSON yields null before any parsing.
        if (TextUtils.isEmpty(json)) return null
        return GsonTurnToolKit.fromJsonOrFastjson(GiftManifest::class.java, json) as GiftManifest?
    }

    override fun hasCachedResource(path: String?): Boolean {
        // Empty paths are reported as not cached, so verifyFrames flags them as missing.
        if (TextUtils.isEmpty(path)) return false
        if (isResourceCached(path)) return true

        return false
    }

    /**
     * 下载单个礼物所需的全部资源
     */
    fun downloadItemResources(baseUrl: String, item: GiftManifestItem, isEnqueue: Boolean) {
        /**
         * 礼物首图必下
         */
        downloadFile(item.image, isEnqueue)
        // Lazy gifts stop after the cover image; none of their ring, graffiti or animation files
        // are requested here.
        if (item.is_lazy) {
            return
        }
        /**
         * 戒指礼物特殊处理
         */
        if (item.ring_info != null) {
            downloadFile(item.image, isEnqueue)
            downloadFile(item.image, isEnqueue)
            // Ring gifts also pull every repeat frame of the ring animation by its remote path.
            item.ring_info.animate?.repeatFrames?.forEach {
                it.local
                downloadFile(it.remote, isEnqueue)
            }
        }
        // Graffiti errors are caught, so they do not stop the animation downloads below.
        try {
            item.option?.graffiti?.also {//涂鸦
                downloadFile(it.icon, isEnqueue)
                // The bitmap load is asynchronous: the graffiti width and height are set only when
                // Glide delivers the image, possibly after this method returns. It loads baseUrl +
                // icon, while the download above uses the cdnUrl prefix.
                Glide.with(MainApplication.instance)
                    .asBitmap()
                    .load(baseUrl + item.option.graffiti.icon)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            item.option.graffiti.width = resource.width
                            item.option.graffiti.height = resource.height
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        /**
         * 礼物动画资源
         */
        item.animate?.also { animateInfo->
            animateInfo.defaultAndroidFrame?.also {//默认Image图
                downloadFile(it.remote,isEnqueue)
            }
            // An svgaCount of 1 means a single SVGA file covers the whole gift, so point and path
            // data are skipped.
            if (animateInfo.svgaCount == 1) {
                animateInfo.svgaFrame?.also {
                    downloadFile(it.remote, isEnqueue)
                }
            } else {
                // Fixed-point animations: each point may have a main anim and a remainAnim, and
                // both are resolved the same way.
                if (!Utils.targetListIsNull(animateInfo.point)) {//定点
                    animateInfo.point?.forEach {
                        it.anim?.also {
                            // VAP takes priority. Otherwise frame sequences are used only when
                            // svgaCount is 0 and the list is non-empty, and every other case falls
                            // back to the SVGA frame. For example, svgaCount 2 with image frames
                            // present still downloads only svgaFrame.
                            if (it.useVAP) {
                                it.vapAnim?.also { vap ->
                                    downloadFile(vap.remote, isEnqueue)
                                }
                            } else {
                                /**
                                 * 第一种，动态序列帧
                                 */
                                if((animateInfo.svgaCount == 0 && !Utils.targetListIsNull(it.imageAndroid))){
                                    it.imageAndroid?.forEach {
                                        it.local
                                        downloadFile(it.remote, isEnqueue)
                                    }
                                }else {
                                    /**
                                     * 第二种，svga
                                     */
                                    it.svgaFrame?.also {frame->
                                        downloadFile(frame.remote,isEnqueue)
                                    }
                                }

                            }

                        }
                        // The remaining animation follows the same three-way choice as the main
                        // one.
                        it.remainAnim?.also {
                            if(it.useVAP){
                                it.vapAnim?.also { vap->
                                    downloadFile(vap.remote, isEnqueue)
                                }
                            }else{
                                /**
                                 * 第一种，动态序列帧
                                 */
                                if((animateInfo.svgaCount == 0 && !Utils.targetListIsNull(it.imageAndroid))){
                                    it.imageAndroid?.forEach {
                                        it.local
                                        downloadFile(it.remote, isEnqueue)
                                    }
                                }else {
                                    /**
                                     * 第二种，svga
                                     */
                                    it.svgaFrame?.also {frame->
                                        downloadFile(frame.remote,isEnqueue)
                                    }
                                }

                            }
                        }
                    }
                }
                // Path animations have no VAP option, only the frame-sequence or SVGA choice. A
                // gift with both point and path entries gets both processed.
                if (!Utils.targetListIsNull(animateInfo.path)) {//轨迹礼物
                    animateInfo.path?.forEach {
                        /**
                         * 第一种，动态序列帧
                         */
                        it.anim?.also { anim->
                            if((animateInfo.svgaCount == 0 && !Utils.targetListIsNull(anim.imageAndroid))){
                                anim.imageAndroid?.forEach {
                                    it.local
                                    downloadFile(it.remote, isEnqueue)
                                }
                            }else {
                                /**
                                 * 第二种，svga
                                 */
                                anim.svgaFrame?.also {frame->
                                    downloadFile(frame.remote,isEnqueue)
                                }
                            }

                        }
                    }
                }

            }
        } ?: run {
            // The elvis branch runs only when animate is null; it logs and ends the method, and
            // logging errors are swallowed.
            try {
                PLog.debug(
                    "GiftsManifestHolder",
                    "This gift [${item.gift_type}] animate is null，so we don't check it anim"
                )
            } catch (e: Exception) {
            }
            return
        }
    }

    /**
     * 下载礼物资源
     */
    fun startDownloadTask(path: String, isEnqueue: Boolean) {
        // Unlike downloadFile, this builds a FileBean itself and submits a DownloadFileTask to the
        // manager under the "dl" key.
        if (TextUtils.isEmpty(path)) return

        if (TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = EffectsManager.GetGiftCdn()
        }

        val url: String = GeneralUtils.appendTwoStrings(StringBuilder(), cdnUrl, path)
        val fileBean = FileBean(url, cacheType, isEnqueue, true)
        FileDownloadManager.submit("dl", fileBean, DownloadFileTask(fileBean))
    }

    fun saveManifest(manifest: GiftManifest) {
        // Persisting the JSON comes first; if serialising or storing throws, the version and
        // in-memory manifest are left as they were.
        try {
            val json = GsonParser.getGson().toJson(manifest)
            helper.put(manifestKey, json)
            // The version is taken from the manifest's rev, and then the in-memory manifest is
            // replaced.
            setVersion(manifest.rev)
            setManifest(manifest)
            PLog.logInfo("GiftsManifestHolder", "save giftsManifest: success")
        } catch (ex: Exception) {
            ex.printStackTrace()
            PLog.logInfo("GiftsManifestHolder", "save giftsManifest: failed")
        }
    }

    fun verifyFrames(frames: List<CustomGiftAnim.CustomAnimFrame>?, callback: GiftVerifyItemResult?): Boolean {
        var success = true
        // A null or empty frame list fails verification without calling the callback.
        if (Utils.targetListIsNull(frames)) return false
        // Checking continues after a miss, so the callback hears about every missing remote path,
        // not just the first.
        for (value in frames!!) {
            if (!hasCachedResource(value.remote)) {
                success = false
                callback?.onItemMissing(value.remote)
            }
        }
        return success
    }

    fun verifySvgaFrame(svgaFrame: CustomGiftAnim.CustomSVGAAnimFrame?): Boolean {
        // Unlike verifyFrames, this reports no missing item; it only returns the cache state of
        // the single SVGA file.
        if (svgaFrame == null) return false
        return isResourceCached(svgaFrame.remote)
    }

    /**
     * Only onItemMissing is invoked within this class.
     */
    interface GiftVerifyItemResult {
        fun onItemMissing(url: String?)
        fun onVerifyPassed()
        fun onVerifyComplete()
    }

    /**
     * Plain record of gift download counts and a rate, with a field-by-field toString.
     */
    class GiftSucceedRateRecord {
        @JvmField
        var version: Int = 0
        @JvmField
        var success: Long = 0
        @JvmField
        var total: Long = 0
        @JvmField
        var failed:Long = 0
        @JvmField
        var rate:Double = 0.0

        override fun toString(): String {
            return "GiftSucceedRateRecord{" +
                    "version=" + version +
                    ", success=" + success +
                    ", total=" + total +
                    ", failed=" + failed +
                    ", rate=" + rate +
                    '}'
        }

    }

}
