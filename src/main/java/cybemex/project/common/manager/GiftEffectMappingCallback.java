/*
 * Parses a GiftMappingConfig from a response body and delivers it to the ApiResult given to the
 * constructor. Transport errors and server failures are reported as in the sibling callbacks, but
 * a body that fails to parse produces no call at all.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.model.GiftMappingConfig;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class GiftEffectMappingCallback implements RequestTaskCallBack {
	final ApiResult callback;
	
	public GiftEffectMappingCallback(ApiResult paramApiResult) {
		callback = paramApiResult;
	}
	
	@Override
	public final void onError(Exception paramException) {
		if (callback != null) {
			CommonHelper.notifyNetworkError(callback, null);
			return;
		}
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		if (callback != null) {
			MessageFormatUtil.deliverApiFailure(paramInt,paramString,callback, null);
			return;
		}
	}
	
	@Override
	public final void onSuccess(String paramString) {
		try {
			GiftMappingConfig localBloodRankResult = (GiftMappingConfig) GsonTurnToolKit
					.fromJsonOrFastjson(GiftMappingConfig.class, paramString);
			// This is the only place a success is reported; after a parse exception, the callback
			// receives neither a value nor an error.
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception paramStringException) {
			// parse failures are ignored here
			return;
		}
	}
}
