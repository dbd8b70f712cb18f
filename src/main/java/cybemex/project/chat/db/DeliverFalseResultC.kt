/*
 * Holds a nullable Boolean callback and, when run, passes it false.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

internal class DeliverFalseResultC(private val result: Action<Boolean>?) {
    /**
     * Run
     * Deliver false
     */
    fun run() {
        result?.func(false)
    }
}
