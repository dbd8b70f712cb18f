/*
 * Presents the role-card grab switch backed by the local robCardState, 1 for on and 0 for off.
 * Attach renders it from that field. A toggle by the room master only updates the field, while
 * anyone else gets a toast and sees the old state redrawn.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRobCardView;

public class WereWolfRoomSettingItemRobCardPresenter
        extends
        WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRobCardView> {

    /**
     * Defaults to 0, so the switch starts off unless it is set from outside.
     */
    public int robCardState;

    public WereWolfRoomSettingItemRobCardPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void setChecked(boolean isCheck) {
        boolean state = this.robCardState == 1;
        // A request equal to the current state is ignored, so an unchanged redraw raises no toast.
        if (isCheck != state) {
            if (this.context.isRoomMaster()) {
                if (isCheck) {
                    this.robCardState = 1;
                } else {
                    this.robCardState = 0;
                }
            } else {
                // only the room master may change it: restore the previous state
                showNotOwnerToast();
                // Redrawing with the stored state undoes the flip the user just made; for example,
                // with state 0 a tap to check is redrawn unchecked.
                boolean checkState = this.robCardState == 1;
                String title = Environment.app.getString(R.string.werewolf_room_setting_role_card);
                WereWolfRoomSettingRender.RenderSettingItem renderSettingItem = new WereWolfRoomSettingRender.RenderSettingItem(title, "", checkState, true);
                render(renderSettingItem);
            }
        }
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemRobCardView item) {
        super.onAttach(item);
        boolean checkState = this.robCardState == 1;
        String title = Environment.app.getString(R.string.werewolf_room_setting_role_card);
        WereWolfRoomSettingRender.RenderSettingItem renderSettingItem = new WereWolfRoomSettingRender.RenderSettingItem(title, "", checkState, true);
        render(renderSettingItem);
    }

}
