/*
 * Runs after a couple-hovel award succeeds. It shows the award-success toast and reloads the
 * fragment's task list.
 */
package unnamed;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import cybemex.couple.fragment.CoupleHovelFragment;
import cybemex.project.common.model.RefreshCpInfo;

public final class CoupleHovelAwardRunnable implements Runnable {
    public final int type;
    public final CoupleHovelFragment fragment;

    public CoupleHovelAwardRunnable(CoupleHovelFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Type 0 also posts a RefreshCpInfo event through RxToolKit, so its subscribers refresh
        // couple info. Other types only show the toast and reload the tasks.
        switch (this.type) {
            case 0: {
                ToastToolKit.enqueueResToast(R.string.award_success);
                this.fragment.loadTasks();
                RxToolKit.post(new RefreshCpInfo());
                break;
            }
            default: {
                ToastToolKit.enqueueResToast(R.string.award_success);
                this.fragment.loadTasks();
            }
        }
    }
}
