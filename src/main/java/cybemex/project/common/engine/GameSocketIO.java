package cybemex.project.common.engine;

import android.text.TextUtils;

import cn.sytarex.connector.BaseSocketIO;

import io.socket.engineio.client.Socket;

import java.net.URI;

/**
 * 用于ws连接的SocketIO类
 */

public class GameSocketIO extends BaseSocketIO {

    /**
     * 构造，配置好参数
     */
    public GameSocketIO(String url, String path, String query) {
        socket = null;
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
        }
    }

}
