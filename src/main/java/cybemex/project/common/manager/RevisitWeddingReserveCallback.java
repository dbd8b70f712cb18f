/*
 * Passes the raw response body to callback as a String, with no parsing. Transport errors become a
 * generic network error, and server failures keep their code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallbackHandler;

class RevisitWeddingReserveCallback implements RequestTaskCallBack {
	final ApiResult callback;
	
	public RevisitWeddingReserveCallback(ApiResult paramMultipleCallbackHandler) {
		callback = paramMultipleCallbackHandler;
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
		// With no parsing, the only thing that can throw here is onResult itself; its exception is
		// then sent back through onResult.
		try {
			if (callback != null) {
				callback.onResult(null, paramString);
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(e, null);
			}
		}
	}
}
