package cybemex.project.view.ait

/**
 * The users mentioned in a text, by user id.
 */
class AitContactsModel {
    var aitBlocks: MutableMap<String, AitBlock> = HashMap()
}
