/*
 * Serves a FamilyBackgroundFragment both as an upload handler and as an API result callback. Every
 * result is handed to fragment.post instead of being handled on the calling thread. The upload
 * asks isCancelled to learn whether to stop.
 */
package unnamed;

import com.cybemex.family.FamilyBackgroundFragment;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyBackgroundApiResult;

import org.json.JSONObject;

/**
 * 家族背景上传回调
 */
public final class FamilyBackgroundCallback implements ApiResult, UpCompletionHandler, UpCancellationSignal {

    /**
     * Only matters to onResult: 0 means a background API result; any other value means a token
     * result.
     */
    public final int kind;

    public final FamilyBackgroundFragment fragment;

    public FamilyBackgroundCallback(FamilyBackgroundFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Wraps the upload info and response with dispatch code 10 so the fragment handles the
        // finished upload.
        fragment.post(new DispatchRunnable17(info, 10, response, fragment));
    }

    @Override
    public boolean isCancelled() {
        // Once the fragment is marked destroyed, the upload is reported as cancelled.
        return fragment.destroyed;
    }

    @Override
    public void onResult(Exception error, Object result) {
        switch (kind) {
            case 0:
                FamilyBackgroundApiResult apiResult = (FamilyBackgroundApiResult) result;
                fragment.post(new DispatchRunnable17(fragment, 8, error, apiResult));
                return;
            default:
                String token = (String) result;
                // The token result itself is not passed on; only the error and the fragment go to
                // TaskRunner code 7.
                fragment.post(new TaskRunner(7, error, fragment));
        }
    }
}
