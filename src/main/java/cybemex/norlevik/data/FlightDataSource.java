/*
 * Holds the in-memory state of one voice room: the online users with on-seat and down-seat
 * mirrors, the locked seats, the room messages, the add-friend requests and assorted room config.
 * init(EnterRoomResult) rebuilds the users, locked seats and config from the server's enter
 * result. After that, addUser, addUsers, removeUser and handleUpdateUserInfo keep the three user
 * lists in step. When messages are added, every one goes into messageMap and only type 1 also goes
 * into the observable chat map. The filter methods scan a copy of messageMap and drop type 6
 * (invite) entries that match a user, an invite id or a game type. destroy clears most of this
 * state and releases the timer handler and the chat map.
 */
package cybemex.norlevik.data;

import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.utils.ObservableAdapterMap;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.data.VoiceInnerConfig;
import cybemex.project.voice.ds.LimitMap;
import cybemex.project.voice.lobby.event.LobbyEvent;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;
import unnamed.LogStringUtils;

public class FlightDataSource implements DataSourceContextCompat {
    /**
     * When true, addUser, addUsers and removeUser also update onSeatUsers and downSeatUsers;
     * switching it back on does not backfill users that were added while it was false.
     */
    private boolean isSync = true; // 是否同步到onSeat downSeat两个表
    /**
     * Primary user list: the find methods and getOnSeatUsers scan it, and adds reject a second
     * user with the same id.
     */
    private List<EnterRoomResult.EnterRoomUserItem> onLineUsers;
    private List<EnterRoomResult.EnterRoomUserItem> onSeatUsers;
    private List<EnterRoomResult.EnterRoomUserItem> downSeatUsers;
    private List<Integer> lockedSeatList;

    /**
     * Holds only type 1 messages and is the map handed out by getRoomChatMessage; messageMap holds
     * every added message.
     */
    private ObservableAdapterMap<Long, SystemMessageItem> extraChatMessageMap;
    private LimitMap<Long, SystemMessageItem> messageMap;

    private List<VoiceAddFriendBean> addFriendDialogIds;
    private VoiceRoomAudioConfigBean configBean;
    private MarryInfo marryInfo;
    private int likeCount = 0;
    private String ownerId = "";
    private VoiceInnerConfig config;
    private RestoreResult.DlindDate dating;
    private ArrayList<FriendItem> friendsList;

    private PKInfo pkInfo;

    private SafeHandler timerHandler = new SafeHandler();

    public FlightDataSource() {
        init();
    }

    /**
     * Builds empty containers so the getters return empty lists rather than null before
     * init(EnterRoomResult) runs.
     */
    private void init() {
        onLineUsers = new ArrayList<>();
        onSeatUsers = new ArrayList<>();
        downSeatUsers = new ArrayList<>();
        lockedSeatList = new ArrayList<>();
        messageMap = new LimitMap<>();
        addFriendDialogIds = new ArrayList<>();
        configBean = new VoiceRoomAudioConfigBean();
        marryInfo = new MarryInfo();
        friendsList = new ArrayList<>();
        config = new VoiceInnerConfig();

        extraChatMessageMap = new ObservableAdapterMap<>();
    }

    @Override
    public void init(EnterRoomResult result) {
        // Clears first so a re-enter replaces the lists; otherwise addUser would see each id as a
        // duplicate and keep the stale item.
        clearOnLineUsers();
        if (!ToolKit.isMapEmpty(result.room.users)) {
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : result.room.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem tempItem = entry.getValue();
                // For example, if result.position is 3, only the user sitting at position 3 gets
                // the upseat decor and suit copied from the result.
                if (result.position == tempItem.position) {
                    // 与 result.position 相同座位的用户，带上服务器回传的上麦装饰
                    tempItem.clientUpSeatDecor = result.upseat_decor;
                    tempItem.clientUpSeatDecorSuit = result.upseat_decor_suit;
                }
                // Goes through addUser so the duplicate-id check and the isSync seat routing apply
                // to every entry.
                addUser(tempItem);
            }
        }
        configBean.roomId = result.room.room_id;
        configBean.mediaServer = result.room.config.olive;
        marryInfo = result.merry;
        // Replaces the locked seats with the server's list; addAll on a null list throws, so
        // locked_positions must be non-null.
        setLockedSeatList(result.room.locked_positions);
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomChatMessage() {
        return extraChatMessageMap;
    }

