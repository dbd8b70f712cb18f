/*
 * Parses the reply into an EmotionLockList and delivers it to the ApiResult. Transport exceptions
 * are forwarded and server failures are routed through MessageFormatUtil.deliverApiFailure.
 * Nothing is toasted or logged here.
 */
package cybemex.project.common.manager;

import com.nornedex.EmotionLockList;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class NexusEmoticonListCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public NexusEmoticonListCallback(ApiResult apiResult) {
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
            // Any exception from parsing or from the listener is caught and sent as (e, null), so
            // a listener that throws is called twice.
            try {
                EmotionLockList fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(EmotionLockList.class, str);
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
