/*
 * Switches family recruitment for the room on or off through the API; setChecked is the only entry
 * point, and clicks do nothing. A toggle is refused, and the row redrawn from the stored checked
 * value, while a request is pending or when the user is not the room master. Otherwise it marks a
 * request pending and calls the open or close API with a result callback.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.manager.ApiManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemFamilyCallView;

import unnamed.WereWolfFamilyCallApiResult;

public class WereWolfRoomSettingItemFamilyCallPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemFamilyCallView> {

    public boolean checked = false;

    public WereWolfRoomSettingItemFamilyCallPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemFamilyCallView wereWolfRoomSettingItemFamilyCallView) {
        super.onAttach(wereWolfRoomSettingItemFamilyCallView);
        showSettingItem(checked);
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemFamilyCallView wereWolfRoomSettingItemFamilyCallView) {

    }

    @Override
    public void onItemClick() {

    }

    /**
     * Set before each API call and never cleared in this class; while it stays true, every toggle
     * is redrawn back to the stored state.
     */
    public boolean pendingRequest;

    @Override
    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        if (pendingRequest) {
            showSettingItem(this.checked);
            return;
        }
        if (!context.isRoomMaster()) {
            showNotOwnerToast();
            // For example, a non-master switching the row on while checked is false gets the toast
            // and sees the row drawn unchecked again.
            showSettingItem(this.checked);
            return;
        }
        if (checked) {
            pendingRequest = true;
            ApiManager.openRoomRecruitment(context.getRoomId(), new WereWolfFamilyCallApiResult(this, 0));
        } else {
            pendingRequest = true;
            ApiManager.closeRoomRecruitment(context.getRoomId(), new WereWolfFamilyCallApiResult(this, 1));
        }
    }

    public void showSettingItem(boolean check) {
        String content = Environment.app.getString(R.string.werewolf_family_call);
        render(new WereWolfRoomSettingRender.RenderSettingItem(content, "", check, true));
    }

}
