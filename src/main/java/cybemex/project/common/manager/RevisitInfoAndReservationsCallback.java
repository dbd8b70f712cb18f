/*
 * Parses a ReweddingAppointmentRoomBean from the response and delivers it to the ApiResult given
 * to the constructor. Transport errors are reduced to a generic network error, server failures
 * keep their code and message, and parse failures pass the exception itself.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean;
import cybemex.project.voice.wedding.activity.ReweddingBookResultCallback;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RevisitInfoAndReservationsCallback implements RequestTaskCallBack {
	/**
	 * May be null; each handler checks first, so with no callback, responses of any kind are
	 * dropped.
	 */
	final ApiResult callback;
	
	public RevisitInfoAndReservationsCallback(ApiResult paramReweddingBookResultCallback) {
		callback = paramReweddingBookResultCallback;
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
			// The generic parse returns the bean type directly, so there is no cast.
			ReweddingAppointmentRoomBean localBloodRankResult = GsonTurnToolKit.fromJsonOrFastjson(ReweddingAppointmentRoomBean.class, paramString);
			if (callback != null) {
				callback.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception e) {
			// Reached by parse errors and also by exceptions from onResult, so the callback may be
			// called twice.
			e.printStackTrace();
			if (callback != null)
				callback.onResult(e, null);
		}
	}
}
