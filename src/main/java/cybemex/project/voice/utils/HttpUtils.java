/*
 * Fetches a URL with an HTTP GET and returns the response body as bytes, unzipping it when the
 * server marks it gzip. A null URL, any non-200 status or an IOException yields null. The stream
 * and connection are closed in every case.
 */
package cybemex.project.voice.utils;

import android.os.Build;
import android.text.TextUtils;

import com.garteria.StreamToolKit;
import com.garteria.transport.TransportCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
    /**
     * Used for both the connect and the read timeout: 60 * 1000 ms is 60 seconds.
     */
    private static final int TIMEOUT = 60 * 1000;

    private HttpUtils() {
    }

    public static byte[] doGet(String https) {
        if (https == null) {
            return null;
        }
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        byte[] result = null;
        try {
            httpConnection = (HttpURLConnection) new URL(https).openConnection();
            // The connection is handed to TransportCompat.applySslFactory before any request
            // setting or connect.
            TransportCompat.applySslFactory(httpConnection);
            httpConnection.setRequestMethod("GET");
            // Because gzip is advertised, the body may arrive compressed; the Content-Encoding
            // check below undoes that.
            httpConnection.setRequestProperty("Accept-Encoding", "gzip");
            StringBuilder buf = new StringBuilder();
            buf.append("ting_").append("4.1.7");
            // The User-Agent is a fixed app prefix plus the device API level; for example, SDK 30
            // ends it with ", Android30)".
            buf.append("(MI2").append(", Android").append(Build.VERSION.SDK_INT).append(")");
            httpConnection.setRequestProperty("User-Agent", buf.toString());
            httpConnection.setConnectTimeout(TIMEOUT);
            httpConnection.setReadTimeout(TIMEOUT);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.connect();
            // 处理服务端gzip流
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConnection.getInputStream();
                String charset = httpConnection.getHeaderField("Content-Encoding");
                if (charset == null) {
                    httpConnection.getHeaderField("content-encoding");
                } else if (TextUtils.equals(charset, "gzip")) {
                    // 读取数据前对其进行解压缩的操作
                    is = new GZIPInputStream(is);
                }
                result = StreamToolKit.readBytes(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after success or failure, so the stream and connection are
            // released even when an exception was only logged.
            StreamToolKit.closeQuietly(is);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return result;
    }
}
