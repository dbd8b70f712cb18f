/*
 * Versioned list of per-pet skin entries with a reload flag that starts false.
 */
package cybemex.project.gdx.manifest.skin

import com.mirezo.action.Keepable

class PetSkinManifest : Keepable {
    var version = -1

    var manifest: ArrayList<PetSkinManifestBean> = ArrayList()

    var reload = false
}
