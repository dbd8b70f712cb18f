package cybemex.project.emoji.model

class MagicEmojiModel(
    val group: Int
) {

    var label: String? = null

    var selected = false

    var visible = false

    val items = ArrayList<MagicEmojiDetailModel>()

    /**
     * Equality and hash use only group, so models with the same group match whatever their label,
     * flags or items.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            (this === other) -> true
            other !is MagicEmojiModel -> false
            else -> group == other.group
        }
    }

    override fun hashCode(): Int {
        return group.hashCode()
    }

    override fun toString(): String {
        return "MagicEmojiModel(group=$group)"
    }
}
