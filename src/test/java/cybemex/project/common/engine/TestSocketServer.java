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

import cybemex.project.common.TestApiServer;

/**
 * An engine.io server over a websocket on a free port of 127.0.0.1, for the app's socket engines
 * in tests: it opens the session, records each text frame the engine sends and writes frames
 * back. Each new connection (a reconnect, another room) becomes the one that frames go to.
 */
public class TestSocketServer implements AutoCloseable {
    /** Frames the engine sent, in order. */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    private final String sid;
    private volatile Socket client;

    public TestSocketServer(String sid) throws IOException {
        this.sid = sid;
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket), "TestSocketServer-" + sid);
                    connection.setDaemon(true);
                    connection.start();
                }
            } catch (IOException e) {
                // closed
            }
        }, "TestSocketServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address an engine connects to. */
    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** The session is open: the server greets the engine here where it must. */
    protected void onOpen() throws Exception {
    }

    /** A text frame the engine sent; the server answers it here where it must. */
    protected void onFrame(String frame) throws Exception {
    }

    private void serve(Socket socket) {
        try {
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
            write("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}");
            onOpen();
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
                    String frame = new String(data, StandardCharsets.UTF_8);
                    frames.add(frame);
                    onFrame(frame);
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

    protected synchronized void write(String text) throws IOException {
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

    /** Drops the connection from the server's side, as a server that goes down does. */
    public void drop() throws IOException {
        client.close();
    }

    /** Waits up to 10 s (running the main looper) for a frame the engine sent that contains the text. */
    public String awaitFrame(String text) throws InterruptedException {
        TestApiServer.until(() -> frames.stream().anyMatch(frame -> frame.contains(text)));
        return frames.stream().filter(frame -> frame.contains(text)).findFirst().orElse(null);
    }

    /** Stops the server and its connection. */
    @Override
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
