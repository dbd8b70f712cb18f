/*
 * Reacts to changes seen by an androidx Observer for the family title list presenter. Mode 0
 * ignores the changed value and requests the title list again. Mode 1 applies the emitted title
 * item. Any other mode tells the presenter to render its finish state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.cybemex.family.presenter.FamilyTitleListPresenter;
import com.cybemex.family.render.FamilyTitleListViewRenderData;

import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.manager.FamilyApiManager;

public final class FamilyTitleObserver implements Observer {

    public final FamilyTitleListPresenter presenter;
    public final int mode;

    @Override
    public void onChanged(Object action) {
        switch (mode) {
            case 0:
                // The response goes to a MultiCallback bound to the presenter with tag 12.
                FamilyApiManager.getFamilyTitleList(new MultiCallback(presenter, 12));
                return;
            case 1: {
                FamilyInfoApiResult.FamilyInfoTitleDataItem item = (FamilyInfoApiResult.FamilyInfoTitleDataItem) action;
                // A null item sends no request. Otherwise the item's title_type is sent, and the
                // item itself travels with the presenter into the DispatchingCallback tagged 24.
                if (item != null) {
                    FamilyApiManager.useFamilyTitle(item.title_type, new DispatchingCallback(24, presenter, item));
                }
                return;
            }
            default:
                presenter.render(new FamilyTitleListViewRenderData.FamilyTitleFinishRenderData());
                return;
        }
    }

    public FamilyTitleObserver(FamilyTitleListPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }
}
