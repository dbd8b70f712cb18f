/*
 * Socket.IO emitter listener that forwards an event's arguments, together with the command and
 * connect data it was built with, to an OpenSocketEngineTask run through Utils.runSafely.
 */
package unnamed;

import io.socket.emitter.Emitter;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.utils.Utils;

import org.json.JSONObject;

public final class SocketEngineEventListener implements Emitter.Listener
{

    public final String command;

    public final int type;

    public final SocketEngine socketEngine;

    public final String connectData;


    public SocketEngineEventListener(SocketEngine socketEngine, String command, String connectData, int flag)
    {
        this.type = flag;
        this.socketEngine = socketEngine;
        this.command = command;
        this.connectData = connectData;
    }

    /**
     * args is passed on exactly as received, including a null or empty array; this listener never
     * inspects it.
     */
    public final void call(Object[] args)
    {

        switch (this.type)
        {
            case 0:
                JSONObject socketAccept = SocketEngine.SOCKET_ACCEPT;
                // Listener type 0 runs the task with type 1, and any other listener type runs it
                // with type 0, so the two numberings are reversed.
                Utils.runSafely(new OpenSocketEngineTask(this.socketEngine, args, this.command, this.connectData, 1));
                return;
            default:
                socketAccept = SocketEngine.SOCKET_ACCEPT;
                Utils.runSafely(new OpenSocketEngineTask(this.socketEngine, args, this.command, this.connectData, 0));
        }
    }
}
