// Stand-in for the Qiniu cloud storage SDK (an upload service, not served here and not rebuilt):
// asks whether an upload is to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
