/*
 * Adapts a network request's three outcomes into one ApiResult callback. A transport exception is
 * passed on as the error, a server failure code and message go through
 * MessageFormatUtil.deliverApiFailure, and a success body is parsed into an AgorgToken and handed
 * over as the result. Each path first checks that apiResult is non-null, so a callback built with
 * null drops every outcome.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.event.AgorgToken;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class AgoraTokenRequestCallback
            implements RequestTaskCallBack {

        /**
         * Receiver of the outcome; may be null, in which case nothing is delivered on any path.
         */
        final ApiResult apiResult;

        public AgoraTokenRequestCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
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
            // A null body makes str.length() throw inside the try, so the listener gets (e, null)
            // instead of the exception escaping onSuccess.
            try {
                // only the length is logged, the response carries a token
                PLog.debug("getAgorgToken", "MsgDecor onSuccess: json->length[" + str.length() + "]+send_effect");
                AgorgToken fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(AgorgToken.class, str);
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
