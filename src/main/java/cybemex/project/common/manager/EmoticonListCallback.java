/*
 * Converts the emoticon list response into an EmotionList for the ApiResult, with a three-way
 * split: an exception is passed on, a server failure is routed through
 * MessageFormatUtil.deliverApiFailure, and a success body is parsed. No toast or log is produced
 * on any path.
 */
package cybemex.project.common.manager;

import com.nornedex.EmotionList;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class EmoticonListCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public EmoticonListCallback(ApiResult callback) {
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
            // Anything thrown between parsing and delivery is caught, so the listener receives
            // either the parsed list or the exception rather than the error escaping onSuccess.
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
