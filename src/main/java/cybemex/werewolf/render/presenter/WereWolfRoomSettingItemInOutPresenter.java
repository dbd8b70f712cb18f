/*
 * Presents the room-entry switch of the werewolf settings list: inOutState is turned into the
 * switch's checked state when the view attaches, and switch changes write back into it, with
 * checked stored as 0 and unchecked as 1.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemInOutView;

public class WereWolfRoomSettingItemInOutPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemInOutView> {

    // 0 = entering the room is blocked, 1 = entering is allowed
    public int inOutState;

    public WereWolfRoomSettingItemInOutPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemInOutView item) {
        super.onAttach(item);
        // Checked stands for state 0, so a fresh presenter with the default 0 shows the switch on.
        boolean isChecked = inOutState == 0;
        render(new WereWolfRoomSettingRender.RenderSettingItem(Environment.app.getString(R.string.werewolf_setting_can_not_in), "", isChecked, true));
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void setChecked(boolean isCheck) {
        // Only the field changes here; nothing is re-rendered or sent, so the new value shows only
        // on the next attach.
        if (isCheck) {
            inOutState = 0;
        } else {
            inOutState = 1;
        }
    }
}
