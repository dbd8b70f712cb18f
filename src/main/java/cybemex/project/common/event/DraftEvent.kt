/*
 * Mutable event holding an id, message and message type as non-null strings.
 */
package cybemex.project.common.event

class DraftEvent {
    var id: String = ""
    var message: String = ""
    var msgType: String = ""

    constructor()

    constructor(id: String, message: String?, msgType: String?) {
        this.id = id
        // A null message or type becomes an empty string.
        this.message = message ?: ""
        this.msgType = msgType ?: ""
    }
}
