/*
 * Queues a StringTaskRunnable for a room and user on RoomTempManager's executor, unless either id
 * is null.
 */
package cybemex.project.voice.msg

import unnamed.StringTaskRunnable

fun runRemoveTempMsgTask(roomId: String?, userId: String?) {
    if (roomId == null || userId == null) {
        return
    }
    RoomTempManager.executor.execute(StringTaskRunnable(roomId, userId, 7))
}
