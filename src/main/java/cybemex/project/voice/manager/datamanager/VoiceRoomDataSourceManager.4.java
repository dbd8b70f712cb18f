package cybemex.project.voice.manager.datamanager;

import android.text.TextUtils;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.IMusicPlayer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.online.bean.EventCloseApplySeat;
import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ManagerCallback;
import unnamed.InitUiTask;
import unnamed.RoomUtils;
import unnamed.UrlParamAppender;

/**
 * This class holds the voice room state restored from the server and publishes it through LiveData
 * and lightweight observers. It is its own lifecycle owner.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private DataSourceContextCompat dataSource;
    private IRankSeatContext rankSeatContext;
    private IMusicPlayContext musicPlayContext;

    private PetCallApplyResult mPetCallApply;

    private int selfPosition;

    private EnterRoomResult.RoomConfig mRoomConfig;

    private boolean isStartMarrying;
    private String updatePlManagerId;
    private LifecycleRegistry mLifecycleRegistry;

    private RoomUsersManager roomUsersManager;
    private MutableLiveData<EnterRoomResult.EnterRoomUserItem> mRoomMaster;
    private MutableLiveData<String> mRoomOwnerId;

    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike;

    //观察者
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    // 为true时用户列表由RoomUsersManager维护
    private boolean mNewUserList;

    /**
     * Likes held here are not yet counted in the server's total, so restore subtracts their
     * number.
     */
    public LinkedList<JSONObject> likeRoomCache = new LinkedList<>();
    private List<UserIdsListBean.UserIdsListBeanListItem> userIdsListBean;

    private String mLastRoomType;

    /**
     * The key is not used. Only the observer is notified.
     */
    private static void notifyUpdateTitle(ServerActionUpdateTitle title, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateTitle(title);
    }

    private static void notifyUpdateToysCount(ServerActionUpdateToysCount count, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateToysCount(count);
    }

    /**
     * Empty params or a null model skip the refresh. Any parse failure is printed and the friend
     * list is left unchanged.
     */
    private void refreshFriendsFromEvent(final UnifiedBridgeEvent event) {
        try {
            UnifiedBridgeModel result = event.getModel();
            if (result != null && result.params != null) {
                String params = result.params.toString();
                if (!TextUtils.isEmpty(params)) {
                    FriendsResult friendsResult = GsonParser.b().fromJson(params, FriendsResult.class);
                    PLog.d("VoiceRoomDataSourceManager", "friends: = $result");
                    if (friendsResult != null) {
                        refreshFriends(friendsResult.list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleInitUIState(final ServerActionRoomGameState state) {
        handleReceiveHigState(state);
    }


    /**
     * On success the init task is posted through the safe handler; on failure only the exception
     * message is shown as a toast.
     */
    private void handleInitUIResult(ServerActionRoomGameState state, Exception result) {
        if (result == null) {
            safeHandler.postSafely(new InitUiTask(this, state, 0));
        } else {
            ToastToolKit.g(result.getMessage());
        }
    }

    private void clearMarryingFlag() {
        isStartMarrying = false;
        PLog.d("VoiceRoomDataSourceManager", "重置结婚状态未:未开始");
    }

    /**
     * 倒计时结束，自动取消申请
     */
    private void onPetCallApplyCountDown() {
        // The cancel must be sent before the apply is cleared, since it needs the pet id and type.
        // mPetCallApply must be non-null here.
        VoiceSocketHelper.sendPetCallApplyCancel(mPetCallApply.getPet_id(), mPetCallApply.getPet_type());
        setPetCallApply(null);
        EventBus.b().f(new PetCallApplyEvent.PetCallApplyCountDownEndEvent());
    }

    private void onPetCallApplyExpired() {
        ToastToolKit.f(R.string.apply_already_expired);
        cancelRoomPKApply();
    }

    /**
     * The states are set in ascending order, CREATED then STARTED then RESUMED.
     */
    private void resumeLifecycle() {
        mLifecycleRegistry.g(Lifecycle.State.CREATED);
        mLifecycleRegistry.g(Lifecycle.State.STARTED);
        mLifecycleRegistry.g(Lifecycle.State.RESUMED);
    }

    /**
     * The stored audio config and its mediaServer must be non-null.
     */
    private void startRestoredAudio() {
        VoiceRoomAudioConfigBean config = getAudioConfig();
        PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
        VoiceRoomAudioSocketManager.getInstance().Start(config);
    }

    private void scheduleRestoreTask() {
        // The callback code 5 selects the restore task.
        safeHandler.postSafely(new ManagerCallback(this, 5));
    }

    private static void notifyClientSelfMute(EnterRoomResult.EnterRoomUserItem user, Integer key,
            LightWeightDataSourceObserver observer) {
        // Only the states "mute_free" and "limit" count as self-muted.
        observer.onClientSelfMute(TextUtils.equals(user.state, "mute_free") || TextUtils.equals(user.state, "limit"));
    }

    /**
     * On error the previously loaded list is kept and no dress request is sent.
     */
    private void onRelationshipUserIdsLoaded(String uid1, String uid2, UserIdsListBean bean, Exception e) {
        if (e == null) {
            userIdsListBean = bean.datas;
            sendRelationshipDress(uid1, uid2);
        }
    }

    private static void notifyClientSelfSpeaker(boolean isSpeaker, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onClientSelfSpeaker(isSpeaker);
    }

    private static void notifyClientChangeVoiceType(int voiceType, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onClientChangeVoiceType(voiceType);
    }

    /**
     * Messages are needed everywhere except the lobby.
     */
    private boolean needMsg() {
        return !dataSource.getVoiceConfig().isLobby();
    }

    private void notifyPermissionChanged() {
        // Nothing happens without a rank seat context.
        if (rankSeatContext != null) {
            hasRankSeatPermission();
            rankSeatContext.b();
        }
    }

    /**
     * Leaving seat 0 for another seat clears the master, and landing on seat 0 publishes the user
     * as master. A null user changes nothing.
     */
    private void notifyRoomMasterMayBeChange(int oldPosition, int position, EnterRoomResult.EnterRoomUserItem user) {
        if (user != null) {
            if (oldPosition == 0 && position != 0) {
                mRoomMaster.l(null);
            } else if (position == 0) {
                mRoomMaster.l(user);
            }
        }
    }


    private void refreshApplySeatData() {
        // Without apply-seat mode, the apply-seat UI is told to close.
        if (VoiceRoomConfig.isApplySeat()) {
            getRankSeatContext();
        } else {
            EventBus.b().f(new EventCloseApplySeat(true));
        }
    }


    /**
     * This runs only when no pl_manager id came with the restore. If the context believes music is
     * playing but the player is not playing, the song is stopped. The music console is refreshed
     * either way.
     */
    private void resetStaleMusicOnPassiveMaster() {
        if (TextUtils.isEmpty(updatePlManagerId)) {
            if (musicPlayContext != null) {
                IMusicPlayer player = musicPlayContext.getMusicPlayer();
                boolean isPlaySong = player != null && player.isPlay();
                if (musicPlayContext.isPlayingMusic() && !isPlaySong) {
                    musicPlayContext.sendStopSong(false);
                    musicPlayContext.stopInterrupt();
                }
                EventBus.b().f(new FMEvent.RefreshMusicConsole());
            }
        }
    }


    /**
     * Every user's volume is zeroed. A null list throws.
     */
    private void resetVolume(List<EnterRoomResult.EnterRoomUserItem> users) {
        for (EnterRoomResult.EnterRoomUserItem item : users) {
            item.volume = 0;
        }
    }


    private void restoreConfig(RestoreResult state) {
        EnterRoomResult.EnterRoomMessage roomInfo = state.room_info;
        String roomType = roomInfo.type;
        // An "audio" room is described by its child_type, so the child type drives everything
        // below.
        if (TextUtils.equals(roomType, "audio")) {
            roomType = state.room_info.child_type;
        }
        //处理KTV
        if ((dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(roomType, "ktv")) || (!dataSource.getVoiceConfig().isIsKTV() && TextUtils.equals(roomType, "ktv"))) {
            dataSource.getVoiceConfig().needChangeUI = true;
        } else {
            dataSource.getVoiceConfig().needChangeUI = false;
        }
        
        setNeedDatingUI(roomType);
        dataSource.getVoiceConfig().setRoomType(roomType);
        dataSource.getVoiceConfig().setRoomTitle(roomInfo.title);
        dataSource.getVoiceConfig().setPsw(roomInfo.password);
        dataSource.getVoiceConfig().setUserCount(roomInfo.user_count);
        dataSource.getVoiceConfig().setSweetySeat(roomInfo.sweety_seat);
        dataSource.getVoiceConfig().setMerrySeat(roomInfo.merry_seat_right, roomInfo.merry_seat_left);
        // Missing background or video fields are only logged. The rest of the config is still
        // applied.
        try {
            dataSource.getVoiceConfig().setRoomBackGround(roomInfo.config.room_info.background);
            dataSource.getVoiceConfig().setRoomKtvBackGround(roomInfo.config.room_info.ktv_background);
            dataSource.getVoiceConfig().setBackground(roomInfo.config.room_info.background.url);
            dataSource.getVoiceConfig().setVideoRight(roomInfo.config.video_right);
        } catch (Exception e) {
            RoomUtils.logException(e, new StringBuilder("restoreConfig: "), "VoiceRoomDataSourceManager");
        }
        // In a dating game the restored playing flag is ignored and forced to false.
        if (!VoiceRoomConfig.getDatingGame()) {
            dataSource.getVoiceConfig().setIsPlaying(roomInfo.isPlaying);
        } else {
            dataSource.getVoiceConfig().setIsPlaying(false);
        }

        //默认座位数-1
        dataSource.getVoiceConfig().setMaxChairNumber(state.room_info.config.active_count - 1);

        if (roomInfo.config.undercover != null) {
            getSpyConfig().setIsConfiging(roomInfo.config.undercover.configing);
            getSpyConfig().setIsConfiged(roomInfo.config.undercover.configed);
            getSpyConfig().setAddOneSpy(roomInfo.config.undercover.more_undercover);
            getSpyConfig().setSetSpyToGhost(roomInfo.config.undercover.has_ghost);
            getSpyConfig().setCanInsertMic(roomInfo.config.can_cut_speaker);
            getSpyConfig().setCanGuessWord(roomInfo.config.undercover.can_guess);
        }

        if (state.game_info != null && state.game_info.words != null) {
            getSpyConfig().setFirst(state.game_info.words.first);
            getSpyConfig().setSecond(state.game_info.words.second);
        }

        mRoomOwnerId.k(state.room_info.config.room_info.owner_id);
        dataSource.getVoiceConfig().setRoomOwnerId(state.room_info.config.room_info.owner_id);
        dataSource.getVoiceConfig().setIsSupportDeed(state.room_info.config.purchase_room);
        // Ownership follows whether owner_id is the current user.
        if (PositionHelper.isSelf(state.room_info.config.room_info.owner_id)) {
            dataSource.getVoiceConfig().setIsOwnerRoom(true);

        } else {
            dataSource.getVoiceConfig().setIsOwnerRoom(false);

        }
        if (TextUtils.equals(state.room_info.config.room_info.owner_type, "purchased")) {
            dataSource.getVoiceConfig().setIsPurchased(true);
        } else {
            dataSource.getVoiceConfig().setIsPurchased(false);
        }

        //显示界面设置
        dataSource.getVoiceConfig().right = state.room_info.config.room_info.right;
        // right must be set before initMic and before it is handed to EffectsUtils.
        dataSource.getVoiceConfig().right.initMic();
        //上麦权限
        dataSource.getVoiceConfig().seatPermission = state.room_info.config.room_info.upseat_limitation;
        dataSource.getVoiceConfig().subSeatPermission = state.room_info.config.room_info.sub_upseat_limit;
        dataSource.getVoiceConfig().redpacketSetting = state.room_info.config.room_info.red_packet;
        EffectsUtils.f(dataSource.getVoiceConfig().right);

        dataSource.getVoiceConfig().setRoomSubject(state.room_info.config.room_info.subject);

        dataSource.getVoiceConfig().setRoomLevel(state.room_info.config.room_info.room_level);

        updatePlManagerId = state.room_info.pl_manager;

        // 引擎类型或GME版本变化时重启引擎
        String lastEngineType = getLastEngineType();
        boolean lastVersionIsGme3 = isGme30();
        VoiceRoomAudioConfigBean config = new VoiceRoomAudioConfigBean();
        config.roomId = roomInfo.room_id;
        config.mediaServer = roomInfo.config.olive;
        refreshAudioConfigBean(config);
        PLog.b("OrbitEngineManager", "restore room, start " + lastVersionIsGme3 + (config.mediaServer.gme_version == 3));
        // The engine is shut down only when the server type changes or the GME version 3 flag
        // flips.
        if (!TextUtils.equals(lastEngineType, config.mediaServer.server_type) ||
                lastVersionIsGme3 != (config.mediaServer.gme_version == 3)) {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new ManagerCallback(this, 1));
        }
        mRoomConfig = state.room_info.config;
        // mLastRoomType ignores undercover and ktv, so it keeps the last room type that was
        // neither.
        if (!TextUtils.equals(state.room_info.config.room_info.pre_child_type, "undercover") && !TextUtils.equals(state.room_info.config.room_info.pre_child_type, "ktv")) {
            mLastRoomType = state.room_info.config.room_info.pre_child_type;
        }

        // Any one of these conditions triggers the call.
        if ((state.room_info.config.room_info.sub_upseat_limit != 1) || (roomInfo.isPlaying) || VoiceRoomConfig.isDeedOwner() || PositionHelper.isGuest() || PositionHelper.canSing() || PositionHelper.isMaster()) {
            RoomTempManager.d();
        }

        refreshApplySeatData();
        UrlParamAppender.postRefresh(true, EventBus.b());

    }

    /**
     * A null role is a no-op. Each death entry marks the user at that position as out, and the
     * personal data too when that user is the current user. Seats with no user id are skipped.
     */
    private void restoreGameInfo(RestoreResult.RestoreRoleMessage gameRole) {
        if (gameRole != null) {
            // The role is stored only when personal data exists; death entries are still applied
            // without it.
            PersonalData personalData = PersonalDataHelper.a();
            if (personalData != null) {
                personalData.setSelfRole(gameRole.role);
            }
            if (gameRole.death_info != null && gameRole.death_info.size() > 0) {
                //根据position匹配座位
                List<RestoreResult.GameInfoDeathInfo> infoList = gameRole.death_info;
                for (RestoreResult.GameInfoDeathInfo info : infoList) {
                    EnterRoomResult.EnterRoomUserItem user = findUserByPosition(info.position);
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        user.isOut = true;
                        if (personalData != null && PositionHelper.isSelf(user.id)) {
                            personalData.setOut(true);
                        }
                    }
                }
            }
        }
    }

    private void restoreRoomInfo(EnterRoomResult.EnterRoomMessage room_info) {
        // When true, users go to RoomUsersManager; otherwise they go to this class's own online
        // list. In both cases the list is cleared first and null entries are skipped.
        if (mNewUserList) {
            roomUsersManager.reset();
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : room_info.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                PLog.d("VoiceRoomDataSourceManager", "user" + item);
                if (item == null) {
                    continue;
                }
                roomUsersManager.setUser(item);
            }
        } else {
            clearOnLineUsers();
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : room_info.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                PLog.d("VoiceRoomDataSourceManager", "user" + item);
                if (item == null) {
                    continue;
                }
                addUser(item);
            }
        }

        //设置锁定的座位
        setLockedSeatList(room_info.locked_positions);
        //设置自己的Personal Data
        PersonalData personalData = PersonalDataHelper.a();
        if (personalData != null) {
            EnterRoomResult.EnterRoomUserItem selfUser = RoomUtils.findSelfUser(VoiceRoomDataSourceManager.this);
            if (selfUser != null) {
                personalData = TransferClassHelper.EnterRoomItem2PersonalData(selfUser);
                PersonalDataHelper.b(personalData);
                EffectsUtils.e(personalData.getSelfPosition(), 0, PositionHelper.isUpSeat());

                // selfPosition still holds the old seat here, so this detects a move. Moving onto
                // a seat, and especially onto the master seat, reloads the room card and welcome
                // text and resets the user status and audio_role to 0.
                if (selfPosition != selfUser.position) {
                    if (PositionHelper.isUpSeat(selfUser.position)) {
                        RoomTempManager.d();
                        if (PositionHelper.isMaster(selfUser.position)) {
                            //重置房间卡信息
                            VoiceTopicManager.getInstance().loadRoomCard(VoiceRoomConfig.getRoomId());
                            //重置欢迎语配置
                            VoiceTopicManager.getInstance().loadRoomWelcome(VoiceRoomConfig.getRoomId());

                            VoiceSocketHelper.setUserStatus(selfUser.id, 0, null, null);
                            selfUser.audio_role = 0;
                        }
                    }
                }
                selfPosition = selfUser.position;
                UrlParamAppender.postRefresh(true, EventBus.b());

                //***观察者数据源****
                Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                if (!ToolKit.g(observers)) {
                    for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : observers.entrySet()) {
                        Integer k = entry.getKey();
                        LightWeightDataSourceObserver v = entry.getValue();
                        //当前用户状态更新
                        notifyClientSelfMute(selfUser, k, v);
                    }
                }
            } else {
                // No self user in the restored list, so Integer.MAX_VALUE marks the user as
                // holding no seat.
                personalData.setSelfPosition(Integer.MAX_VALUE);
            }
        }
        //房间点赞恢复
        mRoomLike.k(new VoiceEvent.LikeConfig(room_info.likeCount - getWaitToThumbPetCount() - likeRoomCache.size()));

        //刷新房主信息
        EnterRoomResult.EnterRoomUserItem master = findUserByPosition(0);
        if (master != null && !TextUtils.isEmpty(master.id)) {
            // Passing 0 as both the old and the new position always publishes the master found at
            // seat 0.
            notifyRoomMasterMayBeChange(0, 0, master);
        }
    }

    /**
     * This does nothing until the user id list has loaded. Each uid is added once per matching
     * list entry, and no request is sent when neither matches.
     */
    private void sendRelationshipDress(String uid1, String uid2) {
        if (userIdsListBean != null) {

            JSONArray userIds = new JSONArray();
            for (UserIdsListBean.UserIdsListBeanListItem item : userIdsListBean) {
                if (TextUtils.equals(item.user_id, uid1)) {
                    userIds.put(uid1);
                }
                if (TextUtils.equals(item.user_id, uid2)) {
                    userIds.put(uid2);
                }
            }
            if (userIds.length() == 0) {
                return;
            }
            VoiceSocketHelper.requirUpSeatNexus(userIds);
        }
    }

    /**
     * Only the current user's own seat is handled. Seats are taken in rows of 4 and position % 4
     * picks the neighbours. For example, 5 gives index 1 and uses seat 6 on the right; 6 gives
     * index 2 and uses seat 7 on the right and 5 on the left; 8 gives index 0 and uses only seat 7
     * on the left. In sweety mode, seat 0 and the sweety seat pair with each other instead. Any
     * exception is printed and no dress is shown.
     */
    private void sendRelationshipSet(String uid, int position, Boolean isAll) {
        try {
            String iconUserId1 = "";//my left
            String iconUserId2 = "";//my right

            if (!isSelfId(uid))
                return;

            // 按座位在每排4个中的位置取相邻座位上的用户
            int index = position % 4;

            if (VoiceRoomConfig.getSweety() && position == 0) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(VoiceRoomConfig.getSweetySeat());
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId1 = user2.id;
                }
            } else if (VoiceRoomConfig.getSweety() && VoiceRoomConfig.getSweetySeat() == position) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(0);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId1 = user2.id;
                }
            } else if (index == 1) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(position + 1);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId2 = user2.id;
                }
            } else if (index == 2 || index == 3) {

                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(position + 1);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId2 = user2.id;
                }
                EnterRoomResult.EnterRoomUserItem user3 = findUserByPosition(position - 1);
                if (!TextUtils.isEmpty(user3.id)) {
                    iconUserId1 = user3.id;
                }
            } else if (index == 0) {
                EnterRoomResult.EnterRoomUserItem user3 = findUserByPosition(position - 1);
                if (!TextUtils.isEmpty(user3.id)) {
                    iconUserId1 = user3.id;
                }
            }
            // The right neighbour's id is passed before the left one's.
            showRelationshipDress(uid,iconUserId2,iconUserId1,isAll);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
