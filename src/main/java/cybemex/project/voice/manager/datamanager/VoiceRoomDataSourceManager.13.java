package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.MyFriendIDsBean;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.HigCallback;
import unnamed.LogHelper;

/**
 * Holds the voice room's state for the current session and applies socket updates to it. It also
 * serves as the LifecycleOwner that LiveData observers are bound to.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private EnterRoomResult.AnonymousStatus mAnonymous;
    private EnterRoomResult.RoomConfig mRoomConfig;
    private PKRoomApplyResult mRoomPKApply;
    private boolean openXiuxian;
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;
    private int selfPosition;
    private boolean silence;//屏蔽聊天字段
    private boolean isStartMarrying;
    private MutableLiveData<ClientActionRoomGameState> roomGameState;
    private RoomUsersManager roomUsersManager;
    private boolean mSeatApplyChanged;
    private boolean mNewUserList;
    private String mJumpScreen;
    private boolean mSudUpSeat;
    private boolean isCollect;
    private List<Packets.PacketInfo> packetInfo;
    private boolean hasNewMSG;
    private boolean hasGiftMsg;
    private DataSourceContextCompat dataSource;

    @Override
    public boolean isSelfPosition(int position) {
        return getSelfPosition() == position;
    }

    @Override
    public boolean isVoiceRoom() {
        // Rooms of type "audio" whose child type is "scene" are left out here; isAnonymousRoom
        // counts them instead.
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.type, "audio")
                && !TextUtils.equals(mRoomConfig.room_info.child_type, "scene");
    }

    @Override
    public boolean isVideoRoom() {
        return mRoomConfig != null && TextUtils.equals(mRoomConfig.room_info.child_type, "video");
    }

    @Override
    public boolean isUpSeat(int position) {
        // A seat index is valid from 0 to active_count - 1, so active_count 9 gives seats 0 to 8.
        // The last two conditions test selfPosition, not the argument, so while either holds,
        // every position reports as seated.
        return mRoomConfig != null && (
                (position <= mRoomConfig.active_count - 1 && position >= 0) || //上座
                        (VoiceRoomConfig.getSweety() && selfPosition == VoiceRoomConfig.getSweetySeat()) || //爱心位上座
                        VoiceRoomConfig.isWeddingRoomSweety(selfPosition) //婚礼队长 上座
        );
    }

    @Override
    public boolean isVideoLiveBroadcastRoom() {
        // A pure anonymous room also counts as a live broadcast room, whatever its child type.
        if (isPureAnonymousRoom()) {
            return true;
        }
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "interactive_v1");
    }

    @Override
    public boolean isAnonymousRoom() {
        if (isPureAnonymousRoom()) {
            return true;
        }
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "scene");
    }

    @Override
    public boolean isPureAnonymousRoom() {
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.type, "anonymous");
    }

    @Override
    public boolean isDiscoDancingRoom() {
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "disco_dancing");
    }

    @Override
    public boolean isMaster(int position) {
        // Only seat 0 is the master seat.
        if (position == 0) return true;
        return false;
    }

    public boolean hasTrustUser() {
        // This returns on the first trusted online user and ignores any later ones. The result is
        // true unless that user is the current room master, or no master is known.
        List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
        int size = onLineUsers.size();
        for (int index = 0; index < size; index++) {
            EnterRoomResult.EnterRoomUserItem item = onLineUsers.get(index);
            if (isTrustUser(String.valueOf(item.uid))) {
                return getRoomMasterLiveData() == null || getRoomMasterLiveData().getValue() == null || getRoomMasterLiveData().getValue().uid != item.uid;
            }
        }
        return false;
    }

    @Override
    public void handleUpdateLuckyBagCondition(VoiceMessageBean voiceMessageBean) {
        Packets.PacketCondition packetCondition = GsonTurnToolKit.fromJson(Packets.PacketCondition.class, voiceMessageBean.payload.toString());
        updatePacketCondition(packetCondition);
    }

    @Override
    public void handleUpdateLuckyBags(VoiceMessageBean voiceMessageBean) {
        Packets packetFromSer = GsonTurnToolKit.fromJson(Packets.class, voiceMessageBean.payload.toString());
        // The whole lucky bag list is replaced, not merged, and the timers are rebuilt from it.
        packetInfo = packetFromSer.lucky_bags;
        setPacketTimers();
    }

    @Override
    public void handleUpdateTitle(VoiceMessageBean voiceMessageBean) {
        ServerActionUpdateTitle updateTitle = GsonTurnToolKit.fromJson(ServerActionUpdateTitle.class, voiceMessageBean.payload.toString());
        // The title is applied here first. The raw message is then passed on to the music company
        // observer as well.
        handleUpdateTitle(updateTitle, Long.valueOf(voiceMessageBean.msg_id));
        MusicCompanyDataSource.INSTANCE.getObserver().handleUpdateTitle(voiceMessageBean);
    }

    @Override
    public void handleWedding(VoiceMessageBean voiceMessageBean) {
        MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, voiceMessageBean.payload.toString());
        if (marryInfo != null) {
            // The step is forced to "wedding" whatever the payload says.
            marryInfo.step = "wedding";
            getInstance().updateMarryInfo(marryInfo);
        }
    }

    @Override
    public void handleUpdateLargeChorusUsers(VoiceMessageBean voiceMessageBean) {
        PrepareSingBean.PrepareSong prepareSong = GsonParser.fromJson(PrepareSingBean.PrepareSong.class, voiceMessageBean.payload.toString());
        // A user who is not the current singer has the personal sing flag cleared before the
        // payload is checked. This happens even when the payload is later ignored.
        if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData != null) {
                personalData.setSing(false);
            }
        }
        // A payload is only applied when its id matches the song now in progress. Updates for any
        // other song are dropped.
        if (prepareSong != null && prepareSong.getLarge_chorus_users() != null && TextUtils.equals(MusicCompanyConfig.singId, prepareSong.getId())) {
            List<PrepareSingBean.PrepareSongUser> large_chorus_users = prepareSong.getLarge_chorus_users();
            if (large_chorus_users == null) large_chorus_users = new ArrayList<>();
            MusicCompanyConfig.large_chorus_users = large_chorus_users;
            boolean isIn = false;
            //是否是合唱用户
            for (int i = 0; i < large_chorus_users.size(); i++) {
                if (LogHelper.isSelf(large_chorus_users.get(i).getUser_id())) {
                    isIn = true;
                }
            }
            // useType is for mode "all": any non-singer qualifies once a singer is set. useType2
            // is for any other mode: a non-singer qualifies only if their user id is in
            // large_chorus_allow_ids.
            boolean useType = TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !TextUtils.isEmpty(MusicCompanyConfig.singerId) && !PositionHelper.isSelf(MusicCompanyConfig.singerId);
            boolean useType2 = !TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !PositionHelper.isSelf(MusicCompanyConfig.singerId) && (MusicCompanyConfig.large_chorus_allow_ids == null ? false : MusicCompanyConfig.large_chorus_allow_ids.contains(GlobalUserState.getGlobalState().getUserId()));
            // Membership is checked before permission, so a user who is both gets state 2 and
            // joins the chorus. States 1 and 0 leave it, unless the user is the singer.
            if (isIn) {
                //是合唱用户
                MusicCompanyConfig.isChoursUser = 2;
                RtcEngineManager.getInstance().joinChorus();
            } else if (useType2 || useType) {
                //是被允许的用户
                MusicCompanyConfig.isChoursUser = 1;
                if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                    RtcEngineManager.getInstance().leaveChorus();
                }
            } else {
                //都不是
                MusicCompanyConfig.isChoursUser = 0;
                if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                    RtcEngineManager.getInstance().leaveChorus();
                }
            }
            // Flags are reset on every online user and then rebuilt. The singer gets isSing and
            // canSing; chorus members get isSing and isChorus but not canSing.
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.isSing = false;
                    item.canSing = false;
                    item.isChorus = false;
                    if (TextUtils.equals(MusicCompanyConfig.singerId, item.id)) {
                        item.isSing = true;
                        item.canSing = true;
                    }
                    for (final PrepareSingBean.PrepareSongUser user : large_chorus_users) {
                        if (TextUtils.equals(item.id, user.getUser_id())) {
                            item.isSing = true;
                            item.isChorus = true;
                        }
                    }
                }
            }
            for (final PrepareSingBean.PrepareSongUser user : large_chorus_users) {
                if (PositionHelper.isSelf(user.getUser_id())) {
                    PersonalData personalData = PersonalDataHelper.getPersonalData();
                    // The user's own sing flag is set only while seated, but their own info is
                    // refreshed either way.
                    if (personalData != null && PositionHelper.isUpSeat()) {
                        personalData.setSing(true);
                    }
                    RoomTempManager.refreshSelfInfo();
                }
            }
        }
    }


    @Override
    public void handleUpdatePkRank(VoiceMessageBean voiceMessageBean) {
        PKInfo scoreUpdate = GsonTurnToolKit.fromJson(PKInfo.class, voiceMessageBean.payload.toString());
        if (scoreUpdate != null) {
            PKInfo pkInfo = getPKInfo();
            // Only the participants list is copied into the existing PK info. With no PK info, the
            // update is logged and dropped.
            if (pkInfo != null) {
                pkInfo.setParticipants(scoreUpdate.getParticipants());
            }
            PLog.d("VoiceRoomDataSourceManager", "handleUpdatePkRank: " + pkInfo);
        }
    }

    @Override
    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem updateUserInfoToClient) {
        // With the new user list enabled, updates go only to roomUsersManager and never to the
        // data source.
        if (mNewUserList) {
            roomUsersManager.setUser(updateUserInfoToClient);
            return;
        }
        dataSource.handleUpdateUserInfo(updateUserInfoToClient);
    }

    @Override
    public void handleUpdateToysCount(VoiceMessageBean voiceMessageBean) {
        ServerActionUpdateToysCount toysCountPairs = GsonTurnToolKit.fromJson(ServerActionUpdateToysCount.class, voiceMessageBean.payload.toString());
        // Counts are only kept while anonymous status exists. A null field keeps the previous
        // count, and a later item overwrites an earlier one. Observers are notified either way.
        if (mAnonymous != null) {
            for (ServerActionUpdateToysCount.ServerActionUpdateToysCountItem item : toysCountPairs.toys) {
                if (item.rn_tomato != null) {
                    mAnonymous.client_tomato_count = item.rn_tomato;
                }
                if (item.rn_snow_ball != null) {
                    mAnonymous.client_snowball_count = item.rn_snow_ball;
                }
            }
        }
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (ToolKit.isEmpty(observers)) {
            return;
        }

        for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : observers.entrySet()) {
            entry.getValue().handleUpdateToysCount(toysCountPairs);
        }
    }

    @Override
    public void handleUpdateMaster(VoiceMessageBean voiceMessageBean) {
        // The user has lost master rights. Pending pet call applications are rejected before the
        // caches are cleared, then music, grab mic and room PK apply state are dropped.
        if (false == PositionHelper.isMaster()) {
            EventBus.getDefault().post(new FMEvent.MusicCloseEvent());
            for(PetCallApplyResult item : RoomTempManager.petCallApplyResults){
                VoiceSocketHelper.sendHandlePetCallApply(item.getUser_id(),false);
            }
            RoomTempManager.clearPersonalCache();  // 这边还要把个人的 缓存处理了
            RoomTempManager.clearGrabMic(); //抢麦可能被拒了，清除抢麦
            RoomTempManager.clearMasterState();
            cancelRoomPKApply();
        } else {
            RoomTempManager.refreshSelfInfo();
        }
        // These events and the permission refresh are sent whether the master was gained or lost.
        EventBus.getDefault().post(new VoiceEvent.UpdateMasterFinishPageEvent());
        EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(false));
        notifyPermissionChanged();
    }

    @Override
    public void handleUpdateSongSong(VoiceMessageBean voiceMessageBean) {
        MusicCompanyDataSource.INSTANCE.getObserver().handleUpdateSongSong(voiceMessageBean);
        // In chorus booking, every booker is marked as singing, with canSing and isChorus cleared.
        // The user's own flag is only ever set to true here, and only while seated.
        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus") && MusicCompanyConfig.bookers != null) {
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.isSing = false;
                    item.canSing = false;
                    item.isChorus = false;
                    for (final PrepareSingBean.PrepareSongUser user : MusicCompanyConfig.bookers) {
                        if (TextUtils.equals(item.id, user.getUser_id())) {
                            item.isSing = true;
                        }
                    }
                }
            }
            for (final PrepareSingBean.PrepareSongUser user : MusicCompanyConfig.bookers) {
                if (PositionHelper.isSelf(user.getUser_id())) {
                    PersonalData personalData = PersonalDataHelper.getPersonalData();
                    if (personalData != null && PositionHelper.isUpSeat()) {
                        personalData.setSing(true);
                    }
                    RoomTempManager.refreshSelfInfo();
                }
            }
        } else {
            // In single-order mode, only the user matching orderId is singing. The user's own sing
            // flag mirrors that user entry, so it can also be set to false.
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.canSing = false;
                    item.isSing = false;
                    if (TextUtils.equals(MusicCompanyConfig.orderId, item.id)) {
                        item.isSing = true;
                    }
                    if (PositionHelper.isSelf(item.id)) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        if (personalData != null) {
                            personalData.setSing(item.isSing);
                        }
                        RoomTempManager.refreshSelfInfo();
                    }
                }
            }
        }
    }

    public boolean hasGiftMsg() {
        return hasGiftMsg;
    }

    public boolean hasRankSeatPermission() {
        return PositionHelper.isMaster() || PositionHelper.isAdmin() || VoiceRoomConfig.isDeedOwner();
    }

    @Override
    public void init(EnterRoomResult result) {
        // The chair limit is stored as an index, so active_count 9 gives a maximum of 8. It is set
        // before the data source is initialised.
        dataSource.getVoiceConfig().setMaxChairNumber(result.room.config.active_count - 1);
        dataSource.init(result);
        initRoomInfo(result);
        initMusicPlayInfo(result.room.song);
    }

    public void initUIFinish() {
        ClientActionRoomGameState gameState = new ClientActionRoomGameState();
        gameState.reset();
        // A fresh, reset game state is published before room info is requested.
        roomGameState.k(gameState);
        String roomId = VoiceRoomConfig.getRoomId();
        HigApiManager.loadRoomInfo(new HigCallback(this, 1), roomId);
    }

    public boolean isBirthdayRoom() {
        if (mRoomConfig != null) {
            EnterRoomResult.RoomConfigRoomInfo roomInfo = mRoomConfig.room_info;
            if (roomInfo != null) {
                return roomInfo.is_birthday_room;
            }
        }
        return false;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isComeInBySW() {
        return dataSource.getVoiceConfig().isIsComeInBySW();
    }

    public boolean isCurRoomGame(String gameType) {
        ClientActionRoomGameState gameState = roomGameState.getValue();
        if (gameState != null) {
            return TextUtils.equals(gameType, gameState.gameType);
        }
        return false;
    }

    public boolean isGme30() {
        VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
        // Only version 3 counts. A missing audio config gives false.
        return audioConfig != null && audioConfig.mediaServer.gme_version == 3;
    }

    public boolean isGmeDrawMic() {
        VoiceRoomConfig.getRoomType();
        // Drawing the mic through GME is turned off while a KTV song is being sung.
        boolean isKtvSinging = VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing;
        return getAudioConfig().mediaServer.withGme() && !isKtvSinging;
    }

    public boolean isHasNewMSG() {
        return hasNewMSG;
    }

    public boolean isMarrying() {
        MarryInfo marryInfo = getMarryInfo();
        boolean isProposer = marryInfo != null && marryInfo.proposer != null && LogHelper.isSelf(marryInfo.proposer.id);
        // True if the user is the proposer in the current marry info, or if the start-marrying
        // flag is set.
        return isProposer | isStartMarrying;
    }

    public boolean isMultiScreen() {
        return VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen()
                && VoiceRoomConfig.getRight().detail.screens == 3;
    }

    public boolean isNewUserList() {
        return mNewUserList;
    }

    public boolean isNoCake() {
        // No cake info, an empty step or "finish" all count as no cake.
        return getInstance().getCakeInfo() == null || TextUtils.isEmpty(getInstance().getCakeInfo().step)
                || TextUtils.equals(getInstance().getCakeInfo().step, "finish");
    }

    public boolean isPKing() {
        try {
            // A pending room PK application already counts as PKing. Any exception while reading
            // PK info gives false.
            if (mRoomPKApply != null) {
                return true;
            }
            if (getPKInfo() != null) {
                if (getPKInfo().getPking()) {
                    return true;
                }
                return getPKInfo().isRoomPK() || getPKInfo().isAnimPK();
            }
        } catch (Exception e) {}
        return false;
    }

    public boolean isRoomPkIng() {
        return getPKInfo() != null && getPKInfo().getRoom_pk() != null && getPKInfo().getRoom_pk().getPking();
    }

    public boolean isSeatApplyChanged() {
        return mSeatApplyChanged;
    }

    @Override
    public boolean isSelfId(String id) {
        return UserMonitor.isSelf(id);
    }

    public boolean isSilence() {
        return silence;
    }

    public boolean isTrustUser() {
        try {
            // Any failure while reading the user's uid gives false.
            return isTrustUser(GlobalUserState.getGlobalState().getUserUid());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isWish() {
        // This covers the same cases as isNoCake, plus the "saving" and "eat" steps.
        return getInstance().getCakeInfo() == null || TextUtils.isEmpty(getInstance().getCakeInfo().step)
                || TextUtils.equals(getInstance().getCakeInfo().step, "finish")
                || TextUtils.equals(getInstance().getCakeInfo().step, "saving")
                || TextUtils.equals(getInstance().getCakeInfo().step, "eat");
    }

    @Override
    public void markAddFriendHandled(String id) {
        dataSource.markAddFriendHandled(id);
    }

    public boolean needHandOverMaster() {
        // Handing over is needed only when the master is not alone in the room.
        return PositionHelper.isMaster() && getOnLineUsers().size() > 1;
    }

    public boolean needJumpToHig() {
        return TextUtils.equals(mJumpScreen, "hig");
    }

    public boolean needOpenXiuxian() {
        // The flag is not cleared, so every call made while it is set reports again.
        if (openXiuxian) {
            ReportUtils.INSTANCE.autoOpenXiuxian();
        }
        return openXiuxian;
    }

    // 只生效一次，检查后即重置
    public boolean needSudUpSeat() {
        // The flag is dropped even when the user is not seated, so a call made before taking a
        // seat uses it up.
        if (mSudUpSeat && selfIsUpSeat()) {
            mSudUpSeat = false;
            return true;
        }
        mSudUpSeat = false;
        return false;
    }

    @Override
    public <T> void observerLiveData(LiveData<T> data, Observer<T> observer) {
        // Observers are bound to this owner's lifecycle, not to any UI component.
        data.observe(this, observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoomEvent(VoiceEvent.MyselfOwnMessages messages) {
        // Only this sentinel position is forwarded; other positions are ignored here.
        if (messages.getPosition() == -99) {
            setAitPosition(-99);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendChangeEvent(MyFriendIDsBean bean) {
        if (bean != null) {
            HashMap<String, Boolean> result = bean.result;
            if (result != null && !result.isEmpty()) {
                for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
                    // Only users listed with a non-null value are updated; everyone else keeps
                    // their friend flag.
                    if (result.containsKey(item.id) && result.get(item.id) != null) {
                        item.isFriend = result.get(item.id).booleanValue();
                    }
                }
            }
        }
        // This event is posted even when the bean is null or empty.
        EventBus.getDefault().post(new VoiceEvent.FriendChangeEvent());
    }
}
