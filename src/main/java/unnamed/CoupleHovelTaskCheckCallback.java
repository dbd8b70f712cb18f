/*
 * Handles an API result for the task at a given index in CoupleHovelFragment. On success it posts
 * a CoupleHovelTaskRunnable for that index through the fragment, passing 0 in mode 0 and 1 in any
 * other mode. On failure it reloads the tasks and shows the exception message as a toast.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.couple.fragment.CoupleHovelFragment;

public final class CoupleHovelTaskCheckCallback implements ApiResult {
    public final int mode;
    public final CoupleHovelFragment fragment;
    public final int index;

    /**
     * Parameter order differs from field order: the second argument is the index and the third is
     * the mode. For example, (f, 3, 0) gives index 3 and mode 0.
     */
    public CoupleHovelTaskCheckCallback(CoupleHovelFragment coupleHovelFragment, int n, int n2) {
        this.mode = n2;
        this.fragment = coupleHovelFragment;
        this.index = n;
    }

    @Override
    public final void onResult(Exception exception, Object object) {
        if (this.mode == 0) {
            CoupleHovelFragment fragment = this.fragment;
            int n = this.index;
            if (exception == null) {
                fragment.post(new CoupleHovelTaskRunnable(fragment, n, 0));
                return;
            }
            // Only the failure path reloads the task list here.
            fragment.loadTasks();
            ToastToolKit.showSafe(exception.getMessage());
            return;
        }
        CoupleHovelFragment fragment = this.fragment;
        int n = this.index;
        if (exception == null) {
            fragment.post(new CoupleHovelTaskRunnable(fragment, n, 1));
            return;
        }
        fragment.loadTasks();
        ToastToolKit.showSafe(exception.getMessage());
    }
}
