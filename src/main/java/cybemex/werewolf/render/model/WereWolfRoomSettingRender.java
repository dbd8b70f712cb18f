/*
 * Defines the render messages that room-setting presenters pass to their views through render().
 * Each nested subclass is one kind of message and carries only the data for that step, such as a
 * toast text, a room context, a list of choices or a purchase result. Every field is set once in a
 * constructor, except the red-dot flag on RenderSettingItem.
 */
package cybemex.werewolf.render.model;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.context.IRoomEditContentContext;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.voice.render.IRoomMicPermissionContext;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomTitlePresenter;

public class WereWolfRoomSettingRender implements RenderData {

    /**
     * Generic row state: a title, optional content, the check state and visibility. redDotVisible
     * is not a constructor argument, so it starts false and only setRedDotVisible turns it on; it
     * is the only mutable field in these messages.
     */
    public static class RenderSettingItem extends WereWolfRoomSettingRender {
        private String title;
        private String content;
        private boolean isCheck;
        private boolean visible;
        private boolean redDotVisible;

        public RenderSettingItem(String title, String content, boolean isCheck, boolean visible) {
            this.title = title;
            this.content = content;
            this.isCheck = isCheck;
            this.visible = visible;
        }

        public final boolean isCheck() {
            return isCheck;
        }

        public final boolean isVisible() {
            return visible;
        }

        public final boolean isRedDotVisible() {
            return redDotVisible;
        }

