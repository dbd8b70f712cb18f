/*
 * Presents the room-background row and the list of selectable backgrounds. Attach observes the
 * view's selectIntent and loads the background list on the manifest holder's download executor,
 * marking each item purchased from the room config. A click opens a RenderSelectBackGround with
 * that list for the room master only; others get a toast, and nothing happens until the list is
 * loaded. renderBackgroundName looks up a type in the list to show its name as the subtitle.
 */
package cybemex.werewolf.render.presenter;

import android.text.TextUtils;

import com.garteria.Environment;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomBgView;

import unnamed.LiveDataObserver;

public class WereWolfRoomSettingItemRoomBgPresenter
        extends
        WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomBgView> {

    /**
     * Raw list of background display items, null until the load callback or outside code assigns
     * it.
     */
    public List backgroundList;
    public String selectedBackground;

    public WereWolfRoomSettingItemRoomBgPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onItemClick() {
        // Covers a click that comes before the asynchronous load has stored the list.
        if (ToolKit.isCollectionEmpty(backgroundList)) {
            return;
        }
        if (context.isRoomMaster()) {
            render(new WereWolfRoomSettingRender.RenderSelectBackGround(this.backgroundList, true));
        } else {
            showNotOwnerToast();
        }
    }

    @Override
    public void setChecked(boolean isCheck) {

    }

    @Override
    public void onDetach(WereWolfRoomSettingItemRoomBgView item) {

    }

    @Override
    public void onAttach(WereWolfRoomSettingItemRoomBgView item) {
        super.onAttach(item);
        item.selectIntent.observe(this, new LiveDataObserver(this, 14));
        // the background list is loaded on the manifest holder's executor
        WereWolfBackGroundManifestHolder manifestHolder = EffectsMainFestManager.getWereWolfResourceManager().backgroundManifestHolder;
        manifestHolder.downloadExecutor.execute(() -> manifestHolder.forWereWolfBackGround(list -> {
            // A background is owned when the room's config lists its type as purchased.
            EnterRoomResult.RoomConfigRoomInfo info = context.getRoomConfig().room_info;
            // With no background section in the config, every item keeps its default purchased
            // value.
            if (info != null && info.background != null) {
                for (WereWolfBackGround.WereWolfBackGroundDisplayItem displayItem : list) {
                    displayItem.purchased = info.background.purchased.contains(displayItem.type);
                }
            }
            this.backgroundList = list;
        }));
    }

    public void renderBackgroundName(String backGroundType) {
        String name = "";
        // The last item whose type matches wins; with no match the subtitle stays empty, so an
        // unknown type renders only the title.
        for (WereWolfBackGround.WereWolfBackGroundDisplayItem backGroundDisplayItem : (List<WereWolfBackGround.WereWolfBackGroundDisplayItem>) this.backgroundList) {
            if (TextUtils.equals(backGroundType, backGroundDisplayItem.type)) {
                name = backGroundDisplayItem.name;
            }
        }
        String title = Environment.app.getString(R.string.string_werewolf_setting_room_background);
        WereWolfRoomSettingRender.RenderSettingItem renderSettingItem = new WereWolfRoomSettingRender.RenderSettingItem(title, name, false, true);
        render(renderSettingItem);
    }
}
