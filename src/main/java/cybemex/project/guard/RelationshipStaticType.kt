package cybemex.project.guard

/**
 * Relation types that the relationship strip treats apart from the others.
 */
object RelationshipStaticType {
    /**
     * The special relation of a cat guard; its avatar opens the guard owner's dialog.
     */
    const val TYPE_CAT_GUARD = "cat_guard"
}
