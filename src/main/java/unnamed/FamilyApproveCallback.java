/*
 * ApiResult callback for a FamilyApproveListPresenter that posts the outcome, together with the
 * model it concerns, to the UI through UIActuator as a FamilyApproveRunnable.
 */
package unnamed;

import com.garteria.UIActuator;
import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyApproveModel;

public final class FamilyApproveCallback implements ApiResult {
    public final int kind;
    public final FamilyApproveListPresenter presenter;
    public final FamilyApproveModel model;

    public FamilyApproveCallback(FamilyApproveListPresenter familyApproveListPresenter, FamilyApproveModel familyApproveModel, int kind) {
        this.kind = kind;
        this.presenter = familyApproveListPresenter;
        this.model = familyApproveModel;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0:
                // The kind is flipped: callback kind 0 posts runnable kind 1, and every other kind
                // posts runnable kind 0. The exception is passed on and may be null, while the
                // result object is dropped.
                UIActuator.post(new FamilyApproveRunnable(this.presenter, exc, this.model, 1));
                break;
            default:
                UIActuator.post(new FamilyApproveRunnable(this.presenter, exc, this.model, 0));
                break;
        }
    }
}
