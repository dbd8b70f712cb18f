/*
 * An entry uses this callback to tell its owner that its state changed, passing an integer state
 * code.
 */
package cybemex.project.common.functionbox

interface Updatable {
    fun onUpdate(state: Int)
}
