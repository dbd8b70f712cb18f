// Stand-in for the Qiniu cloud storage SDK (an upload service, not served here and not rebuilt):
// the outcome of one upload.
package com.qiniu.android.http;

public class ResponseInfo {
    /** No request was sent: there is no upload server here. */
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
