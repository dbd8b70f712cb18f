/*
 * Turns an API result for the family room list into a task posted through the presenter's handler,
 * and kind chooses the branch. Kind 0 decodes a room list and wraps it as page render data. Every
 * other kind forwards the raw string. In both branches the exception is passed along unchanged, so
 * any error is dealt with inside the posted task, not here.
 */
package unnamed;

import com.cybemex.family.presenter.FamilyRoomListPresenter;
import com.cybemex.family.render.FamilyRoomListViewRenderData;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyRooms;
import cybemex.project.common.tool.GsonParser;

public final class FamilyRoomsResultCallback implements ApiResult {

    public final int kind;

    public final FamilyRoomListPresenter presenter;

    public FamilyRoomsResultCallback(FamilyRoomListPresenter familyRoomListPresenter, int kind) {
        this.kind = kind;
        this.presenter = familyRoomListPresenter;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 parses obj as the FamilyRooms JSON string, which may be null on failure. exc is only carried along
                // into the posted task.
                FamilyRooms familyRooms = GsonParser.getGson().fromJson((String) obj, FamilyRooms.class);
                // A null parse result gives render data that holds a null room list rather than an
                // exception, so a missing or unparseable body still reaches the presenter.
                FamilyRoomListViewRenderData.FamilyRoomPageRenderData familyRoomPageRenderData = new FamilyRoomListViewRenderData.FamilyRoomPageRenderData(familyRooms != null ? familyRooms.rooms : null);
                FamilyRoomListPresenter familyRoomListPresenter = this.presenter;
                familyRoomListPresenter.handler.postSafely(new DispatchRunnable17(familyRoomListPresenter, 17, exc, familyRoomPageRenderData));
                return;
            default:
                FamilyRoomListPresenter familyRoomListPresenter2 = this.presenter;
                // Here obj is only cast to String, not parsed. A value of another type throws
                // ClassCastException before anything is posted.
                familyRoomListPresenter2.handler.postSafely(new DispatchRunnable17(familyRoomListPresenter2, exc, (String) obj, 15));
                return;
        }
    }
}
