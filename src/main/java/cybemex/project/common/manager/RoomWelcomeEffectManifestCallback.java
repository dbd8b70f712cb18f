/*
 * Parses the room welcome effect manifest into RoomWelcomeEffectManifestBean and delivers it to an
 * optional ApiResult, logging every outcome under the GetRoomWelcomeEffectManifest tag. Parse and
 * transport exceptions reach the consumer as the error with a null value. Server failures pass
 * their code and message to deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class RoomWelcomeEffectManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomWelcomeEffectManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // Logging, parsing and the consumer call share one try, so a null body, a parse error or
        // an exception from the consumer's own onResult all end in an error delivery; if the
        // consumer itself threw, it is called a second time.
        try {
            PLog.debug("GetRoomWelcomeEffectManifest", "WelcomeDecor onSuccess: json->length[" + result.length() + "]");
            RoomWelcomeEffectManifestBean roomWelcomeEffectManifestBean = GsonTurnToolKit.fromJsonOrFastjson(RoomWelcomeEffectManifestBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, roomWelcomeEffectManifestBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // The empty-string prefix makes a null exception log as the text null.
        PLog.debug("GetRoomWelcomeEffectManifest", "" + e);
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        PLog.debug("GetRoomWelcomeEffectManifest", errorMsg);
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
