/*
 * Shares its parsing and delivery with the tag list callback: the body becomes FamilyTags, which
 * goes to apiResult. Failures are routed through CommonHelper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class GroupTagsUpdateCallback implements RequestTaskCallBack {
	final ApiResult apiResult;
	
	public GroupTagsUpdateCallback(ApiResult paramApiResult) {
		apiResult = paramApiResult;
	}
	
	@Override
	public final void onError(Exception paramException) {
		// The real transport exception is forwarded, along with apiResult, without a null check.
		CommonHelper.notifyNetworkException(paramException,apiResult, null);
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		// Forwards the server message but not the code in paramInt.
		CommonHelper.postException(paramString, apiResult, null);
	}
	
	@Override
	public final void onSuccess(String paramString) {
		try {
			// If delivery throws, the catch reports that exception to apiResult too.
			FamilyTags localBloodRankResult = GsonTurnToolKit.fromJsonOrFastjson(FamilyTags.class, paramString);
			if (apiResult != null) {
				apiResult.onResult(null, localBloodRankResult);
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (apiResult != null)
				apiResult.onResult(e, null);
		}
	}
}
