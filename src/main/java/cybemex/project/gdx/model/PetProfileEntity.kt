/*
 * Pet profile holding a gender code, name, signature and optional words.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class PetProfileEntity : Keepable {
    var gender: Int = 0
    var words: ArrayList<String>? = null
    var name: String = ""
    var signature: String = ""
}