    @Override
    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public void addOnSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        onSeatUsers.add(item);
    }

    @Override
    public void removeOnSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        // List.remove(Object) drops only the first element equal to item.
        onSeatUsers.remove(item);
    }

    @Override
    public void addDownSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        downSeatUsers.add(item);
    }

    @Override
    public void removeDownSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        downSeatUsers.remove(item);
    }

    @Override
    public void addUser(EnterRoomResult.EnterRoomUserItem item) {
        PLog.d("addUser", "add user: " + item);
        if (item != null) {
            // Duplicates are detected by id, not by object identity.
            EnterRoomResult.EnterRoomUserItem temUser = findUserById(item.id);
            if (temUser == null) {
                onLineUsers.add(item);
                if (isSync) {
                    // PositionHelper.isUpSeat decides from the position which seat list the user
                    // joins.
                    if (PositionHelper.isUpSeat(item.position)) {
                        addOnSeatUser(item);
                    } else {
                        addDownSeatUser(item);
                    }
                }
            } else {
                // The existing entry is kept and the new item is dropped, so stale data stays
                // until handleUpdateUserInfo replaces it.
                LogStringUtils.appendAndLog(new StringBuilder("bad! add same user:"), item.name, "addUser");
            }
        }
    }

    @Override
    public void addUsers(List<ServerMessageEnterResult> entries) {
        if (entries != null && entries.isEmpty() == false) {
            for (ServerMessageEnterResult item : entries) {
                if (item != null && item.user != null) {
                    EnterRoomResult.EnterRoomUserItem temUser = findUserById(item.user.id);
                    if (temUser == null) {
                        onLineUsers.add(item.user);
                        if (isSync) {
                            if (PositionHelper.isUpSeat(item.user.position)) {
                                addOnSeatUser(item.user);
                            } else {
                                addDownSeatUser(item.user);
                            }
                        }
                    } else {
                        LogStringUtils.appendAndLog(new StringBuilder("bad! add same user:"), item.user.name, "addUsers");
                    }
                }
            }
        }
    }

    @Override
    public void updateMarryInfo(MarryInfo marryInfo) {
        this.marryInfo = marryInfo;
    }

    @Override
    public void removeUser(EnterRoomResult.EnterRoomUserItem item) {
        PLog.d("addUser()", "remove user: " + item);
        // The item is taken out of both seat lists because the caller need not know which one
        // holds it.
        onLineUsers.remove(item);
        if (isSync) {
            removeOnSeatUser(item);
            removeDownSeatUser(item);
        }
    }

    @Override
    public void clearOnLineUsers() {
        onLineUsers.clear();
        onSeatUsers.clear();
        downSeatUsers.clear();
    }

    @Override
    public void addLockedSeat(Integer seat) {
        lockedSeatList.add(seat);
    }

    @Override
    public void removeLockedSeat(Integer seat) {
        // The parameter is an Integer, so this calls remove(Object) and drops a value, not an
        // index: on [3, 5], removeLockedSeat(5) leaves [3].
        lockedSeatList.remove(seat);
    }

    @Override
    public void clearLockedSeatList() {
        lockedSeatList.clear();
    }

    @Override
    public List<Integer> getLockedSeatList() {
        return lockedSeatList;
    }

    @Override
    public void setLockedSeatList(List<Integer> intList) {
        lockedSeatList.clear();
        lockedSeatList.addAll(intList);
    }

    @Override
    public void updateMessage(Long key, SystemMessageItem item) {
        // Touches only the chat map; messageMap keeps its earlier entry for the key.
        extraChatMessageMap.update(key, item);
    }

    @Override
    public SystemMessageItem getMessage(Long key) {
        return messageMap.get(key);
    }

    @Override
    public SystemMessageItem getLatestMessage(Long key) {
        return messageMap.get(key);
    }

    /**
     * Posts LobbyRemoveMessageEvent after the removal so listeners refresh from the updated
     * messageMap.
     */
    public void removeMessageAndNotify(String id) {
        removeMessageByInviteId(id);
        EventBus.getDefault().post(new LobbyEvent.LobbyRemoveMessageEvent());
    }

    @Override
    public void removeMessage(Long key) {
        // Removes the key from both maps, so a type 1 message disappears from the chat view as
        // well.
        messageMap.remove(key);
        extraChatMessageMap.remove(key);
    }

    @Override
    public void addMessage(Long key, SystemMessageItem item) {
        // For example, a type 1 item with key 42 lands in both maps, while a type 6 invite lands
        // only in messageMap.
        messageMap.put(key, item);
        if (item.getType() == 1) {
            extraChatMessageMap.put(key, item);
        }
    }

    @Override
    public void addPictureMessage(Long key, SystemMessageItem item) {
        // Picture messages go only into messageMap, so getRoomChatMessage never shows them.
        messageMap.put(key, item);
    }

    @Override
    @Nullable
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomAllMessage() {
        return null;
    }

    @Override
    @Nullable
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomGiftMessage() {
        return null;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomMyGiftMessage() {
        return null;
    }

    @Override
    @Nullable
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomSystemMessage() {
        return null;
    }

    @Override
    public void clearExtraMessageList() {
        // Empties both stores, unlike the per-kind clear methods below.
        messageMap.clear();
        extraChatMessageMap.clear();
    }

    @Override
    public void clearExtraGiftMessageList() {

    }

    @Override
    public void clearExtraChatMessageList() {
    }

    @Override
    public void clearExtraSysMessageList() {

    }

    @Override
    public void clearExtraMyGiftMessageList() {

    }

    @Override
    public Collection<SystemMessageItem> getExtraMessageList() {
        return new ArrayList<>();
    }

    @Override
    public Collection<SystemMessageItem> getExtraGiftMessageList() {
        return new ArrayList<>();
    }

    @Override
    public Collection<SystemMessageItem> getExtraSysMessageList() {
        return new ArrayList<>();
    }

    @Override
    public void removeMessageByInviteId(String id) {
        // Iterates over a copy because removeByValue changes messageMap; walking its values view
        // directly while removing could throw ConcurrentModificationException.
        ArrayList<SystemMessageItem> messageMapCopy = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : messageMapCopy) {
            boolean isInvite = 6 == item.getType();
            // TextUtils.equals also treats two null ids as equal, so a null id matches invites
            // whose invite id is null.
            if (isInvite && TextUtils.equals(id, item.getInvite_id())) {
                messageMap.removeByValue(item);
            }
        }
    }

    @Override
    public void removeMessageById(String id) {
        ArrayList<SystemMessageItem> messageMapCopy = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : messageMapCopy) {
            boolean isInvite = 6 == item.getType();
            EnterRoomResult.EnterRoomUserItem userItem = item.getUser();
            // Matches invites by the id of the attached user, and skips those that have no user.
            if (isInvite && userItem != null && TextUtils.equals(id, userItem.id)) {
                messageMap.removeByValue(item);
            }
        }
    }

    @Override
    public void filterLeaveType(String id, String left_type) {
        ArrayList<SystemMessageItem> messageMapCopy = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : messageMapCopy) {
            boolean isInvite = 6 == item.getType();
            EnterRoomResult.EnterRoomUserItem userItem = item.getUser();
            if (isInvite && userItem != null && TextUtils.equals(id, userItem.id)) {
                // The leave type is set before the removal check, so any kept message carries the
                // reason.
                item.setLeaveType(left_type);
                // 如果下麦原因是因为游戏，那么不能把消息删除
                if (false == TextUtils.equals(left_type, "play_game")) {
                    messageMap.removeByValue(item);
                }
            }
        }
    }

    @Override
    public void filterSameLobbyGame(String uid, String gameType) {
        ArrayList<SystemMessageItem> messageMapCopy = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : messageMapCopy) {
            boolean isInvite = 6 == item.getType();
            EnterRoomResult.EnterRoomUserItem userItem = item.getUser();
            // Both the user id and the game type must match, so this user's invites for other
            // games are kept.
            if (isInvite && userItem != null && TextUtils.equals(uid, userItem.id) && TextUtils.equals(gameType, item.getGameType())) {
                messageMap.removeByValue(item);
            }
        }
    }

    @Override
    public void filterSpecialMessage(String uid, String invite_id) {
        ArrayList<SystemMessageItem> messageMapCopy = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : messageMapCopy) {
            boolean isInvite = 6 == item.getType();
            EnterRoomResult.EnterRoomUserItem userItem = item.getUser();
            // Inverse match: removes every invite from this user except the one with invite_id,
            // leaving at most that one.
            if (isInvite && userItem != null && TextUtils.equals(uid, userItem.id) && !TextUtils.equals(invite_id, item.getInvite_id())) {
                messageMap.removeByValue(item);
            }
        }
    }

    private void timerRemoveMessage(String id) {
        int REMOVE_TIME = 10 * 1000;
        timerHandler.postDelaySafely(() -> {
            removeMessageAndNotify(id);
        }, REMOVE_TIME);
    }

    @Override
    public void destroy() {
        // Clears users, locked seats, messages and friend requests, and resets likeCount;
        // marryInfo becomes null, so getMarryInfo returns null afterwards.
        timerHandler.release();

        clearOnLineUsers();
        lockedSeatList.clear();
        messageMap.clear();
        addFriendDialogIds.clear();
        likeCount = 0;
        marryInfo = null;
        extraChatMessageMap.release();
    }

    @Override
    public Collection<SystemMessageItem> getMessageList() {
        // The filter methods copy this collection before they remove from messageMap.
        return messageMap.values();
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            if (TextUtils.equals(item.id, id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int position) {
        // Returns the first online user at this position, or null.
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByUId(long uid) {
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            if (item.uid == uid) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void addFriendDialog(VoiceAddFriendBean bean) {
        addFriendDialogIds.add(bean);
    }

    @Override
    public void removeAddFriend(String id) {
        // Uses the iterator's remove so all matching beans can be removed during the walk without
        // a ConcurrentModificationException.
        Iterator<VoiceAddFriendBean> iterator = addFriendDialogIds.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().id, id)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void markAddFriendHandled(String id) {
        // Flags every bean with this id, not only the first.
        for (VoiceAddFriendBean bean : addFriendDialogIds) {
            if (TextUtils.equals(bean.id, id)) {
                bean.isHandle = true;
            }
        }
    }

    @Override
    public void markAddFriendHandled() {
        for (VoiceAddFriendBean bean : addFriendDialogIds) {
            bean.isHandle = true;
        }
    }

    @Override
    public List<VoiceAddFriendBean> getAddFriendIdList() {
        return addFriendDialogIds;
    }

    @Override
    public void clearAddFriendDialogList() {
        addFriendDialogIds.clear();
    }

    @Override
    public VoiceAddFriendBean getLatestAddFriendBean() {
        return (VoiceAddFriendBean) CommonHelper.getFromEnd(1, addFriendDialogIds);
    }

    @Override
    public void refreshAudioConfigBean(VoiceRoomAudioConfigBean bean) {
        this.configBean = bean;
    }

    @Override
    public VoiceRoomAudioConfigBean getAudioConfig() {
        return this.configBean;
    }

    @Override
    public void clearAudioConfig() {
        this.configBean = null;
    }

    @Override
    public MarryInfo getMarryInfo() {
        return marryInfo;
    }

    @Override
    public void clearMarryInfo() {
        this.marryInfo = null;
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers() {
        // Rebuilt from onLineUsers on each call, regardless of isSync, and returned as a new list;
        // null items are skipped.
        ArrayList<EnterRoomResult.EnterRoomUserItem> result = new ArrayList<>();
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            if (item != null && PositionHelper.isUpSeat(item.position)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers() {
        // Returns the live list, so callers that change it bypass the duplicate check and the seat
        // sync.
        return this.onLineUsers;
    }

    @Override
    public int getOnLineUsersSize() {
        int size = 0;
        size = onLineUsers.size();
        return size;
    }

    @Override
    public LiveVideoSocketResult.Data getLiveRoomData() {
        return null;
    }

    @Override
    public void refreshLiveRoomData(LiveVideoSocketResult.Data data) {

    }

    @Override
    public void refreshDating(RestoreResult.DlindDate date) {
        this.dating = date;
    }

    @Override
    public RestoreResult.DlindDate getRefreshDating() {
        return this.dating;
    }

    @Override
    public void refreshFriends(ArrayList<FriendItem> friends) {
        this.friendsList = friends;
    }

    @Override
    public List<FriendItem> getFriendList() {
        return this.friendsList;
    }

    @Override
    public void refreshPKInfo(PKInfo info, String from) {
        this.pkInfo = info;
    }

    @Override
    public PKInfo getPKInfo() {
        return pkInfo;
    }

    @Override
    public VoiceInnerConfig getVoiceConfig() {
        return config;
    }

    @Override
    public VoiceInnerConfig.SpyConfig getSpyConfig() {
        return config.getSpyConfig();
    }

    @Override
    public FriendItem findFriendByUid(long toLong) {
        // Compares as strings: a uid of 1024 matches an item whose uid is "1024". friendsList must
        // be non-null here, because refreshFriends stores whatever it is given.
        for (FriendItem item : friendsList) {
            if (item != null) {
                if (TextUtils.equals(String.valueOf(toLong), item.uid)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem item) {
        //如果在麦上
        int index = -1;
        int size = onSeatUsers.size();
        for (int loop = 0; loop < size; loop++) {
            EnterRoomResult.EnterRoomUserItem tempItem = onSeatUsers.get(loop);
            if (TextUtils.equals(tempItem.id, item.id)) {
                index = loop;
                break;
            }
        }

        if (index != -1) {
            onSeatUsers.set(index, item);
        }

        if (index == -1) {
            //如果不在麦上
            size = downSeatUsers.size();
            for (int loop = 0; loop < size; loop++) {
                EnterRoomResult.EnterRoomUserItem tempItem = downSeatUsers.get(loop);
                if (TextUtils.equals(tempItem.id, item.id)) {
                    index = loop;
                    break;
                }
            }
            if (index != -1) {
                downSeatUsers.set(index, item);
            }
        }

        // Resets the index because the online list is searched on its own, whatever the seat
        // search found.
        index = -1;
        size = onLineUsers.size();
        for (int loop = 0; loop < size; loop++) {
            EnterRoomResult.EnterRoomUserItem tempItem = onLineUsers.get(loop);
            if (TextUtils.equals(tempItem.id, item.id)) {
                index = loop;
                break;
            }
        }
        if (index != -1) {
            onLineUsers.set(index, item);
        }
    }

    @Override
    public void speakingAllClean() {
        // The seat lists hold the same item objects as onLineUsers, so clearing the flag here
        // clears it for them too.
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            item.speaking = false;
        }
    }
}
