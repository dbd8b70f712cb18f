/*
 * Parses a response into a ReweddingConfig and delivers it to the ApiResult given to the
 * constructor. A parse exception goes to onResult(e, null), a transport error becomes a generic
 * network error, and a server failure is passed on with its code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.wedding.ReweddingConfig;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CoupleRevisitInfoCallback implements RequestTaskCallBack {
	/**
	 * May be null; each method checks for null before delivering, so a null callback just swallows
	 * the response.
	 */
	final ApiResult callback;
	
	public CoupleRevisitInfoCallback(ApiResult paramApiResult) {
		callback = paramApiResult;
	}
	
	@Override
	public final void onError(Exception paramException){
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
		// The try also wraps onResult, so if it throws, the callback is notified again with that
		// exception.
		try {
			ReweddingConfig localBloodRankResult = (ReweddingConfig) GsonTurnToolKit
					.fromJsonOrFastjson(ReweddingConfig.class, paramString);
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null)
				callback.onResult(e, null);
		}
	}
}
