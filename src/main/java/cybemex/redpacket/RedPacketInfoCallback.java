/*
 * Parses the packet info reply into RedPacketInfoBean for getPacketInfo's caller. Success calls
 * onResult with a null exception, a status failure goes to MessageFormatUtil.deliverApiFailure,
 * and transport or parse errors go to CommonHelper.notifyNetworkError. Nothing is reported when
 * result is null.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketInfoBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RedPacketInfoCallback implements RequestTaskCallBack {

    final ApiResult result;

    public RedPacketInfoCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onFailed(int status, String errorString) {
        final ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            // status and errorString are passed on unchanged.
            MessageFormatUtil.deliverApiFailure(status, errorString, notifiedResult, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        RedPacketInfoBean bean;
        try {
            // Any exception while parsing is treated as a network error below, not as a server
            // failure.
            bean = GsonParser.getGson().fromJson(json, RedPacketInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            final ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Stops here so the caller gets only the error for a bad reply.
            return;
        }
        final ApiResult notifiedResult = this.result;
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
