/*
 * Callback pair that reports whether entering a room succeeded, with an optional failure message.
 */
package cybemex.project.common.engine.gme

interface GMEEnterCallback {
    fun onSuccess()
    fun onFailure(msg: String?)
}
