/*
 * Loads relationship effects configuration. A success body is parsed into
 * RelationshipEffectsManiFestBean and handed to the ApiResult, transport errors are forwarded, and
 * server failures go through MessageFormatUtil.deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class NexusConfigCallback
            implements RequestTaskCallBack {

        /**
         * Nullable listener; every outcome is dropped when it is null.
         */
        final ApiResult apiResult;

        public NexusConfigCallback(ApiResult callback) {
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
                // Only the body length is logged; a null body throws on length() and is reported
                // through the catch as (e, null).
                PLog.debug("Api", "FamilyDecor onSuccess: json->length[" + str.length() + "]");
                RelationshipEffectsManiFestBean fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(RelationshipEffectsManiFestBean.class, str);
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
