/*
 * One skin resource item, made of a name, a type and an image string.
 */
package cybemex.project.gdx.manifest.skin

import com.mirezo.action.Keepable

class SkinResourceItem : Keepable {
    var name = ""

    var type = ""

    var img = ""
}
