/*
 * Handles a like request by reading the integer newVal field from the JSON response and handing it
 * to the listener. Errors and failures, with code, go to the shared helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class UserLikeCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public UserLikeCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (apiResult != null) {
            try {
                JSONObject object = new JSONObject(result);
                // optInt yields 0 when newVal is missing or not numeric, so {} delivers 0 while
                // {"newVal":5} delivers 5.
                int newVal = object.optInt("newVal");
                apiResult.onResult(null, newVal);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON reaches the listener through the same network-error path
                // as a transport error.
                onError(e);
            }
        }
    }
}
