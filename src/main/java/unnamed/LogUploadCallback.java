/*
 * Handles the reply to an upload-token request for a zipped log and, when a token arrives, starts
 * the QiNiu upload of that file. onResult picks one of six handlers by type. Each handler builds a
 * storage key of the form prefix/uid_date_filename from the current user's UID and the file's
 * last-modified time. It then hands the file, key and token to QiNiuManager.UpLoadLoggerFile,
 * together with a success runnable and a failure runnable that receive the same flow. The handlers
 * differ only in key prefix, log text and the kind given to those runnables. When no upload is
 * started, each handler calls flow.finishPending itself.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.DateToolKit;
import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.facebook.internal.CallbackManagerImpl;
import com.mirezo.action.ApiResult;

import java.io.File;
import java.util.Date;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.thirdparty.qiniu.QiNiuManager;

/**
 * Callback for log upload operations.
 * Handles QiNiu upload results and cleanup of local log files.
 */
public final class LogUploadCallback implements ApiResult {

    /**
     * Chooses the handler in onResult; the mapping is listed there.
     */
    public final int type;
    public final MainApplication application;
    /**
     * The zip that is uploaded. It is deleted when the token request fails or the upload setup
     * throws, but not when the token is merely empty.
     */
    public final File logFile;
    /**
     * Passed only to the success runnable; the failure runnables receive just the zip.
     */
    public final File auxFile;
    /**
     * Shared with the upload runnables. Each path in a handler that does not start an upload calls
     * finishPending on it.
     */
    public final LogUploadTracker.Flow flow;

    public LogUploadCallback(MainApplication application, File logFile, File auxFile,
            LogUploadTracker.Flow flow, int type) {
        this.type = type;
        this.application = application;
        this.logFile = logFile;
        this.auxFile = auxFile;
        this.flow = flow;
    }

    @Override
    public final void onResult(Exception error, Object result) {
        // Mapping: 0 gives the storage-analysis key with success kind 23; 1 gives gme_logger_cn
        // with kind 0; 2 gives sud_logger_cn with kind 1; 3 gives ago_logger_cn with kind 2; 4
        // gives gme_logger_cn with kind 4; any other value gives logger_cn with kind 3.
        switch (this.type) {
            case 0:
                // The result is cast before any handler runs. A result of another type throws
                // ClassCastException here, outside every handler's try block, so the flow is not
                // finished and the zip is not deleted.
                onResult(error, (UpLoadTokenResult) result);
                break;
            case 1:
                onResult2(error, (UpLoadTokenResult) result);
                break;
            case 2:
                onResult3(error, (UpLoadTokenResult) result);
                break;
            case 3:
                onResult4(error, (UpLoadTokenResult) result);
                break;
            case 4:
                onResult5(error, (UpLoadTokenResult) result);
                break;
            default:
                onResult6(error, (UpLoadTokenResult) result);
                break;
        }
    }

