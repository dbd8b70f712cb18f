/*
 * Parses the personal red packet type response into PersonalRedPacketTypeBean and delivers it to
 * an optional ApiResult. A parse failure and a transport error both reach the consumer only
 * through CommonHelper.notifyNetworkError, so the consumer cannot tell them apart. Server failures
 * go through deliverApiFailure with their code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.redpacket.PersonalRedPacketTypeBean;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class SpecialPacketTypeCallback implements RequestTaskCallBack {
    /**
     * This field shares its name with the onSuccess parameter; inside onSuccess, this.result is
     * the consumer and result is the response string.
     */
    final ApiResult result;

    public SpecialPacketTypeCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            PersonalRedPacketTypeBean redPacketTypeBean = GsonParser.getGson().fromJson(result, PersonalRedPacketTypeBean.class);
            if (this.result != null) {
                this.result.onResult(null, redPacketTypeBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.result != null) {
                CommonHelper.notifyNetworkError(this.result, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.result != null) {
            CommonHelper.notifyNetworkError(this.result, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.result != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.result, null);
        }
    }
}
