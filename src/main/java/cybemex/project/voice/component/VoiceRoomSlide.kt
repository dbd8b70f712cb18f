/*
 * Gives implementers a default way to register and unregister touch-speaking listeners and to send
 * each of them a speaking state. The implementer supplies the list that these default methods work
 * on.
 */
package cybemex.project.voice.component

interface VoiceRoomSlide {

    /**
     * The implementer owns this list, and all three default methods read or change it directly.
     */
    var mTouchSpeakingStatusListeners: MutableList<VoiceTouchSpeakingStatusListener>

    fun registerTouchSpeakingStatusListener(listener: VoiceTouchSpeakingStatusListener?) {
        // A null listener is ignored. Adding the same listener twice makes it get two callbacks.
        if (listener == null) return
        mTouchSpeakingStatusListeners.add(listener)
    }

    fun unregisterTouchSpeakingStatusListener(listener: VoiceTouchSpeakingStatusListener?) {
        if (listener == null) return
        mTouchSpeakingStatusListeners.remove(listener)
    }

    /**
     * Listeners are called in the order they were registered, and each call gets the same value.
     */
    fun updateTouchSpeakingStatus(speaking: Boolean) {
        for (item in mTouchSpeakingStatusListeners) {
            item.onTouchSpeakingStatusChanged(speaking)
        }
    }
}
