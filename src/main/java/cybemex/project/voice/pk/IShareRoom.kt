/*
 * Two calls: share a room by id and user, and stop sharing.
 */
package cybemex.project.voice.pk

interface IShareRoom {
    fun shareRoom(roomId: String?, uid: String)

    fun unShareRoom()
}
