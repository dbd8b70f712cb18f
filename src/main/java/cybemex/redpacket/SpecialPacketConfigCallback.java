/*
 * Parses the special packet config reply into RedPacketSpecialBean for getSpecialPacketConfig's
 * caller. A successful parse goes to onResult with a null exception, a status failure through
 * MessageFormatUtil.deliverApiFailure, and transport or parse errors through
 * CommonHelper.notifyNetworkError. A null result silences every branch.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketSpecialBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;


class SpecialPacketConfigCallback implements RequestTaskCallBack {

    final ApiResult result;

    public SpecialPacketConfigCallback(ApiResult result) {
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
        RedPacketSpecialBean bean;
        try {
            // Gson yields null for an empty reply, so the caller can receive a null bean with no
            // exception.
            bean = GsonParser.getGson().fromJson(json, RedPacketSpecialBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            final ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Keeps a failed parse from also reporting success.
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
            // Only the notification is sent; the exception e is not passed along.
            CommonHelper.notifyNetworkError(notifiedResult, null);
        }
    }
}
