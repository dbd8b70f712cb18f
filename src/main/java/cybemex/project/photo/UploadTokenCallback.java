/*
 * Receives the token API result for one picked photo, casts it to UpLoadTokenResult and posts an
 * UploadStartRunnable to the UI thread carrying any exception, the stripped file path and the
 * bean.
 */
package cybemex.project.photo;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UpLoadTokenResult;

public final class UploadTokenCallback implements ApiResult {

    public final EditPhotosPickerObserver parentListener;

    public final String localPath;

    public final EditPhotosBean bean;

    public UploadTokenCallback(EditPhotosPickerObserver parentListener, String localPath, EditPhotosBean bean) {
        this.parentListener = parentListener;
        this.localPath = localPath;
        this.bean = bean;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        // Casting a null object succeeds, so a failed call with no result still reaches the
        // runnable, which checks the exception before touching the result.
        UpLoadTokenResult result = (UpLoadTokenResult) obj;
        // 切换到UI线程处理
        this.parentListener.activity.runOnUiThreadSafely(new UploadStartRunnable(parentListener, e, localPath, result, bean));
    }
}
