/*
 * Serves as both an API result callback and an upload cancellation signal for one background
 * activity. Cancellation is answered by PickerObserver.isUploadCancelled for that activity
 * whatever the kind, and results are forwarded to UploadCompletion.
 */
package unnamed;

import com.qiniu.android.storage.UpCancellationSignal;
import com.mirezo.action.ApiResult;

import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;
import cybemex.project.voice.activity.PickerObserver;
import cybemex.project.voice.activity.UploadCompletion;

public final class VoiceRoomBackGroundCallback implements ApiResult,
        UpCancellationSignal {

    public final VoiceRoomBackGroundActivity activity;
    public final int kind;

    public VoiceRoomBackGroundCallback(VoiceRoomBackGroundActivity voiceRoomBackGroundActivity, int i) {
        this.kind = i;
        this.activity = voiceRoomBackGroundActivity;
    }

    @Override
    public boolean isCancelled() {
        return PickerObserver.isUploadCancelled(this.activity);
    }

    @Override
    public void onResult(Exception exception, Object obj) {
        // Kind 3 posts through postUploadResult and every other kind through
        // postUploadResultFromReplace. In both, the result object is cast to String, so a
        // non-string value throws ClassCastException while null passes through.
        switch (this.kind) {
            case 3:
                UploadCompletion.postUploadResult(this.activity, (String) obj, exception);
                return;
            default:
                UploadCompletion.postUploadResultFromReplace(this.activity, (String) obj, exception);
                return;
        }
    }
}
