/*
 * Presents the red-packet switch with an inverted mapping: the room's red_packet value 0 shows as
 * checked. It observes the room config from attach to detach, and a toggle sends a limitation to
 * the server rather than flipping checked, so the switch changes only when the config returns.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.mirezo.action.Action;
import com.calmelix.R;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBaseCheckView;

public class WereWolfRoomSettingItemRedPackagePresenter
        extends
        WereWolfRoomSettingItemBaseCheckPresenter
        implements
        Action<EnterRoomResult.RoomConfig> {

    /**
     * Starts at 0, so before any config arrives the switch shows checked.
     */
    public int redPacketValue = 0;

    public WereWolfRoomSettingItemRedPackagePresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void setChecked(boolean isCheck) {
        // a changed value goes to the server; the item is re-rendered when the room config comes back
        if (isCheck != checked) {
            if (isCheck) {
                // Checking sends 0 and unchecking sends 2, matching func, which treats only 0 as
                // checked: if the config comes back with red_packet 2, checked becomes false.
                VoiceSocketHelper.setRedPacketLimitation(0);
            } else {
                VoiceSocketHelper.setRedPacketLimitation(2);
            }
        } else {
            renderRedPacketItem(isCheck);
        }
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemBaseCheckView item) {
        super.onAttach(item);
        checked = redPacketValue == 0 ? true : false;
        renderRedPacketItem(checked);
        this.context.addRoomConfigObserver(this);
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemBaseCheckView item) {
        this.context.removeRoomConfigObserver(this);
    }

    @Override
    public void func(EnterRoomResult.RoomConfig value) {
        redPacketValue = value.room_info.red_packet;
        checked = redPacketValue == 0 ? true : false;
        renderRedPacketItem(checked);
    }

    public void renderRedPacketItem(boolean isCheck) {
        String title = Environment.app.getString(R.string.string_werewolf_setting_red_package);
        render(new WereWolfRoomSettingRender.RenderSettingItem(title, "", isCheck, true));
    }
}
