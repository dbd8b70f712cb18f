/*
 * Shows the room-role setting by rendering RenderRoomRole once, as soon as a view attaches. It
 * extends RenderPresenter directly, so it has no click or check listeners and no constructor.
 * context must be assigned before attach, or the message carries null.
 */
package cybemex.werewolf.render.presenter;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemChangeRoleView;

public class WereWolfRoomSettingItemChangeRolePresenter extends RenderPresenter<WereWolfRoomSettingItemChangeRoleView, WereWolfRoomSettingRender> {

    public WereWolfRoomContext context;

    @Override
    public void onAttach(WereWolfRoomSettingItemChangeRoleView wereWolfRoomSettingItemChangeRoleView) {
        render(new WereWolfRoomSettingRender.RenderRoomRole(context));
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemChangeRoleView wereWolfRoomSettingItemChangeRoleView) {

    }
}
