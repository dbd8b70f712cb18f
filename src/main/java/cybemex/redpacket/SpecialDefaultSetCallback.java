/*
 * Parses the reply to setting the default special packet into RedPacketCoverSetBean. It reports
 * through the RedPacketCallback given at construction, held as an ApiResult. Status failures,
 * transport or parse errors, and success each give at most one call, and a null callback gives
 * none.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.model.RedPacketCoverSetBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import unnamed.RedPacketCallback;

class SpecialDefaultSetCallback implements RequestTaskCallBack {

    final ApiResult result;

    /**
     * The assignment compiles only because RedPacketCallback is an ApiResult.
     */
    public SpecialDefaultSetCallback(RedPacketCallback result) {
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
        RedPacketCoverSetBean bean;
        try {
            // A null or empty reply becomes a null bean, passed on as success.
            bean = GsonParser.getGson().fromJson(json, RedPacketCoverSetBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            final ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Ends the error path so onResult is not also called.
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
            // Transport errors and parse errors reach the caller the same way.
            CommonHelper.notifyNetworkError(notifiedResult, null);
        }
    }
}
