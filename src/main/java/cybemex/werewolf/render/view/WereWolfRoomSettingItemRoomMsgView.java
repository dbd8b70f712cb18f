/*
 * Adds no rendering of its own; every render call goes to the base wrapper.
 */
package cybemex.werewolf.render.view;

public class WereWolfRoomSettingItemRoomMsgView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemRoomMsgView(WereWolfRoomSettingItemView view) {
        super(view);
    }

}
