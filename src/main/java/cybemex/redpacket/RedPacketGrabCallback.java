/*
 * Turns the grab request's outcome into at most one call on the caller's ApiResult. A failure with
 * a status goes through MessageFormatUtil.deliverApiFailure. A transport error or an unparsable
 * reply goes through CommonHelper.notifyNetworkError. A parsed RedPacketHttpGrabBean goes to
 * onResult with a null exception. A null result makes every branch do nothing.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketHttpGrabBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RedPacketGrabCallback implements RequestTaskCallBack {

    final ApiResult result;

    public RedPacketGrabCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onFailed(int status, String errorString) {
        final ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            MessageFormatUtil.deliverApiFailure(status, errorString, notifiedResult, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        RedPacketHttpGrabBean bean;
        try {
            // Gson returns null for null or empty input, so such a reply reaches onResult as a
            // null bean rather than as an error.
            bean = GsonParser.getGson().fromJson(json, RedPacketHttpGrabBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            final ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Returning here keeps the error path from also reporting success.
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
