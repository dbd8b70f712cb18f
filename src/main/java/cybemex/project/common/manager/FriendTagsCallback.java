/*
 * Parses a FriendGetTagsBean from the response and passes it to the ApiResult given to the
 * constructor. A transport error becomes a generic network error, a server failure carries its
 * code and message, and a parse exception is delivered as onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.bean.FriendGetTagsBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallback;

class FriendTagsCallback implements RequestTaskCallBack {
	final ApiResult callback;
	
	public FriendTagsCallback(ApiResult paramMultipleCallback) {
		callback = paramMultipleCallback;
	}
	
	@Override
	public final void onError(Exception paramException) {
		if (callback != null) {
			// There is no return here, but nothing follows, so the outcome is the same as in the
			// other callbacks.
			CommonHelper.notifyNetworkError(callback, null);
		}
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		if (callback != null) {
			MessageFormatUtil.deliverApiFailure(paramInt,paramString,callback,null);
		}
	}
	
	@Override
	public final void onSuccess(String paramString) {
		// If onResult throws, the catch sends that exception back to the same callback.
		try {
			FriendGetTagsBean localBloodRankResult = (FriendGetTagsBean) GsonTurnToolKit
					.fromJsonOrFastjson(FriendGetTagsBean.class, paramString);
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
