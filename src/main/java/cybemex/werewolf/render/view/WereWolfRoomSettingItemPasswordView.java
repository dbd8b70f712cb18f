/*
 * Password row. After the base rendering, a RenderSettingPassword model opens
 * WereWolfRoomPasswordDialog with the model's password and an action that an ActionDispatcher
 * routes back to this row.
 */
package cybemex.werewolf.render.view;

import com.mirezo.action.Action;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialog;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

import unnamed.ActionDispatcher;

public class WereWolfRoomSettingItemPasswordView extends WereWolfRoomSettingItemBaseViewWrapper {

    public RenderIntent<String> passwordIntent;

    public WereWolfRoomSettingItemPasswordView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        if (models instanceof WereWolfRoomSettingRender.RenderSettingPassword) {
            WereWolfRoomSettingRender.RenderSettingPassword password =
                    (WereWolfRoomSettingRender.RenderSettingPassword) models;
            // A new dialog is created for each such model, and no reference to it is kept here, so
            // this row never closes it directly.
            new WereWolfRoomPasswordDialog(view.getContext(), password.getPassword(),
                    (Action) new ActionDispatcher(this, 25)).showDialog(0);
        }
    }
}
