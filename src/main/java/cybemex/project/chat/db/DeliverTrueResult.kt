/*
 * Holds a nullable Boolean callback and, when run, passes it true.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

internal class DeliverTrueResult(private val result: Action<Boolean>?) {
    /**
     * Run
     * Deliver true
     */
    fun run() {
        result?.func(true)
    }
}
