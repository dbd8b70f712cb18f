package cybemex.project.voice.msg

/**
 * Kinds of the room temp-message tasks that RoomTempManager posts to the UI thread through
 * unnamed.CallbackRunnable3.
 */
object RoomTempMsgContainer {
    /** The room's unread temp messages were cleared once the wait after leaving ended: payloads roomId, user, boxId, count. */
    const val MSG_CLEAR_ALL = 29
}
