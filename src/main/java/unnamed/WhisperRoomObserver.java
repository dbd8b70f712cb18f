/*
 * LiveData observer that casts each emitted value to the type one WhisperRoomView static handler
 * takes and passes it on together with the view. The handler is chosen by mode: 0 to 4 each have
 * their own, and any other value selects the identity-open handler.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomObserver implements Observer {

    public final int mode;
    public final WhisperRoomView view;

    public WhisperRoomObserver(WhisperRoomView whisperRoomView, int i) {
        this.mode = i;
        this.view = whisperRoomView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                WhisperRoomView whisperRoomView = this.view;
                // Mode 0 passes the view as the second argument, while every other handler takes
                // it first.
                WhisperRoomView.onSelfAudioStateChanged((String) obj, whisperRoomView);
                return;
            case 1:
                WhisperRoomView whisperRoomView2 = this.view;
                WhisperRoomView.onRoomBackgroundChanged(whisperRoomView2, (EnterRoomResult.RoomConfigRoomInfoBackGround) obj);
                return;
            case 2:
                WhisperRoomView whisperRoomView3 = this.view;
                // A null value passes the cast unchanged and reaches the handler as null.
                WhisperRoomView.onRecordScoreTime(whisperRoomView3, (Integer) obj);
                return;
            case 3:
                WhisperRoomView whisperRoomView4 = this.view;
                WhisperRoomView.onOpenIdentityStateChanged(whisperRoomView4, (Boolean) obj);
                return;
            case 4:
                WhisperRoomView whisperRoomView5 = this.view;
                WhisperRoomView.onRequestOpenProfile(whisperRoomView5, (Integer) obj);
                return;
            default:
                WhisperRoomView whisperRoomView6 = this.view;
                // The default covers mode 5 and any other unlisted value.
                WhisperRoomView.onIdentityOpenChanged(whisperRoomView6, (Boolean) obj);
                return;
        }
    }
}
