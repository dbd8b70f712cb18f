/*
 * Opens the room blacklist for any user, with no ownership check. A click renders
 * RenderSettingBlacklist with the room id and whether the user is master. The row has no check
 * state, so setChecked does nothing.
 */
package cybemex.werewolf.render.presenter;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBlacklistView;

public class WereWolfRoomSettingItemBlacklistPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemBlacklistView> {

    public WereWolfRoomSettingItemBlacklistPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onItemClick() {
        render(new WereWolfRoomSettingRender.RenderSettingBlacklist(context.getRoomId(), context.isRoomMaster()));
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
