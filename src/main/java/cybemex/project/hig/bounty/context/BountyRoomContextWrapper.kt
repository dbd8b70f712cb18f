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
    }

}
