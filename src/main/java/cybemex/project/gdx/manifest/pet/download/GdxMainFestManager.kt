/*
 * Keeps one app-wide enum instance that owns a pet manifest holder and a skin manifest holder. It
 * reads and persists their manifests and versions, downloads the resources they list into the Pet
 * and PetSkin disk caches, and checks that those files are present and intact. init must run
 * first: until then both holders are null, so getters return null or 0, and the update, save,
 * download and verify methods do nothing or return null. Pet zips are unzipped into a per-pet
 * folder under the Pet cache, and verifyPetData checks that same folder.
 */
package cybemex.project.gdx.manifest.pet.download

import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.sytarex.support.Encode

import com.garteria.PLog
import com.nornedex.cache.ACache
import com.nornedex.cache.DiskLruCacheManager
import com.mirezo.ToolKit
import com.mirezo.ZipFileToolKit

import java.io.File
import java.util.HashMap
import java.util.HashSet

import cybemex.project.common.effect.manifest.ManifestManagerHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.gdx.manifest.pet.PetManifest
import cybemex.project.gdx.manifest.skin.PetSkinManifest
import cybemex.project.gdx.manifest.skin.download.PetSkinManifestHolder
import cybemex.project.minigame.manager.MiniGameDownloadManager

import unnamed.MessageFormatUtil

/**
 * 用于Gdx宠物的管理
 */
enum class GdxMainFestManager {
    /**
     * The single instance; the companion's Init forwards to it.
     */
    aManager;

    private var mHelper: ManifestManagerHelper? = null
    /**
     * Store opened under ACACHE_NAME; the helper built on it is shared by both holders, so pet and
     * skin manifests sit in one store under different keys.
     */
    private var mManifest: ACache? = null
    private var mPetManifestHolder: PetManifestHolder? = null
    /**
     * Its parameters map also serves as a skin type to local path lookup, filled by
     * findSkinImageByType.
     */
    private var mPetSkinHolder: PetSkinManifestHolder? = null

    /**
     * Each call builds a new store, helper and pair of holders, replacing the old ones and
     * starting the path lookup map empty again.
     */
    fun init(context: Context?) {
        mManifest = ACache.get(context, ACACHE_NAME)
        mHelper = ManifestManagerHelper(mManifest)
        // Both disk cache folders are created here, before any download or verify uses them.
        ManifestManagerHelper.createDiskLruCache(context, PET_PATH)
        if (mHelper != null) {
            ManifestManagerHelper.createDiskLruCache(context, PET_SKIN_PATH)
        }
        mPetManifestHolder = PetManifestHolder(mHelper!!, PET_MANIFEST, PET_MANIFEST_VERSION, "Gift")
        mPetSkinHolder = PetSkinManifestHolder(mHelper!!, SKIN_MANIFEST, SKIN_MANIFEST_VERSION, PET_SKIN_PATH).apply {
            this.parameters = HashMap()
        }
    }


    fun getMPetSkinHolder(): PetSkinManifestHolder? {
        return mPetSkinHolder
    }

    fun setMPetSkinHolder(mPetSkinHolder: PetSkinManifestHolder?) {
        this.mPetSkinHolder = mPetSkinHolder
    }

    /**
     * Returns 0 when init has not run, otherwise the holder's own version.
     */
    fun getSkinVersion(): Int {
        mPetSkinHolder?.let {
            return mPetSkinHolder?.getVersion() ?: 0
        }
        return 0
    }

    fun getPetVersion(): Int {
        mPetManifestHolder?.let {
            return mPetManifestHolder?.getVersion() ?: 0
        }
        return 0
    }


    /**
     * 更新宠物manifest
     */
    fun updatePetManifest(maniFest: PetManifest) {
        mPetManifestHolder?.let {
            mPetManifestHolder?.setManifest(maniFest)
        }
    }

    /**
     * 更新皮肤manifest
     */
    fun updateSkinManifest(maniFest: PetSkinManifest) {
        mPetSkinHolder?.let {
            mPetSkinHolder?.setManifest(maniFest)
        }

    }

    /**
     * 清除已缓存的manifest数据
     */
    fun removeSkin() {
        mPetSkinHolder?.let {
            mPetSkinHolder?.deleteManifestCacheFile()
        }
        mPetSkinHolder?.let {
            mPetSkinHolder?.deleteVersionCacheFile()
        }
    }

    fun removePet() {
        mPetManifestHolder?.let {
            mPetManifestHolder?.deleteManifestCacheFile()
        }
        mPetManifestHolder?.let {
            mPetManifestHolder?.deleteVersionCacheFile()
        }
    }

    /**
     * Delegates to PetManifestHolder.saveManifest, which writes the JSON, then the version, then
     * the in-memory copy.
     */
    fun savePetManifest(newPetManifest: PetManifest?) {
        mPetManifestHolder?.let {
            mPetManifestHolder?.saveManifest(newPetManifest)
        }
    }

    fun savePetSkin(newPetSkinFest: PetManifest?) {
        mPetManifestHolder?.let {
            mPetManifestHolder?.saveManifest(newPetSkinFest)
        }
    }

