/*
 * Gives SocketEngineObserver subclasses empty callbacks, where the five connection lifecycle
 * methods are final and stay no-ops.
 */
package cybemex.project.common.engine;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;

/**
 * The empty implementation of the interface Remember to implement the interface method selectively when using
 */

public abstract class EmptySocketEngineObserver implements
        SocketEngine.SocketEngineObserver {

    @Override
    public final void onConnect() {

    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onReconnect() {

    }

    @Override
    public final void onDisconnect() {

    }

    @Override
    public final void onFailure(int code, String reason) {

    }

    /**
     * These two server event methods are the only ones a subclass can override.
     */
    @Override
    public void onServerMessageEvent(ServerMessageEvent messageEvent) {

    }

    @Override
    public void onServerResponseEvent(ServerResponseEvent responseEvent) {

    }
}
