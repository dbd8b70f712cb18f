/*
 * Keeps the room's online users, indexed by id and by seat position, and as ordered lists of all
 * users and seated users. Loading happens in two stages. loadUsers either replays an already
 * loaded list to the observer, or resets the page state, registers the room user list handler and
 * asks the socket engine for the list. Pages arrive through that handler, and onRoomUserListResult
 * takes each page's lookup reply and adds its users. Every add goes through updateUser, which
 * keeps the indexes and lists in step.
 */
package cybemex.norlevik.manager;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionRoomUserList;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;

public class NorleVikUsersManager {

    /**
     * Users added while roomUserListReceived is true, keyed by id; updateUser stores the cached
     * instance in preference to the one passed in.
     */
    public HashMap cachedUsers;
    public HashMap usersById;

    public SparseArray usersByPosition;
    /**
     * Page number to that page's user list, filled by NorleVikRoomUserListHandler and cleared on
     * each full reload.
     */
    public SparseArray pageUserLists;

    public LinkedList userList;
    public LinkedList seatedUsers;

    public SafeHandler handler;
    public UserInfoObserver observer;
    public AbstractSocketMessageHandler uiHandler;

    /**
     * True once every counted user is stored; together with a non-empty list, it lets loadUsers
     * skip the server round trip.
     */
    public boolean usersLoaded;
    public boolean roomUserListReceived;
    /**
     * Sum of the sizes of the pages received since the last reload.
     */
    public int userCount;

    public NorleVikUsersManager() {
        cachedUsers = new HashMap();
        usersById = new HashMap();
        usersByPosition = new SparseArray();
        pageUserLists = new SparseArray();
        userList = new LinkedList();
        seatedUsers = new LinkedList();
        handler = new SafeHandler();
        // Built once, registered as a UI handler only when loadUsers reloads, and unregistered by
        // destroy.
        uiHandler = new NorleVikRoomUserListHandler(this);
    }

    public interface UserInfoObserver {
        void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> users);

