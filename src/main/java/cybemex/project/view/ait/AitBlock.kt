package cybemex.project.view.ait

/**
 * One user mentioned in a text ("@name "), with every place of the text where the mention
 * stands; start and end are the indexes of its first and last character.
 */
class AitBlock(@JvmField var name: String?) {

    @JvmField
    var segments: MutableList<AitSegment> = ArrayList()

    class AitSegment(@JvmField var start: Int, @JvmField var end: Int)
}
