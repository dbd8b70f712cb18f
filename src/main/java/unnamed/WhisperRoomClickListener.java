/*
 * Dispatches every click in the whisper room screen through one listener class. The action code
 * set at construction picks which WhisperRoomView handler receives the room view and the clicked
 * View. Codes 0 to 14 each map to one static handler, covering leave, report, send message,
 * picture, background, gift, mini game, recording and microphone controls.
 */
package unnamed;

import android.view.View;

import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomClickListener implements View.OnClickListener{

    public final int action;
    public final WhisperRoomView view;

    public WhisperRoomClickListener(WhisperRoomView whisperRoomView, int action){
        this.action =action;
        this.view = whisperRoomView;
    }

    @Override
    public void onClick(View v) {
        WhisperRoomView whisperRoomView = this.view;
        // Codes outside 0 to 15, negative ones included, fall into the default, which behaves
        // exactly like 15.
        switch (this.action){
            case 0:
                WhisperRoomView.onLeaveRequested(whisperRoomView, v);
                return;
            case 1:
                WhisperRoomView.onExitDialogCancel(whisperRoomView, v);
                return;
            case 2:
                WhisperRoomView.onLeaveClick(whisperRoomView, v);
                return;
            case 3:
                WhisperRoomView.onReportClick(whisperRoomView, v);
                return;
            case 4:
                WhisperRoomView.onSendMessageClick(whisperRoomView, v);
                return;
            case 5:
                WhisperRoomView.onPictureClick(whisperRoomView, v);
                return;
            case 6:
                WhisperRoomView.onBackgroundSettingClick(whisperRoomView, v);
                return;
            case 7:
                WhisperRoomView.onSendGiftClick(whisperRoomView, v);
                return;
            case 8:
                WhisperRoomView.onMiniGameClick(whisperRoomView, v);
                return;
            case 9:
                WhisperRoomView.onRecordResetClick(whisperRoomView, v);
                return;
            case 10:
                WhisperRoomView.onOpenRecordClick(whisperRoomView, v);
                return;
            case 11:
                WhisperRoomView.onMicMuteClick(whisperRoomView, v);
                return;
            case 12:
                WhisperRoomView.onMicRaiseClick(whisperRoomView, v);
                return;
            case 13:
                WhisperRoomView.onMicCloseClick(whisperRoomView, v);
                return;
            case 14:
                WhisperRoomView.onAudioErrorBackClick(whisperRoomView, v);
                return;
            // Code 15 closes the disconnect dialog if one exists and then leaves the screen
            // through back(); back() is called even when there is no dialog.
            case 15:
                if (whisperRoomView.mDisconnectDialog != null)
                    whisperRoomView.mDisconnectDialog.dismiss();
                whisperRoomView.back();
                return;
            default:
                if (whisperRoomView.mDisconnectDialog != null)
                    whisperRoomView.mDisconnectDialog.dismiss();
                whisperRoomView.back();
                return;
        }
    }
}
