/*
 * The caller receives the outcome unparsed. Success passes the JSON string with no exception. A
 * failure passes an Exception built from the error text along with that text. A transport error
 * wraps its cause in NetWorkException with an empty string.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.NetWorkException;

// callback of the audio config request, passes the raw response through
class RoomAudioConfigCallback implements RequestTaskCallBack {

    /**
     * Must be non-null, since every method calls it without a check.
     */
    final ApiResult result;

    public RoomAudioConfigCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onFailed(int status, String errorString) {
        final ApiResult notifiedResult = this.result;
        // The numeric status is dropped; only errorString reaches the caller, as both message and
        // value.
        notifiedResult.onResult(new Exception(errorString), errorString);
    }

    @Override
    public void onSuccess(String json) {
        final ApiResult notifiedResult = this.result;
        notifiedResult.onResult(null, json);
    }

    @Override
    public void onError(Exception e) {
        final ApiResult notifiedResult = this.result;
        // The empty string keeps the value non-null even on a transport error.
        notifiedResult.onResult(new NetWorkException(e), "");
    }
}
