/*
 * Handles the owner-only settings entry. A click from a non-master shows the not-owner toast,
 * while a master gets a RenderRoomAdmin message carrying micPermissionContext. That context is an
 * anonymous adapter over the presenter's room context, so the admin view reads ids, ownership and
 * the member list through IRoomMicPermissionContext. Up-seat control is turned off by returning 0
 * and false, and observer registration does nothing.
 */
package cybemex.werewolf.render.presenter;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.voice.render.IRoomMicPermissionContext;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemAdminView;

public class WereWolfRoomSettingItemAdminPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemAdminView> {

    public WereWolfRoomSettingItemAdminPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onItemClick() {
        // The master check comes first, so the admin message is never rendered for other users.
        if (!context.isRoomMaster()) {
            showNotOwnerToast();
            return;
        }
        render(new WereWolfRoomSettingRender.RenderRoomAdmin(micPermissionContext));
    }

    @Override
    public void setChecked(boolean checked) {
        //房主专属没有选中状态
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemAdminView view) {

    }

    /**
     * Built when the presenter is created, it reads context on each call, so its answers follow
     * the room state at call time.
     */
    public final IRoomMicPermissionContext micPermissionContext = new IRoomMicPermissionContext() {

        @Override
        public int getRoomUpSeatRight() {
            return 0;
        }

        @Override
        public void addFMObserver(IFMRoomObserver ob) {

        }

        @Override
        public void removeFMObserver(IFMRoomObserver ob) {

        }

        @Override
        public List getOnLineUsers() {
            // A new list is built on every call: all observers first, then all game members, each
            // turned into an enter item. A room with 2 observers and 6 players gives 8 entries in
            // that order.
            List onLineUsers = new ArrayList<>();

            for (WereWolfObserverMember member : context.getAllObserverMember()) {
                onLineUsers.add(WereWolfObserverMember.TurnIntoEnterItem(member));
            }

            for (WereWolfGameMember member : context.getAllGameMember()) {
                onLineUsers.add(WereWolfObserverMember.TurnIntoEnterItem(member));
            }

            return onLineUsers;
        }

        @Override
        public boolean selfIsRoomMaster() {
            return context.isRoomOwner();
        }

        @Override
        public boolean selfIsRoomOwner() {
            return context.isRoomMaster();
        }

        @Override
        public String getRoomId() {
            return context.getRoomId();
        }

        @Override
        public boolean supportUpSeatController() {
            return false;
        }
    };
}
