/*
 * Entry and exit row whose behaviour comes entirely from the base wrapper.
 */
package cybemex.werewolf.render.view;

public class WereWolfRoomSettingItemInOutView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemInOutView(WereWolfRoomSettingItemView view) {
        super(view);
    }

}
