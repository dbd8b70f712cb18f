/*
 * Cleans up after a failed log upload. It deletes the zip archive that was to be sent, logs the
 * path together with whether the delete succeeded, and then calls finishPending on the tracker
 * flow so the flow is not left waiting.
 */
package unnamed;

import com.garteria.PLog;
import com.facebook.internal.CallbackManagerImpl;

import java.io.File;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.LogUploadTracker;

public final class LogUploadFailureRunnable implements Runnable{

    public final int action;
    public final File zipFile;
    public final LogUploadTracker.Flow utils;

    public LogUploadFailureRunnable(MainApplication application, File file, LogUploadTracker.Flow logUploadTrackerUtils, int action){
        this.action = action;
        this.zipFile = file;
        this.utils = logUploadTrackerUtils;
    }

    @Override
    public void run() {
        LogUploadTracker.Flow flow = this.utils;
        File zip = this.zipFile;
        // Cases 0 to 3 and the default are identical, so any int, including out-of-range ones,
        // leads to the same cleanup.
        switch (this.action) {
            case 0:
                CallbackManagerImpl callbackManager = MainApplication.callbackManager;
                Object[] objects = new Object[1];
                objects[0] = zip;
                // zip.delete() runs while the message is built, so removing this log line would
                // also stop the file from being deleted. Its boolean is appended, e.g. "upload
                // [<path>] failure, so delete the zipfile: false" when the file was already gone.
                PLog.debug("UPLOAD_LOG", String.format("upload [%s] failure, so delete the zipfile: ", objects) + zip.delete());
                // finishPending is called after the log line whether or not the delete succeeded.
                flow.finishPending();
                return;
            case 1:
                CallbackManagerImpl callbackManager2 = MainApplication.callbackManager;
                Object[] objects2 = new Object[1];
                objects2[0] = zip;
                PLog.debug("UPLOAD_LOG", String.format("upload [%s] failure, so delete the zipfile: ", objects2) + zip.delete());
                flow.finishPending();
                return;
            case 2:
                CallbackManagerImpl callbackManager3 = MainApplication.callbackManager;
                Object[] objects3 = new Object[1];
                objects3[0] = zip;
                PLog.debug("UPLOAD_LOG", String.format("upload [%s] failure, so delete the zipfile: ", objects3) + zip.delete());
                flow.finishPending();
                return;
            case 3:
                CallbackManagerImpl callbackManager4 = MainApplication.callbackManager;
                Object[] objects4 = new Object[1];
                objects4[0] = zip;
                PLog.debug("UPLOAD_LOG", String.format("upload [%s] failure, so delete the zipfile: ", objects4) + zip.delete());
                flow.finishPending();
                return;
            default:
                CallbackManagerImpl callbackManager5 = MainApplication.callbackManager;
                Object[] objects5 = new Object[1];
                objects5[0] = zip;
                PLog.debug("UPLOAD_LOG", String.format("upload [%s] failure, so delete the zipfile: ", objects5) + zip.delete());
                flow.finishPending();
                return;
        }
    }
}
