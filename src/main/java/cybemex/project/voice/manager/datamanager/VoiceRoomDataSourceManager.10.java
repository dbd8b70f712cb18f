package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.action.ServerActionRelationlist;
import cybemex.project.common.model.action.ServerActionRequestKickOut;
import cybemex.project.common.model.action.ServerActionRoleUpdate;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateRolesPosition;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.download.DownLoadAllController;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.AnonymousElopingInvite;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.project.voice.model.RequireNexusResultBean;
import cybemex.project.voice.model.RightDetailNewBean;
import cybemex.project.voice.model.RoomLabel;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.bean.PKSync;
import cybemex.project.voice.pk.roompk.bean.PKEvent;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.pk.roompk.bean.PKRoomBean;
import cybemex.project.voice.pk.roompk.bean.PKRoomGiftInfo;
import cybemex.project.voice.pk.roompk.bean.PKStateEvent;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApplyCountTask;
import unnamed.RoomInfoCallback;

/**
 * Handles voice room socket messages and keeps the room state in step: users, PK, music, games,
 * relations and lucky bags. It passes selected events to lightweight observers, which are keyed by
 * integer.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private IPkCallContext pkCallContext;
    private boolean mNewUserList;
    private MutableLiveData<Integer> mRoomUserNum;
    private MutableLiveData<Long> mRoomPopular;
    private MutableLiveData<String> mRoomAudienceSeat;
    private PKRoomApplyResult mRoomPKApply;
    private EnterRoomResult.Cake mCake;
    private long requireConfirmMessageTime;
    private List<Packets.PacketInfo> packetInfo;

    private DataSourceContextCompat dataSource;
    private RoomUsersManager roomUsersManager;
    private EnterRoomResult.RoomConfig mRoomConfig;

    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    private final Runnable roomPKApplyRunnable;

    private RelationshipConfirmBean requireConfirmMessage;

    private EnterRoomResult.AnonymousStatus mAnonymous;

    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap;

    private int curScreens;

    @Override
    public void handleRejectFreeMode(VoiceMessageBean bean) {
        EnterRoomResult.EnterRoomUserItem info = findUserByPosition(bean.payload.optInt("position"));
        // The notice is shown only when the seat at that position holds a user with a non-empty
        // id.
        if (info != null) {
            if (!TextUtils.isEmpty(info.id)) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3),
                        MessageUtils.getString(R.string.str_voice_reject_freemode, AppLifecycleDataStore.formatUserName(info.id, info.name))));
            }
        }
    }

    @Override
    public void handleRemoveSong(VoiceMessageBean bean) {
        MusicCompanyDataSource.INSTANCE.getObserver().handleRemoveSong(bean);
    }

    @Override
    public void handleRemoveTrust(VoiceMessageBean bean) {
    }

    @Override
    public void handleRequestKickOut(VoiceMessageBean bean) {
        ServerActionRequestKickOut requestKickOut = (ServerActionRequestKickOut) GsonTurnToolKit.fromJson(ServerActionRequestKickOut.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        // Every registered observer gets the same parsed request along with its key. If the map is
        // empty, nothing is sent.
        if(!ToolKit.isEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyKickOutObserver(requestKickOut, key, observer);
            }
        }
    }

    @Override
    public void handleRequestTakeAway(VoiceMessageBean bean) {
        AnonymousElopingInvite takeAway = (AnonymousElopingInvite) GsonTurnToolKit.fromJson(AnonymousElopingInvite.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        if(!ToolKit.isEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyTakeAwayObserver(takeAway, key, observer);
            }
        }
    }

    @Override
    public void handleRequireNexus(VoiceMessageBean bean) {
        try {
            if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                RelationshipConfirmBean message = (RelationshipConfirmBean) GsonTurnToolKit.fromJson(RelationshipConfirmBean.class, bean.payload.toString());
                // Stores an absolute deadline by adding left_time to the current time in
                // milliseconds, e.g. a clock of 1,000,000 plus left_time 30000 gives 1,030,000.
                // The request is only kept in small window style; otherwise it is dropped.
                this.requireConfirmMessageTime = System.currentTimeMillis() + message.left_time;
                this.requireConfirmMessage = message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleRequireNexusResult(VoiceMessageBean bean) {
        // Any failure is swallowed here, including when no user matches the current user id. The
        // relationship is only set when the result is accepted and this user holds a seat.
        try {
            RequireNexusResultBean message = (RequireNexusResultBean) GsonTurnToolKit.fromJson(RequireNexusResultBean.class, bean.payload.toString());
            if (message != null && message.accept) {
                EnterRoomResult.EnterRoomUserItem self = findUserById(GlobalUserState.getGlobalState().getUserId());
                if (PositionHelper.isUpSeat(self.position)) {
                    sendRelationshipSet(self.id, self.position, true);
                }
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void handleRequireNexusResultEffectList(VoiceMessageBean bean) {
        ServerActionRelationlist list = GsonParser.getGson().fromJson(bean.payload.toString(), ServerActionRelationlist.class);
        addRelationList(list.list);
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean bean) {
        // The audio engine is restarted only when it is disconnected, the client is not silenced
        // and the room is not the lobby.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                if (!VoiceRoomConfig.isLobby()) {
                    VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
                    PLog.d("OrbitEngineManager", "restore room, start " + audioConfig.mediaServer.server_type);
                    VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
                }
            }
        }

        DownLoadAllController.onRoomRestore();

        // Captured before restoreConfig and restoreRoomInfo run, so the scene comparison further
        // down sees the values held before this restore.
        String oldType = this.mRoomConfig.room_info.child_type;
        String oldRoomType = this.mRoomConfig.type;
        RestoreResult result = GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
        if (null != result) {

            String roomId = VoiceRoomConfig.getRoomId();
            HigApiManager.requestRoomData(new RoomInfoCallback(this, 2), roomId);
            sendGetPetStatus();

            // With the new user list, the count comes from the restore payload instead of a local
            // list.
            this.mNewUserList = result.room_info.is_new_user_list;
            if (this.mNewUserList) {
                this.mRoomUserNum.k(result.uc);
                this.roomUsersManager.registerUserInfo(null, true);
            }

            restoreConfig(result);
            restoreRoomInfo(result.room_info);
            restoreGameInfo(result.game_info);
            updateAnonymousStatus(result.anonymous);

            /**
             *
             * 恢复音乐房间数据
             */
            initMusicPlayInfo(result.room_info.song);
            MusicCompanyConfig.resetConfig();
            initMusicData(result.ktv);
            // A missing or non-positive enter_time falls back to the local clock.
            if (result.enter_time > 0) {
                MusicCompanyConfig.enterTime = result.enter_time;
            } else {
                MusicCompanyConfig.enterTime = System.currentTimeMillis();
            }
            //#Room-PK -- START
            refreshPKInfo(result.pk, "handleRestoreRoom");
            // A restored room PK with no pending request means the earlier apply is gone, so its
            // countdown is ended.
            if (result.pk != null && result.pk.getRoom_pk() != null) {
                if (result.pk.getRoom_pk().getPk_request() == null) {
                    endRoomPKApplyCountDown();
                }
            }
            updatePKTimeCounter(result.pk);
            //#Room-PK -- END
            RedPacketServiceHelper.setRoomPassword(result.room_info.password);
            // Observers are notified before the scene check, so they receive the restore even when
            // a scene switch returns early.
            Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
            if (!ToolKit.isEmpty(map)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver observer = entry.getValue();
                    notifyRestoreRoomObserver(result, key, observer);
                }
            }

            String newRoomType = result.room_info.type;
            String newChildType = result.room_info.child_type;
            PLog.i("VoiceRoomDataSourceManager", "old:" + oldRoomType + "[" + oldType + "],new:" + newRoomType + "[" + newChildType + "]");

            // oldType and oldRoomType were read before any restore step ran, so this compares the
            // child type held before this message with the restored one. Switching into or out of
            // "scene" returns early, which skips popularity, pet applies, game cleanup, PK
            // opponent, cake, lucky bags, setLiving(false) and the dating refresh below.
            if (TextUtils.equals(oldType, "scene")) {
                if (!TextUtils.equals(newChildType, "scene")) {
                    // 场景内断网，恢复路由中房间不是"scene"
                    // 更新房间标题与背景图
                    ServerActionUpdateTitle updateTitle = new ServerActionUpdateTitle();
                    ServerActionUpdateTitle.Theme theme = new ServerActionUpdateTitle.Theme();
                    theme.background = result.room_info.theme.background;
                    theme.version = result.room_info.theme.version;
                    updateTitle.theme = theme;
                    updateTitle.title = result.room_info.title;
                    updateTitle.type = result.room_info.child_type;
                    handleUpdateTitle(updateTitle, -1L);
                    handleOliveChanged(result.room_info.config.olive);
                    return;
                }
            } else {
                if (TextUtils.equals(newChildType, "scene")) {
                    // 非场景内断网，恢复路由中房间是"scene"
                    // 通知上层更新匿名角色
                    ServerActionUpdateAnonymousRoles updateAnonymousRoles = new ServerActionUpdateAnonymousRoles();
                    updateAnonymousRoles.anonymous = mAnonymous;
                    handleUpdateAnonymousRoles(updateAnonymousRoles);
                    handleOliveChanged(result.room_info.config.olive);
                    return;
                }
            }

            mRoomPopular.k(result.room_info.popVal);
            initGmeVolumeTrack();

            RoomTempManager.enterRoom(result.room_info.room_id, GlobalUserState.getGlobalState().getUserId(), result.room_info.password);

            // Only the room master rebuilds the pet call apply list from the restored map. An
            // empty map clears it instead.
            if (getInstance().selfIsMaster()) {
                HashMap<String, PetCallApplyResult> apply_pet_list = result.room_info.apply_pet_list;
                if (apply_pet_list.size() > 0) {
                    ArrayList<PetCallApplyResult> petCallApplyResults = new ArrayList<>();
                    for (String key : apply_pet_list.keySet()) {
                        petCallApplyResults.add(apply_pet_list.get(key));
                    }
                    RoomTempManager.petCallApplyList = petCallApplyResults;
                    RoomTempManager.refreshApplyList();
                    int list = RoomTempManager.applyList != null ? RoomTempManager.applyList.size() : 0;
                    int call = RoomTempManager.petCallApplyList.size();
                    int inCall = RoomTempManager.inCallList.size();
                    // The task gets the normal apply, pet call and in-call counts as they stand
                    // after refreshApplyList.
                    RoomTempManager.executor.execute(new ApplyCountTask(list, call, inCall, 9));
                } else {
                    RoomTempManager.clearPetCallApply();
                }
            }

            mRoomAudienceSeat.k(result.room_info.config.room_info.seat_d_s);


            /**
             *
             *  游戏
             */
            if (VoiceRoomConfig.getRight() != null) {
                if (VoiceRoomConfig.getRight().supportMultiScreen()) {
                    // curScreens of -1 means no screen count has been recorded yet. Game beans are
                    // released only when a recorded count differs from the restored one, e.g. 4
                    // before and 6 after.
                    if (curScreens != -1 && curScreens != VoiceRoomConfig.getRight().detail.screens) {
                        PLog.w("VoiceRoomDataSourceManager", "GameNew:restore room screens change to release");
                        releaseGameNewBean();
                    }
                    curScreens = VoiceRoomConfig.getRight().detail.screens;
                }
            }

            // Any game bean whose position now has no user, or a user at position -1, is removed,
            // and listeners are told to clear its effects.
            for (Map.Entry<Integer, ServerActionGameActionResult> entry : mGameNewBeanMap.entrySet()) {
                EnterRoomResult.EnterRoomUserItem info = findUserByPosition(entry.getKey());
                if (info == null || info.position == -1) {
                    removeGameNewBean(entry.getKey());
                    RxToolKit.post(new RoomGameNewEffectsClearEvent(entry.getKey()));
                }
            }

            if (PositionHelper.isUpSeat()) {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyRestoreEvent());
            }

            /**
             * PK
             */

            if (null != pkCallContext) {
                PKInfo.RoomPK room_pk = getPKInfo().getRoom_pk();
                if (null != room_pk) {
                    pkCallContext.restoreOpponent(room_pk.getOpponent());
                }
            }

            if (result.merry != null) {
                getInstance().updateMarryInfo(result.merry);
            }

            this.mCake = result.cake;
            addRelationList(result.nexus_effect_list);

            /**
             *
             * 红包
             */

            this.packetInfo = result.lucky_bags;
            setPacketTimers();

            /**
             *
             * 关闭直播
             */

            VoiceRoomConfig.setLiving(false);

            /**
             *
             * 约会
             */
            RestoreResult.DatingGame game = result.game;
            if(game != null && game.interactive_live != null){
                getInstance().refreshLiveRoomData(result.game.interactive_live);
            }
        }


    }

    @Override
    public void handleReturnPair(VoiceMessageBean bean) {
        // Returning to a pair is filtered under the "JOIN_LOBBY" leave type for that user.
        filterLeaveType(bean.payload.optString("user_id"), "JOIN_LOBBY");
    }

    @Override
    public void handleRightDetailChange(VoiceMessageBean bean) {
        RightDetailNewBean rightDetailNewBean = (RightDetailNewBean) GsonTurnToolKit.fromJson(RightDetailNewBean.class, bean.payload.toString());
        if (rightDetailNewBean != null && rightDetailNewBean.inMic()) {
            // A mic right takes priority over a private right. For a private right, a detail of 0
            // resets the private expiry to 0; otherwise the server's expire_time is copied.
            this.dataSource.getVoiceConfig().right.inflateMic(rightDetailNewBean);
        } else if (rightDetailNewBean != null && rightDetailNewBean.isPrivate()) {
            if (rightDetailNewBean.detail == 0) {
                VoiceRoomConfig.getRight().expire_time.inprivate = 0;
            } else {
                VoiceRoomConfig.getRight().expire_time.inprivate = rightDetailNewBean.expire_time;
            }
        }
    }

    @Override
    public void handleRoleMove(VoiceMessageBean bean) {
        ServerActionUpdateRolesPosition requestPosition = (ServerActionUpdateRolesPosition) GsonTurnToolKit.fromJson(ServerActionUpdateRolesPosition.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        if(!ToolKit.isEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyRoleMoveObserver(requestPosition, key, observer);
            }
        }
    }

    @Override
    public void handleRoleUpdate(VoiceMessageBean bean) {
        ServerActionRoleUpdate role = (ServerActionRoleUpdate) GsonParser.parse(ServerActionRoleUpdate.class, bean.payload.toString());
        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(role.user_id);
        // The permission change is sent even when no matching user with a non-empty id is found.
        if (item != null) {
            if (!TextUtils.isEmpty(item.id)) {
                item.audio_role = role.audio_role;
            }
        }
        notifyPermissionChanged();
    }

    @Override
    public void handleRoomFalsePKRequest(VoiceMessageBean bean) {
        // Code 1000 is the accepted path and is handled as a live request, so the timeout starts.
        // Any other code only shows the server message.
        if(bean.code == 1000){
            PKRoomApplyResult result = (PKRoomApplyResult) GsonTurnToolKit.fromJson(PKRoomApplyResult.class, bean.payload.toString());
            if (result != null) {
                handleRoomPKRequest(result, false);
            }
        } else {
            ToastToolKit.show(bean.message);
        }
    }

    @Override
    public void handleRoomLabelUpdate(VoiceMessageBean bean) {
        RoomLabel roomLabel = (RoomLabel) GsonTurnToolKit.fromJson(RoomLabel.class, bean.payload.toString());
        // A label only updates a user whose id is non-empty.
        if (roomLabel != null && roomLabel.uinfo != null && !TextUtils.isEmpty(roomLabel.uinfo.id)) {
            this.roomUsersManager.setUser(roomLabel.uinfo);
        }
    }

    @Override
    public void handleRoomPKAnswer(VoiceMessageBean bean) {
        PKRoomApplyResult pkRoomApplyResult = (PKRoomApplyResult) GsonTurnToolKit.fromJson(PKRoomApplyResult.class, bean.payload.toString());
        if (pkRoomApplyResult != null) {
            // Only a rejection stops the countdown, and only for the room master. An accepted
            // answer leaves the countdown running.
            if (!pkRoomApplyResult.accept) {
                if (selfIsMaster()) {
                    endRoomPKApplyCountDown();
                }
            }
        }
    }

    /**
     * A cached request only passes through and neither replaces mRoomPKApply nor starts a new
     * timeout. A live request arms roomPKApplyRunnable after 175000 ms, which is 175 seconds.
     */
    public void handleRoomPKRequest(PKRoomApplyResult pkRoomApplyResult, boolean fromCache) {
        if (!fromCache) {
            this.mRoomPKApply = pkRoomApplyResult;
            // PK 申请 175 秒后超时
            this.safeHandler.postDelayed(this.roomPKApplyRunnable, 175000L);
        }
    }

    @Override
    public void handleRoomPKStart(VoiceMessageBean bean) {
        PKInfo pkInfo = (PKInfo) GsonTurnToolKit.fromJson(PKInfo.class, bean.payload.toString());
        if (pkInfo != null && pkInfo.getRoom_pk() != null) {
            // The incoming room PK replaces only the room_pk part of the existing PK info. A new
            // PKInfo is created when none exists yet.
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            pk.setRoom_pk(pkInfo.getRoom_pk());
            refreshPKInfo(pk, "handleRoomPKStart");
            endRoomPKApplyCountDown();
            updatePKTimeCounter(pk);
            //PK 需要打开语音引擎
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
                if (!selfIsMaster()) {
                    if (!getInstance().isSilence()) {
                        VoiceRoomAudioConfigBean audioConfig = getInstance().getAudioConfig();
                        VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
                    }
                }
            }
        }
    }

    @Override
    public void handleRoomPKStop(VoiceMessageBean bean) {
        PKInfo pkInfo = (PKInfo) GsonTurnToolKit.fromJson(PKInfo.class, bean.payload.toString());
        if (pkInfo != null && pkInfo.getRoom_pk() != null) {
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            // The stopped PK is replaced with an empty RoomPK instead of null, so later
            // getRoom_pk() != null checks still pass and see no PK data.
            pk.setRoom_pk(new PKInfo.RoomPK());
            refreshPKInfo(pk, "handleRoomPKStop");
            destroyPKCall();
            updatePKTimeCounter(pk);
            EventBus.getDefault().post(new PKStateEvent());
        }
    }

    @Override
    public void handleRoomPKUpdate(VoiceMessageBean bean) {
        try {
            PKRoomGiftInfo pkRoomGiftInfo = (PKRoomGiftInfo) GsonTurnToolKit.fromJson(PKRoomGiftInfo.class, bean.payload.toString());
            if (pkRoomGiftInfo == null) {
                return;
            }
            // If no PK info exists, the exception lands in the catch below and no refresh or
            // PKEvent happens.
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk.getRoom_pk() != null) {
                // Only participants whose room_id matches the update get the new popularity value.
                // If none match, the info is still refreshed and the event is still posted.
                for (int i = 0; i < pk.getRoom_pk().getParticipants().size(); i++) {
                    if (TextUtils.equals(((PKRoomBean) pk.getRoom_pk().getParticipants().get(i)).getRoom_id(), pkRoomGiftInfo.getRoom_id())) {
                        ((PKRoomBean) pk.getRoom_pk().getParticipants().get(i)).setPopular(pkRoomGiftInfo.getPopular());
                    }
                }
            }
            refreshPKInfo(pk, "handleRoomPKUpdate");
            EventBus.getDefault().post(new PKEvent());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleRoomSyncPK(VoiceMessageBean bean) {
        PKSync pkSync = (PKSync) GsonTurnToolKit.fromJson(PKSync.class, bean.payload.toString());
        // A sync is applied only when it carries a room PK, and only that part is replaced.
        if (pkSync != null && pkSync.getPk() != null && pkSync.getPk().getRoom_pk() != null) {

            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            pk.setRoom_pk(pkSync.getPk().getRoom_pk());
            refreshPKInfo(pk, "handleRoomSyncPK");
        }
    }

}
