/*
 * Routes an ApiResult callback to one of two responses on a CoupleHovelFragment, chosen by kind.
 * Kind 0 expects a CoupleHomeTaskResult, and any other kind expects a String. On success each
 * posts a runnable to the fragment, and on failure each shows the exception message as a toast.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.couple.fragment.CoupleHovelFragment;
import cybemex.couple.model.CoupleHomeTaskResult;

public final class CoupleHovelResultCallback implements ApiResult {
    public final int kind;

    public final CoupleHovelFragment fragment;

    @Override
    public final void onResult(Exception e, Object value) {
        // Any kind other than 0 takes the default branch, including negative values.
        switch(kind) {
            case 0:
                CoupleHomeTaskResult taskResult = (CoupleHomeTaskResult)value;
                if (null == e) {
                    // On success the result is not applied inline: it is handed, with the fragment
                    // and the value 26, to a runnable posted on the fragment.
                    Runnable control = new DispatchRunnable5(
                            26, fragment, taskResult);
                    fragment.post(control);
                } else {
                    ToastToolKit.showSafe(e.getMessage());
                }
                return;
            default: {
                String str = (String)value;
                if (null == e) {
                    Runnable control = new CoupleHovelAwardRunnable(fragment, 0);
                    fragment.post(control);
                } else {
                    // Unlike kind 0, this failure path reloads the task list before showing the
                    // toast.
                    fragment.loadTasks();
                    ToastToolKit.showSafe(e.getMessage());
                }
            }
        }
    }

    public CoupleHovelResultCallback(CoupleHovelFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
