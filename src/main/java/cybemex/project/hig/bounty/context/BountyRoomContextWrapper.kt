package cybemex.project.hig.bounty.context

import android.content.Context
import android.content.ContextWrapper

/**
 * Lets a BountyRoomContext travel with an Android Context. It stays null until assigned.
 */
class BountyRoomContextWrapper(context: Context?) : ContextWrapper(context) {

    var bountyContext: BountyRoomContext? = null

    companion object {

        const val defaultValue= 0

        /**
         * The room context of the first BountyRoomContextWrapper found walking out through the
         * wrapped contexts, or null when there is none.
         */
        @JvmStatic
        fun getBountyRoomContext(context: Context?): BountyRoomContext? {
            var baseContext: Context? = context
            while (baseContext is ContextWrapper) {
                if (baseContext is BountyRoomContextWrapper) {
                    return baseContext.bountyContext
                }
                baseContext = baseContext.baseContext
            }
            return null
        }
    }

}
