/*
 * Holds a role manifest parsed from JSON with Gson, stores it through helper and the version
 * setters, and picks the display entry that matches the device language tag. checkResources walks
 * the roles and skips any role already recorded for the current version through containsEntry. It
 * records a role with addToSet only once every checked asset is cached, and calls preloadResources
 * if any role still lacks one. preloadResources downloads the icons, flags, cards and marks under
 * the preloading flag and posts notifiers to the UI thread. With no manifest, checkResources
 * clears the cache files and requests the role list under the refreshing flag.
 */
package cybemex.project.common.effect.manifest

import android.text.TextUtils

import com.garteria.ApkToolKit
import com.garteria.UIActuator

import java.util.concurrent.atomic.AtomicBoolean

import cybemex.project.common.effect.ApkResourceManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.service.WereWolfModuleServicesHelper
import cybemex.project.common.tool.GsonParser

import unnamed.GameCallbackDispatcher
import unnamed.DeferredCallbackRunnable
import unnamed.ManifestHolderNotifier

class WereWolfManifestHolder(
    helper: ManifestManagerHelper,
    manifestKey: String,
    cacheType: String,
    cacheName: String
) : EffectsManifestHolder<WereWolfManifest>(helper, manifestKey, cacheType, cacheName) {

    companion object {
        /**
         * Flag passed to ManifestHolderNotifier when a preload starts; a completed preload posts 1
         * instead.
         */
        const val FLAG_NONE = 0
    }

    /**
     * These lateinit fields must be assigned before any method reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshing: AtomicBoolean
    /**
     * Only one caller can win compareAndSet(false, true), so concurrent preload calls return
     * without doing anything.
     */
    lateinit var preloading: AtomicBoolean
    /**
     * ArrayList.add does not check for duplicates, and remove drops only the first equal listener.
     */
    lateinit var pendingItems: ArrayList<WereWolfManifestHolderListener>

    /** A member view on screen hears each role-list refresh start and finish (ManifestHolderNotifier). */
    fun toggleMemberView(listener: WereWolfManifestHolderListener) {
        pendingItems.add(listener)
    }

    fun cancelToggleMemberView(listener: WereWolfManifestHolderListener) {
        pendingItems.remove(listener)
    }

    /**
     * A null input returns null without calling Gson.
     */
    override fun parseManifest(json: String?): WereWolfManifest? {
        if (json == null) {
            return null
        }
        return GsonParser.getGson().fromJson<WereWolfManifest>(json, WereWolfManifest::class.java)
    }

    fun preloadResources(manifest: WereWolfManifest?) {
        if (manifest == null) {
            return
        }
        if (preloading.compareAndSet(false, true)) {
            UIActuator.post(ManifestHolderNotifier(this, FLAG_NONE))
            try {
                for (item in manifest.roles) {
                    // Roles that checkResources already recorded for this manifest version are
                    // skipped, so their assets are not fetched again.
                    if (containsEntry(manifest.version, item.type)) {
                        continue
                    }
                    //圆桌头像
                    downloadResourceIfNoApk("", item.display?.zh_CN?.icon)
                    // Every download call passes an empty first argument; only the second argument
                    // varies.
                    downloadResourceIfNoApk("", item.display?.zh_EN?.icon)
                    downloadResourceIfNoApk("", item.display?.zh_TW?.icon)
                    //进场旗帜
                    downloadResourceIfNoApk("", item.display?.zh_CN?.flag?.left)
                    downloadResourceIfNoApk("", item.display?.zh_CN?.flag?.right)
                    downloadResourceIfNoApk("", item.display?.zh_EN?.flag?.left)
                    downloadResourceIfNoApk("", item.display?.zh_EN?.flag?.right)
                    downloadResourceIfNoApk("", item.display?.zh_TW?.flag?.left)
                    downloadResourceIfNoApk("", item.display?.zh_TW?.flag?.right)
                    //翻牌头像
                    downloadResourceIfNoApk("", item.display?.zh_CN?.card?.icon)
                    downloadResourceIfNoApk("", item.display?.zh_EN?.card?.icon)
                    downloadResourceIfNoApk("", item.display?.zh_TW?.card?.icon)
                    //私信提醒
                    if (!TextUtils.isEmpty(item.display?.zh_CN?.flag?.mark)) {
                        // A mark is fetched only when the apk has no drawable (id 0) for the
                        // role's text key; that key depends only on item.type, so each locale
                        // repeats the same check.
                        if (ApkResourceManager.getDrawableResId(WereWolfModuleServicesHelper.getWereWolfText(item.type)) == 0) {
                            downloadAndCache(item.display?.zh_CN?.flag?.mark, false)
                        }
                    }
                    if (!TextUtils.isEmpty(item.display?.zh_EN?.flag?.mark)) {
                        if (ApkResourceManager.getDrawableResId(WereWolfModuleServicesHelper.getWereWolfText(item.type)) == 0) {
                            downloadAndCache(item.display?.zh_EN?.flag?.mark, false)
                        }
                    }
                    if (!TextUtils.isEmpty(item.display?.zh_TW?.flag?.mark)) {
                        if (ApkResourceManager.getDrawableResId(WereWolfModuleServicesHelper.getWereWolfText(item.type)) == 0) {
                            downloadAndCache(item.display?.zh_TW?.flag?.mark, false)
                        }
                    }
                }
                // Reached only when the loop ends without an exception; the catch posts
                // DeferredCallbackRunnable with the exception instead.
                UIActuator.post(ManifestHolderNotifier(this, 1))
            } catch (e: Exception) {
                e.printStackTrace()
                UIActuator.post(DeferredCallbackRunnable(10, this, e))
            }
            // Resets after success and after a caught exception, so a later call can preload
            // again.
            preloading.compareAndSet(true, false)
        }
    }

    /**
     * Matching is by case-sensitive substring in the order CN, TW, EN: "zh-CN" gives zh_CN,
     * "zh-TW" gives zh_TW, and a tag containing none of the three falls back to zh_TW.
     */
    fun getDisplayItem(type: String?): WereWolfManifest.WereWolfManifestItemDisplayItem? {
        if (!TextUtils.isEmpty(type)) {
            val item = getManifest()?.findItem(type)
            if (item != null) {
                // The !! throws a NullPointerException if the language tag is null.
                val tag = ApkToolKit.getLanguageTag()!!
                return if (tag.contains("CN")) {
                    item.display?.zh_CN
                } else if (tag.contains("TW")) {
                    item.display?.zh_TW
                } else if (tag.contains("EN")) {
                    item.display?.zh_EN
                } else {
                    item.display?.zh_TW
                }
            }
        }
        return null
    }

    /**
     * The version and the persisted JSON are written before the in-memory manifest is replaced.
     */
    fun saveManifest(manifest: WereWolfManifest?) {
        if (manifest == null) {
            return
        }
        //update manifest
        val json = GsonParser.getGson().toJson(manifest)
        setVersion(manifest.version)
        helper.put(manifestKey, json)
        setManifest(manifest)
    }

    fun checkResources() {
        val manifest = getManifest()
        if (manifest != null) {
            //需要刷新的组
            val requiredTypeList = HashSet<String>()
            roles@ for (manifestItem in manifest.roles) {
                if (null == manifestItem || containsEntry(manifest.version, manifestItem.type)) {
                    continue
                }
                for (item in arrayOf(
                    manifestItem.display?.zh_CN?.icon,
                    manifestItem.display?.zh_TW?.icon,
                    manifestItem.display?.zh_CN?.flag?.left,
                    manifestItem.display?.zh_CN?.flag?.right,
                    manifestItem.display?.zh_TW?.flag?.left,
                    manifestItem.display?.zh_TW?.flag?.right,
                    manifestItem.display?.zh_CN?.card?.icon,
                    manifestItem.display?.zh_TW?.card?.icon
                )) {
                    // The first uncached asset flags the role and skips to the next role, so
                    // addToSet is never reached for it.
                    if (!hasCachedResource(item)) {
                        requiredTypeList.add(manifestItem.type)
                        continue@roles
                    }
                }
                // marks are only required when the apk has no bundled drawable for this role
                if (ApkResourceManager.getDrawableResId(WereWolfModuleServicesHelper.getWereWolfText(manifestItem.type)) == 0) {
                    for (item in arrayOf(
                        manifestItem.display?.zh_CN?.flag?.mark,
                        manifestItem.display?.zh_TW?.flag?.mark
                    )) {
                        if (!hasCachedResource(item)) {
                            requiredTypeList.add(manifestItem.type)
                            continue@roles
                        }
                    }
                }
                // Reached only when all checked assets are cached; later passes skip this role for
                // the same version.
                addToSet(manifest.version, manifestItem.type)
            }
            if (requiredTypeList.size > 0) {
                // preloadResources revisits every role not yet recorded, not only the types
                // collected here.
                preloadResources(manifest)
            }
        } else {
            deleteManifestCacheFile()
            deleteVersionCacheFile()
            // Clears the flag first, so the compareAndSet below succeeds and the request is sent.
            refreshing.compareAndSet(true, false)
            val version = getVersion()
            if (refreshing.compareAndSet(false, true)) {
                // The request carries the version read after the cache files were deleted.
                ApiManager.getRoleList(version, GameCallbackDispatcher(version, 22, this))
            }
        }
    }
}
