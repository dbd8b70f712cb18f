/*
 * Presents the up-seat role row: upSeatRoles holds the role items offered to the room master,
 * selectedRoleId names the one to show, and onAttach registers an observer on the view's selection
 * intent before rendering that role. Clicks from the master render the role list, and others get
 * the not-owner toast.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemUpSeatView;

import unnamed.LiveDataObserver;

public class WereWolfRoomSettingItemUpSeatPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemUpSeatView> {

    public int selectedRoleId;
    /**
     * Every element is cast to WereWolfRoomSetting.UpSeatRoleItem, and the list must be assigned
     * before onAttach because updateSelectedRole iterates it.
     */
    public ArrayList upSeatRoles;

    public WereWolfRoomSettingItemUpSeatPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public final void onAttach(WereWolfRoomSettingItemUpSeatView view) {
        super.onAttach(view);
        view.selectIntent.observe(this, new LiveDataObserver(this, 15));
        updateSelectedRole(selectedRoleId);
    }

    @Override
    public final void onItemClick() {
        WereWolfRoomContext context = getContext();
        if (context.isRoomMaster()) {
            render(new WereWolfRoomSettingRender.RenderUpSeatRoleList(upSeatRoles));
        } else {
            showNotOwnerToast();
        }
    }

    @Override
    public final void setChecked(boolean isChecked) {

    }


    public final void updateSelectedRole(int role) {
        WereWolfRoomSetting.UpSeatRoleItem upSeatRoleItem = null;
        // Linear search for the first item whose type equals role; with no match nothing is
        // rendered and the row keeps what it showed before.
        for (Object o : upSeatRoles) {
            WereWolfRoomSetting.UpSeatRoleItem item = (WereWolfRoomSetting.UpSeatRoleItem) o;
            if (item.getType() == role) {
                upSeatRoleItem = item;
                break;
            }
        }
        if (upSeatRoleItem != null) {
            String upSeatRole = Environment.app.getString(R.string.string_werewolf_setting_upseat_role);
            String roleDesc = upSeatRoleItem.getContent();
            render(new WereWolfRoomSettingRender.RenderSettingItem(upSeatRole, roleDesc, false, true));
        }

    }
}
