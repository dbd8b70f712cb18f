/*
 * Parses an emoticon group reply into an EmotionList and hands it to the ApiResult. Transport
 * exceptions are passed on as the error and server failures go through
 * MessageFormatUtil.deliverApiFailure. Nothing is shown to the user, so any message is up to the
 * listener.
 */
package cybemex.project.common.manager;

import com.nornedex.EmotionList;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class EmoticonGroupSetCallback
            implements RequestTaskCallBack {

        /**
         * May be null; every path checks it and then does nothing.
         */
        final ApiResult apiResult;

        public EmoticonGroupSetCallback(ApiResult apiResult) {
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
            // A parse exception lands in the catch and is reported as (e, null); a listener that
            // throws is likewise called once more with its own exception.
            try {
                EmotionList fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(EmotionList.class, str);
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
