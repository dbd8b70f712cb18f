package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import android.widget.ImageView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.music.cache.SongSheetSyncController;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.pk.roompk.event.PKRoomEvent;
import cybemex.project.voice.video.bean.VideoInFoBean;

import org.greenrobot.eventbus.EventBus;

public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements
        VoiceRoomContextCompat,
        LifecycleOwner {
    private static volatile VoiceRoomDataSourceManager instance;
    private String engineToken;
    private String mJumpScreen;

    private ArrayList<VideoInFoBean> videoInfoList;
    private IMusicPlayContext musicPlayContext;
    private boolean showTips = false;
    private IPkCallContext pkCallContext;
    public CountDownTaskManager.CountDownTask countDownTask;
    private LifecycleRegistry mLifecycleRegistry;

    private boolean isStartMarrying = false;
    private boolean openXiuxian = false;
    private boolean isCollect = false;
    private boolean mSudUpSeat = false;
    private boolean mNewUserList = false;
    private List<VoiceRoomContextCompat.RoomMessageObserverCompat> mRoomMessageObserverCompats;

    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    private DataSourceContextCompat dataSource;

    private final Runnable roomPKApplyRunnable;
    private CountDownTaskManager.CountDownTask mRoomPKCountDownTask;

    private PKRoomApplyResult mRoomPKApply;

    private final Runnable petCallApplyRunnable;

    private RelationshipConfirmBean requireConfirmMessage;

    private long requireConfirmMessageTime;

    private CountDownTaskManager.CountDownTask mUserPKCountDownTask;

    private MutableLiveData<ClientActionRoomGameState> roomGameState;

    private EnterRoomResult.AnonymousStatus mAnonymous;

    private RoomUsersManager roomUsersManager;

    private FragmentManager fragmentManager;

    // 最近一次点击喜欢的时间
    private long lastLikeClickTime;

    public Boolean Decorate;

    private EnterRoomResult.Cake mCake;

    private int aitPosition;

    private List<Packets.PacketInfo> packetInfo;

    private final Map<String, CountDownTaskManager.CountDownTask> packetTimer;
    private GmeVolumeChangeCallback callback;

    /**
     * 小窗下的礼物
     */
    private ServerActionChat.ServerActionChatGift smallWindowStyleGift;

    /**
     * Extra video info kept by video id and merged into video beans in addVieoInfo.
     */
    private final LinkedHashMap<String, VideoExtraInfo> videoExtras;

    public static class VideoExtraInfo {
        public Map<String, String> http_headers;
        public boolean is_live;
    }

    /**
     * Copies the server fields into the existing mediaServer of the audio config, which must be
     * non-null. Nothing happens when there is no audio config.
     */
    private void setLastEngine(EnterRoomResult.RoomServerMessage serverMessage) {
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean != null) {
            configBean.roomId = serverMessage.room_id;
            EnterRoomResult.RoomServerMessage mediaServer = configBean.mediaServer;
            mediaServer.room_id = serverMessage.room_id;
            mediaServer.server_type = serverMessage.server_type;
            mediaServer.media_server = serverMessage.media_server;
            mediaServer.quality = serverMessage.quality;
            mediaServer.mix_count = serverMessage.mix_count;
            mediaServer.free_type = serverMessage.free_type;
            mediaServer.sound_type = serverMessage.sound_type;
        }
    }

    /**
     * 房间类型与当前的相亲、甜蜜、婚礼配置不一致时，需要切换界面
     */
    private void setNeedDatingUI(String gameType) {
        // Each pair is true when the config flag and the game type disagree, so a switch is needed
        // when any of dating/"love", sweety/"sweety" or wedding/"merry" mismatch. Example: dating
        // on and gameType "sweety" gives true; all flags off and gameType "other" gives false.
        this.dataSource.getVoiceConfig().needDatingUI =
                (dataSource.getVoiceConfig().getDating() && !TextUtils.equals(gameType, "love"))
                        || (!dataSource.getVoiceConfig().getDating() && TextUtils.equals(gameType, "love"))
                        || (dataSource.getVoiceConfig().getSweety() && !TextUtils.equals(gameType, "sweety"))
                        || (!dataSource.getVoiceConfig().getSweety() && TextUtils.equals(gameType, "sweety"))
                        || (dataSource.getVoiceConfig().isWeddingRoom() && !TextUtils.equals(gameType, "merry"))
                        || (!dataSource.getVoiceConfig().isWeddingRoom() && TextUtils.equals(gameType, "merry"))
        ;
    }

    /**
     * 更新匿名状态，保留客户端本地的状态
     */
    private void updateAnonymousStatus(EnterRoomResult.AnonymousStatus anonymousStatus) {
        // The new object always replaces the old one, but the client-side fields (mute, speaker,
        // voice type, snowball and tomato counts) are copied over from the old one. On the first
        // call there is no old status and the server values stay as sent.
        EnterRoomResult.AnonymousStatus oldStatus = this.mAnonymous;
        this.mAnonymous = anonymousStatus;
        if (oldStatus != null) {
            anonymousStatus.client_self_mute = oldStatus.client_self_mute;
            anonymousStatus.client_self_speaker = oldStatus.client_self_speaker;
            anonymousStatus.client_cur_voice_type = oldStatus.client_cur_voice_type;
            anonymousStatus.client_snowball_count = oldStatus.client_snowball_count;
            anonymousStatus.client_tomato_count = oldStatus.client_tomato_count;
        }
    }

    public static void updateBackGround(ImageView imageView, String url, int resId) {
        VoiceRoomBackGround.Companion companion = VoiceRoomBackGround.Companion;
        if (companion.getInstance() != null) {
            companion.getInstance().background(imageView, url, resId);
        }
    }

    /**
     * 根据剩余时间重新开始用户PK和房间PK的倒计时
     */
    private void updatePKTimeCounter(PKInfo pkInfo) {
        if (pkInfo != null) {
            long leftTime = pkInfo.getLeft_time();
            if (mUserPKCountDownTask != null) {
                mUserPKCountDownTask.cancelTask();
            }
            if (leftTime > 0) {
                // The left time is in milliseconds and is truncated to whole seconds, e.g. 2500
                // becomes 2. The old task is cancelled first, so a left time of 0 or less leaves
                // no timer counting down.
                mUserPKCountDownTask = new CountDownTaskManager.CountDownTask((int) (leftTime / 1000), null);
                mUserPKCountDownTask.startTask();
            }
            // The room PK timer is only touched when the info carries a room PK; otherwise a
            // running room timer keeps going.
            if (pkInfo.getRoom_pk() != null) {
                long roomLeftTime = pkInfo.getRoom_pk().getLeft_time();
                if (mRoomPKCountDownTask != null) {
                    mRoomPKCountDownTask.cancelTask();
                }
                if (roomLeftTime > 0) {
                    mRoomPKCountDownTask = new CountDownTaskManager.CountDownTask((int) (roomLeftTime / 1000), null);
                    mRoomPKCountDownTask.startTask();
                }
            }
        }
    }

    @Override
    public void addDownSeatUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addDownSeatUser(user_item);
    }

    @Override
    public void addFriendDialog(VoiceAddFriendBean addFriendBean) {
        this.dataSource.addFriendDialog(addFriendBean);
    }

    @Override
    public void addLightWeightDataSourceObserver(LightWeightDataSourceObserver obverser) {
        // Observers are keyed by hashCode, so adding the same observer twice is ignored. Two
        // different observers with equal hash codes keep only the first.
        if (!this.mLightWeightDataSourceObservers.containsKey(obverser.hashCode())) {
            this.mLightWeightDataSourceObservers.put(obverser.hashCode(), obverser);
        }
    }

    @Override
    public void addLockedSeat(Integer user_item) {
        this.dataSource.addLockedSeat(user_item);
    }

    @Override
    public void addMessage(Long id, SystemMessageItem message) {
        this.addMessage(id, message, false);
    }

    public void addMessageUI(Long id, SystemMessageItem message) {
        // Posts to the handler instead of adding directly, so the message is added later on the
        // handler's thread.
        this.safeHandler.postSafely(() -> {
            this.addMessage(id, message, false);
        });
    }

    @Override
    public void addOnSeatUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addOnSeatUser(user_item);
    }

    public void addPetThumbMessage(String petName, String message) {
        SystemMessageItem systemMessageItem =
                SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FFFFFF),
                        MessageUtils.getString(R.string.str_voice_like_system, MessageUtils.getString(R.string.someone_pet, petName, message)));
        this.addMessage(System.currentTimeMillis(), systemMessageItem);
    }

    @Override
    public void addPictureMessage(Long id, SystemMessageItem message) {
        this.dataSource.addPictureMessage(id, message);
    }

    @Override
    public void addRoomMessageObserver(RoomMessageObserverCompat observer) {
        // No duplicate check here, unlike the light-weight observers; an observer added twice gets
        // onClear twice.
        this.mRoomMessageObserverCompats.add(observer);
    }

    @Override
    public void addUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addUser(user_item);
    }

    @Override
    public void addUsers(List<ServerMessageEnterResult> userItems) {
        this.dataSource.addUsers(userItems);
    }

    /**
     * update video info and fill in the cached extra info
     */
    public void addVieoInfo(List<VideoInFoBean> infoList) {
        // The list is cleared first, so it holds only the latest infoList. infoList must not be
        // null.
        clearVieoInfo();
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        videoInfoList.addAll(infoList);
        // Cached extras only fill gaps: headers are used only when the bean has none.
        for (VideoInFoBean bean : videoInfoList) {
            VideoExtraInfo extraInfo = videoExtras.get(bean.videoId);
            if (extraInfo != null) {
                if (bean.http_headers == null)
                    bean.http_headers = extraInfo.http_headers;
                // is_live can only be switched on from the cache, never off.
                if (!bean.is_live)
                    bean.is_live = extraInfo.is_live;
            }
        }
    }

    /**
     * PK过程中是否可以连麦
     */
    public boolean canConctMic() {
        PKInfo pkInfo = getPKInfo();
        if (pkInfo == null) {
            return false;
        }
        PKInfo.RoomPK roomPk = pkInfo.getRoom_pk();
        if (roomPk == null) {
            return false;
        }
        // False whenever there is no PK info or no room PK.
        return roomPk.getCan_conn_mic();
    }

    public void changeEngineType(String engineType) {
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean != null) {
            configBean.mediaServer.server_type = engineType;
        }
    }

    /**
     * 将麦克风音量设为 120
     */
    public void changeVolumeTips() {
        // The shared static config is set first, so later reads of micVolume see 120.
        GmeEngineConfig.micVolume = 120;
        GmeEngineManager.getGmeEngine().changeMicVolume(GmeEngineConfig.micVolume);
    }

    /**
     * 清楚请求确认信息
     */
    public void cleanRequireConfirmMessage() {
        // The time is reset together with the message so no stale timestamp remains.
        requireConfirmMessage = null;
        requireConfirmMessageTime = 0;
    }

    /**
     * 删除需要展示的礼物
     */
    public void cleanSmallWindowStyleGift() {
        smallWindowStyleGift = null;
    }

    @Override
    public void clearAddFriendDialogList() {
        this.dataSource.clearAddFriendDialogList();
    }

    @Override
    public void clearAudioConfig() {
        this.dataSource.clearAudioConfig();
    }

    @Override
    public void clearExtraChatMessageList() {
        this.dataSource.clearExtraChatMessageList();
    }

    @Override
    public void clearExtraGiftMessageList() {
        this.dataSource.clearExtraGiftMessageList();
    }

    @Override
    public void clearExtraMessageList() {
        this.dataSource.clearExtraMessageList();
        for (RoomMessageObserverCompat observerCompat : mRoomMessageObserverCompats) {
            observerCompat.onClear();
        }
    }

    @Override
    public void clearExtraMyGiftMessageList() {
        this.dataSource.clearExtraMyGiftMessageList();
    }

    @Override
    public void clearExtraSysMessageList() {
        this.dataSource.clearExtraSysMessageList();
    }

    @Override
    public void clearLockedSeatList() {
        this.dataSource.clearLockedSeatList();
    }

    @Override
    public void clearMarryInfo() {
        this.dataSource.clearMarryInfo();
        isStartMarrying = false;
    }

    @Override
    public <T> void clearObserverForLiveData(LiveData<T> data) {
        // Removes every observer this owner registered on the data; null is ignored.
        if (data != null) {
            data.removeObservers(this);
        }
    }

    @Override
    public void clearOnLineUsers() {
        this.dataSource.clearOnLineUsers();
    }

    /**
     * 停止并释放音乐播放
     */
    public void clearRankMusic() {
        if (musicPlayContext != null) {
            musicPlayContext.stopInterrupt();
            musicPlayContext.release();
            // The mic volume is reset only after music is stopped and released, and only if there
            // was a music context.
            changeVolumeTips();
        }
    }

    public void clearUserPkInfo() {
        // Marks every online user as out of PK; the online user list must not be null.
        for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
            item.isPK = false;
        }
    }

    /**
     * clear video info
     */
    public void clearVieoInfo() {
        if (videoInfoList != null) {
            videoInfoList.clear();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The static reference is cleared at the start of teardown.
        instance = null;
        showTips = false;
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().l(this);
        GlobalUserState.getGlobalState().setCurRoomId("");
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        cancelRoomPKApply();
        if (countDownTask != null) {
            countDownTask.destroyTask();
        }
        this.dataSource.destroy();
        mLifecycleRegistry.g(Lifecycle.State.RESUMED);
        mLifecycleRegistry.g(Lifecycle.State.STARTED);
        mLifecycleRegistry.g(Lifecycle.State.DESTROYED);
        if (musicPlayContext != null) {
            musicPlayContext.release();
        }
        mAnonymous = null;
        RedPacketServiceHelper.release();
        roomUsersManager.destroy();
        releaseGameNewBean();
        fragmentManager = null;
        destroyPKCall();
        this.lastLikeClickTime = 0;
        this.mCake = null;

        RxToolKit.unregister(this);

        this.mJumpScreen = "";
        openXiuxian = false;
        mSudUpSeat = false;
        isCollect = false;
        if (packetInfo != null) {
            packetInfo.clear();
        }
        // Every packet timer is destroyed before the map is cleared, so none is left running
        // without a reference.
        Collection<CountDownTaskManager.CountDownTask> allTime = packetTimer.values();
        for (CountDownTaskManager.CountDownTask countDownTask : allTime) {
            countDownTask.destroyTask();
        }
        packetTimer.clear();
        SongSheetSyncController.isSyncing = false;
        smallWindowStyleGift = null;
        if (DiscoMusicLocal.Companion.getInstance() != null) {
            DiscoMusicLocal.Companion.getInstance().destroy();
        }
    }

    public void destroyPKCall() {
        if (this.pkCallContext != null) {
            this.pkCallContext.destroy();
            // Nulled after destroy, so a second call does nothing.
            this.pkCallContext = null;
        }
    }

    /**
     * 取消宠物召唤申请倒计时
     */
    public void endPetCallApplyCountDown() {
        safeHandler.removeCallbacks(petCallApplyRunnable);
    }

    public void endRoomPKApplyCountDown() {
        // The pending runnable is removed before the apply is cleared, so it cannot run on a
        // cleared apply.
        safeHandler.removeCallbacks(roomPKApplyRunnable);
        mRoomPKApply = null;
        EventBus.getDefault().f(new PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent());
    }

    @Override
    public void filterLeaveType(String leaveType, String msg) {
        this.dataSource.filterLeaveType(leaveType, msg);
    }

    @Override
    public void filterSameLobbyGame(String type, String gameType) {
        this.dataSource.filterSameLobbyGame(type, gameType);
    }

    @Override
    public void filterSpecialMessage(String first, String second) {
        this.dataSource.filterSpecialMessage(first, second);
    }

    @Override
    public FriendItem findFriendByUid(long uid) {
        return this.dataSource.findFriendByUid(uid);
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        EnterRoomResult.EnterRoomUserItem item;
        // The flag picks which store answers the lookup.
        if (mNewUserList) {
            item = roomUsersManager.findUserById(id);
        } else {
            item = dataSource.findUserById(id);
        }
        // Never returns null: a missing user yields a new empty item. Callers must check its
        // fields, not null.
        if (item == null) {
            item = new EnterRoomResult.EnterRoomUserItem();
        }
        return item;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int position) {
        EnterRoomResult.EnterRoomUserItem item;
        if (mNewUserList) {
            item = roomUsersManager.findUserByPosition(position);
        } else {
            item = dataSource.findUserByPosition(position);
        }
        if (item == null) {
            item = new EnterRoomResult.EnterRoomUserItem();
        }
        return item;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByUId(long uid) {
        // Unlike the id and position lookups, this returns whatever the data source returns, with
        // no placeholder.
        return this.dataSource.findUserByUId(uid);
    }

    public void finishRoomGameIntent() {
        // Only sends the finish request when a game state has been set.
        if (roomGameState != null && roomGameState.getValue() != null) {
            HigApiManager.finishRoomGame(VoiceRoomConfig.getRoomId(), roomGameState.getValue().gameType);
        }
    }

    public boolean forMedia() {
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean == null) {
            return false;
        }

        // True only for a GME media server whose sound_type is 1.
        return configBean.mediaServer.isGme() && configBean.mediaServer.sound_type == 1;
    }

    public boolean futureIsGme() {
        // Checks the last engine type, not the engine in the current audio config.
        return TextUtils.equals("gme", getLastEngineType());
    }

    @Override
    public List<VoiceAddFriendBean> getAddFriendIdList() {
        return this.dataSource.getAddFriendIdList();
    }

    public int getAitPosition() {
        return aitPosition;
    }

    public List<String> getAllMemberIDs() {
        List<String> strings = new ArrayList<>();
        for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
            if (null != item) {
                strings.add(item.id);
            }
        }
        return strings;
    }

    @Override
    public String getAnonymousBg() {
        // Empty string when there is no anonymous status or no background.
        return this.mAnonymous != null && this.mAnonymous.background != null ? this.mAnonymous.background.url : "";
    }

    @Override
    public String getAnonymousDialogBg() {
        return this.mAnonymous != null && this.mAnonymous.background != null ? this.mAnonymous.background.dialog : "";
    }

    @Override
    public EnterRoomResult.AnonymousStatus getAnonymousStatus() {
        return mAnonymous;
    }

    @Override
    public VoiceRoomAudioConfigBean getAudioConfig() {
        return this.dataSource.getAudioConfig();
    }

    public void getBackGroud() {

    }

    public EnterRoomResult.Cake getCakeInfo() {
        return mCake;
    }

    @Override
    public int getClientSnowBallCount() {
        // Counts are 0 when there is no anonymous status.
        return mAnonymous != null ? mAnonymous.client_snowball_count : 0;
    }

    @Override
    public int getClientTomatoCount() {
        return mAnonymous != null ? mAnonymous.client_tomato_count : 0;
    }

    @Override
    public boolean getCurAnonymousSpeaker() {
        // The speaker is treated as on when there is no anonymous status.
        return mAnonymous != null ? mAnonymous.client_self_speaker : true;
    }

    @Override
    public int getCurAnonymousVoiceType() {
        return this.mAnonymous != null ? this.mAnonymous.client_cur_voice_type : 0;
    }

    public Boolean getDecorate() {

        return Decorate;
    }

    public String getEngineToken() {
        return engineToken;
    }

    @Override
    public Collection<SystemMessageItem> getExtraGiftMessageList() {
        return this.dataSource.getExtraGiftMessageList();
    }

    @Override
    public Collection<SystemMessageItem> getExtraMessageList() {
        return this.dataSource.getExtraMessageList();
    }

    @Override
    public Collection<SystemMessageItem> getExtraSysMessageList() {
        return this.dataSource.getExtraSysMessageList();
    }

}
