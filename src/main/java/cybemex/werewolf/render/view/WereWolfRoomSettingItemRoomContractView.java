/*
 * Shows the deed dialog when a room-contract render arrives, after the base wrapper has rendered,
 * building a fresh dialog on every such render.
 */
package cybemex.werewolf.render.view;

import cybemex.werewolf.dialog.WereWolfDeedDialog;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemRoomContractView extends WereWolfRoomSettingItemBaseViewWrapper {
    @Override
    public final void render(WereWolfRoomSettingRender render) {
        super.render(render);
        if (render instanceof WereWolfRoomSettingRender.RenderRoomContract) {
            WereWolfRoomSettingRender.RenderRoomContract renderData = (WereWolfRoomSettingRender.RenderRoomContract) render;
            // The purchased and unpurchased cases differ only in the third constructor argument,
            // 10002 versus 10001; both pass 50 and call showDialog(0).
            if(renderData.isPurchased()){
                new WereWolfDeedDialog(renderData.getContext(),50,10002).showDialog(0);
            }else{
                new WereWolfDeedDialog(renderData.getContext(),50,10001).showDialog(0);
            }
        }
    }

    public WereWolfRoomSettingItemRoomContractView(WereWolfRoomSettingItemView view) {
        super(view);
    }
}
