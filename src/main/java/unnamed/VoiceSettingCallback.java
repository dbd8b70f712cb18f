/*
 * Serves a voice settings presenter as both its socket callback and its API result handler. A
 * socket reply, whatever its code, cancels the presenter's countdown task. A successful room
 * control result is posted to the presenter's handler as tagged action 0, together with the
 * result.
 */
package unnamed;

import cybemex.project.common.model.RoomDeedControl;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;

public final class VoiceSettingCallback implements com.mirezo.action.ApiResult, cybemex.project.common.engine.task.SocketCallBack {
    public final VoiceNewSettingPresenter presenter;

    public VoiceSettingCallback(VoiceNewSettingPresenter presenter) {
        this.presenter = presenter;
    }

    public void onCallBack(int i, String str) {
        this.presenter.countDownTask.cancelTask();
    }

    public void onResult(Exception exc, Object result) {
        RoomDeedControl it = (RoomDeedControl) result;
        // A result that comes with an exception, or a null result, is dropped, so no action is
        // posted.
        if (exc == null && it != null) {
            VoiceNewSettingPresenter voiceNewSettingPresenter = this.presenter;
            voiceNewSettingPresenter.handler.postSafely(new TaggedActionRunnable(0, voiceNewSettingPresenter, it));
        }
    }
}
