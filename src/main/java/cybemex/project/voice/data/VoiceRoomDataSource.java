/*
 * Keeps the in-memory state of one voice room: the user roster, locked seats, chat and system
 * messages, friend-request beans and several room snapshots such as audio config, marriage, PK,
 * live and dating data. init(EnterRoomResult) rebuilds the roster from the server's room snapshot
 * through addUser. While isSync is true, addUser and removeUser keep the online list and the two
 * seat lists in step. addMessage stores each message in a base map keyed by a Long time and copies
 * it into categorized observable maps, which the getRoom*Message methods expose. Invite messages
 * can be removed after a delay through timerHandler, which then posts a LobbyRemoveMessageEvent on
 * the default EventBus.
 */
package cybemex.project.voice.data;

import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import cybemex.project.voice.ds.LimitMap;
import cybemex.project.voice.lobby.event.LobbyEvent;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.LogStringUtils;
import unnamed.CommonHelper;

public class VoiceRoomDataSource implements DataSourceContextCompat {

    /**
     * The master roster. All three find methods and the duplicate check in addUser and addUsers
     * search only this list.
     */
    private List<EnterRoomResult.EnterRoomUserItem> onLineUsers;

    /**
     * Filled only by addUser and addUsers while isSync is true. getOnSeatUsers does not read this
     * list; it recomputes seated users from onLineUsers.
     */
    private List<EnterRoomResult.EnterRoomUserItem> onSeatUsers;

    private List<EnterRoomResult.EnterRoomUserItem> downSeatUsers;

    /**
     * Holds seat numbers as Integer objects. addLockedSeat accepts duplicates, and
     * removeLockedSeat drops only the first equal value.
     */
    private List<Integer> lockedSeatList;

    /**
     * The base message store, keyed by the Long time given to addMessage. The filter and
     * remove-by-user or remove-by-invite methods edit only this map and leave the five observable
     * maps unchanged.
     */
    private LimitMap<Long, SystemMessageItem> messageMap;

    private List<VoiceAddFriendBean> addFriendDialogIds;

    /**
     * Created in init(), but clearAudioConfig sets it to null. init(EnterRoomResult) writes roomId
     * and mediaServer into it, so refreshAudioConfigBean must supply a non-null bean before a room
     * is entered again.
     */
    private VoiceRoomAudioConfigBean configBean;

    private MarryInfo marryInfo;

    private VoiceInnerConfig config;

    private ObservableAdapterMap<Long, SystemMessageItem> extraMessageMap;  // 全部消息

    private ObservableAdapterMap<Long, SystemMessageItem> extraGiftMessageMap; // 送礼的消息

    private ObservableAdapterMap<Long, SystemMessageItem> extraMyGiftMessageMap; // 自己送礼的的消息

    private ObservableAdapterMap<Long, SystemMessageItem> extraChatMessageMap; //聊天的消息

    private ObservableAdapterMap<Long, SystemMessageItem> extraSysMessageMap;//系统消息

    /**
     * refreshFriends replaces this reference without copying, so later changes to the caller's
     * list show up in findFriendByUid.
     */
    private ArrayList<FriendItem> friendsList;

    private LiveVideoSocketResult.Data liveData;

    private RestoreResult.DlindDate dating;

    private PKInfo pkInfo;

    /**
     * Starts true. When false, users are added to and removed from onLineUsers only, and the seat
     * lists are left alone.
     */
    private boolean isSync = true;

    private String ownerId = "";

    /**
     * Runs the delayed invite removal scheduled by timerRemoveMessage; destroy releases it.
     */
    private SafeHandler timerHandler = new SafeHandler();

    public VoiceRoomDataSource() {
        // All collections are allocated here, so the add methods can run before
        // init(EnterRoomResult) is called.
        init();
    }


