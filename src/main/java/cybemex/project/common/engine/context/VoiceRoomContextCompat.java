/*
 * Extends the room data store with what a voice room needs: registering message observers and
 * light-weight data observers, anonymous-room state and its backgrounds, the GdxViewController,
 * room-type checks, LiveData for room state, and checks of the user's own role and seat. Callers
 * read most changing values through LiveData and register observers through the add and remove
 * pairs.
 */
package cybemex.project.common.engine.context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quavonor.gdxkit.gdx.GdxViewController;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserver;

public interface VoiceRoomContextCompat extends DataSourceContextCompat {

    /**
     * Callback set for room message changes: an add, a remove and a full clear; it is registered
     * and unregistered with the two methods below.
     */
    interface RoomMessageObserverCompat {
        void onMessageAdded();

        void onMessageRemoved();

        void onClear();
    }

    void addRoomMessageObserver(RoomMessageObserverCompat observer);

    void removeRoomMessageObserver(RoomMessageObserverCompat observer);

    /**
     * Light-weight data observers use a separate add and remove pair from the message observers
     * above.
     */
    void addLightWeightDataSourceObserver(LightWeightDataSourceObserver observer);

    void removeLightWeightDataSourceObserver(LightWeightDataSourceObserver observer);

    EnterRoomResult.AnonymousStatus getAnonymousStatus();

    EnterRoomResult.RoomConfig getRoomConfig();

    /**
     * Anonymous settings are written by these three update methods; speaker and voice type are
     * read back by getCurAnonymousSpeaker and getCurAnonymousVoiceType, while self-mute has an
     * update but no getter here.
     */
    void updateAnonymousSelfMute(boolean status);

    void updateAnonymousSelfSpeaker(boolean status);

    void updateAnonymousVoiceType(int voiceType);

    boolean getCurAnonymousSpeaker();

    int getCurAnonymousVoiceType();

    GdxViewController getGdxController();

    /**
     * Setter for the controller returned by getGdxController.
     */
    void setGdxController(GdxViewController controller);

    boolean isAnonymousRoom();

    PetInfoEntity getPetInfo();

    /**
     * Overload of isAnonymousRoom that takes a gameType string, as isVideoRoom(String) does.
     */
    boolean isAnonymousRoom(String gameType);

    boolean isPureAnonymousRoom();

    /**
     * @return 获取匿名房背景图
     */
    String getAnonymousBg();

    /**
     * @return 获取匿名房Dialog背景图
     */
    String getAnonymousDialogBg();

    /**
     * @return 座位装饰
     */
    LiveData<String> getSeatDecor();

    /**
     * Snowball and tomato counts are returned as plain ints, not as LiveData.
     */
    int getClientSnowBallCount();

    int getClientTomatoCount();

    /**
     * @return 当前是否是派对房
     */
    boolean isDiscoDancingRoom();

    /**
     * @return 当前是否是视频房
     */
    boolean isVideoRoom();

    /**
     * @return 当前是否是视频房
     */
    boolean isVideoRoom(String gameType);

    /**
     * @return 当前是否是视频直播房
     */
    boolean isVideoLiveBroadcastRoom();

    /**
     * @return 当前是否是语音房
     */
    boolean isVoiceRoom();

    /**
     * The room master is exposed as LiveData of the user item; the generic helpers below attach
     * observers to any LiveData and clear them, either all at once or a single observer.
     */
    LiveData<EnterRoomResult.EnterRoomUserItem> getRoomMasterLiveData();

    <T> void observerLiveData(LiveData<T> liveData, Observer<T> observer);

    <T> void clearObserverForLiveData(LiveData<T> liveData);

    <T> void clearObserverForLiveData(LiveData<T> liveData, Observer<T> observer);

    /**
     * 是否是超级管理员
     *
     * @return
     */
    boolean selfIsAdmin();

    /**
     * 是否是房管
     *
     * @return
     */
    boolean selfIsManager();

    /**
     * 是否是房主
     *
     * @return
     */
    boolean selfIsMaster();

    /**
     * 判断该麦位
     *
     * @param position
     * @return
     */
    boolean isMaster(int position);

    /**
     * 自己在麦位上
     *
     * @return
     */
    boolean selfIsUpSeat();

    /*
    * 获取门把手中游戏按钮点击事件的处理结果
    * */
    LiveData<ClientActionRoomGameState> getRoomGameState();

    /*
    * 更新礼物数量
    * */
    LiveData<Long> getRoomPopular();

    /*
    * 房间人数
    * */
    LiveData<Integer> getRoomUserNum();

    /*
    * 房主的id号， 对房主身份负责
    * */
    LiveData<String> getRoomOwnerId();

    /*
    * 点赞数量， 总数
    * */
    MutableLiveData<VoiceEvent.LikeConfig> getRoomLike();

    /**
     * @return 获取送出礼物的队列
     */
    List<RoomMember.RoomMemberData> getGiftUserList();

    /**
     * @return 获取当前自己占的麦位号
     */
    int getSelfPosition();

    /**
     * 是否是自己的麦位 ( 自己的uid 通过{@link #getSelfPosition()} )
     *
     * @param position
     * @return
     */
    boolean isSelfPosition(int position);

    /**
     * 是否是该id
     *
     * @param id
     * @return
     */
    boolean isSelfId(String id);

    /**
     * @param tarId 是否在麦位上
     * @return
     */
    boolean isUpSeat(int tarId);

    /**
     * Returns the pet call-apply result as a plain value rather than LiveData.
     */
    PetCallApplyResult getPetCallApplyResult();

    /**
     * Redeclared again from DataSourceContextCompat.
     */
    @Override
    void destroy();

}
