/*
 * Receives each picked image and at once appends it to the activity's photo list as a loading
 * entry. It then starts the upload chain: a token request to UploadTokenCallback, then
 * UploadStartRunnable, then UploadCompleteHandler, then UploadResultTask. Each step carries this
 * observer and the same bean.
 */
package cybemex.project.photo;

import com.garteria.PLog;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapImagePicker;

class EditPhotosPickerObserver extends WrapImagePicker.EmptyImagePickerObserver {
    final EditPhotosActivity activity;

    public EditPhotosPickerObserver(EditPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicked(String localUrl) {
        PLog.logVerbose("EditPhotosActivity", localUrl);

        EditPhotosBean photoBean = new EditPhotosBean();
        photoBean.localPath = localUrl;
        photoBean.status = "loading"; // 标记为加载中
        // 直接添加到原始列表
        this.activity.photoBeans.add(photoBean);
        // The rebuild comes before the notify so that displayUrls already matches the list when
        // the grid redraws.
        this.activity.photoAdapter.rebuildDisplayList(); // 重建显示数据
        this.activity.photoAdapter.notifyDataSetChanged();
        // 去掉本地路径的"file://"前缀
        String filePath = localUrl.contains("file://") ? localUrl.replace("file://", "") : localUrl;

        // 获取上传Token并上传
        ApiManager.getImageToken(new UploadTokenCallback(this, filePath, photoBean), "");


    }
}
