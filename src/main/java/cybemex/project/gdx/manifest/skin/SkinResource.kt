/*
 * Names one skin and its type, with an optional list of resource items.
 */
package cybemex.project.gdx.manifest.skin

import com.mirezo.action.Keepable

class SkinResource : Keepable {
    var name = ""

    var skin_type = ""

    var resource: List<SkinResourceItem>? = null
}
