package cybemex.project.voice.privateroom

/**
 * What the private-room views (title bar, speak bar, message list) report to the screen that hosts
 * them. The Boolean answers tell the view whether to go on with its own change: switching input
 * mode, sending an emotion, or starting and ending a talk.
 */
interface PrivateRoomObserver {

    fun onManageRoom()

    fun onInvite()

    fun onMinimize()

    fun onOnlineNumber()

    fun onExit()

    fun onManageTag()

    fun onSwitchToMouse(): Boolean

    fun onSwitchToHand(): Boolean

    fun onShowGiftDialog()

    fun onBeforeSendEmotion(): Boolean

    fun onBeforeSendGameEmotion(): Boolean

    fun onSpeakTouchDown(): Boolean

    fun onSpeakTouchUp(): Boolean
}
