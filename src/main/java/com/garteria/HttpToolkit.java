/*
 * Downloads a URL's whole body into memory with one GET request. It returns the bytes on HTTP 200,
 * and null for an empty URL, any other status or an IOException.
 */
package com.garteria;

import android.os.Build;
import android.text.TextUtils;

import com.garteria.transport.TransportCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpToolkit {
    /**
     * 从网络上下载文件
     *
     * @param url 文件路径
     * @return 字节
     */
    public static byte[] downloadBytes(String url) {
        if (!TextUtils.isEmpty(url)) {

            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1
                        .openConnection();
                TransportCompat.applySslFactory(httpURLConnection);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Charset", "UTF-8");
                httpURLConnection.setRequestProperty("User-Agent", "ting_4.1.7(MI2, Android"+Build.VERSION.SDK_INT+")");
                // Connect and read each give up after 10 seconds; a timeout surfaces as an
                // IOException and so yields null.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);

                //设置可以重定向
                httpURLConnection.setInstanceFollowRedirects(true);
                httpURLConnection.connect();

                int code = httpURLConnection.getResponseCode();

                // Only exactly 200 is read; 204, 206 or a 3xx still unresolved after redirects all
                // fall through to null.
                if (code == 200) {
                    inputStream = httpURLConnection.getInputStream();
                    // The return value is computed before the finally block runs, so the stream is
                    // closed and the connection dropped only after all bytes are read.
                    return StreamToolKit.readBytesQuietly(inputStream);
                }
            } catch (IOException e) {
                // Only IOException, including a malformed URL, is caught; other exceptions reach
                // the caller after the finally block.
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
