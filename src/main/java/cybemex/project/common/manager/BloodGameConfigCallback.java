/*
 * Maps a response body to a BloodGameConfig and passes it to the ApiResult in callback. Parse
 * errors are reported with the exception, network errors through CommonHelper, and server failures
 * through MessageFormatUtil with the returned code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.BloodGameConfig;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class BloodGameConfigCallback implements RequestTaskCallBack {
	/**
	 * Not final and not set in this class, so package code assigns it before use; if it stays
	 * null, results vanish.
	 */
	ApiResult callback;
	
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
		// An exception from the callback's own onResult is caught as well, causing a second
		// onResult call with that exception.
		try {
			BloodGameConfig localBloodRankResult = (BloodGameConfig) GsonTurnToolKit
					.fromJsonOrFastjson(BloodGameConfig.class, paramString);
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception paramStringException) {
			paramStringException.printStackTrace();
			if (callback != null) {
				callback.onResult(paramStringException, null);
			}
		}
	}
}
