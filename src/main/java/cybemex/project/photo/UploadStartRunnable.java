/*
 * Runs on the UI thread after the token request for one picked photo. With no exception it starts
 * the upload using the token, an UploadCompleteHandler and options that carry a CallbackRouter and
 * an UploadCancelSignal. On failure it shows a toast and removes the loading entry. In either case
 * it resets the picker's remaining count.
 */
package cybemex.project.photo;

import com.R;
import com.garteria.ToastToolKit;
import com.qiniu.android.storage.UploadOptions;

import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.thirdparty.qiniu.QiNiuManager;

import unnamed.CallbackRouter;

public final class UploadStartRunnable implements Runnable {
    public final EditPhotosPickerObserver parentListener;

    public final Exception exception;

    public final String localPath;

    public final UpLoadTokenResult result;

    public final EditPhotosBean bean;

    public UploadStartRunnable(EditPhotosPickerObserver parentListener, Exception exception, String localPath, UpLoadTokenResult result, EditPhotosBean bean) {
        this.parentListener = parentListener;
        this.exception = exception;
        this.localPath = localPath;
        this.result = result;
        this.bean = bean;
    }

    @Override
    public final void run() {
        EditPhotosPickerObserver parentListener = this.parentListener;
        // A null exception is the only signal of success; result.token is read only on this path.
        if (this.exception == null) {
            QiNiuManager.UpLoadImage(localPath, null, result.token, new UploadCompleteHandler(parentListener, bean), new UploadOptions(null, null, false, new CallbackRouter(3), new UploadCancelSignal(parentListener)));
        } else {
            this.exception.printStackTrace();
            ToastToolKit.showRes(R.string.string_get_server_token_failure);
            // EditPhotosBean does not override equals, so remove matches this exact bean object,
            // not another entry with the same fields.
            this.parentListener.activity.photoBeans.remove(bean);
            this.parentListener.activity.photoAdapter.rebuildDisplayList();
            this.parentListener.activity.photoAdapter.notifyDataSetChanged();
        }
        // 重新设置剩余可选数量
        EditPhotosActivity activity = this.parentListener.activity;
        // Runs after any removal, so a failed pick frees its slot: maxPhotos 12 with 4 entries
        // left gives 8.
        activity.imagePicker.initFamilyImageConfig(1080, 1920, activity.maxPhotos - activity.photoAdapter.photos.size());

    }
}
