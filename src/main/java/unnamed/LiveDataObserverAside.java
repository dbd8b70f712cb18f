package unnamed;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.component.VoiceRoomView;
import cybemex.project.voice.view.VoiceRoomMsgView;

/**
 * Cases 6, 9, 10 of LiveDataObserver, moved aside: no caller constructs these kinds (callers build
 * 4, 7, 12, 15), and they call members that exist nowhere in that form (handlePetDataCallback,
 * onUserEnterRoom, onRoomGameStateChanged).
 */
final class LiveDataObserverAside {
    private LiveDataObserverAside() {
    }

    void run() {
        switch (this.actionId) {
            case 6:
                VoiceMainViewNew2.handlePetDataCallback((DispatchFunction) this.target, obj);
                return;
            case 9:
                VoiceRoomMsgView.onUserEnterRoom((VoiceRoomMsgView) this.target, (EnterRoomResult.EnterRoomUserItem) obj);
                return;
            case 10:
                VoiceRoomView.onRoomGameStateChanged((VoiceRoomView) this.target, (ClientActionRoomGameState) obj);
                return;
        }
    }
}
