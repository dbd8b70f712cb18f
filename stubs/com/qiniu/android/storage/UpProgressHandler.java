// Stand-in for the Qiniu cloud storage SDK (an upload service, not served here and not rebuilt):
// the progress of one upload.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
