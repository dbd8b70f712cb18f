/*
 * Versioned configuration stored as nested string maps.
 */
package cybemex.project.gdx.manifest.skin

import com.mirezo.action.Keepable

class PetSkinChildrenConfigManifest : Keepable {

    var version: Int = -1

    /**
     * Three levels of string keys lead to a string value.
     */
    var manifest: HashMap<String, HashMap<String, HashMap<String, String>>> = HashMap()
}
