// Stand-in for the Qiniu storage SDK's result of an upload, as UploadManager in this folder's
// package com.qiniu.android.storage answers it: the status code (200 when the bytes are stored,
// the service's code such as 401 for a refused token, or the SDK's own negative codes), the error
// text and the service's JSON answer.
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {
    public static final int InvalidToken = -5;
    public static final int InvalidFile = -3;
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;
    public final JSONObject response;

    public ResponseInfo(int statusCode, String error, JSONObject response) {
        this.statusCode = statusCode;
        this.error = error;
        this.response = response;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + ", response:" + response + "}";
    }
}
