/*
 * Holds a single image string, empty by default.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class UserImgEntity : Keepable {
    var image: String = ""
}
