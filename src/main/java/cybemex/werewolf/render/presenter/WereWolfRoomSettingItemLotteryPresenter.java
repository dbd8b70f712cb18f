/*
 * Presents the lottery switch and keeps it in step with the server's room config. On attach it
 * derives checked from the cached turnTableValue, renders, and registers as a room-config observer
 * until detach. A toggle sends the new value over the voice socket instead of changing checked, so
 * the switch only flips when the config arrives in func.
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

public class WereWolfRoomSettingItemLotteryPresenter
        extends
        WereWolfRoomSettingItemBaseCheckPresenter
        implements
        Action<EnterRoomResult.RoomConfig> {

    /**
     * Any non-zero value counts as on; it starts at 0, so before any config arrives the switch
     * shows off.
     */
    public int turnTableValue = 0;

    public WereWolfRoomSettingItemLotteryPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void setChecked(boolean isCheck) {
        // a changed value goes to the server; the item is re-rendered when the room config comes back
        if (isCheck != checked) {
            if (isCheck) {
                VoiceSocketHelper.updateRightDetail("turn_table", 1);
            } else {
                VoiceSocketHelper.updateRightDetail("turn_table", 0);
            }
        } else {
            // Same as the current state: redraw so the view matches checked.
            renderLotteryItem(isCheck);
        }
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemBaseCheckView item) {
        super.onAttach(item);
        checked = turnTableValue != 0 ? true : false;
        renderLotteryItem(checked);
        this.context.addRoomConfigObserver(this);
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemBaseCheckView item) {
        this.context.removeRoomConfigObserver(this);
    }

    @Override
    public void func(EnterRoomResult.RoomConfig value) {
        // For example, turn_table 1 gives checked true and an on switch, while 0 gives off.
        turnTableValue = value.room_info.right.detail.turn_table;
        checked = turnTableValue != 0 ? true : false;
        renderLotteryItem(checked);
    }

    public void renderLotteryItem(boolean isCheck) {
        String title = Environment.app.getString(R.string.string_werewolf_setting_lottery);
        render(new WereWolfRoomSettingRender.RenderSettingItem(title, "", isCheck, true));
    }
}
