/*
 * Holds one chorus entry's id and avatar URL plus two mutable flags, and bases equality, hashing
 * and the text form on those four values.
 */
package cybemex.project.music.musiccompany.dialog.bean

class BigChorusBean(val chorusId: String, val avatarUrl: String, index: Int = 0) {
    var selected = false
    var showSelect = false // 是否显示 true = 显示

    /**
     * Beans are equal only when id, avatar URL and both flags match, so toggling selected or
     * showSelect changes both equality and the hash; a bean kept in a hash-based set or map may
     * not be found again after such a change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BigChorusBean) {
            return false
        }
        if (chorusId != other.chorusId) {
            return false
        }
        if (avatarUrl != other.avatarUrl) {
            return false
        }
        if (selected != other.selected) {
            return false
        }
        if (showSelect != other.showSelect) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = chorusId.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + showSelect.hashCode()
        return result
    }

    override fun toString(): String {
        return "BigChorusBean(id=$chorusId, avatar=$avatarUrl, select=$selected, showSelect=$showSelect)"
    }
}
