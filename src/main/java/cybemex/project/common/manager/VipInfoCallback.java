/*
 * Handles a VIP-info response: the success body is converted to ApiUserVipInfo by
 * GsonTurnToolKit.fromJsonOrFastjson and passed to the listener, held in the field action.
 * Failures pass code and error to MessageFormatUtil.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.ApiUserVipInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class VipInfoCallback implements RequestTaskCallBack {

    final ApiResult action;

    public VipInfoCallback(ApiResult action) {
        this.action = action;
    }

    @Override
    public final void onError(Exception exception) {
        if (action != null) {
            CommonHelper.notifyNetworkError(action, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (action != null) {
            MessageFormatUtil.deliverApiFailure(code, error, action, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        try {
            ApiUserVipInfo vipInfo = GsonTurnToolKit.fromJsonOrFastjson(ApiUserVipInfo.class, result);
            if (action != null) {
                action.onResult(null, vipInfo);
            }
        } catch (Exception e) {
            // A conversion exception is printed and then reported with the same call as onError,
            // so the listener gets identical notice for both cases.
            e.printStackTrace();
            if (action != null) {
                CommonHelper.notifyNetworkError(action, null);
            }
        }
    }
}
