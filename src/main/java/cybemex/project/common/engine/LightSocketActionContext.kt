/*
 * Subscribes to the room socket engine when built and hands each incoming server message to the
 * handler registered for its type string, running it on the context's own SafeCoroutineDispatcher
 * rather than on the engine's callback thread. Server responses are dropped, and an exception from
 * a handler is logged and swallowed, so later events are still handled.
 */
package cybemex.project.common.engine

import com.garteria.PLog
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.model.BaseServerEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.pk.PKContextImpl

abstract class LightSocketActionContext(val socketContext: IRoomSocketContext) {

    val dispatcher = SafeCoroutineDispatcher()
    /**
     * Insertion-ordered map from event type to handler; a message whose type has no entry is
     * silently ignored.
     */
    val actionHandlers = LinkedHashMap<String, (BaseServerEvent) -> Unit>()

    val socketEngineObserver = object : EmptySocketEngineObserver() {

        override fun onServerResponseEvent(event: ServerResponseEvent?) {

        }

        override fun onServerMessageEvent(event: ServerMessageEvent?) {
            dispatcher.post {
                try {
                    event?.apply {
                        actionHandlers[this.type]?.invoke(this)
                    }
                } catch (e: Exception) {
                    PLog.e("LightSocketActionContex", "error", e);
                    e.printStackTrace()
                }
            }
        }
    }

    init {
        // If the socket context has no engine yet, the observer is never attached and no handler
        // will ever fire.
        socketContext.getSocketEngine()?.addObserver(socketEngineObserver)
    }


    // The first handler registered for a type is kept; later ones are ignored
    fun registerHandler(type: String, func: (BaseServerEvent) -> Unit) {
        if (!actionHandlers.containsKey(type)) {
            actionHandlers.put(type, func)
        }
    }


    companion object {
        fun sendSocketAction(context: PKContextImpl, type: String) {
            // Emits the type with no arguments and no ack or nack, so no reply is reported back.
            context.socketContext.emitWithCallback(type, null, null, null)
        }
    }
}
