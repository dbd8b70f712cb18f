/*
 * Reads the integer base_double_say_hi from a successful JSON response and passes it as the value.
 * It falls back to 0 when the key is missing or not numeric. Each failure also passes 0:
 * unparsable JSON and network errors carry a new NetWorkException, and server failures an
 * ApiFailedException built from the code and message. A set listener therefore always receives a
 * number.
 */
package cybemex.couple.api;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exception.NetWorkException;

import org.json.JSONException;
import org.json.JSONObject;

class CoupleSayHiCallback implements RequestTaskCallBack {

    ApiResult callback;

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (callback != null) {
                callback.onResult(null, jsonObject.optInt("base_double_say_hi", 0));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(new NetWorkException(), 0);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            int coin = 0;
            callback.onResult(new NetWorkException(), coin);
        }
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        if (callback != null) {
            int coin = 0;
            callback.onResult(new ApiFailedException(code, errorMsg), coin);
        }
    }
}
