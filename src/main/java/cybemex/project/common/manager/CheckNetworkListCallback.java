/*
 * Turns the reply to a network-list request into a TracerouteNetworkList for the ApiResult. Only
 * success reaches the listener: a transport error toasts a network-unavailable message and a
 * server failure toasts the server's text. A caller therefore cannot rely on apiResult to learn
 * that the request ended.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.cacheclearing.traceroute.TracerouteNetworkList;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;

import unnamed.SwitchedCallback;

    class CheckNetworkListCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public CheckNetworkListCallback(ApiResult callback) {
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

        /**
         * A parse exception is caught and delivered as (e, null); if the listener itself throws,
         * it is called a second time the same way.
         */
        @Override
        public final void onSuccess(String str) {
            try {
                TracerouteNetworkList fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(TracerouteNetworkList.class, str);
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
