/*
 * Contract for decorating outgoing requests: tag, Bundle, parameter and header maps, OkHttp
 * Request.Builder and URL; GlobalDecorateManager can hold one implementation.
 */
package com.norvenex.transport;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public interface IHeaderDecorate {
    void setRequestTag(String tag);

    Bundle decorateBundle(Bundle bundle);

    Map decorateParams(HashMap map);

    Map decorateHeaderParams(HashMap map);

    Map decorateHeaders(Map header);

    Request.Builder decorateRequest(Request.Builder builder);

    Request.Builder decorateRequestWithHeaders(Request.Builder builder);

    String decorateUrl(String url);
}
