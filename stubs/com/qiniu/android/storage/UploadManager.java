// Stand-in for the Qiniu cloud storage SDK (an upload service, not served here and not rebuilt):
// the upload manager. There is no storage server to send to: each put is answered on the main
// thread with a network-error ResponseInfo, or a cancelled one when the options' signal says so,
// and uploads nothing.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;

public final class UploadManager {
    public final Configuration configuration;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        answer(key, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        answer(key, handler, options);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        answer(key, handler, options);
    }

    private void answer(final String key, final UpCompletionHandler handler, UploadOptions options) {
        if (handler == null) return;
        final boolean cancelled = options != null && options.cancellationSignal != null
                && options.cancellationSignal.isCancelled();
        main.post(() -> handler.complete(key, new ResponseInfo(cancelled ? -2 : ResponseInfo.NetworkError,
                cancelled ? "cancelled by user" : "no upload server"), null));
    }
}
