/*
 * Runnable that switches the mic icon and tells the optional web view that the current user's mic
 * opened or closed, based on the flag given at construction.
 */
package cybemex.norlevik.view

import com.nornedex.GlobalUserState
import com.norlevik.R

class SpeakingStateUpdate(private val isSpeaking: Boolean, private val view: NorleVikView) : Runnable {

    override fun run() {
        if (isSpeaking) {
            view.voiceMicView.setImageResource(R.drawable.ico_flight_voice_open)
            view.higView?.sendJsOpenMic(GlobalUserState.INSTANCE.userId)
        } else {
            view.voiceMicView.setImageResource(R.drawable.ico_flight_voice_close)
            view.higView?.sendJsCloseMic(GlobalUserState.INSTANCE.userId)
        }
    }

}
