/*
 * Provides the backends the performance reporter calls through three interfaces: posting a JSON
 * body, fetching JSON with GET, and reading a millisecond clock. Each request opens a fresh
 * HttpURLConnection with 3-second connect and read timeouts. It hands the connection to the
 * reporter's readResult to build the result. It then disconnects in a finally block, whether
 * reading returned or threw.
 */
package com.norvenex.transport;

import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public final class PerformanceHttpClient implements PerformanceReporter.ElapsedRealtimeClock, PerformanceReporter.DirectPoster, PerformanceReporter.ConfigFetcher {
    public final PerformanceReporter.HttpResult post(String body, String url) throws IOException {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Fixed-length streaming declares the exact byte count up front, so the body is
            // streamed rather than buffered first; the count is the UTF-8 byte length, not the
            // string length.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream outputStream = connection.getOutputStream();

            // If the write fails, the stream is still closed, and any close error is attached as
            // suppressed before the write error is rethrown.
            try {
                outputStream.write(bytes);
            } catch (Throwable writeError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                }
                throw writeError;
            }
            outputStream.close();
            // The body is complete only once the stream is closed, so the response is read after
            // that.
            return PerformanceReporter.readResult(connection);
        } finally  {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final PerformanceReporter.HttpResult fetch(String url) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Accept", "application/json");
            return PerformanceReporter.readResult(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final long elapsedRealtime() {
        long realtime;
        try {
            // Where the Android call throws UnsatisfiedLinkError or a RuntimeException,
            // System.nanoTime converted to milliseconds is used instead; both readings only grow,
            // but their zero points differ.
            realtime = SystemClock.elapsedRealtime();
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            realtime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        }

        return realtime;
    }
}
