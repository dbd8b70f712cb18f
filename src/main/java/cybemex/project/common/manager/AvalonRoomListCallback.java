/*
 * Decodes a response body as an AvalonRoomList and delivers it to callback, or delivers the error
 * instead. Transport errors become a generic network error, and server failures keep their numeric
 * code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.AvalonRoomList;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AvalonRoomListCallback implements RequestTaskCallBack {
	/**
	 * No constructor fills this in, so package code sets it first; when it is null, nothing is
	 * delivered for any outcome.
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
		// Exceptions from onResult are caught here too and sent back to the same callback as an
		// error.
		try {
			AvalonRoomList localBloodRankResult = (AvalonRoomList) GsonTurnToolKit
					.fromJsonOrFastjson(AvalonRoomList.class, paramString);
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
