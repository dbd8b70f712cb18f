package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.cacheclearing.traceroute.TracerouteNetworkList;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

/**
 * Reports failures through notifyNetworkException and postException. These receive the exception
 * or the message, and the status code from onFailed is not passed on.
 */
class RingGiftListCallback implements RequestTaskCallBack {
	final ApiResult result;
	
	public RingGiftListCallback(ApiResult paramDispatchingListener) {
		result = paramDispatchingListener;
	}
	
	@Override
	public final void onError(Exception paramException) {
		CommonHelper.notifyNetworkException(paramException,result, null);
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		CommonHelper.postException(paramString, result, null);
	}
	
	@Override
	public final void onSuccess(String paramString) {
		// Only the list field reaches the caller, not the wrapper object. A body that does not
		// parse (null) reaches the caller as a network error.
		TracerouteNetworkList l = GsonTurnToolKit.fromJsonOrFastjson(TracerouteNetworkList.class, paramString);
		if (l == null) {
			CommonHelper.notifyNetworkError(result, null);
			return;
		}
		result.onResult(null, l.list);
	}
}
