/*
 * Acts as a sheet-item click listener, an ApiResult callback and an upload cancellation signal for
 * FamilySettingActivity at once. The stored kind chooses what each callback does. Every result and
 * click is forwarded through the activity's runOnUiThreadSafely rather than handled here, and
 * cancellation is never requested.
 */
package unnamed;

import com.cybemex.family.FamilySettingActivity;
import com.cybemex.family.FamilyTypedRunnable;
import com.qiniu.android.storage.UpCancellationSignal;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.view.ActionSheetDialog;

public final class FamilySettingCallback implements ActionSheetDialog.OnSheetItemClickListener, ApiResult, UpCancellationSignal
{
    public final int kind;
    public final FamilySettingActivity activity;

    public FamilySettingCallback(FamilySettingActivity familySettingActivity, int n)
    {
        this.kind = n;
        this.activity = familySettingActivity;
    }

    @Override
    public boolean isCancelled()
    {
        // Returning false means an upload given this signal is never told to stop.
        return false;
    }

    @Override
    public void onResult(Exception exception, Object object)
    {
        // Kind 2 wraps the upload token result in DispatchRunnable17 with code 18. Kinds 3, 4 and
        // 5 map to result codes 2, 1 and 0. Every other kind, 0 and 1 included, casts the payload
        // to FamilyInfoApiResult and uses code 3.
        switch(this.kind)
        {
            case 2:
            {
                final UpLoadTokenResult result = (UpLoadTokenResult)object;

                this.activity.runOnUiThreadSafely(new DispatchRunnable17(this.activity, 18, exception, result));
                break;
            }

            case 3:
            {
                // The cast checks the payload type: a non-Integer result throws ClassCastException
                // before anything is posted.
                Integer integer = (Integer)object;

                this.activity.runOnUiThreadSafely(new FamilySettingResultRunnable(this.activity, exception, 2));
                break;
            }

            case 4:
            {
                Integer integer = (Integer)object;

                this.activity.runOnUiThreadSafely(new FamilySettingResultRunnable(this.activity, exception, 1));
                break;
            }

            case 5:
            {
                Integer integer = (Integer)object;

                this.activity.runOnUiThreadSafely(new FamilySettingResultRunnable(this.activity, exception, 0));
                break;
            }

            default:
            {
                FamilyInfoApiResult result = (FamilyInfoApiResult)object;

                this.activity.runOnUiThreadSafely(new FamilySettingResultRunnable(this.activity, exception, 3));
                break;
            }
        }
    }

    @Override
    public void onClick(int id)
    {
        // The clicked id is ignored. Only kind 0 posts FamilyTypedRunnable with 0; any other kind
        // posts it with 1.
        switch (this.kind)
        {
            case 0:
            {
                this.activity.runOnUiThreadSafely(new FamilyTypedRunnable(this.activity, 0));
                break;
            }

            default:
            {
                this.activity.runOnUiThreadSafely(new FamilyTypedRunnable(this.activity, 1));
                break;
            }
        }
    }
}
