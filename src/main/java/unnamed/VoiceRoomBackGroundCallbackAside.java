package unnamed;

import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult;

/**
 * Cases 0, 1 of VoiceRoomBackGroundCallback, moved aside: no caller constructs these kinds
 * (nothing constructs the class at all), and they call members that exist nowhere in that form
 * (onBackGroundListResult, onStringResult).
 */
final class VoiceRoomBackGroundCallbackAside {
    private VoiceRoomBackGroundCallbackAside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                VoiceRoomBackGroundActivity.onBackGroundListResult(this.activity, exception, (VoiceRoomBackGroundApiResult) obj);
                return;
            case 1:
                VoiceRoomBackGroundActivity.onStringResult(this.activity, (String) obj, exception);
                return;
        }
    }
}
