/*
 * Forwards an upload request's outcome to the ApiResult unchanged: the raw response string as the
 * result on success, the exception on error, and the code and message through
 * MessageFormatUtil.deliverApiFailure on failure. Nothing is parsed, so there is no catch path.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

    class RecordConfigUploadCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public RecordConfigUploadCallback(ApiResult callback) {
            this.apiResult = callback;
        }

        @Override
        public final void onError(Exception exc) {
            if (apiResult != null) {
                apiResult.onResult(exc, null);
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
