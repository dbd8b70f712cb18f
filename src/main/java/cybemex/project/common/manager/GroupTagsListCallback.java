/*
 * Parses the response into FamilyTags and sends it to apiResult. Transport errors forward their
 * exception and server failures forward only their message, both through CommonHelper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.FamilyTagApiCallback;

class GroupTagsListCallback implements RequestTaskCallBack {
	final ApiResult apiResult;
	
	public GroupTagsListCallback(ApiResult paramFamilyTagApiCallback) {
		apiResult = paramFamilyTagApiCallback;
	}
	
	@Override
	public final void onError(Exception paramException) {
		// Passes apiResult to the helper even when it is null, unlike onSuccess, which checks
		// first.
		CommonHelper.notifyNetworkException(paramException,apiResult, null);
	}
	
	@Override
	public final void onFailed(int paramInt, String paramString) {
		// The status code paramInt is not passed on; only the message text reaches the caller.
		CommonHelper.postException(paramString, apiResult, null);
	}
	
	@Override
	public final void onSuccess(String paramString) {
		try {
			// A throw from onResult is caught below as well and reported as a second, error
			// result.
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
