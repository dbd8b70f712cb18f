/*
 * Base for setting rows whose only state is a check flag. setChecked just stores the value, clicks
 * are ignored, and attaching keeps the base click and check listeners.
 */
package cybemex.werewolf.render.presenter;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBaseCheckView;

public abstract class WereWolfRoomSettingItemBaseCheckPresenter
        extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemBaseCheckView> {

    /**
     * Starts false and is public, so subclasses and callers read it directly.
     */
    public boolean checked = false;

    public WereWolfRoomSettingItemBaseCheckPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemBaseCheckView view) {
        super.onAttach(view);
    }
}
