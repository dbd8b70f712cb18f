/*
 * Declares the data store contract for a room: its online, on-seat and down-seat users, its
 * messages keyed by Long across several observable views, and side state such as the dating
 * target, live-room data, friends, marriage, PK, voice-room audio config, add-friend requests and
 * locked seats, plus message filters. It extends Keepable and Destroyable and redeclares destroy;
 * an interface fixes no behaviour, so each rule lives in the implementing class.
 */
package cybemex.project.common.engine.context;

import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.utils.ObservableAdapterMap;
import cybemex.project.voice.data.VoiceInnerConfig;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.pk.bean.PKInfo;

public interface DataSourceContextCompat extends Keepable, Destroyable {
    /**
     * init takes the whole EnterRoomResult, while the user methods below take single
     * EnterRoomUserItem values or a list of ServerMessageEnterResult.
     */
    void init(EnterRoomResult enterRoomResult);

    //添加用户
    void addUser(EnterRoomResult.EnterRoomUserItem userItem);

    //添加用户
    void addUsers(List<ServerMessageEnterResult> users);

    //移除用户
    void removeUser(EnterRoomResult.EnterRoomUserItem userItem);

    //获取房间内的用户
    List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers();

    //获取当前房间人数
    int getOnLineUsersSize();

    /**
     * Users can be looked up three ways: by a numeric long uid here, by seat position, and by a
     * String id.
     */
    EnterRoomResult.EnterRoomUserItem findUserByUId(long uId);

    EnterRoomResult.EnterRoomUserItem findUserByPosition(int position);

    EnterRoomResult.EnterRoomUserItem findUserById(String id);

