/*
 * Rob-card row that draws only what the base wrapper draws; its final override adds no behaviour
 * of its own.
 */
package cybemex.werewolf.render.view;

import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemRobCardView extends WereWolfRoomSettingItemBaseViewWrapper {


    public WereWolfRoomSettingItemRobCardView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender data) {
        super.render(data);
    }
}
