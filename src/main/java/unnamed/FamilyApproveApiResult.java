/*
 * Callback for family approval requests that moves the outcome onto the UI thread by posting a
 * FamilyBatchApproveRunnable that carries the presenter and any exception.
 */
package unnamed;

import com.garteria.UIActuator;
import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.mirezo.action.ApiResult;

public final class FamilyApproveApiResult implements ApiResult {

    public final int mode;

    public final FamilyApproveListPresenter presenter;

    public FamilyApproveApiResult(FamilyApproveListPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        String str = (String) obj;
        switch (mode) {
            // The mode is swapped on the way through: mode 0 posts runnable mode 1, and every
            // other mode posts runnable mode 0.
            case 0:
                UIActuator.post(new FamilyBatchApproveRunnable(presenter, e, 1));
                break;
            default:
                UIActuator.post(new FamilyBatchApproveRunnable(presenter, e, 0));
                break;
        }
    }
}
