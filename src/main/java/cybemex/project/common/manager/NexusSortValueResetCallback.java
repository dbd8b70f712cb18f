/*
 * Relays a reset request's outcome to apiResult and shows a toast on failure. The toast appears
 * even when apiResult is null.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.utils.MessageUtils;

import unnamed.MessageFormatUtil;

class NexusSortValueResetCallback implements RequestTaskCallBack{
	final ApiResult apiResult;
	
	public NexusSortValueResetCallback(ApiResult paramDispatchingListener)
	{
		apiResult = paramDispatchingListener;
	}

	@Override
	public final void onError(Exception paramException)
	{
		// The toast uses a fixed string resource rather than the exception text, and the raw
		// exception is still passed to apiResult.
		ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
		if(apiResult != null)
			apiResult.onResult(paramException, null);
	}

	@Override
	public final void onFailed(int paramInt,String paramString)
	{
		// The server's message is shown to the user as is, then delivered with its code.
		ToastToolKit.showSafe(paramString);
		if(apiResult != null)
			MessageFormatUtil.deliverApiFailure(paramInt,paramString,apiResult,null);
	}

	@Override
	public final void onSuccess(String paramString)
	{
		// The body is passed on unparsed as a String.
		if(apiResult != null)
			apiResult.onResult(null, paramString);
	}
}
