package cybemex.project.common.engine;

import android.text.TextUtils;
import android.util.Log;

import cn.sytarex.connector.BaseSocketIO;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Socket;

import java.net.URI;
import java.util.ArrayList;

/**
 * 用于ws连接的SocketIO类
 */

public class GameSocketIO extends BaseSocketIO {

    private final String url;
    private final String path;
    private String query;
    /**
     * Listeners bound through on(), kept so that a socket rebuilt by removeJumpEnterFromQuery
     * gets them again.
     */
    private final ArrayList<Object[]> listeners = new ArrayList<>();

    /**
     * 构造，配置好参数
     */
    public GameSocketIO(String url, String path, String query) {
        this.url = url;
        this.path = path;
        this.query = query;
        socket = createSocket(url, path, query);
    }

    private static Socket createSocket(String url, String path, String query) {
        Socket socket = null;
        try {
            URI uri = URI.create(url);
            Socket.Options options = new Socket.Options();

            // An empty path or query keeps the engine.io option defaults.
            if (!TextUtils.isEmpty(path)) {
                options.path = path;
            }

            if (!TextUtils.isEmpty(query)) {
                options.query = query;
            }

            // Only the websocket transport is allowed, so no polling fallback is tried.
            options.transports = new String[]{"websocket"};
            socket = new Socket(uri, options);
        } catch (Exception e) {
            Log.e("GameSocketIO", "socket creation failed for " + url, e);
        }
        return socket;
    }

    public void on(String event, Emitter.Listener listener) {
        listeners.add(new Object[]{event, listener});
        if (socket != null) {
            socket.on(event, listener);
        }
    }

    public void send(String message) {
        if (socket != null) {
            socket.send(message);
        }
    }

    /**
     * A reconnect must not enter the room again by jump: the jump_enter parameter that
     * buildQueryString appended is dropped, and the socket is rebuilt with the remaining query and
     * the same listeners.
     */
    public void removeJumpEnterFromQuery() {
        if (query == null || !query.contains("jump_enter=")) {
            return;
        }
        query = query.replaceAll("&?jump_enter=[^&]*", "");
        socket = createSocket(url, path, query);
        if (socket != null) {
            for (Object[] item : listeners) {
                socket.on((String) item[0], (Emitter.Listener) item[1]);
            }
        }
    }

}
