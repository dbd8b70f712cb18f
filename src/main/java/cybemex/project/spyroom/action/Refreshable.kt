/*
 * Declares reset, clear, and restore or refresh from another Refreshable, for Keepable
 * implementers.
 */
package cybemex.project.spyroom.action

import com.mirezo.action.Keepable

interface Refreshable : Keepable {

    fun reset()

    fun clear()

    fun restore(refreshable: Refreshable)

    fun refresh(refreshable: Refreshable)
}
