/*
 * Parses a CoupleUsersResult from a response body and delivers it to the ApiResult given to the
 * constructor. A transport error becomes a generic network error, a server failure keeps its code
 * and message, and a parse exception goes to onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleUsersResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import cybemex.project.voice.wedding.dialog.WeddingBlessingUsersCallback;

class LightUserInfoCallback implements RequestTaskCallBack {
	/**
	 * Can be null; every method tests it first, so a null callback quietly drops the response.
	 */
	final ApiResult callback;
	
	public LightUserInfoCallback(ApiResult paramWeddingBlessingUsersCallback) {
		callback = paramWeddingBlessingUsersCallback;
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
			// The generic parse returns CoupleUsersResult directly, so no cast is needed.
			CoupleUsersResult localBloodRankResult = GsonTurnToolKit.fromJsonOrFastjson(CoupleUsersResult.class, paramString);
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception e) {
			// Also reached when onResult itself throws, which sends the callback a second, error
			// result.
			e.printStackTrace();
			if (callback != null)
				callback.onResult(e, null);
		}
	}
}
