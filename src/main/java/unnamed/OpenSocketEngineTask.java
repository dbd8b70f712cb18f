/*
 * Runnable that performs one of two steps in opening the socket engine, chosen by kind. Kind 0
 * treats args[0] as an engine.io Transport and registers a requestHeaders listener on it. The
 * default treats args[0] as the header map: it applies the global header decoration, adds the room
 * id, type and session id, then logs the map.
 */
package unnamed;

import android.text.TextUtils;

import com.norvenex.transport.GlobalDecorateManager;

import io.socket.engineio.client.Transport;

import java.util.Arrays;
import java.util.Map;

import cybemex.project.common.engine.SocketEngine;

public final class OpenSocketEngineTask implements Runnable {
    public final int kind;
    public final SocketEngine engine;
    public final Object[] args;
    public final String roomId;
    public final String type;

    public OpenSocketEngineTask(SocketEngine engine, Object[] args, String roomId, String type, int kind) {
        this.kind = kind;
        this.engine = engine;
        this.args = args;
        this.roomId = roomId;
        this.type = type;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String type = this.type;
        String roomId = this.roomId;
        Object[] args = this.args;
        SocketEngine engine = this.engine;
        switch (kind) {
            case 0:
                ((Transport) args[0]).on("requestHeaders", new SocketEngineEventListener(engine, roomId, type, 0));
                break;
            default:
                String engineToken = engine.sessionId;
                Map map = (Map) args[0];
                GlobalDecorateManager globalDecorateManager = GlobalDecorateManager.INSTANCE;
                // The global decorator runs first, so any rid, tp or et value it sets is replaced
                // below by the engine's own non-empty values.
                if (globalDecorateManager.getHeaderDecorate() != null) {
                    globalDecorateManager.getHeaderDecorate().decorateHeaders(map);
                }
                // only non-empty values are added as request headers
                if (!TextUtils.isEmpty(roomId)) {
                    // Each header value is a one-element list, so roomId 123 with an empty type
                    // and a null session id adds only rid: [123].
                    map.put("rid", Arrays.asList(new String[]{roomId}));
                }
                if (!TextUtils.isEmpty(type)) {
                    map.put("tp", Arrays.asList(new String[]{type}));
                }
                if (!TextUtils.isEmpty(engineToken)) {
                    map.put("et", Arrays.asList(new String[]{engineToken}));
                }
                engine.printLog("openSocketEngine: header " + map);
                break;
        }
    }
}
