/*
 * Opens the content editor for the room title. The base wrapper renders first, and only a
 * RenderUpdateRoomTitle then launches RoomEditContentActivity with the item view's context and the
 * render's edit-content context; any other render does nothing more here.
 */
package cybemex.werewolf.render.view;

import cybemex.project.common.activity.RoomEditContentActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemRoomTitleView extends WereWolfRoomSettingItemBaseViewWrapper {


    public WereWolfRoomSettingItemRoomTitleView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender renderData) {
        super.render(renderData);
        if (renderData instanceof WereWolfRoomSettingRender.RenderUpdateRoomTitle) {
            RoomEditContentActivity.Launch(view.getContext(),
                    ((WereWolfRoomSettingRender.RenderUpdateRoomTitle) renderData).getEditContentContext());
        }
    }
}