        public final void setRedDotVisible(boolean redDotVisible) {
            this.redDotVisible = redDotVisible;
        }

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }
    }

    /**
     * One-shot message text; presenters build it from string resources, as showNotOwnerToast does.
     */
    public static class RenderToast extends WereWolfRoomSettingRender {
        private String content;

        public RenderToast(String content) {
            this.content = content;
        }

        public final String getContent() {
            return content;
        }
    }

    /**
     * 房间设置--房间角色
     */
    public static class RenderRoomRole extends WereWolfRoomSettingRender {
        /**
         * The context object itself is passed along, not a snapshot of its values.
         */
        private WereWolfRoomContext wereWolfRoomContext;

        public RenderRoomRole(WereWolfRoomContext wereWolfRoomContext) {
            this.wereWolfRoomContext = wereWolfRoomContext;
        }

        public final WereWolfRoomContext getWereWolfRoomContext() {
            return wereWolfRoomContext;
        }
    }

    /**
     * 房间设置-- 房间类型选择
     */
    public static class RenderSelectRoomType extends WereWolfRoomSettingRender {

        /**
         * needShow is set to true by the only constructor and has no setter, so getNeedShow always
         * returns true for this message.
         */
        private boolean needShow;
        private List<WereWolfRoomTypeInfo.WereWolfRoomType> roomTypes;

        public RenderSelectRoomType(List<WereWolfRoomTypeInfo.WereWolfRoomType> roomTypes) {
            this.roomTypes = roomTypes;
            this.needShow = true;
        }

        public final List<WereWolfRoomTypeInfo.WereWolfRoomType> getRoomTypes() {
            return roomTypes;
        }

        public final boolean getNeedShow() {
            return needShow;
        }
    }

    /**
     * 房间设置-- 房间类型确认
     */
    public static class RenderConfirmRoomType extends WereWolfRoomSettingRender {

        /**
         * Carries one room type, where RenderSelectRoomType carries the whole list.
         */
        private WereWolfRoomTypeInfo.WereWolfRoomType roomType;

        public RenderConfirmRoomType(WereWolfRoomTypeInfo.WereWolfRoomType roomType) {
            this.roomType = roomType;
        }

        public final WereWolfRoomTypeInfo.WereWolfRoomType getRoomType() {
            return roomType;
        }

    }

    /**
     * 房间设置--房间等级
     */
    public static class RenderRoomLevel extends RenderRoomRole {

        /**
         * Because this extends RenderRoomRole, any instanceof RenderRoomRole check also matches a
         * RenderRoomLevel. Code that must tell them apart has to test for RenderRoomLevel first.
         */
        public RenderRoomLevel(WereWolfRoomContext wereWolfRoomContext) {
            super(wereWolfRoomContext);
        }

    }

    /**
     * 房间设置--房间契约
     */
    public static class RenderRoomContract extends WereWolfRoomSettingRender {
        private WereWolfRoomContext context;
        /**
         * purchased comes from the caller; it is not read from the context here.
         */
        private boolean purchased;

        public RenderRoomContract(WereWolfRoomContext wereWolfRoomContext, boolean purchased) {
            this.context = wereWolfRoomContext;
            this.purchased = purchased;
        }

        public final WereWolfRoomContext getContext() {
            return context;
        }

        public final boolean isPurchased() {
            return purchased;
        }
    }

    /**
     * 房间设置--选择延迟发牌
     */

    public static class RenderSelectDelayCard extends WereWolfRoomSettingRender {

        /**
         * Keeps the list the caller passes in, not a copy; the constructor demands an ArrayList
         * while the field and getter expose it as a List. The delay card presenter passes its
         * delayCardItems field, which is null unless something has assigned it.
         */
        private List<WereWolfRoomSetting.DelayCardSettingItem> item;

        public RenderSelectDelayCard(ArrayList<WereWolfRoomSetting.DelayCardSettingItem> item) {
            this.item = item;
        }

        public final List<WereWolfRoomSetting.DelayCardSettingItem> getItem() {
            return item;
        }
    }

    /**
     * 设置密码
     */
    public static class RenderSettingPassword extends WereWolfRoomSettingRender {
        private String password;

        public RenderSettingPassword(String password) {
            this.password = password;
        }

        public final String getPassword() {
            return password;
        }
    }

    /**
     * 房主专属
     */
    public static class RenderRoomAdmin extends WereWolfRoomSettingRender {

        /**
         * Carries the mic-permission callbacks that the admin presenter implements, so the admin
         * view queries members and ownership through this interface alone.
         */
        private IRoomMicPermissionContext context;

        public RenderRoomAdmin(IRoomMicPermissionContext context) {
            this.context = context;
        }

        public final IRoomMicPermissionContext getContext() {
            return context;
        }

    }

    /**
     * 房间黑名单
     */
    public static class RenderSettingBlacklist extends WereWolfRoomSettingRender {
        /**
         * isMaster travels with the room id because the blacklist presenter renders this message
         * for every user, not only for room masters.
         */
        private boolean isMaster;
        private String roomId;

        public RenderSettingBlacklist(String roomId, boolean isMaster) {
            this.roomId = roomId;
            this.isMaster = isMaster;
        }

        public final String getRoomId() {
            return roomId;
        }

        /**
         * Unlike the other getters this one is not final, so subclasses may override it.
         */
        public boolean getMaster() {
            return isMaster;
        }
    }

    /**
     * 选择背景
     */
    public static class RenderSelectBackGround extends WereWolfRoomSettingRender {

        /**
         * Unlike RenderSelectRoomType, needShow here comes from the caller.
         */
        private boolean needShow;
        private List<WereWolfBackGround.WereWolfBackGroundDisplayItem> items;

        public RenderSelectBackGround(List<WereWolfBackGround.WereWolfBackGroundDisplayItem> items, boolean needShow) {
            this.items = items;
            this.needShow = needShow;
        }

        public final List<WereWolfBackGround.WereWolfBackGroundDisplayItem> getItems() {
            return items;
        }

        public final boolean getNeedShow() {
            return needShow;
        }
    }

    // 购买回调
    public static class RenderBuyBackGround extends WereWolfRoomSettingRender {
        private WereWolfBackGround.WereWolfBackGroundDisplayItem item;
        private boolean success;

        /**
         * success false means the background is not bought yet. item still names the background
         * that was chosen.
         */
        public RenderBuyBackGround(WereWolfBackGround.WereWolfBackGroundDisplayItem item, boolean success) {
            this.item = item;
            this.success = success;
        }

        public final WereWolfBackGround.WereWolfBackGroundDisplayItem getItem() {
            return item;
        }

        public final boolean getSuccess() {
            return success;
        }

    }

    /**
     * 听音断句提示开启
     */
    public static class RenderJudgeSound extends WereWolfRoomSettingRender {

    }

    /**
     * 更新房间标题
     */
    public static class RenderUpdateRoomTitle extends WereWolfRoomSettingRender {

        /**
         * The constructor accepts only the room title presenter but stores it under the interface
         * type, so that presenter must implement IRoomEditContentContext for this to compile.
         */
        private IRoomEditContentContext editContentContext;

        public RenderUpdateRoomTitle(WereWolfRoomSettingItemRoomTitlePresenter context) {
            this.editContentContext = context;
        }

        public final IRoomEditContentContext getEditContentContext() {
            return editContentContext;
        }
    }

    /**
     * 房间Call
     */
    public static class RenderRoomCall extends WereWolfRoomSettingRender {

        /**
         * Same pattern as RenderUpdateRoomTitle, bound to the room call presenter instead.
         */
        private IRoomEditContentContext editContentContext;

        public RenderRoomCall(WereWolfRoomSettingItemRoomCallPresenter context) {
            this.editContentContext = context;
        }

        public final IRoomEditContentContext getEditContentContext() {
            return editContentContext;
        }
    }

    /**
     * 上麦身份
     */
    public static class RenderUpSeatRoleList extends WereWolfRoomSettingRender {

        /**
         * As with RenderSelectDelayCard, the caller's ArrayList is stored as is and exposed as a
         * List.
         */
        private List<WereWolfRoomSetting.UpSeatRoleItem> items;

        public RenderUpSeatRoleList(ArrayList<WereWolfRoomSetting.UpSeatRoleItem> items) {
            this.items = items;
        }

        public final List<WereWolfRoomSetting.UpSeatRoleItem> getItems() {
            return items;
        }
    }
}
