/*
 * Converts the raw response into an AvalonGameResultInfo for the ApiResult in callback, using one
 * delivery path per outcome. Success sends the parsed object, a parse exception sends the
 * exception, and transport or server failures go through the shared CommonHelper and
 * MessageFormatUtil helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.avalon.AvalonGameResultInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AvalonGameResultCallback implements RequestTaskCallBack {
	/**
	 * Assigned by package code rather than a constructor; if it is still null when a response
	 * arrives, the result is discarded.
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
		// If onResult throws, the catch below calls onResult once more with that exception.
		try {
			AvalonGameResultInfo localBloodRankResult = (AvalonGameResultInfo) GsonTurnToolKit
					.fromJsonOrFastjson(AvalonGameResultInfo.class, paramString);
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
