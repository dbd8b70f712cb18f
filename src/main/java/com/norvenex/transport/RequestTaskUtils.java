/*
 * Turns a RequestTaskBuilder into an OkHttp Request. It picks the URL by urlMode, then appends GET
 * query parameters or attaches a JSON POST body, and adds the token and app headers. If a global
 * header decorator is set, the builder passes through it. The result is logged with the token
 * masked. RequestTaskBuilder.build calls this before creating the Call.
 */
package com.norvenex.transport;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.transport.HttpTransportUtils;
import com.mirezo.ToolKit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;

public class RequestTaskUtils {

    /**
     * Sent as the app header value on every request built here.
     */
    public static String appName = "";

    public static Request buildRequest(RequestTask.RequestTaskBuilder builder) {
        String url = "";

        // Any other urlMode leaves url empty, which ends in the IllegalArgumentException below.
        if (TextUtils.equals(builder.urlMode, "url_custom")) {
            url = builder.customUrl;
        }

        if (TextUtils.equals(builder.urlMode, "url_parent")) {
            // Plain concatenation: no slash is added between base and path.
            url = Constant.getRequestUrl() + builder.path;
        }

        if (!TextUtils.isEmpty(url)) {
            Request.Builder builder1;
            JSONObject jsonObject = null;
            HashMap queryParams;
            if (builder.isGet) {
                queryParams = builder.queryParams;
                if (!ToolKit.isMapEmpty(queryParams)) {
                    // Keys and values must be Strings and are not URL-encoded; e.g. {a=1, b=2}
                    // becomes url?a=1&b=2, in the map's iteration order.
                    StringBuilder computeQueryBuilder = new StringBuilder(url);
                    computeQueryBuilder.append("?");
                    if (!ToolKit.isMapEmpty(queryParams)) {
                        Set entrySet = queryParams.entrySet();
                        Iterator iterator = entrySet.iterator();
                        int index = -1;

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            index++;
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if (index == 0)
                                ObfuscationFreeHelpers.appendThree(computeQueryBuilder, key, "=", value);
                            else
                                MessageFormatUtil.appendFourStrings(computeQueryBuilder, "&", key, "=", value);

                        }
                    }
                    url = computeQueryBuilder.toString();
                }

                // A GET carries no body; its token and app headers match the POST branch.
                builder1 = new Request.Builder()
                        .url(url)
                        .addHeader("x-access-token", builder.token)
                        .addHeader("app", appName);
            } else {
                builder1 = new Request.Builder()
                        .url(url)
                        .addHeader("x-access-token", builder.token)
                        .addHeader("app", appName);
                jsonObject = builder.body;
                // A null body is sent as {}, so a POST always has a JSON body.
                if (jsonObject == null)
                    jsonObject = new JSONObject();
                builder1.post(RequestBody.create(HttpTransportUtils.mediaTypeJson, jsonObject.toString()));
            }


            Request.Builder requestBuilder = builder1;

            //header decorator
            GlobalDecorateManager globalDecorateManager = GlobalDecorateManager.INSTANCE;
            if (globalDecorateManager.getHeaderDecorate() != null) {
                // The decorator may return a different builder, and that one is built.
                requestBuilder = globalDecorateManager.getHeaderDecorate().decorateRequest(requestBuilder);
            }
            Request request = requestBuilder.build();

            // Logging errors are swallowed, so they never stop the request from being returned.
            try {
                PLog.logInfo("RequestTask",  "request" + " " + "Url" + " " + request.url().toString());

                StringBuilder headerBuilder = new StringBuilder();
                headerBuilder.append("request Header");

                // Only these four headers are logged. A present token prints as ***, and absent
                // headers print null.
                String[] headerKeys = new String[]{"x-access-token", "v", "sv", "em"};

                for (int i2 = 0; i2 < headerKeys.length; i2++) {
                    String s2 = headerKeys[i2];
                    headerBuilder.append(" ");
                    headerBuilder.append(s2);
                    headerBuilder.append("=");
                    String headerValue = request.header(s2);
                    //token不写入日志
                    headerBuilder.append("x-access-token".equals(s2) && headerValue != null ? "***" : headerValue);
                }

                PLog.logInfo("RequestTask", headerBuilder.toString());
                if (null != jsonObject) {
                    PLog.logInfo("RequestTask",  "request body " + jsonObject);
                }
            } catch (Exception e) {
            }

            return request;
        } else
            throw new IllegalArgumentException("url is empty");
    }
}
