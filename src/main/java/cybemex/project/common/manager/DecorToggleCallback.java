/*
 * Relays the outcome of a request to the ApiResult without parsing it, passing the raw success
 * body through as the result after debug logging under the ApiManager tag. Errors are logged as
 * warnings and passed on, and the failure code plus message are logged and sent through
 * MessageFormatUtil.deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

    class DecorToggleCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public DecorToggleCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
        }

        @Override
        public final void onError(Exception exc) {
            PLog.logWarning("ApiManager", "onSuccess = " + exc.toString());
            if (apiResult != null) {
                apiResult.onResult(exc, null);
            }
        }

        @Override
        public final void onFailed(int i, String str) {
            // Logs the code and message before delivery, whether or not a listener is attached.
            unnamed.ObfuscationFreeHelpers.logDebugMessage(i, "code = ", ", failed = ", str, "ApiManager");
            if (apiResult != null) {
                MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
            }
        }

        @Override
        public final void onSuccess(String str) {
            LogStringUtils.debugLogConcat("onSuccess = ", str, "ApiManager");
            // Set just before onResult is entered, so an exception thrown by the listener itself
            // does not trigger a second, error-shaped call.
            boolean delivered = false;
            try {
                PLog.debug("getAgorgToken", "MsgDecor onSuccess: json->length[" + str + "]+send_effect");
                if (apiResult != null) {
                    // No parsing happens, so the catch is reached only if logging or onResult
                    // throws. That path reports (e, null) only if no result was delivered yet.
                    delivered = true;
                    apiResult.onResult(null, str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (apiResult != null && !delivered) {
                    apiResult.onResult(e, null);
                }
            }
        }
    }
