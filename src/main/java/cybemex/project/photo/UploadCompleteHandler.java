/*
 * Receives the upload library's completion callback for one photo and passes the info, the
 * response and the same bean to an UploadResultTask on the UI thread; the key argument is dropped.
 */
package cybemex.project.photo;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public final class UploadCompleteHandler implements UpCompletionHandler {
    public final EditPhotosPickerObserver parentListener;

    /**
     * The same bean instance the observer added to photoBeans, so the result task works on that
     * exact entry.
     */
    public final EditPhotosBean bean;

    public UploadCompleteHandler(EditPhotosPickerObserver parentListener, EditPhotosBean bean) {
        this.parentListener = parentListener;
        this.bean = bean;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        // 切换到UI线程处理上传结果
        this.parentListener.activity.runOnUiThreadSafely(new UploadResultTask(parentListener, info, response, bean));
    }
}
