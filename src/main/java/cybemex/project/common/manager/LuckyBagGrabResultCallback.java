/*
 * Parses the result of grabbing a lucky bag into PacketResultInfo and delivers it to the
 * ApiResult. Transport exceptions are forwarded unchanged and server failures are routed through
 * MessageFormatUtil.deliverApiFailure with their code and message. No user-facing feedback happens
 * here; the listener decides what to show.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.packet.model.PacketResultInfo;

import unnamed.CallbackDispatcher2;
import unnamed.MessageFormatUtil;

    class LuckyBagGrabResultCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public LuckyBagGrabResultCallback(ApiResult callback) {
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
            // If parsing fails, the exception is caught and sent as (e, null); a listener that
            // throws is called a second time with that exception.
            try {
                PacketResultInfo fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(PacketResultInfo.class, str);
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
