/*
 * Adds no rendering of its own; every render call goes to the base wrapper.
 */
package cybemex.werewolf.render.view;

public class WereWolfRoomSettingItemRoomCpAnimView extends WereWolfRoomSettingItemBaseViewWrapper {
    public WereWolfRoomSettingItemRoomCpAnimView(WereWolfRoomSettingItemView view) {
        super(view);
    }

}
