/*
 * Holds one bottom decoration entry's text, image and fixed location, plus an optional callback
 * and description that `equals`, `hashCode` and `toString` leave out.
 */
package cybemex.project.fmroom.model

class FMBottomDecorItem(text: String?, image: Int, location: Int) {
    var text: String? = text
    var image: Int = image
    val location: Int = location
    var callback: (() -> Unit)? = null
    /** Extra text under the item, such as the private mode's remaining time. */
    var desc: String? = null

    /**
     * Two items that differ only in `callback` or `desc` compare equal, so lookups by equality
     * match on text, image and location alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FMBottomDecorItem) return false

        if (text != other.text) return false
        if (image != other.image) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + image
        result = 31 * result + location
        return result
    }

    override fun toString(): String {
        return "FMBottomDecorItem(text=$text, image=$image, location=$location)"
    }
}
