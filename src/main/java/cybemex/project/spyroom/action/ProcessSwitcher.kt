/*
 * Declares two no-argument hooks, switchProcessPre and switchProcessPost, for Keepable
 * implementers.
 */
package cybemex.project.spyroom.action

import com.mirezo.action.Keepable

interface ProcessSwitcher : Keepable {
    fun switchProcessPost()

    fun switchProcessPre()
}
