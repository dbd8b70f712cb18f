/*
 * Callback for one file that serves two steps. As an API result, it passes the upload-token result
 * and any error to MainActivity's token handler. As a Qiniu upload completion handler, it passes
 * the key, the response info and the JSON response to QiNiuManager's crash-upload handler.
 */
package unnamed;

import com.quavonor.MainActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import java.io.File;

import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.thirdparty.qiniu.QiNiuManager;

import org.json.JSONObject;

public final class QiNiuUploadCallback implements ApiResult, UpCompletionHandler {
    public final File file;

    public QiNiuUploadCallback(File file) {
        this.file = file;
    }

    @Override
    public void onResult(Exception e, Object result) {
        MainActivity.onUploadTokenResult(file, (UpLoadTokenResult) result, e);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        QiNiuManager.onCrashUploadFinished(file, key, info, response);
    }
}
