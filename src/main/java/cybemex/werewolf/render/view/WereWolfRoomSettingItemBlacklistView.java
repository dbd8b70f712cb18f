/*
 * Blacklist row. After the base rendering, a RenderSettingBlacklist model starts
 * WerewolfBlacklistActivity from the row's context. The model's room id goes in the ROOM_ID extra
 * and its master value in the ROOM_MASTER extra.
 */
package cybemex.werewolf.render.view;

import android.content.Context;
import android.content.Intent;

import cybemex.werewolf.WerewolfBlacklistActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

import unnamed.ObfuscationFreeHelpers;

public class WereWolfRoomSettingItemBlacklistView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemBlacklistView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        if (models instanceof WereWolfRoomSettingRender.RenderSettingBlacklist) {
            WereWolfRoomSettingRender.RenderSettingBlacklist item = (WereWolfRoomSettingRender.RenderSettingBlacklist) models;
            Context context = this.view.getContext();
            // The extra keys are plain string literals, so the receiving activity has to use
            // exactly these spellings.
            Intent intent = ObfuscationFreeHelpers.createIntentWithExtra(context
                    , WerewolfBlacklistActivity.class
                    , "ROOM_ID", item.getRoomId());
            intent.putExtra("ROOM_MASTER", item.getMaster());
            context.startActivity(intent);
        }
    }
}
