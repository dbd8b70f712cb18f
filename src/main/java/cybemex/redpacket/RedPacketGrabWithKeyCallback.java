/*
 * Handles the keyed grab reply for a GrabResultCallback, parsing it as RedPacketHttpGrabBean just
 * like the plain grab callback. Status failures, transport errors, parse errors and success each
 * lead to at most one call on the stored result, and a null result silences them all.
 */
package cybemex.redpacket;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.redpacket.activity.GrabResultCallback;
import cybemex.redpacket.model.RedPacketHttpGrabBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RedPacketGrabWithKeyCallback implements RequestTaskCallBack {

    final ApiResult result;

    /**
     * Storing a GrabResultCallback in an ApiResult field compiles only because that type is an
     * ApiResult. The narrower parameter confines this callback to keyed grab callers.
     */
    public RedPacketGrabWithKeyCallback(GrabResultCallback result) {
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
            // A null or empty reply parses to null and is passed on as a successful null bean.
            bean = GsonParser.getGson().fromJson(json, RedPacketHttpGrabBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            final ApiResult notifiedResult = this.result;
            if (notifiedResult != null) {
                CommonHelper.notifyNetworkError(notifiedResult, null);
            }
            // Without this return, a parse failure would be followed by a success call with an
            // unassigned bean.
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
        // The exception itself is not forwarded; only the network error notification reaches the
        // caller.
        if (notifiedResult != null) {
            CommonHelper.notifyNetworkError(notifiedResult, null);
        }
    }
}
