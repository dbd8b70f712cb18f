/*
 * Decodes a FamilyDecorManiFest from a reply and delivers it to a MultiTypeCallback; decoding
 * exceptions and transport errors both reach the listener as the exception with null data, and
 * server failures use the shared failure helper.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;
import unnamed.MultiTypeCallback;

class FamilyDecorCallback implements RequestTaskCallBack {


    final ApiResult apiResult;

    public FamilyDecorCallback(MultiTypeCallback apiResult) {
        this.apiResult = apiResult;
    }


    @Override
    public void onSuccess(String res) {
        // A null reply makes res.length() throw inside the try, so it is reported to the listener;
        // an exception thrown by the listener's own onResult is caught as well, which leads to a
        // second call carrying that exception.
        try {
            PLog.debug("Api", "FamilyDecor onSuccess: json->length[" + res.length() + "]");
            FamilyDecorManiFest maniFest = GsonTurnToolKit.fromJsonOrFastjson(FamilyDecorManiFest.class, res);
            if (apiResult != null) {
                apiResult.onResult(null, maniFest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            apiResult.onResult(ex, null);
        }
    }

}