    /**
     * Does the same save sequence inline for the skin holder; any exception is printed and the
     * remaining steps are skipped.
     */
    fun saveSkinManifest(newSkinManifest: PetSkinManifest?) {
        mPetSkinHolder?.let {
            try {
                val json: String = GsonParser.getGson().toJson(newSkinManifest)
                it.helper.put(it.manifestKey, json)
                // A null manifest is stored as version -1.
                it.setVersion(newSkinManifest?.version ?: -1)
                it.setManifest(newSkinManifest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun getSkinManifest(): PetSkinManifest? {
        mPetSkinHolder?.let {
            return mPetSkinHolder?.getManifest()
        }
        return null
    }

    fun getPetManifest(): PetManifest? {
        mPetManifestHolder?.let {
            return mPetManifestHolder?.getManifest()
        }
        return null
    }

    fun getPetWebGlUrl(): String? {
        mPetManifestHolder?.let {
            // Null if the holder, manifest or any link down to PetH5 is missing.
            return mPetManifestHolder?.getManifest()?.newPets?.runtime?.PetH5?.remoteURL
        }
        return null
    }

    /**
     * 获取皮肤资源本地路径
     */
    fun findSkinImageByType(skinType: String?): String {
        val skin_manifest = this.getSkinManifest()
        val type = skinType ?: ""
        // Null and empty types both return "" without reading or filling the lookup map.
        if (TextUtils.isEmpty(type)) {
            return ""
        }
        // A type seen before is answered from the map, e.g. a second call for the same type skips
        // the manifest walk.
        var result = mPetSkinHolder?.parameters?.get(type)
        if (result != null) {
            return result
        } else {
            if (skin_manifest != null) {
                // Walks every manifest item, skin and resource in order. The first resource whose
                // type matches has its cache path stored under the type and returned.
                skin_manifest.manifest?.forEach { itemMainFest ->
                    itemMainFest?.skins?.forEach { skinItem ->
                        skinItem?.resource?.forEach { resItem ->
                            if (resItem.type == type) {
                                val path = mPetSkinHolder?.getCachePath(resItem.img)
                                mPetSkinHolder?.parameters?.put(type, path)
                                // If the cache path is null, the search goes on to later
                                // resources.
                                mPetSkinHolder?.getCachePath(resItem.img)?.let {
                                    return it
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when the manifest is missing or no resource yields a path.
        return ""
    }

    /**
     * 下载宠物资源到本地
     */
    fun downloadAndSavePetManifestResource(manifest: PetManifest?, fromNative: Boolean) {
        // The try wraps the whole loop, so one failing download or unzip stops the remaining pets
        // and resources; the error is only logged.
        mPetManifestHolder?.apply {
            try {
                PLog.debug("PetManifestHolder", "downloadManifestResource:start ")
                if (manifest == null) {
                    // Leaves only the holder block; the PetH5 step below then sees a null manifest
                    // and does nothing.
                    return@apply
                }
                manifest.pets.forEach { manifestItem ->
                    manifestItem?.resource?.entries?.forEach { resourceItem ->
                        downloadAndCache(resourceItem.value.zip, fromNative)
                        val unZipDir =
                            DiskLruCacheManager.aCache.getCacheDirPath(PET_PATH) + File.separator + manifestItem.pet_type + File.separator
                        // The unzip reads the zip back through openCacheStream, so it comes after
                        // the downloadAndCache call for that zip.
                        ZipFileToolKit.unzipStream(openCacheStream(resourceItem.value.zip), unZipDir)
                        PLog.debug(
                            "PetManifestHolder",
                            "downloadManifestResource: zip finish ${manifestItem.pet_type}" + "-----" + resourceItem.key + "---dir is " + unZipDir
                        )
                    }
                }
            } catch (e: Exception) {
                PLog.debug("PetManifestHolder", "downloadManifestResource: " + e.message)
                e.printStackTrace()
            }
        }
        // Runs outside the holder block, so the PetH5 download starts even when the pet holder is
        // null, and only if it is not already downloaded under the "PetH5" key.
        val gdxH5Info = manifest?.newPets?.runtime?.PetH5
        val remoteURL = gdxH5Info?.remoteURL
        if (remoteURL != null) {
            if (!MiniGameDownloadManager.isDownloaded("PetH5", remoteURL)) {
                MiniGameDownloadManager.startDownload("PetH5", remoteURL)
            }
        }
    }

    /**
     * 下载皮肤资源到本地
     */
    fun downloadAndSaveSkinManifestResource(manifest: PetSkinManifest?, fromNative: Boolean) {
        // Skin resources are only downloaded, not unzipped, and share one try around the whole
        // walk.
        mPetSkinHolder?.apply {
            try {
                Log.e("PetSkinManifestHolder", "downloadManifestResource:start ")
                if (manifest == null) {
                    return@apply
                }
                manifest.manifest?.forEach { manifestItem ->
                    manifestItem?.skins?.forEach { itemSkin ->
                        itemSkin?.resource?.forEach { itemResource ->
                            downloadAndCache(itemResource.img, fromNative)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("PetSkinManifestHolder", "downloadManifestResource: " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Each entry is handed to the skin holder's downloadAndCache with fromNative true; a null
     * holder skips them all.
     */
    fun downloadPetResource(failDataList: Set<String?>) {
        failDataList.forEach {
            mPetSkinHolder?.downloadAndCache(it, true)
        }
    }

    /**
     * 验证所有宠物数据是否下载完整
     */
    fun verifyPetData(oldManifest: PetManifest?): Set<String?>? {
        // Returns null without a holder, otherwise a set of failing pet types. Being a set, a pet
        // that fails several checks counts once; an empty set means every pet passed.
        mPetManifestHolder?.apply {
            val failList: MutableSet<String?> = HashSet(8)
            try {
                oldManifest?.pets?.forEach { petItem ->
                    if (petItem?.resource.isNullOrEmpty()) {
                        failList.add(petItem?.pet_type)
                        PLog.debug("PetManifestHolder", "verifyManifest: petItem.resource is empty")
                        return@forEach
                    }
                    petItem?.resource?.entries?.forEach { resItem ->
                        val zipFile = File(getCachePath(resItem.value.zip))
                        val sha1 = Encode.getFileSha1(zipFile)
                        // A hash mismatch marks the pet and skips to the next resource entry of
                        // the same pet.
                        if (!TextUtils.equals(resItem.value?.zip_sha1, sha1)) {
                            failList.add(petItem.pet_type)
                            PLog.debug("PetManifestHolder", "verifyManifest: zip_sha1 has changed")
                            return@forEach
                        } else {
                            val unZipDir =
                                DiskLruCacheManager.aCache.getCacheDirPath(PET_PATH) + File.separator + petItem.pet_type + File.separator
                            var petFiles = File(unZipDir).listFiles()
                            // listFiles gives null when the unzip folder does not exist.
                            if (petFiles == null) {
                                PLog.debug("PetManifestHolder", "verifyManifest: petFiles is empty")
                                failList.add(petItem.pet_type)
                                return@forEach
                            }
                            // For example, a folder holding 2 non-empty files still fails; with 3
                            // or more files, each must also be present and non-empty.
                            if (petFiles!!.size < 3) {
                                PLog.debug("PetManifestHolder", "verifyManifest: petFiles is less than 3")
                                failList.add(petItem.pet_type)
                            }
                            petFiles.forEach {
                                if (!it.exists() || it.length() == 0L) {
                                    failList.add(petItem.pet_type)
                                }
                            }
                        }
                    }
                }
                // Verification also starts the PetH5 download when it is not yet on disk.
                val gdxH5Info = oldManifest?.newPets?.runtime?.PetH5
                val remoteURL = gdxH5Info?.remoteURL
                if (remoteURL != null) {
                    if (!MiniGameDownloadManager.isDownloaded("PetH5", remoteURL)) {
                        MiniGameDownloadManager.startDownload("PetH5", remoteURL)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A fixed marker keeps the result non-empty when the check itself throws, and it
                // is counted in the logged size.
                failList.add("exception during check")
            }
            MessageFormatUtil.logWithCode(
                failList.size, "verifyManifest------ pet fail type amount is ", "PetManifestHolder"
            )
            return failList
        }
        return null
    }

    /**
     * Returns the img names of skin resources that are not cached, or null without a skin holder;
     * exceptions add the same marker as verifyPetData.
     */
    fun verifySkinData(oldManifest: PetSkinManifest?): Set<String?>? {
        mPetSkinHolder?.apply {
            val failList: MutableSet<String?> = HashSet(8)
            try {
                oldManifest?.manifest?.forEach { petItem ->
                    petItem?.skins?.forEach { itemSkin ->
                        itemSkin?.resource?.forEach { itemRes ->
                            if (!this.isResourceCached(itemRes.img)) {
                                failList.add(itemRes.img)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failList.add("exception during check")
            }
            Log.e("PetSkinManifestHolder", "verifyManifest------ pet fail type amount is " + failList.size)
            return failList
        }
        return null
    }

    companion object {
        const val TAG = "GdxMainFest"

        /**
         * Folder names for the two disk caches; PET_PATH also forms the unzip and verify path.
         */
        private val PET_PATH = "Pet"
        private val PET_SKIN_PATH = "PetSkin"
        /**
         * The store name and the manifest and version keys come from ToolKit.md5Cached applied to
         * fixed names.
         */
        private val ACACHE_NAME = ToolKit.md5Cached("gdxManifest")
        private val PET_MANIFEST = ToolKit.md5Cached("PetManiFest")
        private val SKIN_MANIFEST = ToolKit.md5Cached("PetSkinManiFest")
        private val PET_MANIFEST_VERSION = ToolKit.md5Cached("PetManiFestVersion")
        private val SKIN_MANIFEST_VERSION = ToolKit.md5Cached("PetSkinManiFestVersion")

        /**
         * JvmStatic lets Java call GdxMainFestManager.Init(context) directly.
         */
        @JvmStatic
        fun Init(context: Context?) {
            aManager.init(context)
        }
    }

}
