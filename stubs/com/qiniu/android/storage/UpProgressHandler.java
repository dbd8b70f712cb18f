// Stand-in for the Qiniu storage SDK's progress handler: called on the main thread with the
// upload's key and the share of the bytes sent (0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
