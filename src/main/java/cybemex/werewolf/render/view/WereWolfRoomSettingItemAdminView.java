/*
 * Room-admin row. It first runs the shared base rendering. A RenderRoomAdmin model then opens the
 * mic-permission screen, which receives the model's context.
 */
package cybemex.werewolf.render.view;

import cybemex.project.voice.render.RoomMicPermissionActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemAdminView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemAdminView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        // Only a RenderRoomAdmin model opens the screen. Any other model gets just the base update
        // of title, switch and visibility.
        if (models instanceof WereWolfRoomSettingRender.RenderRoomAdmin) {
            WereWolfRoomSettingRender.RenderRoomAdmin item = (WereWolfRoomSettingRender.RenderRoomAdmin) models;
            RoomMicPermissionActivity.start(view.getContext(), item.getContext());
        }
    }
}
