/*
 * Forwards raw outcomes to the listener in result: the reply string on success, the error as is,
 * and a failure as an Exception carrying its message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

class PassThroughCallback implements RequestTaskCallBack {

    /**
     * Assigned after construction by same-package code; while it is null, every outcome is
     * dropped.
     */
    ApiResult result;

    @Override
    public void onError(Exception ex) {
        if (result != null) {
            result.onResult(ex, null);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (result != null) {
            result.onResult(new Exception(failed), failed);
        }
    }

    @Override
    public void onSuccess(String res) {
        if (result != null) {
            result.onResult(null, res);
        }
    }

}
