/*
 * A single LiveData Observer whose actionId picks one of many handlers, with target holding the
 * object that handler works on. Some ids forward the new value to a callback or view method.
 * Others update decoration adapters or werewolf room setting presenters and re-render them. For
 * each id, target and the emitted value must have the types that branch casts to, or a
 * ClassCastException follows.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.garteria.Environment;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.seat.FmSeatDecorationManifest;
import cybemex.project.common.effect.seat.SeatDecorationBean;
import cybemex.project.fmroom.VipDecorationFragment;
import cybemex.project.fmroom.adapter.FMGuestDecorAdapter;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceRoomMainViewNew;
import cybemex.project.voice.component.VoiceTitleViewNew;
import cybemex.project.voice.fragment.VoiceRoomInfoFragment;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemDelayCardPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemPasswordPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemUpSeatPresenter;

public final class LiveDataObserver implements Observer {

    // Selects which observer body onChanged() executes.
    public final int actionId;
    public final Object target;

    public LiveDataObserver(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.actionId) {
            case 0:
                ((DispatchFunction) this.target).invoke(obj);
                return;
            case 1:
                ((SubjectFragmentCallback) this.target).invoke(obj);
                return;
            case 2:
                ((DispatchFunction) this.target).invoke(obj);
                return;
            case 3:
                ((DispatchFunction) this.target).invoke(obj);
                return;
            case 4:
                VipDecorationFragment vipDecorationFragment = (VipDecorationFragment) this.target;
                FmSeatDecorationManifest fmSeatDecorationManifest = (FmSeatDecorationManifest) obj;
                List<SeatDecorationBean> list = null;
                // A null manifest stores null for the VIP seat items, clearing the model's list.
                vipDecorationFragment.getRoomDecorationModel().setVipSeatDecorItems(fmSeatDecorationManifest != null ? fmSeatDecorationManifest.guest_d_s : null);
                FMGuestDecorAdapter seatAdapter = vipDecorationFragment.getVipSeatAdapter();
                List<SeatDecorationBean> vipSeatDecorItems = vipDecorationFragment.getRoomDecorationModel().getVipSeatDecorItems();
                // The adapter is fed only when the stored list is non-empty. A null or empty
                // result leaves it showing its previous items rather than clearing them.
                if (!ToolKit.isCollectionEmpty(vipSeatDecorItems)) {
                    // The adapter gets the list read back from the model, not the manifest field
                    // itself.
                    seatAdapter.items = vipSeatDecorItems;
                    seatAdapter.notifyDataSetChanged();
                }
                if (fmSeatDecorationManifest != null) {
                    list = fmSeatDecorationManifest.seat;
                }
                // The same null-clears and non-empty-refreshes pattern is repeated for the
                // around-seat decorations, using the manifest's seat list.
                vipDecorationFragment.getRoomDecorationModel().setVipAroundDecorItems(list);
                FMGuestDecorAdapter aroundAdapter = vipDecorationFragment.getVipAroundAdapter();
                List<SeatDecorationBean> vipAroundDecorItems = vipDecorationFragment.getRoomDecorationModel().getVipAroundDecorItems();
                if (!ToolKit.isCollectionEmpty(vipAroundDecorItems)) {
                    aroundAdapter.items = vipAroundDecorItems;
                    aroundAdapter.notifyDataSetChanged();
                }
                return;
            case 5:
                ((DispatchFunction) this.target).invoke(obj);
                return;
            case 7:
                ((VoiceRoomInfoFragment) this.target).loadRoomOwnerInfo((String) obj);
                return;
            case 8:
                ((VoiceRoomMainViewNew) this.target).onRoomUserNumChanged((Integer) obj);
                return;
            case 11:
                ((VoiceTitleViewNew) this.target).callUpdateFuncDescStatus((String) obj);
                return;
            case 12:
                WereWolfRoomSettingItemDelayCardPresenter wereWolfRoomSettingItemDelayCardPresenter = (WereWolfRoomSettingItemDelayCardPresenter) this.target;
                int type = ((WereWolfRoomSetting.DelayCardSettingItem) obj).getType();
                // The chosen type is stored before rendering, so the presenter's selection and the
                // rendered text come from the same value.
                wereWolfRoomSettingItemDelayCardPresenter.selectedIndex = type;
                wereWolfRoomSettingItemDelayCardPresenter.render(new WereWolfRoomSettingRender.RenderSettingItem(Environment.app.getString(R.string.werewolf_room_setting_delay_card), WereWolfRoomSettingItemDelayCardPresenter.getDelayCardText(type), false, true));
                return;
            case 13:
                WereWolfRoomSettingItemPasswordPresenter wereWolfRoomSettingItemPasswordPresenter = (WereWolfRoomSettingItemPasswordPresenter) this.target;
                String str = (String) obj;
                // Null and "" both become "", so roomPassword is never null when it is rendered.
                if (TextUtils.isEmpty(str)) {
                    wereWolfRoomSettingItemPasswordPresenter.roomPassword = "";
                } else {
                    wereWolfRoomSettingItemPasswordPresenter.roomPassword = str;
                }
                wereWolfRoomSettingItemPasswordPresenter.render(new WereWolfRoomSettingRender.RenderSettingItem(Environment.app.getString(R.string.string_werewolf_setting_room_password), wereWolfRoomSettingItemPasswordPresenter.roomPassword, false, true));
                return;
            case 14:
                WereWolfRoomSettingItemRoomBgPresenter wereWolfRoomSettingItemRoomBgPresenter = (WereWolfRoomSettingItemRoomBgPresenter) this.target;
                WereWolfBackGround.WereWolfBackGroundDisplayItem wereWolfBackGroundDisplayItem = (WereWolfBackGround.WereWolfBackGroundDisplayItem) obj;
                // A null item is ignored, with no render.
                if (wereWolfBackGroundDisplayItem != null) {
                    if (wereWolfBackGroundDisplayItem.purchased) {
                        // A purchased background becomes the selection. The buy row, the selection
                        // list and the name label are then redrawn in that order.
                        wereWolfRoomSettingItemRoomBgPresenter.selectedBackground = wereWolfBackGroundDisplayItem.type;
                        wereWolfRoomSettingItemRoomBgPresenter.render(new WereWolfRoomSettingRender.RenderBuyBackGround(wereWolfBackGroundDisplayItem, true));
                        wereWolfRoomSettingItemRoomBgPresenter.render(new WereWolfRoomSettingRender.RenderSelectBackGround(wereWolfRoomSettingItemRoomBgPresenter.backgroundList, false));
                        wereWolfRoomSettingItemRoomBgPresenter.renderBackgroundName(wereWolfRoomSettingItemRoomBgPresenter.selectedBackground);
                        return;
                    }
                    // For an unpurchased item only the buy row is rendered, and selectedBackground
                    // keeps its old value.
                    wereWolfRoomSettingItemRoomBgPresenter.render(new WereWolfRoomSettingRender.RenderBuyBackGround(wereWolfBackGroundDisplayItem, false));
                    return;
                }
                return;
            default:
                // Any id without its own case, including 6, 9 and 10, runs this branch, so target
                // must then be an up-seat presenter.
                WereWolfRoomSettingItemUpSeatPresenter wereWolfRoomSettingItemUpSeatPresenter = (WereWolfRoomSettingItemUpSeatPresenter) this.target;
                WereWolfRoomSetting.UpSeatRoleItem upSeatRoleItem = (WereWolfRoomSetting.UpSeatRoleItem) obj;
                if (upSeatRoleItem != null) {
                    wereWolfRoomSettingItemUpSeatPresenter.selectedRoleId = upSeatRoleItem.getType();
                    // The role type is sent through VoiceSocketHelper before the presenter updates
                    // its own selection. A null item skips both.
                    VoiceSocketHelper.setUpseatLimiation(upSeatRoleItem.getType());
                    wereWolfRoomSettingItemUpSeatPresenter.updateSelectedRole(wereWolfRoomSettingItemUpSeatPresenter.selectedRoleId);
                    return;
                }
                return;
        }
    }
}
