/*
 * Routes the outcomes of background-image requests and Qiniu uploads back to a BackGroundFragment
 * by posting tasks to it, with kind choosing which task onResult builds. The same instance can
 * also serve as the Qiniu completion handler, which posts BirthdayMsgTask kind 7 with the response
 * info and JSON. It can also serve as the cancellation signal, which reports cancelled once the
 * fragment's destroyed flag is set.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeFragment;
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult;
import cybemex.project.voice.setting.BackGroundFragment;

import org.json.JSONObject;

public final class BackGroundUploadCallback implements ApiResult, UpCompletionHandler, UpCancellationSignal {

    public final int kind;
    public final BackGroundFragment fragment;

    @Override
    public void onResult(Exception ex, Object result) {
        switch (kind) {
            case 0:
                String identification = (String) result;
                BackGroundFragment fragment = this.fragment;
                // The error is passed to the task unchanged and may be null; the task gets flag 0
                // here and flag 1 in the default branch, and nothing else differs between them.
                fragment.post(new BackGroundUploadResultTask(ex, fragment, 0));
                break;

            case 1:
                VoiceRoomBackGroundApiResult apiResult = (VoiceRoomBackGroundApiResult) result;
                SafeFragment fragment1 = this.fragment;
                // Kind 1 forwards the background API result together with any error, in the (error, fragment,
                // result) order that BirthdayMsgTask kind 6 reads.
                fragment1.post(new BirthdayMsgTask(ex, 6, fragment1, apiResult));
                break;

            // Every kind other than 0 and 1 lands here.
            default:
                String token2 = (String) result;
                BackGroundFragment fragment2 = this.fragment;
                fragment2.post(new BackGroundUploadResultTask(ex, fragment2, 1));

        }
    }

    public BackGroundUploadCallback(BackGroundFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void complete(String fileName, ResponseInfo info, JSONObject response) {
        SafeFragment fragment3 = this.fragment;
        fragment3.post(new BirthdayMsgTask(info, 7, response, fragment3));
    }

    /**
     * The Qiniu uploader polls this during an upload, so the upload is cancelled once the fragment
     * is destroyed.
     */
    @Override
    public boolean isCancelled() {
        return fragment.destroyed;
    }
}
