/*
 * Callback for the intimate space screen. As an ApiResult it handles one of three API replies
 * picked by the index; as an UpCompletionHandler it handles an upload finish. Every path works on
 * the same IntimateSpaceActivity. Most hand the result to its UI thread in a runnable tagged with
 * a code, but the background error path changes activity state directly.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.relationship.IntimateSpaceActivity;
import cybemex.relationship.bean.DiyBachgroundBean;
import cybemex.relationship.bean.RelationshipDetailsBean;

import org.json.JSONObject;

/* Handles API results and upload completion for the intimate space screen; caseIndex selects the API result kind. */
public final class IntimateSpaceCallback implements ApiResult, UpCompletionHandler {
    public final int caseIndex;
    public final IntimateSpaceActivity activity;

    public IntimateSpaceCallback(IntimateSpaceActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception exc, Object obj) {
        int caseIndex = this.caseIndex;
        IntimateSpaceActivity intimateSpaceActivity = this.activity;
        switch (caseIndex) {
            case 0:
                DiyBachgroundBean backgroundBean = (DiyBachgroundBean) obj;
                // On success the background bean goes to the UI thread under code 5. On failure
                // the image picker wait flag is cleared, the block view is made visible, the
                // background screen is reopened and the error message is shown as a toast.
                if (exc == null) {
                    intimateSpaceActivity.runOnUiThread(new DispatchRunnable9(5, backgroundBean, intimateSpaceActivity));
                    return;
                } else {
                    intimateSpaceActivity.isWaitingForImagePicker = false;
                    intimateSpaceActivity.setBlockVisible();
                    intimateSpaceActivity.openBgActivity();
                    ToastToolKit.showSafe(exc.getMessage());
                    return;
                }
            case 1:
                UpLoadTokenResult tokenResult = (UpLoadTokenResult) obj;
                // The token result and any exception travel together under code 16, so errors are
                // handled inside the runnable rather than here.
                intimateSpaceActivity.runOnUiThreadSafely(new CaseRunnable(exc, 16, tokenResult, intimateSpaceActivity));
                return;
            default:
                RelationshipDetailsBean detailsBean = (RelationshipDetailsBean) obj;
                // Details are stored on the activity before the code 4 runnable is posted. On
                // failure the previous details are kept and nothing is shown.
                if (exc == null) {
                    intimateSpaceActivity.details = detailsBean;
                    intimateSpaceActivity.runOnUiThreadSafely(new DispatchRunnable9(4, detailsBean, intimateSpaceActivity));
                    return;
                } else {
                    return;
                }
        }
    }

    @Override // com.qiniu.android.storage.UpCompletionHandler
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        // caseIndex is not consulted here and key is ignored; the response info and the JSON reply
        // are forwarded under code 17.
        SafeActivity safeActivity = this.activity;
        safeActivity.runOnUiThreadSafely(new CaseRunnable(responseInfo, 17, response, safeActivity));
    }
}
