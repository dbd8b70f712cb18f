/*
 * Loads the page effect manifest. A success body is parsed into PageEffectManifest and passed to
 * the ApiResult, transport errors are forwarded as-is, and server failures go through
 * MessageFormatUtil.deliverApiFailure with their code and message.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.pageeffect.PageEffectManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class PageEffectResCallback
            implements RequestTaskCallBack {

        /**
         * Nullable; each outcome is dropped when it is absent.
         */
        final ApiResult apiResult;

        public PageEffectResCallback(ApiResult callback) {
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
            try {
                // Logs only the body length; a null body throws on length() and is reported
                // through the catch as (e, null).
                PLog.debug("Api", "MsgDecor onSuccess: json->length[" + str.length() + "]+send_effect");
                PageEffectManifest fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(PageEffectManifest.class, str);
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
