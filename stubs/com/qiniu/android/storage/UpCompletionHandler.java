// Stand-in for the Qiniu cloud storage SDK (an upload service, not served here and not rebuilt):
// the end of one upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
