/*
 * Lists the skins for one pet type; skins stays null until assigned.
 */
package cybemex.project.gdx.manifest.skin

import com.mirezo.action.Keepable

class PetSkinManifestBean : Keepable {
    var pet_type = ""

    var status: Int = 1

    var skins: List<SkinResource>? = null

}
