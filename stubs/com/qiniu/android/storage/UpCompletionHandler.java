// Stand-in for the Qiniu storage SDK's completion handler (the storage service can't be had here;
// UploadManager in this folder answers it): called on the main thread with the upload's key, the
// result and the service's JSON answer ({"key", "hash"}, or null when the upload failed).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
