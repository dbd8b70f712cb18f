/*
 * Parses a response body into an AigcRoleinfoBean and reports it to apiResult, which code in this
 * package must assign before the request completes because there is no constructor. A null parse
 * result becomes an UnKnownException. Server failure codes and transport errors go to the shared
 * notify helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.UnKnownException;
import cybemex.project.common.model.AigcRoleinfoBean;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AigcRoleInfoCallback implements RequestTaskCallBack {
    /**
     * Package-private and non-final; while it is null, every callback returns without reporting
     * anything.
     */
    ApiResult apiResult;

    @Override
    public final void onSuccess(String response) {
        // This parse runs outside the try, so an exception thrown by fromJson leaves the method
        // without notifying the listener.
        AigcRoleinfoBean result = GsonParser.getGson().fromJson(response, AigcRoleinfoBean.class);
        try {
            if (result != null) {
                if (apiResult != null) {
                    apiResult.onResult(null, result);
                }
            } else {
                if (apiResult != null) {
                    apiResult.onResult(new UnKnownException(), null);
                }
            }
        } catch (Exception e) {
            if (apiResult != null) {
                apiResult.onResult(new UnKnownException(), null);
            }
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if(apiResult != null){
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if(apiResult != null){
            CommonHelper.notifyNetworkError(apiResult,null);
        }
    }
}