    /*********************************  inner *********************************/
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
        extraMessageMap = new ObservableAdapterMap<>();
        extraGiftMessageMap = new ObservableAdapterMap<>();
        extraMyGiftMessageMap = new ObservableAdapterMap<>();
        extraChatMessageMap = new ObservableAdapterMap<>();
        extraSysMessageMap = new ObservableAdapterMap<>();
    }


    private void removeInviteMessageAndNotify(String inviteId) {
        // The message is removed from messageMap first, so listeners of the event see the updated
        // list.
        removeMessageByInviteId(inviteId);
        EventBus.getDefault().post(new LobbyEvent.LobbyRemoveMessageEvent());
    }

    private void timerRemoveMessage(String inviteId) {
        // The callback runs after a delay of 10 * 1000 = 10000 handler time units and removes
        // every type-6 message whose invite id equals inviteId.
        timerHandler.postDelaySafely(() -> removeInviteMessageAndNotify(inviteId), 10 * 1000);
    }

    /** The delayed step of timerRemoveMessage. Also the target of the unnamed TaggedActionRunnable kind 14. */
    public static void runTimerRemoveMessage(VoiceRoomDataSource source, String inviteId) {
        // Lets code outside this class run the same removal and event post for a given source
        // instance.
        source.removeInviteMessageAndNotify(inviteId);
    }

    /*********************************  inner *********************************/

    @Override
    public void addDownSeatUser(EnterRoomResult.EnterRoomUserItem user) {
        downSeatUsers.add(user);
    }

    @Override
    public void addFriendDialog(VoiceAddFriendBean voiceAddFriendBean) {
        addFriendDialogIds.add(voiceAddFriendBean);
    }

    @Override
    public void addLockedSeat(Integer disableSeat) {
        lockedSeatList.add(disableSeat);
    }

    @Override
    public void addMessage(Long lastChatTime, SystemMessageItem systemMessageItem) {
        // Every message goes into messageMap and the all-messages map; the branches below choose
        // at most two more maps.
        messageMap.put(lastChatTime, systemMessageItem);
        extraMessageMap.put(lastChatTime, systemMessageItem);
        // A message with a non-null exhibition type counts as a gift whatever its type. It also
        // goes into the my-gift map when its peer id is the current user's.
        if (systemMessageItem.getExhibitionType() != null) {
            extraGiftMessageMap.put(lastChatTime, systemMessageItem);
            if (CommonHelper.isCurrentUser(systemMessageItem.getPeerId())) {
                extraMyGiftMessageMap.put(lastChatTime, systemMessageItem);
            }
        } else {
            // Routing for messages that are not gifts: types 1 and 7 go to the chat map, and every
            // other type, 9 and 10 included, goes to the system map. For example, a type-7 item
            // with a null exhibition type ends up in messageMap, the all-messages map and the chat
            // map.
            switch (systemMessageItem.getType()) {
                case 1:
                case 7: {
                    extraChatMessageMap.put(lastChatTime, systemMessageItem);
                    break;
                }
                case 10:
                case 9: {
                    extraSysMessageMap.put(lastChatTime, systemMessageItem);
                    break;
                }
                default: {
                    extraSysMessageMap.put(lastChatTime, systemMessageItem);
                }
            }
        }

    }

    @Override
    public void addOnSeatUser(EnterRoomResult.EnterRoomUserItem user) {
        onSeatUsers.add(user);
    }

    @Override
    public void addPictureMessage(Long lastChatTime, SystemMessageItem systemMessageItem) {
        // Skips the type routing: a picture message always lands in the base, all-messages and
        // chat maps, never in the gift or system maps.
        messageMap.put(lastChatTime, systemMessageItem);
        extraMessageMap.put(lastChatTime, systemMessageItem);
        extraChatMessageMap.put(lastChatTime, systemMessageItem);
    }

    @Override
    public void addUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        // The item is logged before the null check, so a null argument is logged and then ignored.
        PLog.d("addUser", "add user: " + enterRoomUserItem);
        if (enterRoomUserItem != null) {
            // Users are unique by id. A second item with an id already present is logged and
            // dropped, and it is not added to the seat lists either.
            EnterRoomResult.EnterRoomUserItem exist = findUserById(enterRoomUserItem.id);
            if (exist == null) {
                onLineUsers.add(enterRoomUserItem);
                if (isSync) {
                    // The seat list is chosen from the position at add time. A later position
                    // change does not move the user between onSeatUsers and downSeatUsers.
                    if (PositionHelper.isUpSeat(enterRoomUserItem.position)) {
                        addOnSeatUser(enterRoomUserItem);
                    } else {
                        addDownSeatUser(enterRoomUserItem);
                    }
                }
            } else {
                LogStringUtils.appendAndLog(new StringBuilder("bad! add same user:"), enterRoomUserItem.name, "addUser");
            }
        }
    }

    @Override
    public void addUsers(List<ServerMessageEnterResult> users) {
        // Does the same as addUser for each entry, skipping null entries and entries whose user is
        // null. Duplicates inside the same batch are caught too, because each add is visible to
        // the next findUserById.
        if (users != null && !users.isEmpty()) {
            for (ServerMessageEnterResult enterResult : users) {
                if (enterResult != null) {
                    EnterRoomResult.EnterRoomUserItem enterRoomUserItem = enterResult.user;
                    if (enterRoomUserItem != null) {
                        EnterRoomResult.EnterRoomUserItem exist = findUserById(enterRoomUserItem.id);
                        if (exist == null) {
                            onLineUsers.add(enterRoomUserItem);
                            if (isSync) {
                                if (PositionHelper.isUpSeat(enterRoomUserItem.position)) {
                                    addOnSeatUser(enterRoomUserItem);
                                } else {
                                    addDownSeatUser(enterRoomUserItem);
                                }
                            }
                        } else {
                            LogStringUtils.appendAndLog(new StringBuilder("bad! add same user:"), enterRoomUserItem.name, "addUsers");
                        }

                    }
                }
            }
        }
    }

    @Override
    public void clearAddFriendDialogList() {
        addFriendDialogIds.clear();
    }

    @Override
    public void clearAudioConfig() {
        configBean = null;
    }

    @Override
    public void clearExtraChatMessageList() {
        extraChatMessageMap.clear();
    }

    @Override
    public void clearExtraGiftMessageList() {
        extraGiftMessageMap.clear();
    }

    @Override
    public void clearExtraMessageList() {
        // Unlike the single clear methods, this empties the base map and all five observable maps
        // together.
        messageMap.clear();
        extraMessageMap.clear();
        extraChatMessageMap.clear();
        extraGiftMessageMap.clear();
        extraMyGiftMessageMap.clear();
        extraSysMessageMap.clear();
    }

    @Override
    public void clearExtraMyGiftMessageList() {
        extraMyGiftMessageMap.clear();
    }

    @Override
    public void clearExtraSysMessageList() {
        extraSysMessageMap.clear();
    }

    @Override
    public void clearLockedSeatList() {
        lockedSeatList.clear();
    }

    @Override
    public void clearMarryInfo() {
        marryInfo = null;
    }

    @Override
    public void clearOnLineUsers() {
        onLineUsers.clear();
        onSeatUsers.clear();
        downSeatUsers.clear();
    }


    @Override
    public void destroy() {
        // Teardown: the handler is released and the lists are cleared, while the observable maps
        // are released rather than cleared. Audio config, friends, live, PK and dating fields keep
        // their values.
        timerHandler.release();
        clearOnLineUsers();
        lockedSeatList.clear();
        messageMap.clear();
        addFriendDialogIds.clear();
        marryInfo = null;
        extraMessageMap.release();
        extraGiftMessageMap.release();
        extraMyGiftMessageMap.release();
        extraChatMessageMap.release();
        extraSysMessageMap.release();
    }

    @Override
    public void filterLeaveType(String uid, String leaveType) {
        // Iterates over a copy so that removeByValue does not change the collection being looped
        // over.
        List<SystemMessageItem> records = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : records) {
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            // Only type-6 messages with a user are considered. Each one from uid gets the leave
            // type; it stays in messageMap only when the leave type is "play_game" and is removed
            // otherwise.
            if (6 == item.getType() && user != null) {
                if (TextUtils.equals(uid, user.id)) {
                    item.setLeaveType(leaveType);
                    if (!TextUtils.equals(leaveType, "play_game")) {
                        messageMap.removeByValue(item);
                    }
                }
            }
        }
    }

    @Override
    public void filterSameLobbyGame(String uid, String gameType) {
        List<SystemMessageItem> records = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : records) {
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            if (6 == item.getType() && user != null) {
                // Removes type-6 messages from uid only when the game type also matches, so the
                // user's messages for other game types remain.
                if (TextUtils.equals(uid, user.id) && TextUtils.equals(gameType, item.getGameType())) {
                    messageMap.removeByValue(item);
                }
            }
        }
    }

    @Override
    public void filterSpecialMessage(String uid, String gameId) {
        List<SystemMessageItem> records = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : records) {
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            if (6 == item.getType() && user != null) {
                if (TextUtils.equals(uid, user.id)) {
                    // Keeps only the type-6 message from uid whose invite id equals gameId and
                    // removes all of that user's other type-6 messages. A null gameId keeps only
                    // items whose invite id is also null.
                    if (!TextUtils.equals(gameId, item.getInvite_id())) {
                        messageMap.removeByValue(item);
                    }
                }
            }
        }
    }

    @Override
    public FriendItem findFriendByUid(long uid) {
        for (FriendItem election : friendsList) {
            if (election != null) {
                // Compares by decimal string. For example, uid 42 matches a friend uid of "42" but
                // not "042". Null entries are skipped, but a null friendsList would throw.
                if (TextUtils.equals(String.valueOf(uid), election.uid)) {
                    return election;
                }
            }
        }
        return null;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserById(String userId) {
        for (EnterRoomResult.EnterRoomUserItem user : onLineUsers) {
            // Uses TextUtils.equals, which treats two nulls as equal, so a null userId matches the
            // first user whose id is null.
            if (TextUtils.equals(user.id, userId)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int position) {
        for (EnterRoomResult.EnterRoomUserItem enterRoomUserItem : onLineUsers) {
            // Returns the first online user at that position. If two users share a position, the
            // later ones are never found.
            if (enterRoomUserItem.position == position) {
                return enterRoomUserItem;
            }
        }
        return null;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByUId(long uId) {
        for (EnterRoomResult.EnterRoomUserItem enterRoomUserItem : onLineUsers) {
            if (enterRoomUserItem.uid == uId) {
                return enterRoomUserItem;
            }
        }
        return null;
    }

    @Override
    public List<VoiceAddFriendBean> getAddFriendIdList() {
        return addFriendDialogIds;
    }

    @Override
    public VoiceRoomAudioConfigBean getAudioConfig() {
        return configBean;
    }

    @Override
    public Collection<SystemMessageItem> getExtraGiftMessageList() {
        // Returns a new empty list on each call. The categorized messages are reached through the
        // getRoom*Message methods.
        return new ArrayList<>();
    }

    @Override
    public Collection<SystemMessageItem> getExtraMessageList() {
        return new ArrayList<>();
    }

    @Override
    public Collection<SystemMessageItem> getExtraSysMessageList() {
        return new ArrayList<>();
    }

    @Override
    public List<FriendItem> getFriendList() {
        return friendsList;
    }

    @Override
    public VoiceAddFriendBean getLatestAddFriendBean() {
        // Delegates to CommonHelper.getFromEnd with offset 1 over the friend-request beans, most
        // recently added last.
        return (VoiceAddFriendBean) CommonHelper.getFromEnd(1, addFriendDialogIds);
    }

    @Override
    public SystemMessageItem getLatestMessage(Long now) {
        // A plain key lookup in messageMap; null when no message was stored under that exact time.
        SystemMessageItem result = messageMap.get(now);
        return result;
    }

    @Override
    public LiveVideoSocketResult.Data getLiveRoomData() {
        return liveData;
    }

    @Override
    public List<Integer> getLockedSeatList() {
        return lockedSeatList;
    }

    @Override
    public MarryInfo getMarryInfo() {
        return marryInfo;
    }

    @Override
    public SystemMessageItem getMessage(Long lastChatTime) {
        return messageMap.get(lastChatTime);
    }

    @Override
    public Collection<SystemMessageItem> getMessageList() {
        // Returns messageMap's values collection, which the filter methods copy before changing
        // the map.
        return messageMap.values();
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers() {
        // Returns the live list, so a caller's edits change the roster without updating the seat
        // lists.
        return onLineUsers;
    }

    @Override
    public int getOnLineUsersSize() {
        return onLineUsers.size();
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers() {
        // Builds a new list on each call from onLineUsers by position, skipping nulls. It reflects
        // positions as they are now, unlike the onSeatUsers field.
        ArrayList<EnterRoomResult.EnterRoomUserItem> users = new ArrayList<>();
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            if (item != null && PositionHelper.isUpSeat(item.position)) {
                users.add(item);
            }
        }
        return users;
    }

    @Override
    public PKInfo getPKInfo() {
        return pkInfo;
    }

    @Override
    public RestoreResult.DlindDate getRefreshDating() {
        return dating;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomAllMessage() {
        return extraMessageMap;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomChatMessage() {
        return extraChatMessageMap;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomGiftMessage() {
        return extraGiftMessageMap;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomMyGiftMessage() {
        return extraMyGiftMessageMap;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomSystemMessage() {
        return extraSysMessageMap;
    }

    @Override
    public VoiceInnerConfig.SpyConfig getSpyConfig() {
        return config.getSpyConfig();
    }

    @Override
    public VoiceInnerConfig getVoiceConfig() {
        return config;
    }

    @Override
    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        // Expects a non-null item with an id. The down-seat list is searched only when the user is
        // not on seat, so a user found in onSeatUsers is replaced there and not in downSeatUsers.
        int onIndex = -1;
        for (int i = 0, size = onSeatUsers.size(); i < size; i++) {
            EnterRoomResult.EnterRoomUserItem old = onSeatUsers.get(i);
            if (TextUtils.equals(old.id, enterRoomUserItem.id)) {
                onIndex = i;
                break;
            }
        }
        if (onIndex != -1) {
            onSeatUsers.set(onIndex, enterRoomUserItem);
        }

        int downIndex = -1;
        if (onIndex == -1) {
            for (int i = 0, size = downSeatUsers.size(); i < size; i++) {
                EnterRoomResult.EnterRoomUserItem old = downSeatUsers.get(i);
                if (TextUtils.equals(old.id, enterRoomUserItem.id)) {
                    downIndex = i;
                    break;
                }
            }

            if (downIndex != -1) {
                downSeatUsers.set(downIndex, enterRoomUserItem);
            }
        }


        // Replaces the user in onLineUsers as well, so both lists hold the new object. Because the
        // seat list is not re-chosen, a position change carried by the update leaves the user in
        // its old seat list.
        int index = -1;
        for (int i = 0, size = onLineUsers.size(); i < size; i++) {
            EnterRoomResult.EnterRoomUserItem old = onLineUsers.get(i);
            if (TextUtils.equals(old.id, enterRoomUserItem.id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            onLineUsers.set(index, enterRoomUserItem);
        }
    }

    @Override
    public void markAddFriendHandled() {
        for (VoiceAddFriendBean bean : addFriendDialogIds) {
            // Only sets the flag; the beans stay in the list until removeAddFriend or
            // clearAddFriendDialogList.
            bean.isHandle = true;
        }
    }

    @Override
    public void markAddFriendHandled(String id) {
        for (VoiceAddFriendBean bean : addFriendDialogIds) {
            if (TextUtils.equals(bean.id, id)) {
                bean.isHandle = true;
            }
        }
    }

    @Override
    public void refreshAudioConfigBean(VoiceRoomAudioConfigBean voiceRoomAudioConfigBean) {
        configBean = voiceRoomAudioConfigBean;
    }

    @Override
    public void refreshDating(RestoreResult.DlindDate dlind_date) {
        dating = dlind_date;
    }

    @Override
    public void refreshFriends(ArrayList<FriendItem> friends) {
        friendsList = friends;
    }

    @Override
    public void refreshLiveRoomData(LiveVideoSocketResult.Data data) {
        liveData = data;
    }

    @Override
    public void refreshPKInfo(PKInfo pkInfo, String roomType) {
        // Only pkInfo is stored; roomType is not kept.
        this.pkInfo = pkInfo;
    }

    @Override
    public void removeAddFriend(String id) {
        // Removes every bean with a matching id, duplicates included, through the iterator, which
        // avoids a ConcurrentModificationException during the loop.
        Iterator<VoiceAddFriendBean> iterator = addFriendDialogIds.iterator();
        while (iterator.hasNext()) {
            VoiceAddFriendBean bean = iterator.next();
            if (TextUtils.equals(bean.id, id)) {
                iterator.remove();
            }
        }
    }


    @Override
    public void removeDownSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        // List.remove(Object) matches by equals and removes only the first matching element.
        downSeatUsers.remove(enterRoomUserItem);
    }

    @Override
    public void removeLockedSeat(Integer disableSeat) {
        // Because the argument is an Integer object, this removes by value and not by index. For
        // example, removing 3 from [1, 3] leaves [1].
        lockedSeatList.remove(disableSeat);
    }

    @Override
    public void removeMessage(Long lastChatTime) {
        // Unlike the filter methods, this drops the key from the base map and all five observable
        // maps.
        messageMap.remove(lastChatTime);
        extraMessageMap.remove(lastChatTime);
        extraGiftMessageMap.remove(lastChatTime);
        extraMyGiftMessageMap.remove(lastChatTime);
        extraChatMessageMap.remove(lastChatTime);
        extraSysMessageMap.remove(lastChatTime);
    }

    @Override
    public void removeMessageById(String uid) {
        List<SystemMessageItem> records = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : records) {
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            // Removes every type-6 message whose user id equals uid, from messageMap only.
            if (6 == item.getType() && user != null) {
                if (TextUtils.equals(uid, user.id)) {
                    messageMap.removeByValue(item);
                }
            }
        }
    }

    @Override
    public void removeMessageByInviteId(String inviteId) {
        List<SystemMessageItem> records = new ArrayList<>(getMessageList());
        for (SystemMessageItem item : records) {
            // Matches on invite id alone, with no user check; this is the step that the delayed
            // timer callback runs.
            if (6 == item.getType()) {
                if (TextUtils.equals(inviteId, item.getInvite_id())) {
                    messageMap.removeByValue(item);
                }
            }
        }
    }

    @Override
    public void removeOnSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        onSeatUsers.remove(enterRoomUserItem);
    }

    @Override
    public void removeUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        PLog.d("addUser()", "remove user: " + enterRoomUserItem);
        // Seat lists are updated only while isSync is true, so a user removed while it is false
        // stays in onSeatUsers or downSeatUsers.
        onLineUsers.remove(enterRoomUserItem);
        if (isSync) {
            removeOnSeatUser(enterRoomUserItem);
            removeDownSeatUser(enterRoomUserItem);
        }
    }

    @Override
    public void setLockedSeatList(List<Integer> locks) {
        // The list is cleared before copying, so passing the list returned by getLockedSeatList
        // leaves it empty. A null argument throws after the clear.
        lockedSeatList.clear();
        lockedSeatList.addAll(locks);
    }

    @Override
    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public void speakingAllClean() {
        for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
            // The seat lists share these same user objects, so they see the reset too.
            item.speaking = false;
        }
    }

    @Override
    public void updateMarryInfo(MarryInfo marryInfo) {
        this.marryInfo = marryInfo;
    }

    @Override
    public void updateMessage(Long lastChatTime, SystemMessageItem systemMessageItem) {
        // Calls update on all five observable maps, whichever map the item was first put in;
        // messageMap is not touched.
        extraMessageMap.update(lastChatTime, systemMessageItem);
        extraChatMessageMap.update(lastChatTime, systemMessageItem);
        extraGiftMessageMap.update(lastChatTime, systemMessageItem);
        extraMyGiftMessageMap.update(lastChatTime, systemMessageItem);
        extraSysMessageMap.update(lastChatTime, systemMessageItem);
    }

    @Override
    public void init(EnterRoomResult result) {
        // Clears all three user lists first, so re-entering a room rebuilds the roster instead of
        // having each returning user rejected as a duplicate.
        clearOnLineUsers();
        if (!ToolKit.isMapEmpty(result.room.users)) {
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : result.room.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem userItem = entry.getValue();
                // The user whose position equals result.position gets the seat decoration fields
                // before being added, so the stored object already carries them.
                if (result.position == userItem.position) {
                    userItem.clientUpSeatDecor = result.upseat_decor;
                    userItem.clientUpSeatDecorSuit = result.upseat_decor_suit;
                }
                // Seat lists are filled here only while isSync is true, as addUser decides.
                addUser(userItem);
            }
        }
        // Needs a non-null configBean, room and config. The locked seats are then replaced
        // wholesale from result.room.locked_positions, which must not be null.
        configBean.roomId = result.room.room_id;
        configBean.mediaServer = result.room.config.olive;
        marryInfo = result.merry;
        setLockedSeatList(result.room.locked_positions);
    }
}
