/*
 * Groups a public UploadManager field with listener interfaces: completion reports key plus the
 * JSON reply on success, or key plus ResponseInfo on failure.
 */
package cybemex.thirdparty.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

public class QiniuUploadHelper {

    public UploadManager uploadManager;

    public interface UploadCompleteListener {
        void onSuccess(String key, JSONObject json);

        void onFailure(String key, ResponseInfo responseInfo);
    }

    public interface UploadProgressListener {
    }
}
