/*
 * API result callback for a VoiceMainDiscoViewNew, where kind decides how obj is read. Kind 0
 * treats it as a lottery config string and any other kind as a RoomDecorationBean. Each is passed,
 * with the exception, to the view's matching static handler.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomDecorationBean;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;

public final class VoiceDiscoResultCallback implements ApiResult {

    public final int kind;

    public final VoiceMainDiscoViewNew discoView;

    public VoiceDiscoResultCallback(VoiceMainDiscoViewNew voiceMainDiscoViewNew, int kind) {
        this.kind = kind;
        this.discoView = voiceMainDiscoViewNew;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0:
                VoiceMainDiscoViewNew.onLotteryConfigLoaded(this.discoView, (String) obj, exc);
                return;
            default:
                VoiceMainDiscoViewNew.onRoomDecorationLoaded(this.discoView, (RoomDecorationBean) obj, exc);
                return;
        }
    }
}
