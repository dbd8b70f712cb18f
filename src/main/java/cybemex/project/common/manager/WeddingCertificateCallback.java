/*
 * Parses a CoupleCertificateInfoResult from the response and delivers it to the ApiResult given to
 * the constructor. A transport error becomes a generic network error, a server failure keeps its
 * code and message, and a parse exception arrives as onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleCertificateInfoResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CallbackDispatcher7;
import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class WeddingCertificateCallback implements RequestTaskCallBack {
	/**
	 * Nullable; each method checks for null, so without a callback, all three outcomes are
	 * ignored.
	 */
	final ApiResult callback;
	
	public WeddingCertificateCallback(ApiResult paramCallbackDispatcher) {
		callback = paramCallbackDispatcher;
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
			// The generic overload returns the target type, so no cast is needed.
			CoupleCertificateInfoResult localBloodRankResult = GsonTurnToolKit.fromJsonOrFastjson(CoupleCertificateInfoResult.class, paramString);
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception e) {
			// Covers parse errors and any exception thrown by onResult, which can lead to a
			// second, error delivery.
			e.printStackTrace();
			if (callback != null)
				callback.onResult(e, null);
		}
	}
}
