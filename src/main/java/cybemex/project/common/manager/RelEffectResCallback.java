/*
 * Loads the relationship dress-up effects manifest. A success body is parsed into
 * RelationshipDressUpEffectsManiFestBean and given to the ApiResult, transport errors are
 * forwarded, and server failures pass through MessageFormatUtil.deliverApiFailure. It follows the
 * same flow as NexusConfigCallback and differs only in the target class.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.relationship.RelationshipDressUpEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

    class RelEffectResCallback
            implements RequestTaskCallBack {

        final ApiResult apiResult;

        public RelEffectResCallback(ApiResult callback) {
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
                // Only the length is logged; a null body throws on length() and the catch reports
                // (e, null). A listener that throws is called again with that exception.
                PLog.debug("Api", "FamilyDecor onSuccess: json->length[" + str.length() + "]");
                RelationshipDressUpEffectsManiFestBean fromJsonOrFastjson = GsonTurnToolKit.fromJsonOrFastjson(RelationshipDressUpEffectsManiFestBean.class, str);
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
