/*
 * Gives the socket open and close callbacks and the server response and message callbacks empty
 * bodies, so a subclass overrides only the events it needs. Both intercept methods return false,
 * and every other callback shown does nothing.
 */
package cybemex.project.common.engine.task

import cybemex.project.common.engine.GlobalSocketHandler
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent

abstract class DefaultGlobalSocketHandler : GlobalSocketHandler {
    override fun onSocketOpen() {}

    override fun onSocketClose() {}

    override fun onInterceptServerResponseEvent(event: ServerResponseEvent?): Boolean {
        return false
    }

    override fun onServerResponseEvent(event: ServerResponseEvent?) {

    }

    override fun onInterceptServerMessageEvent(event: ServerMessageEvent?): Boolean {
        return false
    }

    override fun onServerMessageEvent(event: ServerMessageEvent) {

    }


}
