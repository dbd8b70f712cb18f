/*
 * Supplies EffectsManifestHolder, which receives the helper, key and cache arguments unchanged,
 * with a parser for PetSkinManifest text.
 */
package cybemex.project.gdx.manifest.skin.download

import android.text.TextUtils
import cybemex.project.common.effect.manifest.EffectsManifestHolder
import cybemex.project.common.effect.manifest.ManifestManagerHelper
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.gdx.manifest.skin.PetSkinManifest

class PetSkinManifestHolder(helper: ManifestManagerHelper, manifestKey: String, cacheType: String,
                       cacheLock: String) : EffectsManifestHolder<PetSkinManifest>(helper, manifestKey, cacheType, cacheLock) {

    var parameters: HashMap<String, String?>? = null

    override fun parseManifest(data: String?): PetSkinManifest {
        // Never returns null: null or empty text, and text that parses to null, both yield an
        // empty PetSkinManifest instead.
        if (TextUtils.isEmpty(data)) {
            return PetSkinManifest()
        }
        val result = GsonTurnToolKit.fromJsonOrFastjson(PetSkinManifest::class.java, data)
        return result ?: PetSkinManifest()
    }

    companion object
}
