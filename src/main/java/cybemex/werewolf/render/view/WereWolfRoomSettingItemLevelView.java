/*
 * Level row, which does not use the base wrapper. A RenderRoomLevel model builds a spinner popup
 * over the room config's level limitations. It then runs a deferred callback with that config
 * inside Utils.runSafely and makes the level text clickable. Other model types are ignored.
 */
package cybemex.werewolf.render.view;

import android.widget.TextView;

import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.Utils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.view.WereWolfSpinnerPopWindow;

import unnamed.ClickDispatcher2;
import unnamed.DeferredCallbackRunnable;
import unnamed.ItemClickDispatcher2;
import unnamed.WereWolfCallbackDispatcher;

public class WereWolfRoomSettingItemLevelView implements RenderView<WereWolfRoomSettingRender> {

    /**
     * The click target whose listener is set again on each RenderRoomLevel render.
     */
    public TextView levelText;
    public WereWolfSpinnerPopWindow levelPopWindow;

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        if (models instanceof WereWolfRoomSettingRender.RenderRoomLevel) {
            WereWolfRoomContext context = ((WereWolfRoomSettingRender.RenderRoomLevel) models).getWereWolfRoomContext();
            EnterRoomResult.RoomConfig result = context.getRoomConfig();
            // A new popup is built on each render, so this field always comes from the latest room
            // config. Its listener receives the same config object.
            this.levelPopWindow = new WereWolfSpinnerPopWindow<>(context.getAndroidContext(),
                    result.level_limitations,
                    new ItemClickDispatcher2(4, this, result),
                    new WereWolfCallbackDispatcher(16));
            // This runs after levelPopWindow is reassigned, and the same config object is passed
            // in.
            Utils.runSafely(new DeferredCallbackRunnable(23, this, result));
            levelText.setOnClickListener(new ClickDispatcher2(this, 26));
        }
    }
}
