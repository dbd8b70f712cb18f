/*
 * A fragment base that holds the room view context and pager and keeps a resumed flag in step with
 * onResume and onPause.
 */
package cybemex.project.hig.sud.fragment

import cybemex.project.common.activity.SafeFragment
import cybemex.project.hig.sud.SudRoomViewContext

open class SudRoomFragment:SafeFragment() {
    var viewContext: SudRoomViewContext? = null
    var pager: SudRoomViewContext.Pager? = null
    var resumed:Boolean = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

}
