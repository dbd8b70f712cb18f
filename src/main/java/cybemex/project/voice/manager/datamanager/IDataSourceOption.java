/*
 * Declares the data store for a voice room, set up from the enter-room result. It tracks users in
 * online, on-seat and down-seat groups, system messages keyed by a Long, add-friend requests, the
 * like count, audio config, locked seat ids and marry info, and hands out a temporary-message
 * manager. Most areas pair adders or setters with getters and remove or clear calls.
 */
package cybemex.project.voice.manager.datamanager;

import com.base.core.BaseManager;
import com.mirezo.action.Keepable;

import java.util.Collection;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.couple.data.MarryInfo;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.IRoomTempMsgManager;

public interface IDataSourceOption extends BaseManager, Keepable {

    //初始化
    void init(EnterRoomResult result);

    //设置是否同步
    void setSync(boolean isSync);

    //增加房间用户
    void addUser(EnterRoomResult.EnterRoomUserItem userItem);

    //删除房间用户
    void removeUser(EnterRoomResult.EnterRoomUserItem userItem);

    //查询房间用户
    EnterRoomResult.EnterRoomUserItem findUserById(String userId);

    //以上线用户,包含坐下,不包含离开的用户
    List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers();

    /**
     * Empties the online users that getOnLineUsers returns; the on-seat and down-seat lists have
     * no matching clear call here.
     */
    void clearOnLineUsers();

    //添加上麦用户
    void addOnSeatUser(EnterRoomResult.EnterRoomUserItem userItem);

    //删除上麦用户
    void removeOnSeatUser(EnterRoomResult.EnterRoomUserItem userItem);

    //获取上麦用户列表
    List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers();

    //添加下麦用户
    void addDownSeatUser(EnterRoomResult.EnterRoomUserItem userItem);

    //删除下麦用户
    void removeDownSeatUser(EnterRoomResult.EnterRoomUserItem userItem);

    //获取下麦用户列表
    List<EnterRoomResult.EnterRoomUserItem> getDownSeatUsers();

    //增加消息
    void addMessage(Long deserialize, SystemMessageItem systemMessageItem);

    //删除消息
    void removeMessage(Long deserialize);

    //获取消息
    SystemMessageItem getMessage(Long deserialize);

    //获取最新消息
    SystemMessageItem getLatestMessage(Long deserialize);

    //返回当前的消息列表
    Collection<SystemMessageItem> getMessageList();

    //删除某个id的消息
    void removeMessageById(String messageId);

    //删除某个inviteId的消息
    void removeMessageByInviteId(String inviteId);

    //添加收到的加好友信息
    void addFriendDialog(VoiceAddFriendBean addFriendBean);

    List<VoiceAddFriendBean> getAddFriendIdList();

    void clearAddFriendDialogList();

    VoiceAddFriendBean getLatestAddFriendBean();

    /**
     * Both this and markAddFriendHandled pick the request by a user id string rather than by the
     * bean.
     */
    void removeAddFriend(String userId);

    void markAddFriendHandled(String userId);

    // 临时消息管理
    IRoomTempMsgManager getTempMsgManager();

    //获取点赞数
    int getLikeCount();

    //设置点赞数
    void setLikeCount(int likeCount);

    //设置麦配置
    void refreshAudioConfigBean(VoiceRoomAudioConfigBean audioConfigBean);

    void clearAudioConfig();

    VoiceRoomAudioConfigBean getAudioConfig();

    //设置锁麦列表
    void setLockedSeatList(List<Integer> ids);

    /**
     * setLockedSeatList takes a whole list of seat ids at once, while addLockedSeat and
     * removeLockedSeat take a single id.
     */
    List<Integer> getLockedSeatList();

    void addLockedSeat(Integer id);

    void removeLockedSeat(Integer id);

    void clearLockedSeatList();

    //过滤同类型房间消息
    void filterSameLobbyGame(String roomId, String type);

    /**
     * Like filterSameLobbyGame, this and filterSpecialMessage take a room id plus a second key,
     * here named server, to filter room messages.
     */
    void filterLeaveType(String roomId, String server);

    void filterSpecialMessage(String roomId, String type);

    /**
     * Looks a user up by seat position instead of by id as findUserById does.
     */
    EnterRoomResult.EnterRoomUserItem findUserByPosition(int position);

    /**
     * Marry info is held as one object with update, get and clear calls.
     */
    void updateMarryInfo(MarryInfo marryInfo);

    MarryInfo getMarryInfo();

    void clearMarryInfo();
}
