/*
 * Converts the name-decoration manifest response into a NameDecorManiFest for the stored ApiResult
 * using GsonTurnToolKit.fromJsonOrFastjson. Errors pass the exception through, server failures go
 * via MessageFormatUtil.deliverApiFailure, and any exception while parsing is reported as the
 * exception with a null result. A null ApiResult turns every handler into a no-op.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.namedecor.NameDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class PendantEffectManifestCallback implements RequestTaskCallBack {  final ApiResult apiResult;

    public PendantEffectManifestCallback(ApiResult multiTypeCallback) {
        apiResult = multiTypeCallback;
    }

    @Override
    public final void onError(Exception e) {
       if (apiResult != null) apiResult.onResult(e, null);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (apiResult != null) MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
    }

    @Override
    public final void onSuccess(String str) {
        try {
            // A null body throws on length() and is caught below.
            PLog.d("Api", "MsgDecor onSuccess: json->length[" + str.length() + "]+send_effect");
            NameDecorManiFest manifest = GsonTurnToolKit.fromJsonOrFastjson(NameDecorManiFest.class, str);
            if (apiResult != null) apiResult.onResult(null, manifest);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) apiResult.onResult(e, null);
        }
    }
}
