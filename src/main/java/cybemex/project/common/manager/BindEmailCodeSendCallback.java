/*
 * Handles the reply to a request that sends an email-binding code, giving feedback in two places:
 * a toast for the user and the ApiResult for the caller. Network errors toast a generic message
 * and pass the exception on. Server failures toast the server text and go through
 * MessageFormatUtil.deliverApiFailure. Success toasts either the server's note or a default line,
 * then hands over the parsed BindEmailConfig.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.BindEmailConfig;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;

import unnamed.MessageFormatUtil;

    class BindEmailCodeSendCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public BindEmailCodeSendCallback(ApiResult callback) {
            this.apiResult = callback;
        }

        @Override
        public final void onError(Exception exc) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            if (apiResult != null) {
                apiResult.onResult(exc, null);
            }
        }

        @Override
        public final void onFailed(int i, String str) {
            // The toast is shown whether or not a listener is attached.
            ToastToolKit.showSafe(str);
            if (apiResult != null) {
                MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
            }
        }

        @Override
        public final void onSuccess(String str) {
            // There is no try/catch here, so any exception thrown by the parse leaves onSuccess
            // before either toast or result is produced.
            BindEmailConfig fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(BindEmailConfig.class, str);
            // A non-empty server note takes priority over the default success text; a reply
            // without data (null config) gets the default text.
            if (fromJsonOrFastjson != null && !TextUtils.isEmpty(fromJsonOrFastjson.note)) {
                ToastToolKit.showSafe(fromJsonOrFastjson.note);
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_email_binding_send_succeeded));
            }
            if (apiResult != null) {
                apiResult.onResult(null, fromJsonOrFastjson);
            }
        }
    }
