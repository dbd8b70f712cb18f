/*
 * Listens for server message events whose payload type is "suprise_pool_start". It parses the
 * whole payload into a SurprisedResult and posts an event runnable that carries it to the
 * container.
 */
package cybemex.project.fmroom

import android.text.TextUtils

import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.SurprisedResult
import cybemex.project.common.tool.GsonTurnToolKit

import unnamed.FMRoomEventRunnable

class FMRoomSurprisedHandler(private var container: FMRoomViewContainer) : DefaultGlobalSocketHandler() {


    override fun onServerMessageEvent(event: ServerMessageEvent) {
        // A null payload makes optString yield null, which never equals the type, so the event is
        // ignored.
        if (TextUtils.equals(event.payload?.optString("type"), "suprise_pool_start")) {
            // The non-null cast throws if parsing returns null.
            val info: SurprisedResult = GsonTurnToolKit.fromJsonOrFastjson(SurprisedResult::class.java, event.payload.toString()) as SurprisedResult
            // 29 selects which task the shared runnable performs
            container.post(FMRoomEventRunnable(29, container, info))
        }
    }
}
