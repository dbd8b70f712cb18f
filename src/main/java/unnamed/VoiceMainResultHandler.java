/*
 * Routes API results to VoiceMainViewNew2's static result handlers, casting the result object for
 * each. Index 0 expects a String for onLotteryConfigResult and 1 a UserInfoResult for
 * onWeddingConfigResult. Any other index expects a RoomDecorationBean for onDecorationResult. The
 * exception is forwarded as is, so each handler receives both the value and any error.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomDecorationBean;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.component.VoiceMainViewNew2;

public final class VoiceMainResultHandler implements ApiResult {
    public final int index;
    public final VoiceMainViewNew2 view;

    public VoiceMainResultHandler(VoiceMainViewNew2 voiceMainViewNew2, int i) {
        this.index = i;
        this.view = voiceMainViewNew2;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.index) {
            case 0:
                VoiceMainViewNew2.onLotteryConfigResult(this.view, (String) obj, exc);
                return;
            case 1:
                VoiceMainViewNew2.onWeddingConfigResult(this.view, (UserInfoResult) obj, exc);
                return;
            default:
                VoiceMainViewNew2.onDecorationResult(this.view, (RoomDecorationBean) obj, exc);
                return;
        }
    }
}
