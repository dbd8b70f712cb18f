/*
 * Drives the delay-card row. On attach it listens for the view's delay-card choice and shows the
 * row with the text for selectedIndex. A click by the room master opens the picker with
 * delayCardItems, while other users get the not-owner toast.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemDelayCardView;

import unnamed.LiveDataObserver;

public class WereWolfRoomSettingItemDelayCardPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemDelayCardView> {

    /**
     * Must be filled before a master clicks, since it is passed to RenderSelectDelayCard as is and
     * nothing in this class assigns it.
     */
    public ArrayList<WereWolfRoomSetting.DelayCardSettingItem> delayCardItems;

    /**
     * Index of the chosen option; 0 is both the default and the fallback text.
     */
    public int selectedIndex = 0;

    public WereWolfRoomSettingItemDelayCardPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onItemClick() {
        if (!context.isRoomMaster()) {
            showNotOwnerToast();
            return;
        }
        render(new WereWolfRoomSettingRender.RenderSelectDelayCard(delayCardItems));
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void onAttach(WereWolfRoomSettingItemDelayCardView view) {
        super.onAttach(view);
        // 监听延迟发牌的选择
        view.delayCardIntent.observe(this, new LiveDataObserver(this, 12));
        // The row has no check state, so it is always rendered with isCheck false.
        render(new WereWolfRoomSettingRender.RenderSettingItem(Environment.app.getString(R.string.werewolf_room_setting_delay_card), getDelayCardText(selectedIndex), false, true));
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemDelayCardView view) {

    }

    /**
     * Indices 0, 1 and 2 map to their own strings. Any other value, such as -1 or 5, falls back to
     * the index-0 string rather than failing.
     */
    public static String getDelayCardText(int selectedIndex) {
        switch (selectedIndex) {
            case 0: {
                return Environment.app.getString(R.string.werewolf_room_setting_delay_card_0);
            }
            case 1: {
                return Environment.app.getString(R.string.werewolf_room_setting_delay_card_1);
            }
            case 2: {
                return Environment.app.getString(R.string.werewolf_room_setting_delay_card_2);
            }
        }
        return Environment.app.getString(R.string.werewolf_room_setting_delay_card_0);
    }
}
