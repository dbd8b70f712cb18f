/*
 * Loads role mark and icon images into ImageViews, trying a bundled drawable first, then a locally
 * cached copy of the manifest resource, then the manifest URL itself. All three setters follow
 * this order, and each catches and prints exceptions instead of throwing them. Manifest lookups go
 * through the werewolf manifest holder of the shared effects manager; without that holder only
 * local drawables can appear.
 */
@file:JvmName("WereWolfManifestHelper")

package cybemex.werewolf

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide

import java.io.File

import cybemex.project.common.effect.ApkResourceManager
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.manifest.WereWolfManifest
import cybemex.werewolf.utils.WereWolfString

/**
 * A null view or key does nothing. The drawable name is ico_mark_ plus the key, so key seer looks
 * up ico_mark_seer; 0 means no such drawable.
 */
fun setMarkImage(view: ImageView?, key: String?) {
    try {
        view ?: return
        key ?: return
        // 先查本地 drawable 资源
        val localResId = ApkResourceManager.getDrawableResId("ico_mark_$key")
        if (localResId != 0) {
            view.setImageResource(localResId)
            return
        }
        // 回退到 manifest URL
        val displayItem = findDisplayItem(key)
        // A null display item or flag leaves markPath null, which TextUtils.isEmpty treats as
        // empty, so nothing is loaded and the view keeps its current image.
        val markPath = displayItem?.flag?.mark
        if (!TextUtils.isEmpty(markPath)) {
            val resolved = resolveManifestPath(markPath)
            // For an uncached resource, resolveManifestPath gives a path with no file behind it,
            // so exists() is false and the else branch loads the remote URL.
            val cacheFile = File(resolved!!)
            if (cacheFile.exists()) {
                Glide.with(view.context)
                    .load(cacheFile)
                    .into(view)
            } else {
                Glide.with(view.context)
                    .load(markPath)
                    .into(view)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun setIconImage(view: ImageView?, key: String?) {
    try {
        view ?: return
        key ?: return
        // 先查本地 drawable
        val localRes = WereWolfString.getRoleCardImageRes(key)
        if (localRes != -1) {
            view.setImageResource(localRes)
            return
        }
        // 回退到 manifest URL
        val displayItem = findDisplayItem(key)
        if (displayItem != null && !TextUtils.isEmpty(displayItem.icon)) {
            val resolved = resolveManifestPath(displayItem.icon)
            val cacheFile = File(resolved!!)
            if (cacheFile.exists()) {
                Glide.with(view.context)
                    .load(cacheFile)
                    .into(view)
            } else {
                Glide.with(view.context)
                    .load(displayItem.icon)
                    .into(view)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Same chain as setIconImage, except that when the manifest has no icon for the key, the caller's
 * fallbackUrl is loaded. A null view or key returns before the try block.
 */
fun setIconImageWithFallback(view: ImageView?, key: String?, fallbackUrl: String?) {
    view ?: return
    key ?: return
    try {
        // 先查本地 drawable 资源
        val localRes = WereWolfString.getRoleCardImageRes(key)
        if (localRes != -1) {
            view.setImageResource(localRes)
            return
        }
        // 从 manifest 获取 URL
        val displayItem = findDisplayItem(key)
        if (displayItem != null && !TextUtils.isEmpty(displayItem.icon)) {
            val resolved = resolveManifestPath(displayItem.icon)
            val cacheFile = File(resolved!!)
            if (cacheFile.exists()) {
                Glide.with(view.context)
                    .load(cacheFile)
                    .into(view)
            } else {
                Glide.with(view.context)
                    .load(displayItem.icon)
                    .into(view)
            }
            // Returning here stops the fallback URL from replacing the manifest icon just
            // requested.
            return
        }
        // 回退到调用方给的默认 URL
        Glide.with(view.context)
            .load(fallbackUrl)
            .into(view)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun findDisplayItem(key: String?): WereWolfManifest.WereWolfManifestItemDisplayItem? {
    return EffectsMainFestManager.aManager.mWereWolfManifestHolder?.getDisplayItem(key)
}

/**
 * 将 manifest 中的资源地址解析为本地缓存路径，未缓存时返回空字符串。
 */
fun resolveManifestPath(url: String?): String? {
    // A cache path comes back only when the holder reports the URL as cached; a null URL, an
    // uncached one or a missing holder all give an empty string.
    if (url != null && EffectsMainFestManager.aManager.mWereWolfManifestHolder?.isResourceCached(url) == true) {
        return EffectsMainFestManager.aManager.mWereWolfManifestHolder?.getCachePath(url)
    }
    return ""
}
