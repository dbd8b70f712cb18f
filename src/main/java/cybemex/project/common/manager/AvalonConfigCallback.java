/*
 * Parses a response body into an AvalonConfig and reports it to callback as onResult(null,
 * config). A parse exception is reported as onResult(e, null), a transport error as a generic
 * network error, and a server failure with its code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.avalon.AvalonConfig;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AvalonConfigCallback implements RequestTaskCallBack {
	/**
	 * This field is set directly from within the package, since nothing sets it here; a null value
	 * silences all three outcomes.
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
			MessageFormatUtil.deliverApiFailure(paramInt,paramString,callback,null);
			return;
		}
	}
	
	@Override
	public final void onSuccess(String paramString) {
		try {
			AvalonConfig localBloodRankResult = (AvalonConfig) GsonTurnToolKit
					.fromJsonOrFastjson(AvalonConfig.class, paramString);
			// Because the null check sits inside the try, an exception raised by onResult is
			// caught and delivered again as an error.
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
