/*
 * Builds the room's user roster from paged socket lists plus an HTTP lookup. It keeps the online
 * and seated users indexed by id and by position. registerUserInfo either replays a finished
 * roster or registers the socket handler and asks for "get_room_user_list". Pages are stored, HTTP
 * results are copied into them, and each user is merged through setUserInner. Once the id map
 * reaches the counted total, the load is marked finished and friend ids are requested over the
 * bridge. Page and result handling are posted to mHandler. During a load, setUser records live
 * updates so that merged results prefer them.
 */
package cybemex.project.voice.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.garteria.PLog;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem;
import cybemex.project.common.model.action.ServerActionRoomUserList;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.utils.PositionHelper;

public class RoomUsersManager {

    public static final String TAG = "RoomUsersManager";

    /**
     * Socket pages keyed by their page number, each holding the users sent in that page.
     */
    private SparseArray<List<EnterRoomUserItem>> mSocketUsers = new SparseArray<>();
    private SparseArray<EnterRoomUserItem> mUsersByPosition = new SparseArray<>();
    private Map<String, EnterRoomUserItem> mUsersById = new HashMap<>();
    private List<EnterRoomUserItem> mOnlineUsers = new LinkedList<>();
    private List<EnterRoomUserItem> mOnSeatUsers = new LinkedList<>();

    /**
     * Sum of the page sizes in the current load. handleResultSuccess compares it with mUsersById
     * to detect completion; for example, pages of 20, 20 and 5 give 45.
     */
    private int mTotalNum;
    private UserInfoObserver mObserver;

    /**
     * Items passed to setUser while a load is running. setUserInner stores these in place of the
     * HTTP-filled item with the same id.
     */
    private Map<String, EnterRoomUserItem> mRequestingUpdateUserById = new HashMap<>();
    private SafeHandler mHandler = new SafeHandler();
    /**
     * Set when a socket page arrives. Cleared when the load completes, or when failure handling
     * runs with an observer and a non-empty online list.
     */
    private boolean mRequesting;
    /**
     * When true, registerUserInfo may replay mOnlineUsers without reloading. Any failed lookup
     * resets it to false.
     */
    private boolean mRequestFinished;

    public interface UserInfoObserver {
        void onUsersAddSuccess(List<EnterRoomUserItem> items);

        void onUsersAddFailed(List<EnterRoomUserItem> items);
    }

    public RoomUsersManager() {
    }

