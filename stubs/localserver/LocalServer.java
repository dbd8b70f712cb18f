// Stand-in for the app's own HTTP API server (a game server is not rebuilt): a plain server on
// 127.0.0.1 that answers the requests that start-up sends, in the envelope RequestTask parses
// ({"code":1000,"message":"","data":{...}}), computed from each request. The start command runs it
// and points the SharedPreferences file "REQUEST_NAME", key "REQUEST_URL", at it. It speaks no
// engine.io, so the global socket that /server/get names does not connect and keeps retrying.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    /** Rooms handed out by /server/get, by room id, with the game type they were asked for. */
    static final Map<String, String> rooms = new ConcurrentHashMap<>();
    static final AtomicLong nextRoomId = new AtomicLong(100000);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LocalServer::handle);
        server.start();
        System.out.println("LocalServer listening on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        System.out.println("LocalServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body.isEmpty() ? "" : " " + body));
        String data;
        switch (path) {
            case "/server/get":
                data = serverGet(exchange, body);
                break;
            case "/server/disconnectInfo":
                // Nobody was in a room of this server when it started, so no room is left to return to.
                data = "{\"type\":\"\",\"room_id\":\"\",\"password\":\"\"}";
                break;
            case "/emoticon/get_list":
                data = "{\"list\":[]}";
                break;
            case "/emoticon/get_nexus_list":
                data = "{\"lock\":[]}";
                break;
            default:
                send(exchange, 404, "{\"code\":404,\"message\":\"no such path: " + escape(path) + "\"}");
                return;
        }
        send(exchange, 200, "{\"code\":1000,\"message\":\"\",\"data\":" + data + "}");
    }

    /**
     * The lobby ("level":"lobby") gets the socket server; a room type gets that room, the one asked
     * for or a new one, on the same server.
     */
    static String serverGet(HttpExchange exchange, String body) {
        String level = field(body, "level");
        String roomId = field(body, "room_id");
        String host = exchange.getRequestHeaders().getFirst("Host");
        String server = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        StringBuilder json = new StringBuilder("{");
        json.append("\"server\":\"").append(escape(server)).append("\"");
        json.append(",\"et\":\"").append(escape(field(body, "user_id"))).append("\"");
        json.append(",\"type\":\"").append(escape(level)).append("\"");
        json.append(",\"level\":\"").append(escape(level)).append("\"");
        if (!"lobby".equals(level)) {
            if (roomId.isEmpty() || !rooms.containsKey(roomId)) {
                roomId = roomId.isEmpty() ? String.valueOf(nextRoomId.incrementAndGet()) : roomId;
                rooms.put(roomId, level);
            }
            json.append(",\"room_id\":\"").append(escape(roomId)).append("\"");
            json.append(",\"display_room_id\":\"").append(escape(roomId)).append("\"");
            json.append(",\"child_type\":\"").append(escape(field(body, "child_type"))).append("\"");
            json.append(",\"password_needed\":false");
        }
        return json.append("}").toString();
    }

    /** A string or number member of a flat JSON object, or "" when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))").matcher(json);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2) : m.group(3);
    }

    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
