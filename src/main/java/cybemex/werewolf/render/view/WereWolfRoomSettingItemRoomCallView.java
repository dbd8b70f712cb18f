/*
 * Opens the room content editor when a room-call render arrives. The base wrapper renders first;
 * then a RenderRoomCall launches RoomEditContentActivity with the item view's context and the
 * render's edit-content context.
 */
package cybemex.werewolf.render.view;

import cybemex.project.common.activity.RoomEditContentActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemRoomCallView extends WereWolfRoomSettingItemBaseViewWrapper {

    @Override
    public final void render(WereWolfRoomSettingRender render) {
        super.render(render);
        if (render instanceof WereWolfRoomSettingRender.RenderRoomCall) {
            RoomEditContentActivity.Launch(view.getContext(), ((WereWolfRoomSettingRender.RenderRoomCall) render).getEditContentContext());
        }
    }

    public WereWolfRoomSettingItemRoomCallView(WereWolfRoomSettingItemView view) {
        super(view);
    }
}
