/*
 * Turns a request's outcome into an Integer for a WereWolfFamilyCallApiResult: 1000 on success, 0
 * with an ApiFailedException on server failure, and 0 with the original exception on transport
 * error.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.WereWolfFamilyCallApiResult;

class WereWolfFamilyCallback63 implements RequestTaskCallBack {

    final ApiResult result;

    public WereWolfFamilyCallback63(WereWolfFamilyCallApiResult result) {
        this.result = result;
    }

    @Override
    public void onSuccess(String res) {
        if (result != null) {
            // The reply body is not read; the null error and the value 1000, against 0, are all a
            // caller gets.
            result.onResult(null, 1000);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (result != null) {
            Integer integer = 0;
            result.onResult(new ApiFailedException(code, failed), integer);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (result != null) {
            result.onResult(ex, 0);
        }
    }

}
