/*
 * Lazily parses the children skin config stored in preferences and caches it.
 */
package cybemex.project.gdx.manifest.skin

import cn.sytarex.support.SharePreStoreUtils
import com.alibaba.fastjson.JSON
import cybemex.project.MainApplication

object SkinChildConfigManager {

    private var config: PetSkinChildrenConfigManifest? = null

    fun getConfig(): PetSkinChildrenConfigManifest? {
        // Storage is reread on each call only while the parse yields null; once a config is
        // cached, later writes are not seen.
        if (config == null) {
            val context = MainApplication.instance.baseContext
            val json = SharePreStoreUtils.getString(context, "SkinChildConfigManager", "skin_config", "")
            config = JSON.parseObject(json, PetSkinChildrenConfigManifest::class.java)
        }

        return config
    }
}
