/*
 * Decodes a GiftCardListResult and passes it to the listener in apiResult, sending server failures
 * and transport errors through the shared helpers with null data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftCardListResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class GiftCardListCallback implements RequestTaskCallBack {

    /**
     * No constructor sets this field, so code in the same package has to assign it after creating
     * the object; while it stays null, every outcome is dropped.
     */
    ApiResult apiResult;

    @Override
    public void onSuccess(String res) {
        GiftCardListResult giftCardListResult = GsonTurnToolKit.fromJsonOrFastjson(GiftCardListResult.class, res);
        if (apiResult != null) {
            apiResult.onResult(null, giftCardListResult);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
