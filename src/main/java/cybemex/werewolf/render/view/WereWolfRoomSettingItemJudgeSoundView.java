/*
 * Judge-sound row. After the base rendering, a RenderJudgeSound model launches
 * WerewolfJudgeSoundActivity from the row's context.
 */
package cybemex.werewolf.render.view;

import cybemex.werewolf.WerewolfJudgeSoundActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemJudgeSoundView extends WereWolfRoomSettingItemBaseViewWrapper {

    public WereWolfRoomSettingItemJudgeSoundView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        // No data is read from the model; its type alone triggers the launch.
        if (models instanceof WereWolfRoomSettingRender.RenderJudgeSound) {
            WerewolfJudgeSoundActivity.Launch(view.getContext());
        }
    }
}
