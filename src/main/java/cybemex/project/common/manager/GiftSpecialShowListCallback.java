/*
 * Parses a GiftNormalSortList and hands it to result with no error. Transport errors and server
 * messages go through CommonHelper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.model.GiftNormalSortList;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class GiftSpecialShowListCallback implements RequestTaskCallBack {
	final ApiResult result;
	
	public GiftSpecialShowListCallback(ApiResult paramApiResult) {
		result = paramApiResult;
	}
	
	@Override
	public final void onError(Exception paramException) {
		CommonHelper.notifyNetworkException(paramException,result, null);
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		CommonHelper.postException(paramString, result, null);
	}
	
	@Override
	public final void onSuccess(String paramString) {
		// There is no try here, so a parse exception leaves this method and nothing is sent to
		// result; whatever the parse returns is passed on as is.
		GiftNormalSortList l = GsonTurnToolKit.fromJsonOrFastjson(GiftNormalSortList.class, paramString);
		result.onResult(null, l);
	}
}
