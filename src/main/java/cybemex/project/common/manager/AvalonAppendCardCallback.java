/*
 * Turns a request's raw response body into an AvalonAppendCardInfos object and hands it, or an
 * error, to the ApiResult held in callback. Transport errors reach it as a generic network error,
 * and server failures reach it with their code and message through MessageFormatUtil.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.AvalonAppendCardInfos;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AvalonAppendCardCallback implements RequestTaskCallBack {
	/**
	 * There is no constructor, so code in this package must assign this before the request runs;
	 * while it is null, every outcome is dropped without a trace.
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
		// An exception thrown by onResult itself also lands in the catch, so the callback is then
		// called a second time, with that exception.
		try {
			AvalonAppendCardInfos localBloodRankResult = (AvalonAppendCardInfos) GsonTurnToolKit
					.fromJsonOrFastjson(AvalonAppendCardInfos.class, paramString);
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
