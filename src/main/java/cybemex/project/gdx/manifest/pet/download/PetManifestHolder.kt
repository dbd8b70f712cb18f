/*
 * Holds the pet manifest on top of EffectsManifestHolder: parseManifest turns stored JSON into a
 * PetManifest, and saveManifest writes one back with its version. Empty data and a parse that
 * yields null both give an empty PetManifest, so parsing never returns null.
 */
package cybemex.project.gdx.manifest.pet.download

import android.text.TextUtils

import cybemex.project.common.effect.manifest.ManifestManagerHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.effect.manifest.EffectsManifestHolder
import cybemex.project.gdx.manifest.pet.PetManifest

class PetManifestHolder(helper: ManifestManagerHelper, manifestKey: String, versionKey: String, folderName: String) :
    EffectsManifestHolder<PetManifest>(helper, manifestKey, versionKey, folderName) {
    override fun parseManifest(data: String?): PetManifest {
        return if (TextUtils.isEmpty(data)) {
            PetManifest()
        } else {
            var manifest = GsonTurnToolKit.fromJsonOrFastjson(PetManifest::class.java, data)
            if (manifest == null) {
                manifest = PetManifest()
            }
            manifest
        }
    }

    /**
     * Writes the JSON under manifestKey, then the version (-1 for null), then the in-memory copy;
     * an exception is printed and the later steps are skipped.
     */
    fun saveManifest(petManifest: PetManifest?) {
        try {
            val json: String = GsonParser.getGson().toJson(petManifest)
            helper.put(manifestKey, json)
            setVersion(petManifest?.version ?: -1)
            setManifest(petManifest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
