/*
 * Runs after a log upload succeeds. It deletes the uploaded file, then the source, then tells the
 * tracker flow that its pending step is done. Kinds 0 and 2 log one pair of messages and kinds 1
 * and 3 log another. Any other kind deletes the uploaded zip without logging the result and passes
 * the source to MainApplication.deleteRecursively instead of File.delete.
 */
package unnamed;

import com.garteria.PLog;
import com.facebook.internal.CallbackManagerImpl;

import java.io.File;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.LogUploadTracker;

public final class LogUploadRunnable implements Runnable {

    // selects which upload-success message and cleanup run() performs
    public final int kind;
    public final File uploadedFile;
    public final File sourceFile;
    public final LogUploadTracker.Flow flow;

    public LogUploadRunnable(MainApplication application, File uploadedFile, File sourceFile, LogUploadTracker.Flow flow, int kind) {
        this.kind = kind;
        this.uploadedFile = uploadedFile;
        this.sourceFile = sourceFile;
        this.flow = flow;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CallbackManagerImpl callbackManagerImpl = MainApplication.callbackManager;
                File file = this.uploadedFile;
                // The delete call is part of the message string, so it runs whenever this line
                // runs, whatever PLog does with debug output, and the log shows its true or false
                // result. If the call is moved out of the string, it must still be kept.
                PLog.debug("UPLOAD_LOG", "upload [" + file + "] success, so delete the file: " + file.delete());
                PLog.debug("UPLOAD_LOG", "upload to qiniu success, delete source file " + this.sourceFile.delete());
                // finishPending comes last in every branch. It runs after both deletes have been
                // attempted, whether or not they returned true.
                this.flow.finishPending();
                return;
            case 1:
                CallbackManagerImpl callbackManagerImpl2 = MainApplication.callbackManager;
                File file2 = this.uploadedFile;
                PLog.debug("UPLOAD_LOG", "upload [" + file2 + "] success, so delete the file: " + file2.delete());
                PLog.debug("UPLOAD_LOG", "upload success, delete files " + this.sourceFile.delete());
                this.flow.finishPending();
                return;
            case 2:
                CallbackManagerImpl callbackManagerImpl3 = MainApplication.callbackManager;
                File file3 = this.uploadedFile;
                PLog.debug("UPLOAD_LOG", "upload [" + file3 + "] success, so delete the file: " + file3.delete());
                PLog.debug("UPLOAD_LOG", "upload to qiniu success, delete source file " + this.sourceFile.delete());
                this.flow.finishPending();
                return;
            case 3:
                CallbackManagerImpl callbackManagerImpl4 = MainApplication.callbackManager;
                File file4 = this.uploadedFile;
                PLog.debug("UPLOAD_LOG", "upload [" + file4 + "] success, so delete the file: " + file4.delete());
                PLog.debug("UPLOAD_LOG", "upload success, delete files " + this.sourceFile.delete());
                this.flow.finishPending();
                return;
            default:
                CallbackManagerImpl callbackManagerImpl5 = MainApplication.callbackManager;
                File file5 = this.uploadedFile;
                // This message is written before the delete runs and does not include the delete
                // result.
                PLog.debug("UPLOAD_LOG", "upload [" + file5 + "] success, so delete the zip");
                file5.delete();
                MainApplication.deleteRecursively(this.sourceFile);
                this.flow.finishPending();
                return;
        }
    }
}
