/*
 * Handles a server/get reply. It sets the global engine's state to 3, marks the engine ready and
 * logs. It then parses the response into a ServerGet and copies its fields, plus the retry flag,
 * into a new SocketEngineConfig that is passed to initWithServer.
 */
package cybemex.project.common.engine;

import cybemex.project.common.model.ServerGet;
import cybemex.project.common.tool.GsonTurnToolKit;

public final class ServerGetTask implements Runnable {
    public final GlobalSocketEngine$1 callBack;
    public final String response;
    public final boolean retry;

    public ServerGetTask(GlobalSocketEngine$1 callBack, String response, boolean retry) {
        this.callBack = callBack;
        this.response = response;
        this.retry = retry;
    }

    @Override
    public final void run() {
        String response = this.response;
        boolean retry = this.retry;
        GlobalSocketEngine$1 callBack = this.callBack;
        // State and readiness are set before parsing. A response that fails to parse still leaves
        // the engine at state 3 and ready, its exception is only printed, and initWithServer is
        // not called.
        GlobalSocketEngine.setState(callBack.this$0, 3);
        GlobalSocketEngine.setServerReady(callBack.this$0, true);
        GlobalSocketEngine.log(callBack.this$0, "server/get success ");
        try {
            ServerGet serverGet = (ServerGet) GsonTurnToolKit.fromJsonOrFastjson(ServerGet.class, response);
            SocketEngineConfig config = new SocketEngineConfig();
            config.type = serverGet.type;
            config.level = serverGet.level;
            config.server = serverGet.server;
            config.extraData = serverGet.extraData;
            config.et = serverGet.et;
            config.retry = retry;
            callBack.this$0.initWithServer(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
