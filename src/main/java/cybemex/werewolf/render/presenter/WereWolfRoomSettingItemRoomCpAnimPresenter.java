/*
 * Presents the CP animation switch row: setChecked keeps the switch as 1 or 0 in switchState, and
 * onAttach renders the title with the checked state read back from it, so a state set before
 * attaching shows on the next attach. Clicks on the row are ignored.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomCpAnimView;

public class WereWolfRoomSettingItemRoomCpAnimPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomCpAnimView> {

    public int switchState;

    public WereWolfRoomSettingItemRoomCpAnimPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public final void onItemClick() {

    }

    @Override
    public final void setChecked(boolean isChecked) {
        this.switchState = isChecked ? 1 : 0;
    }

    @Override
    public final void onAttach(WereWolfRoomSettingItemRoomCpAnimView view) {
        super.onAttach(view);
        String mTitle = Environment.app.getString(R.string.werewolf_cp_switch);
        boolean isChecked = switchState == 1;
        render(new WereWolfRoomSettingRender.RenderSettingItem(mTitle, "", isChecked, true));
    }
}
