/*
 * Parses a head decoration manifest, HeadDecorManiFest, from a response body and sends it to
 * callback. Here a transport error passes the original exception straight to the callback instead
 * of a generic network error, while server failures still go through MessageFormatUtil with their
 * code and message.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class AvatarBoxResCallback implements RequestTaskCallBack {
	final ApiResult callback;
	
	public AvatarBoxResCallback(ApiResult paramMultiTypeCallback) {
		callback = paramMultiTypeCallback;
	}
	
	@Override
	public final void onError(Exception paramException) {
		if (callback != null) {
			// The caller receives the real exception object, so it can tell a timeout from other
			// transport errors.
			callback.onResult(paramException, null);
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
			// Only the body's length is logged, not its content; a null body makes length() throw,
			// and the catch reports that as an error.
			PLog.debug("Api", "HeadDecor onSuccess: json->length["
					+ paramString.length() + "]");
			HeadDecorManiFest localHeadDecorManiFest = (HeadDecorManiFest) GsonTurnToolKit
					.fromJsonOrFastjson(HeadDecorManiFest.class, paramString);
			if (callback != null) {
				callback.onResult(null, localHeadDecorManiFest);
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
