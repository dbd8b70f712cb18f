/*
 * Lets code find the SudRoomContext attached to a Context by walking from that Context down
 * through its chain of base contexts to the nearest SudRoomContextWrapper.
 */
package cybemex.project.hig.sud.context

import android.content.Context
import android.content.ContextWrapper

class SudRoomContextWrapper(context: Context?) : ContextWrapper(context) {

    @JvmField
    var sudRoomContext: SudRoomContext? = null

    companion object {

        const val defaultFlag = 0

        fun findSudRoomContext(context: Context?): SudRoomContext? {
            var ctx = context
            // Stops at the first SudRoomContextWrapper and returns its field, even when that field
            // is null; reaching a Context that is not a ContextWrapper also gives null.
            while (ctx is ContextWrapper) {
                if (ctx is SudRoomContextWrapper) {
                    return ctx.sudRoomContext
                }
                ctx = ctx.baseContext
            }
            return null
        }
    }
}
