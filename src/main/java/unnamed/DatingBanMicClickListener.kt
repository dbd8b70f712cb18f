/*
 * Handles the ban (action 0) and unban (any other value) options of a mic seat dialog on a
 * DatingHeadName. A request is sent only when the socket is connected, the seat is occupied, the
 * current banned flag allows the change and checkNotPlaying passes; an empty seat shows a toast
 * instead. Both branches dismiss seatDialog last, whatever the checks returned, and seatDialog
 * must be non-null or !! throws.
 */
package unnamed

import android.view.View
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.voice.dating.DatingHeadName

class DatingBanMicClickListener(val headName: DatingHeadName, val banned: Boolean, val micPosition: Int, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                if (headName.checkSocketConnected()) {
                    if (headName.seated) {
                        if (!banned) {
                            if (headName.checkNotPlaying()) {
                                RoomSocketEngineHelper.sendBanMic(micPosition)
                            }
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
                headName.seatDialog!!.dismiss()
            }
            else -> {
                if (headName.checkSocketConnected()) {
                    if (headName.seated) {
                        if (banned) {
                            if (headName.checkNotPlaying()) {
                                RoomSocketEngineHelper.sendUnBanMic(micPosition)
                            }
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
                headName.seatDialog!!.dismiss()
            }
        }
    }
}
