// Stand-in for the Qiniu storage SDK's cancellation signal: an upload asks it before it sends and
// ends as cancelled when it answers true.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
