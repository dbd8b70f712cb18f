/*
 * Zips a storage-analysis log and starts its upload, or cleans up after a failed upload, keeping
 * the counters of a LogUploadTracker.Flow in step. The default kind writes the zip to
 * storage_analysis.zip in the app storage path, adds a pending upload, and asks ApiManager for an
 * upload token with a LogUploadCallback that continues the work. Kind 0 deletes the zip, logs
 * whether that worked, and finishes the pending entry. The default kind calls markScanFinished
 * whether the log is missing, zipped or failing.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.mirezo.ZipFileToolKit;

import java.io.File;
import java.io.FileOutputStream;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.common.manager.ApiManager;

public final class StorageAnalysisUploadRunnable implements Runnable {

    public final int kind;
    public final MainApplication application;
    public final File file;
    public final LogUploadTracker.Flow flow;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                File file2 = file;
                // The delete result is logged, true when the zip was removed.
                PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis upload [" + file2 + "] failure, so delete the zipfile: " + file2.delete());
                flow.finishPending();
                break;

            default:
                File file = this.file;
                LogUploadTracker.Flow flow = this.flow;
                MainApplication mainApplication2 = application;
                try {
                    PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis start upload log");
                    if (file.exists()) {
                        PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis log exits");
                        File file3 = new File(StorageToolKit.getStoragePath(mainApplication2, ""), "storage_analysis.zip");
                        // createNewFile runs only when the zip is absent; an existing zip is
                        // truncated and overwritten by the FileOutputStream.
                        if (!file3.exists()) {
                            PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis crate new file: " + file3.createNewFile());
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        ZipFileToolKit.zipFileToStream(file, fileOutputStream);
                        // If zipping throws, control jumps to the catch before addPending, so the
                        // flow never counts a pending upload for this zip.
                        fileOutputStream.close();
                        // The pending upload is counted before the token request, so it is already
                        // registered when the request starts.
                        flow.addPending();
                        // The upload itself continues in LogUploadCallback once a token arrives.
                        // markScanFinished runs right after the request is issued, not when the
                        // upload ends.
                        ApiManager.getImageToken(new LogUploadCallback(mainApplication2, file3, file, flow, 0), "");
                        flow.markScanFinished();
                    } else {
                        PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis log not exits");
                        flow.markScanFinished();
                    }
                } catch (Exception e) {
                    PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis upload log error: " + e);
                    flow.markScanFinished();
                }

        }
    }

    public StorageAnalysisUploadRunnable(MainApplication mainApplication, File file, LogUploadTracker.Flow flow, int kind) {
        this.kind = kind;
        this.application = mainApplication;
        this.file = file;
        this.flow = flow;
    }
}
