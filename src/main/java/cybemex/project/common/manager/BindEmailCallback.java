/*
 * Parses a successful email-binding reply into a BindEmailConfig and passes it to the ApiResult.
 * Transport errors and server failures are only shown to the user as toasts and never reach the
 * listener, so a caller waiting on apiResult hears back only when a reply arrives with a success
 * status.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.BindEmailConfig;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;

    class BindEmailCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public BindEmailCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
        }

        @Override
        public final void onError(Exception exc) {
            // apiResult is not notified here; the exception is replaced by a generic
            // network-unavailable message.
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
        }

        @Override
        public final void onFailed(int i, String str) {
            // Shows the server's message as-is; the code i is ignored.
            ToastToolKit.showSafe(str);
        }

        @Override
        public final void onSuccess(String str) {
            // If apiResult.onResult itself throws inside the try, the catch calls it again with
            // (e, null), so the listener can see two calls.
            try {
                BindEmailConfig fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(BindEmailConfig.class, str);
                if (apiResult != null) {
                    apiResult.onResult(null, fromJsonOrFastjson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (apiResult != null) {
                    apiResult.onResult(e, null);
                }
            }
        }
    }
