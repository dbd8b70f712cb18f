/*
 * Controls the room contract row, whose label and click action depend on whether the room is
 * purchased and whether the current user is its owner. The observer given to setContractObserver
 * is added to the room context on attach and removed on detach, so it must be set before onAttach.
 * Attaching also renders the row at once through refreshContractItem.
 */
package cybemex.werewolf.render.presenter;

import com.R;
import com.garteria.Environment;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomContractView;

import unnamed.ActionDispatcher;

public class WereWolfRoomSettingItemRoomContractPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomContractView> {

    public ActionDispatcher contractObserver;

    public WereWolfRoomSettingItemRoomContractPresenter(WereWolfRoomContext context) {
        super(context);
    }

    public final void setContractObserver(ActionDispatcher observer) {
        this.contractObserver = observer;
    }

    @Override
    public final void onAttach(WereWolfRoomSettingItemRoomContractView view) {
        super.onAttach(view);
        getContext().addRoomContractObserver(contractObserver);
        refreshContractItem();
    }

    @Override
    public final void onDetach(WereWolfRoomSettingItemRoomContractView view) {
        getContext().removeRoomContractObserver(contractObserver);
    }

    @Override
    public final void onItemClick() {
        WereWolfRoomContext context = getContext();
        // In a purchased room only the owner gets the contract screen and other users' clicks do
        // nothing, while in an unpurchased room anyone gets it with false.
        if (context.isPurchased()) {
            if (context.isSelfId(context.getRoomOwnerId())) {
                render(new WereWolfRoomSettingRender.RenderRoomContract(context, true));
            }
        } else {
            render(new WereWolfRoomSettingRender.RenderRoomContract(context, false));
        }
    }

    @Override
    public final void setChecked(boolean isChecked) {

    }

    public final void refreshContractItem() {
        WereWolfRoomContext context = getContext();
        // There are three cases: the owner of a purchased room sees the change-deed label, other
        // users of a purchased room get an empty row whose last flag is false, and an unpurchased
        // room shows the buy-room label from the com.calmelix resources.
        if (context.isPurchased()) {
            if (context.isSelfId(context.getRoomOwnerId())) {
                String mContract = Environment.app.getString(R.string.str_voice_change_deed);
                render(new WereWolfRoomSettingRender.RenderSettingItem(mContract, "", false, true));
            } else {
                render(new WereWolfRoomSettingRender.RenderSettingItem("", "", false, false));
            }
        } else {
            String mContract = Environment.app.getString(com.calmelix.R.string.werewolf_room_buy_room);
            render(new WereWolfRoomSettingRender.RenderSettingItem(mContract, "", false, true));
        }
    }
}
