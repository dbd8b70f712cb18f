package cn.sytarex.support;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * The one HttpClient the app's plain downloads share, made on first use.
 */
public final class HttpUtil {

    private static final int TIMEOUT_MS = 30000;

    private static HttpClient client;

    private HttpUtil() {
    }

    public static synchronized HttpClient getClient() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT_MS)
                    .setSocketTimeout(TIMEOUT_MS)
                    .build();
            client = HttpClients.custom().setDefaultRequestConfig(config).build();
        }
        return client;
    }
}
