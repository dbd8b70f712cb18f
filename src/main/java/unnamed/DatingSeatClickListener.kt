package unnamed

import android.view.View
import com.garteria.RxToolKit
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dating.DatingHeadName
import cybemex.project.voice.event.VoiceEvent

/**
 * The seat actions of the dating seat dialog for the seat at position. Action 0 sets the user down,
 * 1 leaves the seat oneself, 2 locks it, 3 unlocks it, 4 carries a user up, 5 asks for free style
 * and 6 ends it. Each needs the socket; the dialog is dismissed afterwards either way.
 */
class DatingSeatClickListener(val headName: DatingHeadName, val position: Int, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (headName.checkSocketConnected()) {
            when (action) {
                0 -> {
                    if (headName.seated) {
                        if (headName.checkNotPlaying()) {
                            RoomSocketEngineHelper.sendDownSeat(position)
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
                1 -> {
                    // Speaking ends before the seat is left.
                    if (headName.checkNotPlaying()) {
                        RoomSocketEngineHelper.endSpeak()
                        RoomSocketEngineHelper.sendDownSeat(position)
                    }
                }
                2 -> {
                    // The occupant is sent down before the lock goes out; the lock counts seats from 1.
                    if (headName.checkNotPlaying()) {
                        RoomSocketEngineHelper.sendDownSeat(position)
                        RoomSocketEngineHelper.sendPositionMessage("lock", position + 1)
                    }
                }
                3 -> {
                    if (headName.checkNotPlaying()) {
                        RoomSocketEngineHelper.sendPositionMessage("unlock", position + 1)
                    }
                }
                4 -> {
                    // Carrying up posts an event for the seat instead of sending a socket message.
                    if (headName.checkNotPlaying()) {
                        RxToolKit.post(VoiceEvent.CarryUpSeatEvent(position))
                    }
                }
                5 -> {
                    if (headName.seated) {
                        if (headName.checkNotPlaying()) {
                            VoiceSocketHelper.requestFreeMode(position)
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
                else -> {
                    if (headName.seated) {
                        if (headName.checkNotPlaying()) {
                            RoomSocketEngineHelper.sendUnFreeStyle(position)
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
            }
        }
        headName.seatDialog?.dismiss()
    }
}
