/*
 * Row with a switch that adds nothing to the base wrapper's listeners or rendering.
 */
package cybemex.werewolf.render.view;

public class WereWolfRoomSettingItemBaseCheckView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemBaseCheckView(WereWolfRoomSettingItemView view) {
        super(view);
    }
}
