/*
 * Presents the room-level row: on attach it renders a RenderRoomLevel built from roomContext, and
 * detaching does nothing.
 */
package cybemex.werewolf.render.presenter;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemLevelView;

public class WereWolfRoomSettingItemLevelPresenter extends RenderPresenter<WereWolfRoomSettingItemLevelView, WereWolfRoomSettingRender> {

    /**
     * Read only at attach, so it should be assigned before the view attaches.
     */
    public WereWolfRoomContext roomContext;

    @Override
    public void onAttach(WereWolfRoomSettingItemLevelView item) {
        render(new WereWolfRoomSettingRender.RenderRoomLevel(roomContext));
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemLevelView item) {

    }
}
