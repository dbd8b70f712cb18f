/*
 * Passes raw outcomes to a required non-null listener: success gives the reply string, a transport
 * error becomes a NetWorkException with empty data, and a failure becomes an Exception whose
 * message and data are both the failure text.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.NetWorkException;

class NetWorkResultCallback implements RequestTaskCallBack {

    final ApiResult result;

    public NetWorkResultCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onError(Exception ex) {
        result.onResult(new NetWorkException(ex), "");
    }

    @Override
    public void onSuccess(String res) {
        result.onResult(null, res);
    }

    @Override
    public void onFailed(int code, String failed) {
        result.onResult(new Exception(failed), failed);
    }
}
