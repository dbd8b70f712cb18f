/*
 * Parses a successful response into ExhibitionCollectInfo and hands it to the stored ApiResult
 * with a null error. Network errors go through CommonHelper.notifyNetworkError without the
 * original exception, server failures through MessageFormatUtil.deliverApiFailure, and parse
 * exceptions come back as the exception with a null result. Each handler skips reporting when the
 * ApiResult is null.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class GiftUpgradeListCallback implements RequestTaskCallBack {  final ApiResult callback;

    public GiftUpgradeListCallback(ApiResult resultCallback) {
         callback = resultCallback;
    }

    @Override
    public final void onError(Exception e) {
       if (callback != null) CommonHelper.notifyNetworkError(callback, null);
    }

    @Override
    public final void onFailed(int i, String str) {
    	 if (callback != null) MessageFormatUtil.deliverApiFailure(i, str, callback, null);
    }

    @Override
    public final void onSuccess(String str) {
        try {
            ExhibitionCollectInfo collectInfo = GsonTurnToolKit.fromJsonOrFastjson(ExhibitionCollectInfo.class, str);
           	if (callback != null) callback.onResult(null, collectInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onResult(e, null);
        }
    }
}
