/*
 * Socket.IO emitter listener that moves each received event onto the socket engine by posting a
 * task, instead of handling it inside the emitter callback.
 */
package unnamed;

import io.socket.emitter.Emitter;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.SocketEventRunnable;
import cybemex.project.common.engine.SocketMessageTask;

public final class SocketEventListener implements Emitter.Listener {

    public final int action;
    public final SocketEngine engine;

    public SocketEventListener(SocketEngine engine, int action) {
        this.action = action;
        this.engine = engine;
    }

    @Override
    public final void call(Object[] args) {
        // Only code 1 forwards the event arguments, as a message task; codes 0 and 2 and all
        // others post argument-less event runnables with codes 2, 0 and 1 respectively.
        switch (action) {
            case 0:
                engine.post(new SocketEventRunnable(engine, 2));
                break;
            case 1:
                engine.post(new SocketMessageTask(2, engine, args));
                break;
            case 2:
                engine.post(new SocketEventRunnable(engine, 0));
                break;
            default:
                engine.post(new SocketEventRunnable(engine, 1));
        }
    }
}