    /**
     * Handle token result for default logger upload.
     */
    private void onResult6(Exception error, UpLoadTokenResult tokenResult) {
        MainApplication app = this.application;
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        // A non-null error means there is no token to use: the zip is deleted and the flow
        // finished without reading the result.
        if (error == null) {
            try {
                // TextUtils.isEmpty treats both a null token and an empty token as missing. A null
                // tokenResult throws NullPointerException, which the catch below handles like any
                // setup failure.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "token got, start upload " + zipFile);
                    String userUid = GlobalUserState.getGlobalState().getUserUid();
                    // The date part comes from the zip's last-modified time, not the current time.
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    StringBuilder nameBuilder = new StringBuilder();
                    // Example: UID 42, formatted date D and zip name a.zip give the key
                    // logger_cn/42_D_a.zip.
                    nameBuilder.append("logger_cn/").append(userUid).append("_").append(dateStr).append("_");
                    nameBuilder.append(zipFile.getName());
                    String qiniuKey = nameBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "upload to qiniu name is " + qiniuKey);
                    // After the hand-off this method does not finish the flow; the flow goes to
                    // both runnables, which are built with kind 3.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 3),
                            new LogUploadFailureRunnable(app, zipFile, flow, 3));
                } else {
                    // An empty token finishes the flow but leaves the zip on disk.
                    flow.finishPending();
                }
            } catch (Exception e) {
                // delete runs while the log message is being built, so removing this log call
                // would also stop the zip from being deleted.
                PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            // The zip is deleted inside the message string, as in the catch block; the token error
            // is logged after it.
            PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "get token error: " + error);
            flow.finishPending();
        }
    }

    /**
     * Handle token result for GME logger upload.
     */
    private void onResult5(Exception error, UpLoadTokenResult tokenResult) {
        MainApplication app = this.application;
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        if (error == null) {
            try {
                // Same checks and order as the logger_cn handler; only the gme_logger_cn prefix
                // and kind 4 differ.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "token got, start upload " + zipFile);
                    // The prefix and UID are joined first, and the date and name are appended
                    // after, so the layout is still prefix/uid_date_name.
                    String uidName = "gme_logger_cn/" + GlobalUserState.getGlobalState().getUserUid();
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(uidName).append("_");
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    keyBuilder.append(dateStr).append("_");
                    keyBuilder.append(zipFile.getName());
                    String qiniuKey = keyBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "upload to qiniu name is " + qiniuKey);
                    // Success and failure runnables are built with kind 4, and the flow is left to
                    // them.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 4),
                            new LogUploadFailureRunnable(app, zipFile, flow, 4));
                } else {
                    // Empty token: the flow is finished and the zip is kept.
                    flow.finishPending();
                }
            } catch (Exception e) {
                // Deletion happens inside the log message string, so this log call must stay.
                PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "get token error: " + error);
            flow.finishPending();
        }
    }

    /**
     * Handle token result for AGO logger upload.
     */
    private void onResult4(Exception error, UpLoadTokenResult tokenResult) {
        MainApplication app = this.application;
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        if (error == null) {
            try {
                // Uses the ago_logger_cn key prefix; otherwise the steps match the other handlers.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "token got, start upload " + zipFile);
                    String userUid = GlobalUserState.getGlobalState().getUserUid();
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    StringBuilder nameBuilder = new StringBuilder();
                    // Example: UID 42, date D and zip a.zip give ago_logger_cn/42_D_a.zip.
                    nameBuilder.append("ago_logger_cn/").append(userUid).append("_");
                    nameBuilder.append(dateStr).append("_");
                    nameBuilder.append(zipFile.getName());
                    String qiniuKey = nameBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "upload to qiniu name is " + qiniuKey);
                    // Runnables are built with kind 2, and they receive the flow from here on.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 2),
                            new LogUploadFailureRunnable(app, zipFile, flow, 2));
                } else {
                    // Empty token: the flow is finished and the zip is kept.
                    flow.finishPending();
                }
            } catch (Exception e) {
                PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            // The zip is deleted while the message is built, then the token error is logged.
            PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "get token error: " + error);
            flow.finishPending();
        }
    }

    /**
     * Handle token result for SUD logger upload.
     */
    private void onResult3(Exception error, UpLoadTokenResult tokenResult) {
        MainApplication app = this.application;
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        if (error == null) {
            try {
                // Uses the sud_logger_cn key prefix with the same token checks.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "token got, start upload " + zipFile);
                    String userUid = GlobalUserState.getGlobalState().getUserUid();
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append("sud_logger_cn/").append(userUid).append("_");
                    nameBuilder.append(dateStr).append("_");
                    nameBuilder.append(zipFile.getName());
                    String qiniuKey = nameBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "upload to qiniu name is " + qiniuKey);
                    // Runnables are built with kind 1, and they receive the flow from here on.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 1),
                            new LogUploadFailureRunnable(app, zipFile, flow, 1));
                } else {
                    // Empty token: the flow is finished and the zip is kept.
                    flow.finishPending();
                }
            } catch (Exception e) {
                PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            // The zip is deleted while the message is built, then the token error is logged.
            PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "get token error: " + error);
            flow.finishPending();
        }
    }

    /**
     * Handle token result for GME logger upload.
     */
    private void onResult2(Exception error, UpLoadTokenResult tokenResult) {
        MainApplication app = this.application;
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        if (error == null) {
            try {
                // Builds the same gme_logger_cn key as onResult5; only the runnable kind, 0 here,
                // tells the two uploads apart.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "token got, start upload " + zipFile);
                    String prefix = "gme_logger_cn/" + GlobalUserState.getGlobalState().getUserUid();
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(prefix).append("_");
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    keyBuilder.append(dateStr).append("_");
                    keyBuilder.append(zipFile.getName());
                    String qiniuKey = keyBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "upload to qiniu name is " + qiniuKey);
                    // Runnables are built with kind 0.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 0),
                            new LogUploadFailureRunnable(app, zipFile, flow, 0));
                } else {
                    // Empty token: the flow is finished and the zip is kept.
                    flow.finishPending();
                }
            } catch (Exception e) {
                PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            // The zip is deleted while the message is built, then the token error is logged.
            PLog.debug("UPLOAD_LOG", "upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "get token error: " + error);
            flow.finishPending();
        }
    }

    /**
     * Handle token result for storage analysis upload.
     */
    private void onResult(Exception error, UpLoadTokenResult tokenResult) {
        File aux = this.auxFile;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        MainApplication app = this.application;
        File zipFile = this.logFile;
        LogUploadTracker.Flow flow = this.flow;
        if (error == null) {
            try {
                // Storage-analysis variant: logger_storage_analysis prefix, log lines tagged
                // uploadsTorageAnalysis, and a StorageAnalysisUploadRunnable as the failure step.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis token got, start upload " + zipFile);
                    String userUid = GlobalUserState.getGlobalState().getUserUid();
                    String dateStr = DateToolKit.formatDate(new Date(zipFile.lastModified()), null);
                    StringBuilder nameBuilder = new StringBuilder();
                    // Example: UID 42, date D and zip s.zip give
                    // logger_storage_analysis/42_D_s.zip.
                    nameBuilder.append("logger_storage_analysis/").append(userUid).append("_");
                    nameBuilder.append(dateStr).append("_");
                    nameBuilder.append(zipFile.getName());
                    String qiniuKey = nameBuilder.toString();
                    PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis upload to qiniu name is " + qiniuKey);
                    // On success LogUploadRunnable's default step (kind 23) deletes the zip and the
                    // analysed source and finishes the flow.
                    QiNiuManager.UpLoadLoggerFile(zipFile, qiniuKey, tokenResult.token,
                            new LogUploadRunnable(app, zipFile, aux, flow, 23),
                            new StorageAnalysisUploadRunnable(app, zipFile, flow, 0));
                } else {
                    // Empty token: the flow is finished and the zip is kept.
                    flow.finishPending();
                }
            } catch (Exception e) {
                // The zip is deleted while the message is built, so this log call must stay.
                PLog.debug("UPLOAD_LOG",
                        "uploadsTorageAnalysis upload to qiniu failure, delete zip file " + zipFile.delete());
                e.printStackTrace();
                flow.finishPending();
            }
        } else {
            PLog.debug("UPLOAD_LOG",
                    "uploadsTorageAnalysis upload to qiniu failure, delete zip file " + zipFile.delete());
            PLog.debug("UPLOAD_LOG", "uploadsTorageAnalysis get token error: " + error);
            flow.finishPending();
        }
    }
}
