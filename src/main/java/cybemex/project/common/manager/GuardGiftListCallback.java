/*
 * Logs the full body of the guard list reply under getGuardList and parses it into
 * GuardBlessRankData for the ApiResult. A transport error only shows a network-unavailable toast
 * and a server failure is ignored entirely, so the listener is called only when a success body
 * arrives.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.guard.event.GuardBlessRankData;

    class GuardGiftListCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public GuardGiftListCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
        }

        @Override
        public final void onError(Exception exc) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
        }

        /**
         * Left empty: neither a toast nor apiResult is triggered, so the failure code and message
         * are dropped.
         */
        @Override
        public final void onFailed(int i, String str) {
        }

        @Override
        public final void onSuccess(String str) {
            // If the parse throws, the listener receives (e, null) instead; a listener that throws
            // is called again with that exception.
            try {
                PLog.debug("getGuardList", str);
                GuardBlessRankData fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(GuardBlessRankData.class, str);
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
