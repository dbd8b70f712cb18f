/*
 * Parses the paged packet list reply into RedPacketListBean for getPacketList's caller. The caller
 * receives one of three outcomes: the bean with a null exception, a status failure through
 * MessageFormatUtil, or a network error through CommonHelper. A null result drops all three.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketListBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RedPacketListCallback implements RequestTaskCallBack {

    final ApiResult result;

    public RedPacketListCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onFailed(int status, String errorString) {
        ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            MessageFormatUtil.deliverApiFailure(status, errorString, notifiedResult, null);
        }
    }

    @Override
    public void onSuccess(String json) {
        RedPacketListBean bean;
        // Empty or null input gives a null bean, which still counts as success.
        try {
            bean = GsonParser.getGson().fromJson(json, RedPacketListBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Prevents a second report after the error has been delivered.
            return;
        }
        ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            notifiedResult.onResult(null, bean);
        }
    }

    @Override
    public void onError(Exception e) {
        ApiResult notifiedResult = this.result;
        if (notifiedResult != null) {
            // The cause e is dropped; callers cannot tell a transport error from a parse error.
            CommonHelper.notifyNetworkError(notifiedResult, null);
        }
    }
}
