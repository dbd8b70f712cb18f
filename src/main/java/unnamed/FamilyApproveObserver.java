/*
 * Turns each value an androidx Observer receives into an action for the family join-approval list,
 * either a FamilyApiManager request or a render call on the presenter. The index chosen at
 * construction fixes both the expected value type and the action. The actions are bulk ignore or
 * accept, single ignore or accept by user id, the two click renders, or loading a page. API
 * results come back through callback objects that also hold the presenter.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.cybemex.family.render.FamilyApproveListViewRenderData;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.family.model.FamilyApproveModel;
import cybemex.project.common.family.model.PageModel;
import cybemex.project.common.manager.FamilyApiManager;

public final class FamilyApproveObserver implements Observer {

    public final int caseIndex;
    public final FamilyApproveListPresenter presenter;

    public FamilyApproveObserver(FamilyApproveListPresenter presenter, int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseIndex) {
            case 0:
                EmptyRenderIntent ignoreAllIntent = (EmptyRenderIntent) value;
                // The callback gets the presenter with index 0 here and 1 for accept-all, so one
                // callback class serves both bulk requests.
                FamilyApiManager.ignoreAllMembers(new FamilyApproveApiResult(this.presenter, 0));
                return;
            case 1:
                EmptyRenderIntent acceptAllIntent = (EmptyRenderIntent) value;
                FamilyApiManager.acceptAllMembers(new FamilyApproveApiResult(this.presenter, 1));
                return;
            case 2:
                FamilyApproveModel ignoreModel = (FamilyApproveModel) value;
                String id = ignoreModel.userId;
                // The model goes into the callback along with the presenter, and index 0 here
                // versus 1 in the accept case separates the two single-member outcomes.
                FamilyApiManager.ignoreMember(new FamilyApproveCallback(this.presenter, ignoreModel, 0), id);
                return;
            case 3:
                FamilyApproveModel acceptModel = (FamilyApproveModel) value;
                String id2 = acceptModel.userId;
                FamilyApiManager.acceptMember(new FamilyApproveCallback(this.presenter, acceptModel, 1), id2);
                return;
            case 4:
                FamilyApproveModel clickedModel = (FamilyApproveModel) value;
                RenderPresenter renderPresenter = this.presenter;
                // Click events need no network call: the model is wrapped in render data and
                // handed straight to the presenter.
                FamilyApproveListViewRenderData.ItemClickRenderData itemData = new FamilyApproveListViewRenderData.ItemClickRenderData();
                itemData.model = clickedModel;
                renderPresenter.render(itemData);
                return;
            case 5:
                String userId = (String) value;
                RenderPresenter renderPresenter2 = this.presenter;
                FamilyApproveListViewRenderData.ItemHeadClickRenderData data = new FamilyApproveListViewRenderData.ItemHeadClickRenderData();
                data.userId = userId;
                renderPresenter2.render(data);
                return;
            default:
                PageModel pageModel = (PageModel) value;
                // Any other index loads a page of requests; pageNum and pageSize come from the
                // emitted PageModel, which is also passed to the callback with index 19.
                FamilyApiManager.getRequireList(pageModel.pageNum, pageModel.pageSize, new DispatchingCallback(19, this.presenter, pageModel));
        }
    }
}
