/*
 * Parses a reply into RedPacketSpecialConfigBean and reports to the ApiResult in its result field.
 * The field is non-final and has no constructor parameter, so it can be assigned or replaced after
 * construction. While it is null, each callback method does nothing.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketSpecialConfigBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RedPacketSpecialConfigBeanCallback implements RequestTaskCallBack {

    /**
     * Package-visible and mutable; each method reads it once into a local, so one call uses a
     * single consistent value.
     */
    ApiResult result;

    @Override
    public void onFailed(int status, String errorString) {
        ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            MessageFormatUtil.deliverApiFailure(status, errorString, notifiedResult, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        RedPacketSpecialConfigBean bean;
        try {
            // Any parse exception leads to CommonHelper.notifyNetworkError; an empty reply instead
            // yields a null bean reported as success.
            bean = GsonParser.getGson().fromJson(json, RedPacketSpecialConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            return;
        }
        ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            notifiedResult.onResult(null, bean);
        }
    }

    @Override
    public void onError(Exception e) {
        final ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            CommonHelper.notifyNetworkError(notifiedResult, null);
        }
    }
}