        void onSeatedUsersUpdate(LinkedList<EnterRoomResult.EnterRoomUserItem> userList);
    }

    public final LinkedList getUserList() {
        return userList;
    }

    public final LinkedList getSeatedUsers() {
        return seatedUsers;
    }

    public final EnterRoomResult.EnterRoomUserItem getUserByPosition(int position) {
        return (EnterRoomResult.EnterRoomUserItem) usersByPosition.get(position);
    }

    /**
     * Forgets every user, as when the room is restored from a fresh user map.
     */
    public final void clearOnLineUsers() {
        userList.clear();
        seatedUsers.clear();
        usersById.clear();
        usersByPosition.clear();
        cachedUsers.clear();
    }

    public final void destroy() {
        handler.release();
        NorleVikServerMessageManager.getInstance().unRegisterUIHandler(uiHandler);
        observer = null;
        clearOnLineUsers();
        pageUserLists.clear();
    }

    public final EnterRoomResult.EnterRoomUserItem getUserById(String id) {
        return (EnterRoomResult.EnterRoomUserItem) usersById.get(id);
    }

    /**
     * Removes from the lists the instance stored under the user's id rather than the argument,
     * then drops the id, the argument's position and the cache entry.
     */
    public final void removeUser(EnterRoomResult.EnterRoomUserItem user) {
        userList.remove(getUserById(user.id));
        seatedUsers.remove(getUserById(user.id));
        usersById.remove(user.id);
        usersByPosition.remove(user.position);
        cachedUsers.remove(user.id);
    }

    /**
     * Ids are sent in the order of userList.
     */
    public final void requestFriendIds() {
        UnifiedBridgeModel.RNGetFriendsList rnGetFriendsList = new UnifiedBridgeModel.RNGetFriendsList();
        ArrayList<String> ids = new ArrayList<String>();
        Iterator iterator = userList.iterator();

        while (iterator.hasNext()) {
            EnterRoomResult.EnterRoomUserItem user = (EnterRoomResult.EnterRoomUserItem) iterator.next();
            ids.add(user.id);
        }

        rnGetFriendsList.userIds = ids;
        UnifiedBridgeHelper.getFriendIDsFromRN(rnGetFriendsList);
    }

    /**
     * One page's user info reply, run on the handler. The reply's fields are copied by index onto
     * the page's users, which are then added. Loading ends, and friend ids are asked for, once every
     * user counted from the pages is stored by id. A failed reply leaves usersLoaded false, so the
     * next loadUsers asks again.
     */
    public final void onRoomUserListResult(Exception e, ServerActionRoomUserList result, List<EnterRoomResult.EnterRoomUserItem> users) {
        if (e != null || result == null) {
            usersLoaded = false;
            return;
        }
        // Fields are copied only when the reply has exactly one entry per page user; otherwise
        // nothing is added, but the observer is still called and the completion check still runs.
        if (users != null && users.size() == result.userList.size()) {
            for (int i = 0; i < users.size(); i++) {
                EnterRoomResult.EnterRoomUserItem user = users.get(i);
                EnterRoomResult.EnterRoomUserItem info = result.userList.get(i);
                user.uid = info.uid;
                user.id = info.id;
                user.name = info.name;
                user.avatar = info.avatar;
                user.signature = info.signature;
                user.sex = info.sex;
                addUser(user);
            }
        }
        if (observer != null) {
            observer.onUsersAddSuccess(users);
        }
        // With userCount 27, a first page of 20 leaves loading open and a second page of 7
        // completes it; ids stored before the reload count too, since usersById is not cleared
        // there.
        if (usersById.size() >= userCount) {
            usersLoaded = true;
            roomUserListReceived = false;
            requestFriendIds();
        }
    }

    /**
     * The loaded list is reused only when loading has finished, the list is non-empty and no
     * reload is forced; the observer is replaced in both cases.
     */
    public final void loadUsers(UserInfoObserver observer, boolean forceReload) {
        List<EnterRoomResult.EnterRoomUserItem> fullList = this.userList;
        this.observer = observer;
        SafeHandler handler = this.handler;
        handler.resume();

        if (this.usersLoaded && !fullList.isEmpty() && !forceReload) {
            if (this.observer != null) {
                this.observer.onUsersAddSuccess(fullList);
            }

            this.requestFriendIds();
        } else {
            // A reload restarts counting and drops pages, cached users and any pending handler
            // work from an earlier load, then registers the list handler before sending the
            // request so that the reply can reach it.
            userCount = 0;
            pageUserLists.clear();
            cachedUsers.clear();
            handler.removeCallbacksAndMessages(null);
            NorleVikServerMessageManager.getInstance().registerUIHandler(uiHandler);
            RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null);
        }
    }

    /**
     * Null is ignored.
     */
    public final void addUser(EnterRoomResult.EnterRoomUserItem userItem) {
        if (userItem != null) {
            if (this.roomUserListReceived) {
                this.cachedUsers.put(userItem.id, userItem);
            }

            this.updateUser(userItem);
        }
    }

    public final void updateUser(EnterRoomResult.EnterRoomUserItem userItem) {
        SparseArray usersByPositionRef = this.usersByPosition;
        HashMap usersByIdRef = this.usersById;
        LinkedList mSeatedUserItems = this.seatedUsers;
        LinkedList mUserItems = this.userList;
        HashMap cachedUsersRef = this.cachedUsers;
        EnterRoomResult.EnterRoomUserItem user;
        // canSing and isSing come from the stored user, so an update carrying fresh profile data
        // keeps the singing state.
        if (this.getUserById(userItem.id) != null) {
            user = this.getUserById(userItem.id);
            userItem.canSing = user.canSing;
            userItem.isSing = user.isSing;
        }

        // Removing the stored instance first means a re-added user appears once, at the end of the
        // list.
        this.userList.remove(this.getUserById(userItem.id));
        this.seatedUsers.remove(this.getUserById(userItem.id));
        // A cached instance wins over the argument and is the one indexed; it joins the seated
        // list only when the data source reports its position as up-seat.
        if (cachedUsersRef.get(userItem.id) != null) {
            mUserItems.add(cachedUsersRef.get(userItem.id));
            usersByIdRef.put(userItem.id, cachedUsersRef.get(userItem.id));
            usersByPositionRef.put(((EnterRoomResult.EnterRoomUserItem) cachedUsersRef.get(userItem.id)).position, cachedUsersRef.get(userItem.id));
            if (NorleVikDataSourceManager.getInstance().isUpSeat(((EnterRoomResult.EnterRoomUserItem) cachedUsersRef.get(userItem.id)).position)) {
                mSeatedUserItems.add(cachedUsersRef.get(userItem.id));
            }
        } else {
            mUserItems.add(userItem);
            usersByIdRef.put(userItem.id, userItem);
            usersByPositionRef.put(userItem.position, userItem);
            if (NorleVikDataSourceManager.getInstance().isUpSeat(userItem.position)) {
                mSeatedUserItems.add(userItem);
            }
        }

    }
}