    /**
     * Releases the handler and unregisters the socket observer that registerUserInfo registered.
     */
    public void destroy() {
        mHandler.release();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mSocketObserver);
    }

    private AbstractSocketMessageHandler mSocketObserver = new AbstractSocketMessageHandler() {
        @Override
        public void handleRoomUserList(VoiceMessageBean data) {
            // The flag is set before parsing and posting. setUser calls that arrive while pages
            // are still queued are therefore already captured.
            mRequesting = true;
            ServerActionRoomUserList list = GsonParser.fromJson(ServerActionRoomUserList.class, data.payload.toString());
            // Storing and counting happen on mHandler. If the parsed list is null, nothing is
            // stored or counted.
            mHandler.postSafely(() -> {
                if (list != null) {
                    mSocketUsers.put(list.page, list.userList);
                    mTotalNum += list.userList.size();
                    // Only a page marked isEnd that also carries a non-empty token starts the HTTP
                    // lookup for all stored pages.
                    if (list.isEnd && !TextUtils.isEmpty(list.httpQueryToken)) {
                        requestUserInfoFromServer(list.httpQueryToken);
                    }
                }
            });
        }
    };

    /**
     * SparseArray.get(i) looks up by key, so this loop visits the pages keyed 0 through size-1.
     * Each non-empty page is sent as its own request. The page list itself is passed as origin so
     * the reply can be written back into the same items.
     */
    private void requestUserInfoFromServer(String token) {
        if (mSocketUsers.size() > 0) {
            for (int i = 0; i < mSocketUsers.size(); i++) {
                List<EnterRoomUserItem> items = mSocketUsers.get(i);
                if (items != null && items.size() > 0) {
                    ApiManager.getRoomUserList(items, token, (ex, result) -> postUserInfoInner(items, (ServerActionRoomUserList) result, ex));
                }
            }
        }
    }

    /**
     * Static callback that casts origin to a user list and posts the handling to the manager's
     * handler.
     */
    @SuppressWarnings("unchecked")
    public static void onRoomUserListResult(Exception ex, List<?> origin, ServerActionRoomUserList result, RoomUsersManager manager) {
        manager.postUserInfoInner((List<EnterRoomUserItem>) origin, result, ex);
    }

    /**
     * Unlike onRoomUserListResult, this handles the result right away on the calling thread,
     * without posting.
     */
    @SuppressWarnings("unchecked")
    public static void handleUserInfoResult(Exception ex, List<?> origin, ServerActionRoomUserList result, RoomUsersManager manager) {
        manager.handleUserInfoInner(ex, result, (List<EnterRoomUserItem>) origin);
    }

    private void postUserInfoInner(List<EnterRoomUserItem> origin, ServerActionRoomUserList result, Exception ex) {
        mHandler.postSafely(() -> handleUserInfoInner(ex, result, origin));
    }

    /**
     * A result counts as success only when there is no exception and the result is non-null.
     * Otherwise failure handling runs and mRequestFinished becomes false, so the next
     * registerUserInfo reloads.
     */
    private void handleUserInfoInner(Exception ex, ServerActionRoomUserList result, List<EnterRoomUserItem> list) {
        if (ex == null && result != null) {
            handleResultSuccess(list, result.userList);
        } else {
            handleResultFail();
            mRequestFinished = false;
        }
    }

    private void handleResultSuccess(List<EnterRoomUserItem> origin, List<EnterRoomUserItem> result) {
        // Fields are copied index by index, which relies on the reply matching the sent list in
        // order and count. If the sizes differ, nothing is merged, but the observer is still
        // called with origin.
        if (origin != null && origin.size() == result.size()) {
            for (int index = 0; index < origin.size(); index++) {
                // The copies are written into the origin objects, which are the same objects held
                // in mSocketUsers. setUserInner then merges each one into the maps and lists.
                origin.get(index).uid = result.get(index).uid;
                origin.get(index).id = result.get(index).id;
                origin.get(index).name = result.get(index).name;
                origin.get(index).avatar = result.get(index).avatar;
                origin.get(index).signature = result.get(index).signature;
                origin.get(index).sex = result.get(index).sex;
                setUserInner(origin.get(index));
            }
        }
        if (mObserver != null) {
            this.mObserver.onUsersAddSuccess(origin);
        }
        // mUsersById also holds users added through setUser, and those count toward the total too.
        // With mTotalNum 45, the load finishes once 45 ids are known.
        if (mUsersById.size() >= mTotalNum) {
            PLog.logInfo(TAG, "handleResultSuccess");
            mRequestFinished = true;
            requestFriendInfoFromRn();
            mRequesting = false;
            mRequestingUpdateUserById.clear();
        }
    }

    /**
     * Sends the ids of every online user, in list order, to the bridge.
     */
    private void requestFriendInfoFromRn() {
        UnifiedBridgeModel.RNGetFriendsList list = new UnifiedBridgeModel.RNGetFriendsList();
        ArrayList<String> userIds = new ArrayList<>();
        for (EnterRoomUserItem item : mOnlineUsers) {
            userIds.add(item.id);
        }
        list.userIds = userIds;
        UnifiedBridgeHelper.getFriendIDsFromRN(list);
    }

    /**
     * Does nothing without an observer or with an empty online list. In that case mRequesting
     * stays true and pending updates are kept.
     */
    private void handleResultFail() {
        PLog.logInfo(TAG, "handleResultFail");
        if (mObserver != null && !ToolKit.isCollectionEmpty(mOnlineUsers)) {
            this.mObserver.onUsersAddFailed(mOnlineUsers);
            requestFriendInfoFromRn();
            mRequesting = false;
            mRequestingUpdateUserById.clear();
        }
    }

    /**
     * If a load has finished, users are cached and isReLoad is false, the cached list is replayed
     * and friend ids are refreshed without touching the socket. Otherwise the per-load count,
     * pages and pending updates are reset and a new list is requested. The roster maps are not
     * cleared here; reset does that.
     */
    public void registerUserInfo(UserInfoObserver observer, boolean isReLoad) {
        this.mObserver = observer;
        mHandler.resume();
        if (mRequestFinished && !mOnlineUsers.isEmpty() && !isReLoad) {
            if (mObserver != null) {
                mObserver.onUsersAddSuccess(mOnlineUsers);
            }
            requestFriendInfoFromRn();
        } else {
            mTotalNum = 0;
            mSocketUsers.clear();
            mRequestingUpdateUserById.clear();
            // Pending page and result posts from an earlier load are dropped so they cannot add to
            // the new count.
            mHandler.removeCallbacksAndMessages(null);
            VoiceServerMessageHandler.getInstance().registerUIHandler(mSocketObserver);
            RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null);
        }
    }

    /**
     * The observer is cleared only when the same instance, or null, is passed. A different
     * observer leaves the current one in place.
     */
    public void unRegisterUserInfo(UserInfoObserver observer) {
        if (this.mObserver == observer || observer == null) {
            this.mObserver = null;
        }
    }

    /**
     * Only users on seat have their speaking flag cleared.
     */
    public void speakingAllClean() {
        Iterator<EnterRoomUserItem> iterator = mOnSeatUsers.iterator();
        while (iterator.hasNext()) {
            iterator.next().speaking = false;
        }
    }

    /**
     * The lists drop the stored instance found by id, even if item is a different object. The
     * position entry removed is the one named by the passed item's position.
     */
    public void removeUser(EnterRoomUserItem item) {
        mOnlineUsers.remove(findUserById(item.id));
        mOnSeatUsers.remove(findUserById(item.id));
        mUsersById.remove(item.id);
        mUsersByPosition.remove(item.position);
        mRequestingUpdateUserById.remove(item.id);
    }

    /**
     * Null is ignored. During a load, the item is also kept as a pending update so that lookup
     * results for the same id are replaced by it.
     */
    public void setUser(EnterRoomUserItem item) {
        if (item == null) {
            return;
        }
        if (mRequesting) {
            mRequestingUpdateUserById.put(item.id, item);
        }
        setUserInner(item);
    }

    /**
     * Merges one user into the roster. It copies canSing, isSing, isChorus and a missing display
     * from the stored user, drops the stored position entry, then re-adds the user. A user goes
     * into the on-seat list when PositionHelper.isUpSeat accepts its position.
     */
    private void setUserInner(EnterRoomUserItem item) {
        EnterRoomUserItem oldItem = findUserById(item.id);
        if (oldItem != null) {
            item.canSing = findUserById(item.id).canSing;
            item.isSing = findUserById(item.id).isSing;
            item.isChorus = findUserById(item.id).isChorus;
            if (item.display == null && findUserById(item.id).display != null) {
                item.display = findUserById(item.id).display;
            }
            // Only a non-negative old position is cleared from the position map.
            if (oldItem.position >= 0) {
                EnterRoomUserItem positionItem = mUsersByPosition.get(oldItem.position);
                if (positionItem != null) {
                    mUsersByPosition.remove(oldItem.position);
                }
            }
        }
        // The stored instance is removed before the add, so a re-merged user moves to the end of
        // both lists.
        mOnlineUsers.remove(findUserById(item.id));
        mOnSeatUsers.remove(findUserById(item.id));
        // A pending update wins over item. The flags copied above were written onto item, not onto
        // this pending instance.
        if (mRequestingUpdateUserById.get(item.id) != null) {
            mOnlineUsers.add(mRequestingUpdateUserById.get(item.id));
            mUsersById.put(item.id, mRequestingUpdateUserById.get(item.id));
            mUsersByPosition.put(mRequestingUpdateUserById.get(item.id).position, mRequestingUpdateUserById.get(item.id));
            if (PositionHelper.isUpSeat(mRequestingUpdateUserById.get(item.id).position)) {
                mOnSeatUsers.add(mRequestingUpdateUserById.get(item.id));
            }
        } else {
            mOnlineUsers.add(item);
            mUsersById.put(item.id, item);
            mUsersByPosition.put(item.position, item);
            if (PositionHelper.isUpSeat(item.position)) {
                mOnSeatUsers.add(item);
            }
        }
    }

    public EnterRoomUserItem findUserById(String userId) {
        return mUsersById.get(userId);
    }

    public EnterRoomUserItem findUserByPosition(int position) {
        return mUsersByPosition.get(position);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change the manager's
     * state.
     */
    public List<EnterRoomUserItem> getOnSeatUsers() {
        return mOnSeatUsers;
    }

    public List<EnterRoomUserItem> getOnlineUsers() {
        return mOnlineUsers;
    }

    /**
     * Clears the collections but leaves mTotalNum, mRequesting and mRequestFinished as they are.
     */
    public void reset() {
        mSocketUsers.clear();
        mOnSeatUsers.clear();
        mOnlineUsers.clear();
        mUsersById.clear();
        mUsersByPosition.clear();
        mRequestingUpdateUserById.clear();
    }
}
