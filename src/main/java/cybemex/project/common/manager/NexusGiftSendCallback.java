/*
 * Reports a send request's outcome to the ApiResult without parsing: the raw response string is
 * the success result, and failures go through MessageFormatUtil.deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

    class NexusGiftSendCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public NexusGiftSendCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
        }

        @Override
        public final void onError(Exception exc) {
            if (apiResult != null) {
                // The exception itself is not passed on; CommonHelper.notifyNetworkError receives
                // only the listener and null.
                CommonHelper.notifyNetworkError(apiResult, null);
            }
        }

        @Override
        public final void onFailed(int i, String str) {
            if (apiResult != null) {
                MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
            }
        }

        @Override
        public final void onSuccess(String str) {
            if (apiResult != null) {
                apiResult.onResult(null, str);
            }
        }
    }
