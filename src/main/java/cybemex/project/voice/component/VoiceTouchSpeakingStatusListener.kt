/*
 * Callback receiving the new touch-speaking status as a Boolean.
 */
package cybemex.project.voice.component

interface VoiceTouchSpeakingStatusListener {

    fun onTouchSpeakingStatusChanged(status: Boolean)

}
