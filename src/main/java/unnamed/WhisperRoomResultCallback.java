/*
 * Receives an API result for a whisper room add-friend action and hands it, with the view and the
 * friend action, to a task run on the UI thread.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.whisperroom.WhisperRoomView;

/**
 * Both kinds expect obj to be a String and post their follow-up through the view's context with
 * runOnUiThread.
 */
public final class WhisperRoomResultCallback implements ApiResult {

    public final int kind;
    public final WhisperRoomView view;
    public final ServerActionAddFriend friend;

    public WhisperRoomResultCallback(int kind, ServerActionAddFriend friend, WhisperRoomView view) {
        this.kind = kind;
        this.view = view;
        this.friend = friend;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        // Kind 0 drops the exception and passes code 28 to CallbackRunnable; other kinds forward
        // the exception to DispatchRunnable4 with code 23, so only that path receives the failure.
        switch (kind) {
            case 0:
                String item = (String) obj;
                WhisperRoomView whisperRoomView = this.view;
                whisperRoomView.getMContext().runOnUiThread(new CallbackRunnable(item, 28, whisperRoomView, friend));
                return;
            default:
                String str = (String) obj;
                WhisperRoomView whisperRoomView2 = this.view;
                whisperRoomView2.getMContext().runOnUiThread(new DispatchRunnable4(e, this.friend, str, whisperRoomView2, 23));
                return;
        }
    }
}
