/*
 * Parses the packet cover configuration into RedPacketCoverManiFest and delivers it to an optional
 * ApiResult. It replaces exceptions with its own types: a parse failure is reported through
 * CommonHelper.notifyNetworkError, a transport error as a new NetWorkException, and a server
 * failure as an ApiFailedException carrying the code and message. Each failure path also logs
 * under the ApiManager tag.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.TextBuildUtils;

class PacketCoverConfigCallback implements RequestTaskCallBack {
    /**
     * This field shares its name with the onSuccess parameter, so inside onSuccess this.result is
     * the consumer and plain result is the response string.
     */
    final ApiResult result;

    public PacketCoverConfigCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // The whole response body is logged at info level before parsing.
            PLog.info("ApiManager", "getPackSpecialConfig:" + result);
            RedPacketCoverManiFest redPacketCoverManiFest = GsonParser.getGson().fromJson(result, RedPacketCoverManiFest.class);
            if (this.result != null) {
                this.result.onResult(null, redPacketCoverManiFest);
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "getPackSpecialConfig catch"), "ApiManager");
            if (this.result != null) {
                CommonHelper.notifyNetworkError(this.result, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.result != null) {
            // The consumer sees a new NetWorkException, not e; the original exception appears only
            // in the log, and nothing is logged when there is no consumer.
            this.result.onResult(new NetWorkException(), null);
            GeneralUtils.logException(e, new StringBuilder("getPackSpecialConfig onError"), "ApiManager");
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.result != null) {
            // For code 403 and message denied, the consumer receives ApiFailedException(403,
            // denied) and a null value.
            this.result.onResult(new ApiFailedException(errorCode, errorMsg), null);
            LogStringUtils.appendAndLog(new StringBuilder("getPackSpecialConfig onFailed"), errorMsg, "ApiManager");
        }
    }
}
