/*
 * Presents the room-password row with the current password as its subtitle. A click renders a
 * RenderSettingPassword holding the current password, and the view answers through its
 * passwordIntent, which attach observes.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemPasswordView;

public class WereWolfRoomSettingItemPasswordPresenter
        extends
        WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemPasswordView> {

    /**
     * Starts null; it is set by the passwordIntent observer, or from outside since it is public.
     */
    public String roomPassword;

    public WereWolfRoomSettingItemPasswordPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onItemClick() {
        render(new WereWolfRoomSettingRender.RenderSettingPassword(roomPassword));
    }

    @Override
    public void setChecked(boolean isCheck) {

    }

    @Override
    public void onAttach(WereWolfRoomSettingItemPasswordView item) {
        super.onAttach(item);
        // Each password the view publishes is sent to the room, stored and shown at once.
        item.passwordIntent.observe(this, (data) -> {
            RoomSocketEngineHelper.sendChangePassword(data);
            this.roomPassword = data;
            setupData();
        });
        // Renders once at attach so the row shows before any new password arrives.
        setupData();
    }

    public void setupData() {
        String title = Environment.app.getString(R.string.string_werewolf_setting_room_password);
        render(new WereWolfRoomSettingRender.RenderSettingItem(title, this.roomPassword, false, true));
    }
}
