/*
 * Declares a popup on SafePopWindow that exposes two option text views and a default sort
 * constant, with no setup or release work of its own.
 */
package cybemex.relationship.popupwindow

import android.content.Context
import android.widget.TextView
import cybemex.project.common.hint.SafePopWindow

class IntimaciesListSortPopupWindow(context: Context) : SafePopWindow(context) {

    companion object {
        @JvmField
        val DEFAULT_SORT: Int = 0
    }

    @JvmField
    var firstOption: TextView? = null

    @JvmField
    var secondOption: TextView? = null

    override fun release() {

    }


}
