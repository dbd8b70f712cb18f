/*
 * Passes raw replies to a DispatchingCallback without parsing, wrapping transport errors in
 * NetWorkException with empty data and server failures in a plain Exception.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.NetWorkException;

import unnamed.DispatchingCallback;

class NetWorkCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public NetWorkCallback(DispatchingCallback apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public void onError(Exception ex) {
        apiResult.onResult(new NetWorkException(ex), "");
    }

    @Override
    public void onSuccess(String res) {
        apiResult.onResult(null, res);
    }

    @Override
    public void onFailed(int code, String failed) {
        // The failure text is both the exception message and the data, and the code is dropped;
        // none of these methods checks the listener, so it must be non-null.
        apiResult.onResult(new Exception(failed), failed);
    }

}
