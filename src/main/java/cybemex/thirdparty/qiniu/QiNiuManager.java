/*
 * Uploads files to Qiniu storage through one UploadManager held by the single enum constant
 * QinNiu, so every static upload method shares it. Log uploads are tracked: UpLoadLoggerFile takes
 * a new numeric id, records progress 0 under it in LogUploadTracker.samples and notifies
 * listeners; progress calls rewrite that entry, and the finish handler removes it and runs the
 * success or failure Runnable. Crash uploads delete the local file once the server answers OK. The
 * public on* and is* methods only forward to private handlers.
 */
package cybemex.thirdparty.qiniu;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cybemex.project.cacheclearing.LogUploadTracker;

import org.json.JSONObject;

import unnamed.MultiPurposeCallback;
import unnamed.MultiTypeCallback2;
import unnamed.QiNiuUploadCallback;
import unnamed.ShareResultHandler;

public enum QiNiuManager {
    QinNiu;

    /**
     * Created once with the enum constant and never replaced; getUploadManager is its only reader.
     */
    private UploadManager uploadManager = new UploadManager();

    public static void UpLoadCrashFile(File file, String key, String token) {
        PLog.debug("UpLoadCrashFile", "start UpLoadCrashFile [" + file + "]");
        UploadOptions options = new UploadOptions(null, null, false,
                new MultiTypeCallback2(13), new MultiTypeCallback2(14));
        QinNiu.getUploadManager().put(file, key, token, new QiNiuUploadCallback(file), options);
    }


    public static void UpLoadLoggerFile(final File file, String key, String token, Runnable callback, Runnable runnable) {
        // Each log upload gets a fresh id from the shared counter, kept as a decimal string and
        // parsed back with Integer.valueOf in the handlers.
        String theTask = String.valueOf(LogUploadTracker.nextId.incrementAndGet());
        // Registering 0 first matters, because progress updates only change ids already present in
        // samples.
        LogUploadTracker.samples.put(Integer.valueOf(theTask), 0);
        LogUploadTracker.notifyListeners();
        UploadOptions options = new UploadOptions(null, null, false,
                new MultiPurposeCallback(theTask, 5),
                new MultiTypeCallback2(12));
        QinNiu.getUploadManager().put(file, key, token, new ShareResultHandler(1, theTask, file, callback, runnable), options);
    }

    private UploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * 正则表达式匹配汉字
     */
    public static boolean isContainChinese(String str) {
        // Matches one character from U+4E00 to U+9FA5, the common CJK ideographs; find succeeds if
        // any such character occurs anywhere in str.
        String regex = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static void UpLoadImage(String filePath, final String key, String token, UpCompletionHandler handler, UploadOptions options) {
        // Such paths are refused with a toast and no upload starts, so handler is never called in
        // that case.
        if (isContainChinese(filePath)) {
            ToastToolKit.showSafe("文件名字包含中文字符，请修改文件名字后重新尝试");
            return;
        }
        QinNiu.getUploadManager().put(filePath, key, token, handler, options);

    }

    public static void UpLoadFile(String filePath, final String key, String token, UpCompletionHandler handler, UploadOptions options) {
        QinNiu.getUploadManager().put(filePath, key, token, handler, options);

    }

    public static void UpLoadImage(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        QinNiu.getUploadManager().put(file, key, token, handler, options);
    }

    public static void onLoggerUploadFinished(String id, File file, Runnable callback, Runnable runnable, String token, ResponseInfo responseInfo, JSONObject obj) {
        handleLoggerUploadFinished(id, file, callback, runnable, token, responseInfo, obj);
    }

    public static void onCrashUploadFinished(File file, String key, ResponseInfo responseInfo, JSONObject obj) {
        handleCrashUploadFinished(file, key, responseInfo, obj);
    }

    public static void onLoggerUploadProgress(String id, String key, double percent) {
        handleLoggerUploadProgress(id, key, percent);
    }

    public static void onUploadProgress(String key, double percent) {
        handleCrashUploadProgress(key, percent);
    }

    public static boolean isCrashUploadCancelled() {
        return crashUploadCancelled();
    }

    public static boolean isLoggerUploadCancelled() {
        return loggerUploadCancelled();
    }

    private static void handleCrashUploadProgress(String key, double percent) {

    }

    private static boolean crashUploadCancelled() {
        return false;
    }

    private static void handleCrashUploadFinished(File file, String key, ResponseInfo responseInfo, JSONObject obj) {
        if (responseInfo.isOK()) {
            // The file is removed only after a successful upload; on error it stays on disk, and
            // the delete result is only logged.
            boolean delete = file.delete();
            PLog.debug("UpLoadCrashFile", "upload [" + file + "] success" + ", so " + "delete the file: " + delete);
        } else {
            PLog.debug("UpLoadCrashFile", "upload error, info is " + responseInfo);
        }
    }

    private static void handleLoggerUploadProgress(String id, String key, double percent) {
        // percent is a fraction: 0.456 gives (int) 45.6 = 45, and 1.2 gives 120, clamped to 100
        // below; negative values are dropped.
        int progress = (int) (percent * 100);
        if (id != null && progress >= 0) {
            // clamp to 100 and only notify when the stored progress changes
            int clamped = Math.min(progress, 100);
            ConcurrentHashMap<Integer, Integer> progressMap = LogUploadTracker.samples;
            Integer current = progressMap.get(Integer.valueOf(id));
            // A missing entry means the upload already finished and was removed, so a late
            // progress call cannot add it back; an unchanged value skips both the put and the
            // notification.
            if (current != null && current.intValue() != clamped) {
                progressMap.put(Integer.valueOf(id), clamped);
                LogUploadTracker.notifyListeners();
            }
        }
    }

    private static boolean loggerUploadCancelled() {
        return false;
    }

    private static void handleLoggerUploadFinished(String id, File file, Runnable callback, Runnable runnable, String key, ResponseInfo responseInfo, JSONObject obj) {
        // The tracker entry is cleared before the outcome is checked, so listeners stop seeing the
        // upload whether it succeeded or failed.
        if (id != null) {
            LogUploadTracker.samples.remove(Integer.valueOf(id));
            LogUploadTracker.notifyListeners();
        }
        // Only one of the two Runnables runs, callback on success and runnable on failure, and
        // either may be null.
        if (responseInfo.isOK()) {
            PLog.debug("UpLoadLoggerFile", "UpLoadLoggerFile success" + ", file=[" + file + "]");
            if (callback != null) {
                callback.run();
            }
        } else {
            PLog.debug("UpLoadLoggerFile", "UpLoadLoggerFile error" + ", file=[" + file + "]" + ", info is " + responseInfo);
            if (runnable != null) {
                runnable.run();
            }
        }
    }


}
