package cybemex.project.common.engine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lobby's socket server for tests, on a free port of 127.0.0.1: GlobalSocketEngine connects to
 * it as to the server that /server/get names. It opens the engine.io session over a websocket,
 * records each frame the engine sends and pushes server messages in the form SocketMessageTask
 * parses.
 */
public class TestLobbySocketServer implements AutoCloseable {
    /** Frames the engine sent, in order. */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private volatile Socket client;

    /**
     * Starts the server and has the global engine connect to it, as GlobalService does with a
     * config; returns once the engine, told the socket is open, has sent its enter.
     */
    public TestLobbySocketServer() throws IOException, InterruptedException {
        Thread thread = new Thread(this::serve, "TestLobbySocketServer");
        thread.setDaemon(true);
        thread.start();
        SocketEngineConfig config = new SocketEngineConfig();
        config.server = "http://127.0.0.1:" + server.getLocalPort();
        config.type = "lobby";
        GlobalSocketEngine.INSTANCE.clearState();
        GlobalSocketEngine.INSTANCE.initWithServer(config);
        if (awaitFrame("enter") == null) {
            throw new IllegalStateException("the global engine did not enter the lobby");
        }
    }

    private void serve() {
        try {
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String key = "";
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(digest) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            client = socket;
            write("0{\"sid\":\"lobby\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}");
            while (true) {
                // A client frame: opcode, masked length, mask, masked payload.
                int opcode = in.readUnsignedByte() & 0x0f;
                long length = in.readUnsignedByte() & 0x7f;
                length = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] data = new byte[(int) length];
                in.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                if (opcode == 1) {
                    frames.add(new String(data, StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private synchronized void write(String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x81);
        if (data.length < 126) {
            frame.write(data.length);
        } else {
            frame.write(126);
            frame.write(data.length >> 8);
            frame.write(data.length & 0xff);
        }
        frame.write(data);
        OutputStream out = client.getOutputStream();
        out.write(frame.toByteArray());
        out.flush();
    }

    /**
     * Pushes a server message ({"type", "payload"}) once the handlers added so far are registered
     * on the engine's thread.
     */
    public void push(String type, JSONObject payload) throws Exception {
        CountDownLatch queued = new CountDownLatch(1);
        GlobalSocketEngine.INSTANCE.post(queued::countDown);
        queued.await(5, TimeUnit.SECONDS);
        write("4" + new JSONArray().put("message").put(new JSONObject().put("type", type).put("payload", payload).toString()));
    }

    /** Drops the connection from the server's side, as a lobby that goes down does. */
    public void drop() throws IOException {
        client.close();
    }

    /** Waits up to 5 s (running the main looper) for a frame the engine sent that contains the text. */
    public String awaitFrame(String text) throws InterruptedException {
        TestApiServer.until(() -> frames.stream().anyMatch(frame -> frame.contains(text)));
        return frames.stream().filter(frame -> frame.contains(text)).findFirst().orElse(null);
    }

    /** Destroys the global engine (its handlers are dropped), clears its state and stops the server. */
    @Override
    public void close() throws IOException {
        GlobalSocketEngine.INSTANCE.destroy();
        GlobalSocketEngine.INSTANCE.clearState();
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
