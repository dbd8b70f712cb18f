/*
 * Fetches one user's profile by posting user_id, with_hig_fc and type to /user/info with the
 * global state's token, then parses the reply into FlightUserInfo. An empty id fails at once.
 * Transport errors and server failures are handed to CommonHelper with the callback. A parse error
 * returns its exception, and a successful parse returns the object.
 */
package cybemex.norlevik.manager;

import android.text.TextUtils;

import com.mirezo.action.ApiResult;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cybemex.norlevik.bean.FlightUserInfo;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;


public class FlightApiManager {

    public static void getUserInfo(String userId, final ApiResult<FlightUserInfo> callback) {
        if (TextUtils.isEmpty(userId)) {
            // This early return calls the callback without a null check, so the callback must be
            // non-null even when the id is empty.
            callback.onResult(new Exception("UserId is Null"), null);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("with_hig_fc", "1");
            body.put("type", "dialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        // Builds a non-GET request that carries the JSON body.
        builder.isGet = false;
        builder.path = "/user/info";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    CommonHelper.notifyFailed(message, callback, null);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Gson returns null for an empty response, so that case reaches the callback as a
                // success with null info.
                FlightUserInfo info;
                try {
                    info = GsonParser.getGson().fromJson(response, FlightUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(null, info);
                }
            }
        };
        builder.build().submit();
    }
}
