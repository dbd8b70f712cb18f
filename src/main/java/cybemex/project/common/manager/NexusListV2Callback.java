/*
 * Parses the same UserIdsListBean reply as NexusListCallback, but errors and failures only produce
 * toasts and never reach the ApiResult. A caller using this class hears back only on success and
 * cannot rely on the listener to learn that the request failed.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.guard.event.UserIdsListBean;


    class NexusListV2Callback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public NexusListV2Callback(ApiResult callback) {
            this.apiResult = callback;
        }

        @Override
        public final void onError(Exception exc) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
        }

        @Override
        public final void onFailed(int i, String str) {
            ToastToolKit.showSafe(str);
        }

        @Override
        public final void onSuccess(String str) {
            // Logs the full body before parsing; a parse exception is delivered as (e, null).
            try {
                PLog.debug("getNexusList", str);
                UserIdsListBean fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(UserIdsListBean.class, str);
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
