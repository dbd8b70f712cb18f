package cybemex.project.common;

import com.mirezo.action.ApiResult;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import cybemex.project.network.RetrofitService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.shadows.ShadowLooper;

/**
 * The app's HTTP API for tests: a server on a free port of 127.0.0.1 that the request base URL
 * and the code's second base (Constant.baseUrl, which otherwise names fixed hosts) point at. It records each request and answers with what the test's handler gives for it.
 */
public class TestApiServer implements AutoCloseable {

    public static class Call {
        public String method;
        public String uri;
        public String token;
        public String body;
    }

    /** What an API listener is handed: the exception and the result of its one call. */
    public static class Reply implements ApiResult<Object> {
        private final CompletableFuture<Object[]> future = new CompletableFuture<>();

        @Override
        public void onResult(Exception ex, Object result) {
            future.complete(new Object[] {ex, result});
        }

        public Exception error() throws Exception {
            return (Exception) future.get(5, TimeUnit.SECONDS)[0];
        }

        public Object result() throws Exception {
            return future.get(5, TimeUnit.SECONDS)[1];
        }
    }

    public final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();
    public volatile int status = 200;
    private volatile Function<Call, String> answer;
    private final HttpServer server;

    /**
     * The server that Retrofit's calls reach. RetrofitService fixes its base URL on first use, once
     * per sandbox, so the Retrofit tests share this server, each with its own answer.
     */
    private static TestApiServer retrofitServer;

    static {
        // Whichever test comes first, RetrofitService is fixed on the shared server.
        try {
            TestApiServer shared = forRetrofit(call -> ok("{}"));
            RetrofitService.INSTANCE.hashCode();
            shared.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public TestApiServer(Function<Call, String> answer) throws IOException {
        this.answer = answer;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.uri = exchange.getRequestURI().toString();
            call.token = exchange.getRequestHeaders().getFirst("x-access-token");
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            calls.add(call);
            String text = this.answer.apply(call);
            // a picture (a GIF) goes out byte for byte, a char a byte
            byte[] out = text.getBytes(text.startsWith("GIF8") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            if (call.method.equals("HEAD")) {
                // As a file server does: the length of what a GET would send, and no body.
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Constant.cachedRequestUrl = url();
        Constant.baseUrl = url();
    }

    /** The shared server for calls through RetrofitService, answering with the given function. */
    public static TestApiServer forRetrofit(Function<Call, String> answer) throws IOException {
        if (retrofitServer == null) {
            retrofitServer = new TestApiServer(answer);
        }
        retrofitServer.answer = answer;
        retrofitServer.status = 200;
        retrofitServer.calls.clear();
        Constant.cachedRequestUrl = retrofitServer.url();
        Constant.baseUrl = retrofitServer.url();
        return retrofitServer;
    }

    public static String ok(String data) {
        return "{\"code\":1000,\"message\":\"\",\"data\":" + data + "}";
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request, waited for up to ten seconds (a loaded machine sends late). */
    public Call next() throws InterruptedException {
        return calls.poll(10, TimeUnit.SECONDS);
    }

    /**
     * The next call whose path starts with uriStart, passing over the others: requests of the
     * screens before it, or of an earlier test on the shared server, may still arrive in between.
     */
    public Call next(String uriStart) throws InterruptedException {
        Call call = next();
        while (call != null && !call.uri.startsWith(uriStart)) {
            call = next();
        }
        return call;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds (a loaded machine answers late). */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    @Override
    public void close() {
        if (this != retrofitServer) {
            server.stop(0);
        }
        // A closed port of this machine: a request that a screen sends late is refused. Were the
        // addresses empty, Constant would choose them again on that request's thread, and a choice
        // made as the next server starts could empty that server's address again.
        Constant.cachedRequestUrl = "http://127.0.0.1:9";
        Constant.baseUrl = "http://127.0.0.1:9";
    }
}
