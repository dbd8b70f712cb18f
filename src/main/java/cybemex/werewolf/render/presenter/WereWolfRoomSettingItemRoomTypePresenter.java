/*
 * Presents the room type row: on attach it finds the current type by matching the room's game type
 * and child type against the type list held by the context, and shows that type's name. If the
 * list is not loaded yet, it asks the context to load it and renders nothing. Clicks from a room
 * master open a selector built from the cached list, under the conditions in onItemClick.
 */
package cybemex.werewolf.render.presenter;

import android.text.TextUtils;

import com.garteria.Environment;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomTypeView;

import unnamed.WereWolfCallbackDispatcher;

public class WereWolfRoomSettingItemRoomTypePresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomTypeView> {


    public WereWolfRoomTypeInfo.WereWolfRoomType currentRoomType;
    /**
     * Raw list cached from the context on attach, and onItemClick treats null or empty as having
     * no selector to show.
     */
    public List roomTypes;

    public WereWolfRoomSettingItemRoomTypePresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public final void onAttach(WereWolfRoomSettingItemRoomTypeView view) {
        super.onAttach(view);
        // A type picked in the selector is rendered for confirmation; a confirmed type is sent to
        // the room.
        view.selectIntent.observe(this, roomType -> {
            if (roomType != null) {
                render(new WereWolfRoomSettingRender.RenderConfirmRoomType((WereWolfRoomTypeInfo.WereWolfRoomType) roomType));
            }
        });
        view.confirmIntent.observe(this, roomType -> {
            if (roomType != null) {
                WereWolfRoomTypeInfo.WereWolfRoomType type = (WereWolfRoomTypeInfo.WereWolfRoomType) roomType;
                RoomSocketEngineHelper.updateRoomType(type.level, type.child_type, null, new WereWolfCallbackDispatcher(17));
            }
        });
        WereWolfRoomContext context = getContext();
        String roomTypeDesc = "";
        // Both the info object and its type list must exist, or else updateWereWolfRoomTypeInfo is
        // called and this attach leaves the row and the cached fields untouched.
        if (context.getWereWolfRoomTypeInfo() != null && context.getWereWolfRoomTypeInfo().werewolf_room_types != null) {
            String childType = context.getChildType();
            String type = context.getGameType();
            // A child type of "chat" is matched as the empty string, so it equals only an entry
            // whose child_type is "" and not one whose child_type is null, since TextUtils.equals
            // treats null and "" as different.
            if (TextUtils.equals(childType, "chat")) {
                childType = "";
            }
            // With no game type the search is skipped, currentRoomType keeps its previous value
            // and no row is rendered.
            if (!TextUtils.isEmpty(type)) {
                for (WereWolfRoomTypeInfo.WereWolfRoomType roomType : context.getWereWolfRoomTypeInfo().werewolf_room_types) {
                    if (TextUtils.equals(type, roomType.level) && TextUtils.equals(childType, roomType.child_type)) {
                        currentRoomType = roomType;
                        roomTypeDesc = currentRoomType.name;
                        break;
                    }
                }
            }
            // The list is cached even when no entry matched, so the selector can still open.
            roomTypes = context.getWereWolfRoomTypeInfo().werewolf_room_types;
            if (!TextUtils.isEmpty(roomTypeDesc)) {
                String mRoomType = Environment.app.getString(R.string.string_werewolf_setting_change_room_type);
                render(new WereWolfRoomSettingRender.RenderSettingItem(mRoomType, roomTypeDesc, false, true));
            }
        } else {
            context.updateWereWolfRoomTypeInfo();
        }
    }

    @Override
    public final void onDetach(WereWolfRoomSettingItemRoomTypeView view) {

    }

    @Override
    public final void onItemClick() {
        final WereWolfRoomContext context = getContext();
        if (context.isRoomMaster()) {
            // Once the application is initialized and types are cached, the owner may pick a type
            // no matter who is in the room.
            if (MainApplication.getInstance().initialized && !ToolKit.isCollectionEmpty(roomTypes)) {
                render(new WereWolfRoomSettingRender.RenderSelectRoomType(roomTypes));
            } else {
                List<?> members = context.getAllGameMember();
                List<?> observers = context.getAllObserverMember();
                // Otherwise the room type may only change while the owner is alone in the room
                if (members.size() == 1 && observers.size() == 0 && !ToolKit.isCollectionEmpty(roomTypes)) {
                    render(new WereWolfRoomSettingRender.RenderSelectRoomType(roomTypes));
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.werewolf_change_room_type_warning));
                }
            }
        } else {
            showNotOwnerToast();
        }
    }

    @Override
    public final void setChecked(boolean isChecked) {

    }
}
