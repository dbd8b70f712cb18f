package cybemex.project.view.ait

/**
 * How AitManager changes the text of its input: it inserts the "@name " of a mentioned user and
 * removes a whole mention once a character of it is deleted.
 */
interface AitTextChangeListener {
    fun onTextAdd(start: Int, name: String)

    fun onTextDelete(start: Int, count: Int)
}
