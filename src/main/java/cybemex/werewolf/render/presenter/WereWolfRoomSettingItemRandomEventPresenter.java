/*
 * Presents the random-event switch, shown only in high-king games; other game types get an empty
 * item whose last flag is false. It observes the room config from attach to detach and redraws on
 * each update from its local randomEventState. Toggles change that field locally, and a
 * shared-preferences flag, RANDOM_EVENT, records that the feature has been seen and drives the red
 * dot.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.Action;
import com.calmelix.R;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.config.WereWolfConfig;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRandomEventView;

public class WereWolfRoomSettingItemRandomEventPresenter
        extends
        WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRandomEventView>
        implements
        Action<EnterRoomResult.RoomConfig> {

    /**
     * 1 means on and 0 off; only setChecked changes it, as func never reads it from the room
     * config.
     */
    public int randomEventState = 0;

    public WereWolfRoomSettingItemRandomEventPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void setChecked(boolean isCheck) {
        // Nothing happens when the request equals the current state, for example isCheck true
        // while randomEventState is 1.
        boolean state = this.randomEventState == 1;
        if (isCheck != state) {
            if (isCheck) {
                randomEventState = 1;
            } else {
                randomEventState = 0;
            }
            // the first toggle marks the feature as seen and hides the red dot
            if (!SP.getInstance().getBoolean("RANDOM_EVENT")) {
                SP.getInstance().putBoolean("RANDOM_EVENT", true);
                // Once the flag is stored as true, later toggles only update the field and do not
                // redraw here.
                renderRandomEventItem(isCheck);
            }
        }
    }

    @Override
    public void onAttach(WereWolfRoomSettingItemRandomEventView item) {
        super.onAttach(item);
        this.context.addRoomConfigObserver(this);
        // The game type is checked again on every config update in func, so the row can appear or
        // hide as the type changes.
        boolean isHighKingMode = WereWolfConfig.isHighKing(this.context.getGameType());
        if (isHighKingMode) {
            renderRandomEventItem(randomEventState == 1);
        } else {
            render(new WereWolfRoomSettingRender.RenderSettingItem("", "", false, false));
        }
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemRandomEventView item) {
        this.context.removeRoomConfigObserver(this);
    }

    @Override
    public void func(EnterRoomResult.RoomConfig value) {
        boolean isHighKingMode = WereWolfConfig.isHighKing(this.context.getGameType());
        if (isHighKingMode) {
            renderRandomEventItem(randomEventState == 1);
        } else {
            render(new WereWolfRoomSettingRender.RenderSettingItem("", "", false, false));
        }
    }

    public void renderRandomEventItem(boolean checkState) {
        String title = Environment.app.getString(R.string.werewolf_random_event);
        WereWolfRoomSettingRender.RenderSettingItem renderSettingItem = new WereWolfRoomSettingRender.RenderSettingItem(title, "", checkState, true);
        // The red dot stays visible until the RANDOM_EVENT flag has been stored as true.
        renderSettingItem.setRedDotVisible(!SP.getInstance().getBoolean("RANDOM_EVENT"));
        render(renderSettingItem);
    }
}
