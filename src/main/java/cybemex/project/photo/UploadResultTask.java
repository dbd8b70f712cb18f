/*
 * Applies one finished photo upload to the edit screen. On success it copies the returned url onto
 * the photo and sets its status to success. On failure it shows an error toast and removes the
 * photo from the activity's list. Either way the adapter rebuilds its display list and then
 * refreshes, so the grid matches the new state.
 */
package cybemex.project.photo;

import com.R;
import com.garteria.ToastToolKit;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public final class UploadResultTask implements Runnable {

    public final ResponseInfo responseInfo;
    public final JSONObject responseJson;
    public final EditPhotosBean photo;
    public final EditPhotosPickerObserver owner;

    public UploadResultTask(EditPhotosPickerObserver owner, ResponseInfo responseInfo, JSONObject responseJson, EditPhotosBean photo) {
        this.owner = owner;
        this.responseInfo = responseInfo;
        this.responseJson = responseJson;
        this.photo = photo;
    }

    @Override
    public final void run() {
        boolean isOK = responseInfo.isOK();
        EditPhotosBean photo = this.photo;
        EditPhotosPickerObserver owner = this.owner;
        if (isOK) {
            JSONObject response = this.responseJson;
            String url = response.optString("url");
            String key = response.optString("key");
            photo.url = url;
            photo.status = "success";

        } else {
            ToastToolKit.showRes(R.string.string_family_image_upload_error);
            owner.activity.photoBeans.remove(photo);
        }
        // Rebuilding has to come before the notify call, otherwise the refresh would redraw the
        // old rows.
        owner.activity.photoAdapter.rebuildDisplayList();
        owner.activity.photoAdapter.notifyDataSetChanged();
    }
}
