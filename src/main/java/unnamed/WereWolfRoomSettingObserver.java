/*
 * Observer that links two observed values to one werewolf room-setting item presenter. For kind 0,
 * each emission, an EmptyRenderIntent, triggers the presenter's onItemClick. For other kinds, a
 * Boolean emission sets the presenter's checked state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemBasePresenter;

public final class WereWolfRoomSettingObserver implements Observer {
    public final WereWolfRoomSettingItemBasePresenter presenter;
    public final int kind;

    public WereWolfRoomSettingObserver(WereWolfRoomSettingItemBasePresenter wereWolfRoomSettingItemBasePresenter, int i) {
        this.kind = i;
        this.presenter = wereWolfRoomSettingItemBasePresenter;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                // A value that is not an EmptyRenderIntent throws ClassCastException here before
                // onItemClick runs; null passes the cast and still triggers the click.
                EmptyRenderIntent emptyRenderIntent = (EmptyRenderIntent) obj;
                this.presenter.onItemClick();
                return;
            default:
                Boolean bool = (Boolean) obj;
                // A null Boolean leaves the presenter untouched instead of throwing
                // NullPointerException on unboxing.
                if (bool != null) {
                    boolean booleanValue = bool.booleanValue();
                    this.presenter.setChecked(booleanValue);
                    return;
                }
                return;
        }
    }
}
