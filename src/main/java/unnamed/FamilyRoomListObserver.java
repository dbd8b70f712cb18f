/*
 * Reacts to the render intents of the family room settings page for one FamilyRoomListPresenter,
 * choosing by kind which intent type it observes. An init intent either starts a fresh fetch of
 * page 1 or renders rooms it already carries. A select intent attaches or detaches a room through
 * FamilyApiManager. A page intent loads a further page, but only after a refresh has set
 * presenter.refreshing. The empty intent renders the presenter's current room list as finished.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.cybemex.family.presenter.FamilyRoomListPresenter;
import com.cybemex.family.render.FamilyRoomListViewRenderData;
import com.cybemex.family.view.intentmodel.FamilyRoomInitRenderIntent;
import com.cybemex.family.view.intentmodel.FamilyRoomPageRenderIntent;
import com.cybemex.family.view.intentmodel.FamilyRoomSelectRenderIntent;

import java.util.ArrayList;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.manager.FamilyApiManager;

/**
 * 家族房间管理页面数据观察
 */
public final class FamilyRoomListObserver implements Observer {

    public final int kind;

    public final FamilyRoomListPresenter presenter;

    public FamilyRoomListObserver(FamilyRoomListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object it) {
        Object t = it;
        switch (kind) {
            case 0:
                FamilyRoomInitRenderIntent initIntent = (FamilyRoomInitRenderIntent) t;
                // A null intent is ignored, as in cases 1 and 2.
                if (initIntent != null) {
                    if (initIntent.refresh) {
                        // The flag is set before the request, so page intents from case 2 are
                        // accepted from this point on.
                        presenter.refreshing = true;
                        // Always asks for page 1 with 10 rooms, using result callback kind 1; case
                        // 2 uses kind 0 for later pages.
                        FamilyApiManager.getRoomsForSetting(1, 10, new FamilyRoomsResultCallback(presenter, 1), presenter.familyId);
                    } else {
                        ArrayList initRooms = initIntent.rooms;
                        presenter.render(new FamilyRoomListViewRenderData.FamilyRoomInfoViewRenderData(initRooms));
                    }
                }
                return;
            case 1:
                FamilyRoomSelectRenderIntent selectIntent = (FamilyRoomSelectRenderIntent) t;
                if (selectIntent != null) {
                    // The intent is passed on with dispatch code 23 so the callback knows which
                    // room and which state were requested.
                    FamilyApiManager.setRoomAttached(presenter.familyId, selectIntent.roomId, selectIntent.attached, new DispatchingCallback(23, presenter, selectIntent));
                    return;
                }
                return;
            case 2:
                FamilyRoomPageRenderIntent pageIntent = (FamilyRoomPageRenderIntent) t;
                // Until an init refresh has set refreshing, page requests are dropped.
                if (pageIntent != null && presenter.refreshing) {
                    FamilyApiManager.getRoomsForSetting(pageIntent.page, pageIntent.pageSize, new FamilyRoomsResultCallback(presenter, 0), presenter.familyId);
                }
                return;
            default:
                EmptyRenderIntent emptyIntent = (EmptyRenderIntent) t;
                ArrayList rooms = presenter.rooms;
                // The intent carries no data; the rooms come from the presenter.
                presenter.render(new FamilyRoomListViewRenderData.FamilyRoomFinishRenderData(rooms));
        }
    }
}
