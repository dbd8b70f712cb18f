package unnamed;

import android.app.Activity;

import com.qiniu.android.http.ResponseInfo;

import cybemex.project.whisperroom.WhisperRoomView;
import cybemex.werewolf.WereWolfRoomContext;

import org.json.JSONObject;

/**
 * MultiCallbackDispatcher2.complete (its Qiniu UpCompletionHandler side), moved aside:
 * every caller hands the dispatcher to an API request as an ApiResult (WereWolfGameTitleView kind
 * 0, WereWolfRoomSettingFragment kind 2, WereWolfRoomSettingItemRoomCallPresenter kind 3), none to
 * an upload, and it calls a static WereWolfRoomContext.onUploadComplete that exists nowhere. The
 * header's UpCompletionHandler and PlatformServiceClient.CompletedListener went with it (the
 * first commit holds no completed(Bundle) for the latter).
 */
final class MultiCallbackDispatcher2Aside {
    public Object owner;
    public Object arg;

    public void complete(String key, ResponseInfo info, JSONObject res) {
        // Ignores kind. Owner must be a WereWolfRoomContext and arg a String.
        WereWolfRoomContext.onUploadComplete((WereWolfRoomContext) owner, (String) arg, key, info, res);
    }

    // MultiCallbackDispatcher2.onPermissionResult (its BluetoothPermissionUtil.OnConnectListener
    // side, with that supertype cut from the header), moved aside: no caller hands the
    // dispatcher to a permission request (WhisperRoomView asks for the record permission with its
    // own lambda), and it calls a static WhisperRoomView.onAudioPermissionResult that exists nowhere.
    public void onPermissionResult(Boolean res) {
        // Ignores kind. Owner must be a WhisperRoomView and arg its Activity.
        WhisperRoomView.onAudioPermissionResult((WhisperRoomView) owner, (Activity) arg, res);
    }
}
