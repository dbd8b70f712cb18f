/*
 * Handles the user id list reply: a success body is logged in full under getNexusList and parsed
 * into UserIdsListBean for the ApiResult. Errors and failures both show a toast first and then
 * notify the listener, so the user sees a message even when no listener is attached.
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

import unnamed.CommonHelper;

    class NexusListCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public NexusListCallback(ApiResult apiResult) {
            this.apiResult = apiResult;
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
            ToastToolKit.showSafe(str);
            if (apiResult != null) {
                // Unlike the failure paths that use MessageFormatUtil.deliverApiFailure, only the
                // message goes to CommonHelper.postException; the failure code i is dropped.
                CommonHelper.postException(str, apiResult, null);
            }
        }

        @Override
        public final void onSuccess(String str) {
            // Parse exceptions reach the catch and are delivered as (e, null).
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
