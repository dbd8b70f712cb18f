/*
 * Releases the room state, empties the song queue, cache and listeners, then destroys the function
 * box manager.
 */
package cybemex.project.common.engine.context.impl

import cybemex.project.common.functionbox.FunctionBoxManager

internal fun FMRoomContextImpl.releaseContext() {
    FMRoomContextImpl.releaseRoomState(this)
    songQueue.clear()
    songCache.clear()
    songListeners.clear()
    FunctionBoxManager.destroy()
}
