/*
 * One callback object serving three roles in sharing a screenshot: upload completion, feed-post
 * result, and permission result. The static squareSharePending flag on the share activity keeps a
 * square share from starting while one is in progress; it is set when the image token is requested
 * and cleared on every failure and on a successful post. The action code only steers the
 * permission callback, and the upload handler creates an instance with code 1 to receive the
 * feed-post result.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONObject;

public final class ShareCallback implements UpCompletionHandler, ApiResult, BluetoothPermissionUtil.OnConnectListener {

    public final int action;
    public final ShareViewShotActivity activity;

    public ShareCallback(ShareViewShotActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo status, JSONObject jsonObject) {
        boolean shareToSquare = ShareViewShotActivity.shareToSquare;
        if (status.isOK()) {
            String imageKey = jsonObject.optString("url");
            String hash = jsonObject.optString("key");
            // Both the 'url' and 'key' fields must be non-empty to post the image; otherwise the
            // pending flag is released so a later share can start.
            if (!(TextUtils.isEmpty(imageKey) || TextUtils.isEmpty(hash))) {
                ApiManager.postFeedImage(imageKey, hash, new ShareCallback(activity, 1));
            } else {
                ShareViewShotActivity.squareSharePending = false;
            }
        } else {
            // A failed upload also clears the pending flag.
            ShareViewShotActivity.squareSharePending = false;
        }
    }

    @Override
    public void onPermissionResult(Boolean result) {
        switch (action) {
            case 2:
                boolean shareToSquare = ShareViewShotActivity.shareToSquare;
                // Needs the permission granted and no square share pending; the flag is set before
                // the token request, so a second tap in the meantime is ignored.
                if (result && !ShareViewShotActivity.squareSharePending) {
                    Bitmap bitmap = activity.shareBitmap;
                    ShareViewShotActivity.squareSharePending = true;
                    String roomId = VoiceRoomConfig.getRoomId();
                    // The token request hands the activity and bitmap to the next callback and is
                    // tied to the current room id.
                    ApiManager.getImageToken(new CallbackDispatcher9(5,activity,bitmap),roomId);
                }
                break;
            case 3:
                shareToSquare = ShareViewShotActivity.shareToSquare;
                // Code 3 shares to LINE; a denial shows the storage permission error toast
                // instead.
                if (result) {
                    activity.shareToPlatform(SHARE_MEDIA.LINE);
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                break;
            // Codes other than 2 and 3 share to QQ, with the same toast on denial.
            default:
                shareToSquare = ShareViewShotActivity.shareToSquare;
                if (result) {
                    activity.shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
        }
    }

    @Override
    public void onResult(Exception e, Object result) {
        boolean shareToSquare = ShareViewShotActivity.shareToSquare;
        // On success both flags are reset and the current time is stored under BITMAP_CONTAINER;
        // on error only the pending flag is cleared and shareToSquare keeps its value.
        if (e == null) {
            ShareViewShotActivity.squareSharePending = false;
            ShareViewShotActivity.shareToSquare = false;
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putLong("BITMAP_CONTAINER", System.currentTimeMillis());
            // apply writes asynchronously, so the callback does not wait on disk.
            editor.apply();
        } else {
            ShareViewShotActivity.squareSharePending = false;
        }
    }
}