    /**
     * The seat methods take the same EnterRoomUserItem type as the online-user methods;
     * getOnSeatUsers returns that seat list.
     */
    void addOnSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem);

    void removeOnSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem);

    List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers();

    //添加下麦的人，但是还没刷新
    void addDownSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem);

    //移除下麦的人
    void removeDownSeatUser(EnterRoomResult.EnterRoomUserItem enterRoomUserItem);

    //清空所有人的发言状态
    void speakingAllClean();

    /**
     * 设置是否同步完成
     *
     * @param sync
     */
    void setSync(boolean sync);

    /**
     * Messages are keyed by a boxed Long; addMessage, updateMessage, getMessage and removeMessage
     * all use that key.
     */
    void addMessage(Long key, SystemMessageItem value);

    /**
     * Each of the three deprecated getters has a matching clear method below for the same extra
     * list.
     */
    @Deprecated
    Collection<SystemMessageItem> getExtraSysMessageList();

    @Deprecated
    Collection<SystemMessageItem> getExtraGiftMessageList();

    @Deprecated
    Collection<SystemMessageItem> getExtraMessageList();

    void removeMessage(Long key);

    // 对象同步到服务器的时候，需要把临时Id置换成服务器的Id，需要额外存入系统消息列表，本地暂时不需要
    void addPictureMessage(Long key, SystemMessageItem value);

    /**
     * 刷新对象 , 在这个对象中获取聊天信息
     */
    void refreshDating(RestoreResult.DlindDate restoreResult);

    /**
     * 获取交友对象
     *
     * @return
     */
    RestoreResult.DlindDate getRefreshDating();

    /**
     * 更新消息
     *
     * @param key
     * @param message
     */
    void updateMessage(Long key, SystemMessageItem message);

    SystemMessageItem getMessage(Long key);

    Collection<SystemMessageItem> getMessageList();

    /**
     * Takes a Long named publicKey rather than a message key and returns a single
     * SystemMessageItem.
     */
    SystemMessageItem getLatestMessage(Long publicKey);

    void clearExtraSysMessageList();

    void clearExtraGiftMessageList();

    void clearExtraMyGiftMessageList();

    void clearExtraChatMessageList();

    void clearExtraMessageList();

    /**
     * Five ObservableAdapterMap views share the Long key of the message methods: all, system,
     * chat, gift and my-gift messages.
     */
    ObservableAdapterMap<Long, SystemMessageItem> getRoomAllMessage();

    ObservableAdapterMap<Long, SystemMessageItem> getRoomSystemMessage();

    ObservableAdapterMap<Long, SystemMessageItem> getRoomChatMessage();

    ObservableAdapterMap<Long, SystemMessageItem> getRoomGiftMessage();

    ObservableAdapterMap<Long, SystemMessageItem> getRoomMyGiftMessage();

    void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem user);

    LiveVideoSocketResult.Data getLiveRoomData();

    void refreshLiveRoomData(LiveVideoSocketResult.Data data);

    void clearOnLineUsers();

    /**
     * Both removeMessageByInviteId and removeMessageById take a String parameter named inviteId.
     */
    void removeMessageByInviteId(String inviteId);

    void removeMessageById(String inviteId);

    /**
     * Friends are found by a long uid; refreshFriends takes an ArrayList while getFriendList
     * returns a List.
     */
    FriendItem findFriendByUid(long uid);

    /**
     * Marriage info has a getter, an update and a clear.
     */
    MarryInfo getMarryInfo();

    void updateMarryInfo(MarryInfo marryInfo);

    void clearMarryInfo();

    List<FriendItem> getFriendList();

    void refreshFriends(ArrayList<FriendItem> friends);

    PKInfo getPKInfo();

    /**
     * Refreshing PK state takes the PKInfo together with a String pkWithId.
     */
    void refreshPKInfo(PKInfo result, String pkWithId);
    //====================================================================================
    //关于语音房的数据操作方法
    //====================================================================================

    /*
    * 清除异常的禁麦数据
    * */
    void clearAudioConfig();

    /*
    * 获取最新的关于是否只允许好友发言的标记
    * */
    VoiceRoomAudioConfigBean getAudioConfig();

    /**
     * 做更细的颗粒化处理
     *
     * @param audioConfigBean
     */
    void refreshAudioConfigBean(VoiceRoomAudioConfigBean audioConfigBean);

    /*
    * 数据最开始的时候进行初始化，后续作为基准判断用户刷新的时候是否有满足条件
    * */
    List<VoiceAddFriendBean> getAddFriendIdList();

    /*
    * 未处理的加好友的消息
    * */
    VoiceAddFriendBean getLatestAddFriendBean();

    /**
     * Add-friend requests are held as VoiceAddFriendBean items; this removes one by its String
     * userId.
     */
    void removeAddFriend(String userId);

    /*
    * 标记自己的加好友已经处理
    * */
    void markAddFriendHandled();

    /*
    * 标记别人的加好友已经处理
    * */
    void markAddFriendHandled(String userId);

    /**
     * Adds an add-friend dialog entry; clearAddFriendDialogList empties these entries.
     */
    void addFriendDialog(VoiceAddFriendBean addFriendBean);

    void clearAddFriendDialogList();

    /**
     * Locked seats are boxed Integer seat numbers; add, remove, clear, get and setLockedSeatList
     * all work on this one list.
     */
    void addLockedSeat(Integer seat);

    void clearLockedSeatList();

    void removeLockedSeat(Integer seat);

    List<Integer> getLockedSeatList();

    void setLockedSeatList(List<Integer> list);

    /**
     * SpyConfig is a nested type of the VoiceInnerConfig returned by getVoiceConfig.
     */
    VoiceInnerConfig.SpyConfig getSpyConfig();

    VoiceInnerConfig getVoiceConfig();

    //=======================================================================================
    //过滤相关
    //=======================================================================================
    void filterLeaveType(String uid, String status);

    /**
     * filterSameLobbyGame takes rid and type strings, while filterSpecialMessage takes a type and
     * an originId.
     */
    void filterSameLobbyGame(String rid, String type);

    void filterSpecialMessage(String type, String originId);

    /**
     * Redeclared from Destroyable.
     */
    @Override
    void destroy();
}
