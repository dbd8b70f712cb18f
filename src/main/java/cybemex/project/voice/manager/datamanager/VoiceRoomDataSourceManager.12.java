package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.action.ServerActionStateChanged;
import cybemex.project.common.model.action.ServerActionStopSong;
import cybemex.project.common.model.action.ServerActionSystemMsg;
import cybemex.project.common.model.action.ServerActionThrowToys;
import cybemex.project.common.model.action.ServerActionUnSpeak;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateConfig;
import cybemex.project.common.service.IRedPacketService;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.online.bean.EventCloseApplySeat;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.model.AnonymousElopingResult;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.bean.PKStateEvent;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import unnamed.UpdateConfigAudioCallback;
import unnamed.UrlParamAppender;

/**
 * Applies voice-room socket messages to the shared room state (room config, online users, PK,
 * singing), then fans each change out to every registered lightweight observer.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private DataSourceContextCompat dataSource;
    private RoomUsersManager roomUsersManager;

    /**
     * Observers keyed by an integer id. Every handler below iterates the whole map and skips it
     * when it is empty.
     */
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;
    private String mLastRoomType;
    /**
     * Replaced wholesale by each update_config message. Handlers that read it must tolerate null
     * until the first one arrives.
     */
    private EnterRoomResult.RoomConfig mRoomConfig;
    // 当前的房间主人 ID
    private MutableLiveData<String> mRoomOwnerId;
    // 是否进人第二套座位
    private MutableLiveData<String> mRoomAudienceSeat;

    private List<Integer> trustList;
    private int selfPosition;

    // 麦位上人的PK倒计时
    private CountDownTaskManager.CountDownTask mUserPKCountDownTask;

    /**
     * When true, handleUpSeat trusts the server-sent user info over the locally stored user
     * object.
     */
    private boolean mNewUserList;

    /**
     * A value of -1 is never compared as a real screen count, so the first config never releases
     * GameNew data for a screen change.
     */
    private int curScreens;
    /**
     * GameNew data keyed by seat position. Cleared when a user takes that seat or when the room
     * layout changes.
     */
    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap;

    private IMusicPlayContext musicPlayContext;


    @Override
    public void handleStateChanged(VoiceMessageBean item) {
        ServerActionStateChanged result = GsonTurnToolKit.parse(ServerActionStateChanged.class, item.payload.toString());
        // Before any config has arrived, active count and max chair are left untouched, but locked
        // seats and user states below are still reset.
        if (mRoomConfig != null) {
            mRoomConfig.active_count = result.active_count;
            // The highest chair number is one less than the active count. For example,
            // active_count 9 gives max chair 8.
            dataSource.getVoiceConfig().setMaxChairNumber(mRoomConfig.active_count - 1);
        }
        setLockedSeatList(result.locked_positions);

        //清空状态
        List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem u : onLineUsers) {
            u.state = "";
            u.speaking = false;
        }

        //重置自身状态
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            data.setFreeStyle(false);
            data.setBanMic(false);
            data.setSpeaking(false);
        }
    }

    //关闭动画PK
    @Override
    public void handleStopAnimPK(VoiceMessageBean item) {
        try {
            // An empty AnimPK replaces the running animation PK. refreshPKInfo still runs when
            // there is no PK info, and any failure is only logged.
            PKInfo.AnimPK pk = new PKInfo.AnimPK();
            PKInfo pkInfo = dataSource.getPKInfo();
            if (pkInfo != null) {
                pkInfo.setPking(false);
                pkInfo.setAnimation_pk(pk);
            }
            dataSource.refreshPKInfo(pkInfo,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ROOMPK结束
    @Override
    public void handleStopPK(VoiceMessageBean item) {
        // Starts from a fresh PKInfo so every per-round field is reset; only room_pk carries over
        // from the previous info.
        PKInfo pkInfo = new PKInfo();
        PKInfo originPkInfo = dataSource.getPKInfo();
        if (originPkInfo != null) {
            pkInfo.setRoom_pk(originPkInfo.getRoom_pk());
        }
        pkInfo.setPking(false);

        refreshPKInfo(pkInfo, "handleStopPK");
        clearUserPkInfo();
        // The user PK countdown is cancelled before PKStateEvent is posted, so listeners never see
        // a live timer after PK ends.
        if (mUserPKCountDownTask != null) {
            mUserPKCountDownTask.cancelTask();
        }
        EventBus.getDefault().f(new PKStateEvent());
    }

    @Override
    public void handleStopSing(VoiceMessageBean item) {
        try {
            // The singer's audio is restored before the singing flags are cleared. A failure in
            // this block is logged and does not stop the config reset below.
            if (PositionHelper.isSinger()) {
                MusicCompanyManager.getInstance().toRestore();
            }
            List<EnterRoomResult.EnterRoomUserItem> tempList = getInstance().getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem tempItem : tempList) {
                tempItem.canSing = false;
                tempItem.isSing = false;
                tempItem.isChorus = false;
            }
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null) {
                data.setCanSing(false);
                data.setSing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the block above throws, so the singer id is always cleared.
        MusicCompanyConfig.singerId = "";
        MusicCompanyConfig.small = false;
        MusicCompanyDataSource.INSTANCE.getObserver().handleStopSing(item);
        // Runs after all singing flags are off, so mic volume tracking sees the stopped state.
        initGmeVolumeTrack();

    }

    @Override
    public void handleStopSong(VoiceMessageBean item) {
        try {
            ServerActionStopSong result = GsonTurnToolKit.parse(ServerActionStopSong.class, item.payload.toString());
            if (result != null) {
                // Copies the isClient flag onto the message before forwarding. If parsing fails,
                // the message is forwarded unchanged.
                item.isClient = result.isClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (musicPlayContext != null) {
            // Forwarded only when the music context is also a socket handler; otherwise the
            // stop-song message ends here.
            if (musicPlayContext instanceof AbstractSocketMessageHandler) {
                ((AbstractSocketMessageHandler) musicPlayContext).handleStopSong(item);
            }
        }
    }


    @Override
    public void handleSystemMsg(VoiceMessageBean item) {
        ServerActionSystemMsg result = GsonTurnToolKit.parse(ServerActionSystemMsg.class, item.payload.toString());
        String type = item.payload.optString("type");
        // Toast-type system messages stay out of the chat list, but they still reach every
        // observer below.
        if (!TextUtils.equals(type, "toast")) {
            addMessage(item.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(
                    R.color.color_FFFFFF), result.content));
        }
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifySystemMsg(result, key, value);
            }
        }
    }

    @Override
    public void handleTakeAwayResult(VoiceMessageBean item) {
        AnonymousElopingResult data = GsonTurnToolKit.parse(AnonymousElopingResult.class, item.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyTakeAwayResult(data, key, value);
            }
        }
    }

    @Override
    public void handleThrowToys(VoiceMessageBean item) {
        ServerActionThrowToys result = GsonTurnToolKit.parse(ServerActionThrowToys.class, item.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyThrowToys(result, key, value);
            }
        }
    }

    @Override
    public void handleUnSpeak(VoiceMessageBean item) {
        ServerActionUnSpeak result = GsonTurnToolKit.parse(ServerActionUnSpeak.class, item.payload.toString());
        if (result != null) {
            // The user is looked up by seat position. Observers are notified even when no user is
            // found there.
            EnterRoomResult.EnterRoomUserItem user = findUserByPosition(result.position);
            if (user != null && !TextUtils.isEmpty(user.id)) {
                user.speaking = false;
                PersonalData data = PersonalDataHelper.getPersonalData();
                if (data != null) {
                    if (PositionHelper.isSelf(user.id)) {
                        data.setSpeaking(false);
                    }
                }
            } else {
                PLog.d("VoiceRoomDataSourceManager", "handleSpeak: user is null");
            }
            Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
            if (!ToolKit.isEmpty(subscriberMap)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyUnSpeak(result, key, value);
                }
            }

        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean item) {
        ServerActionUpSeat result = GsonParser.getGson().fromJson(item.payload.toString(), ServerActionUpSeat.class);
        EnterRoomResult.EnterRoomUserItem user = findUserById(result.user_id);

        // Clears GameNew data for the user's previous seat, and only for chairs within the current
        // maximum.
        if (user != null && user.position <= VoiceRoomConfig.getMaxChairNumber()) {
            removeGameNewBean(user.position);
        }

        // With the new user list, the server-sent user replaces the stored one, so every update
        // below applies to that new object.
        if (result.uinfo != null && mNewUserList) {
            roomUsersManager.setUser(result.uinfo);
            user = result.uinfo;
        }
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.clientUpSeatDecor = result.upseat_decor;
            user.clientUpSeatDecorSuit = result.upseat_decor_suit;
            user.display = result.role;
            // When a display role is set, the up-seat decorations are blanked.
            if (user.display != null) {
                user.clientUpSeatDecor = "";
                user.clientUpSeatDecorSuit = "";
            }

            // The old position must be captured before it is overwritten, because the
            // master-change check and observers need both positions.
            result.client_old_position = user.position;
            //更新位置
            user.position = result.dest_position;

            notifyRoomMasterMayBeChange(result.client_old_position, result.dest_position, user);
            //如果是自己
            if (UserMonitor.isCurrentUser(user.id)) {
                // Only the current user's up-seat also moves selfPosition, slides the UI, closes
                // the seat application and reports the take-seat.
                selfPosition = result.dest_position;
                EventBus.getDefault().f(new VoiceEvent.VoiceSlide(true));
                EventBus.getDefault().f(new EventCloseApplySeat(Boolean.FALSE));
                ReportUtils.INSTANCE.chatRoomTakeSeat(
                        /*roomId*/VoiceRoomConfig.getRoomId(),
                        /*way*/"主动上麦",
                        /*type*/"语音房",
                        /*subject*/KtUtils.INSTANCE.getRoomTopic(),
                        /*is_hide_number*/!TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                        /*room_manager*/(String) getInstance().getRoomOwnerId().d(),
                        /*seat_num*/VoiceRoomConfig.getMaxChairNumber(),
                        /*seat_position*/item.payload.optString("dest_position"),
                        /*cp_relationship*/""

                );
            }
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null) {
                if (PositionHelper.isSelf(user.id)) {
                    data.setSelfPosition(user.position);
                    EffectsUtils.updateSelfSeat(user.position, 0, PositionHelper.isUpSeat());
                }
            }

            // Taking the master seat lifts a mic ban, including the local ban flag when that seat
            // is our own.
            if (PositionHelper.isMaster(user.position)) {
                if (user.isBanMic()) {
                    user.state = "";
                    if (user.position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                        PersonalDataHelper.getPersonalData().setBanMic(false);
                    }
                }

                //房主加载房卡
                if (PositionHelper.isSelf(user.id)) {
                    VoiceTopicManager.getInstance().loadRoomCard(VoiceRoomConfig.getRoomId());
                    VoiceTopicManager.getInstance().loadRoomWelcome(VoiceRoomConfig.getRoomId());
                }
            }
            // The new-master message takes precedence; the plain up-seat message appears only when
            // the server sets display.
            if (needMsg()) {
                if (PositionHelper.isMaster(result.dest_position)) {
                    addMessage(item.msg_id,
                            SystemMessageItem.createSystemMessage(
                                    MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                                    MessageUtils.getString(R.string.str_new_master,
                                            AppLifecycleDataStore.getDisplayName(user.id, user.name))));
                } else if (result.display) {
                    addMessage(item.msg_id,
                            SystemMessageItem.createSystemMessage(
                                    MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                                    MessageUtils.getString(R.string.str_up_seat,
                                            AppLifecycleDataStore.getDisplayName(user.id, user.name))));
                }
            }
            // Observers receive the resolved user object, which may be the server-sent one.
            result.client_user = user;
            Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
            if (!ToolKit.isEmpty(subscriberMap)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyUpSeat(result, key, value);
                }
            }
            sendRelationshipSet(result.user_id, result.dest_position, false);
        }
    }

    @Override
    public void handleUpdateAnonymousRoles(VoiceMessageBean item) {
        ServerActionUpdateAnonymousRoles result =
                GsonTurnToolKit.parse(ServerActionUpdateAnonymousRoles.class, item.payload.toString());
        handleUpdateAnonymousRoles(result);
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean item) {
        // 记录之前房间是否允许使用宠物呼叫
        final boolean localVisitorPerEnable = VoiceRoomConfig.getRight().detail.pet == 1;
        ServerActionUpdateConfig result = GsonTurnToolKit.parse(ServerActionUpdateConfig.class, item.payload.toString());
        mRoomConfig = result.config;
        // 记录上一个房间的配置
        if (!TextUtils.equals(mRoomConfig.room_info.pre_child_type, "undercover")
                && !TextUtils.equals(mRoomConfig.room_info.pre_child_type, "ktv")) {
            mLastRoomType = mRoomConfig.room_info.pre_child_type;
        }
        // 更新引擎
        setLastEngine(mRoomConfig.olive);

        dataSource.getVoiceConfig().setRoomOwnerId(mRoomConfig.room_info.owner_id);
        dataSource.getVoiceConfig().setIsSupportDeed(mRoomConfig.purchase_room);
        dataSource.getVoiceConfig().setVideoRight(mRoomConfig.video_right);
        // Owner id goes to both the voice config and the LiveData so that observers of
        // mRoomOwnerId see the new owner.
        mRoomOwnerId.k(mRoomConfig.room_info.owner_id);
        if (PositionHelper.isSelf(mRoomConfig.room_info.owner_id)) {
            dataSource.getVoiceConfig().setIsOwnerRoom(true);
        } else {
            dataSource.getVoiceConfig().setIsOwnerRoom(false);
        }
        // 房间标记
        if (TextUtils.equals("purchased", mRoomConfig.room_info.owner_type)) {
            dataSource.getVoiceConfig().setIsPurchased(true);
        } else {
            dataSource.getVoiceConfig().setIsPurchased(false);
        }
        // 最大麦位
        dataSource.getVoiceConfig().setMaxChairNumber(mRoomConfig.active_count - 1);
        // 设置当前房间背景
        dataSource.getVoiceConfig().setBackground(mRoomConfig.room_info.background.url);
        dataSource.getVoiceConfig().setRoomBackGround(mRoomConfig.room_info.background);
        dataSource.getVoiceConfig().setRoomKtvBackGround(mRoomConfig.room_info.ktv_background);
        dataSource.getVoiceConfig().setBgType(mRoomConfig.room_info.background.type);
        // 权限
        dataSource.getVoiceConfig().right = mRoomConfig.room_info.right;
        // The right object is taken from the new config as is, then initMic is called on it before
        // effects read it.
        dataSource.getVoiceConfig().right.initMic();
        // 上麦权限
        dataSource.getVoiceConfig().seatPermission = mRoomConfig.room_info.upseat_limitation;
        // 设置红包信息
        dataSource.getVoiceConfig().redpacketSetting = mRoomConfig.room_info.red_packet;
        // 设置特效信息
        EffectsUtils.updateRight(dataSource.getVoiceConfig().right);
        // 主题变化时提示
        if (!TextUtils.equals(dataSource.getVoiceConfig().getRoomSubject(), mRoomConfig.room_info.subject)) {
            dataSource.getVoiceConfig().setRoomSubject(mRoomConfig.room_info.subject);
            if (needMsg()) {
                //房间名修改后的  message
                addMessage(item.msg_id,
                        SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(
                                R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_change_setting_success)));
            }
            ToastToolKit.show(R.string.str_voice_change_setting);
        }
        dataSource.getVoiceConfig().setRoomLevel(mRoomConfig.room_info.room_level);


        //受信任列表
        trustList = mRoomConfig.room_info.trust_list;

        // 配置通知
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyUpdateConfig(key, value);
            }
        }

        // Temporary room messages are cleared only when the sub-seat limit changes to a value
        // other than 1.
        if (mRoomConfig.room_info.sub_upseat_limit != dataSource.getVoiceConfig().subSeatPermission) {
            if (mRoomConfig.room_info.sub_upseat_limit != 1) {
                RoomTempManager.clear();
            }
            dataSource.getVoiceConfig().subSeatPermission = mRoomConfig.room_info.sub_upseat_limit;
        }

        //房间配置更新之后再去更新麦克风状态
        initGmeVolumeTrack();
        //处理第二套座位显示问题
        mRoomAudienceSeat.k(result.config.room_info.seat_d_s);
        if (!isVoiceRoom()) {
            // 非语音房时释放GameNew数据
            PLog.info("VoiceRoomDataSourceManager", "GameNew:not voice room to release");
            releaseGameNewBean();
        }

        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen()) {
            // GameNew data is released only on a real change of screen count, not on the first
            // recorded value.
            if (curScreens != -1 && curScreens != VoiceRoomConfig.getRight().detail.screens) {
                PLog.info("VoiceRoomDataSourceManager", "GameNew:screens change to release");
                releaseGameNewBean();
            }
            this.curScreens = VoiceRoomConfig.getRight().detail.screens;
        }
        // Any GameNew entries that survive the releases above still get a clear-effects event for
        // their seat.
        if (mGameNewBeanMap.size() > 0) {
            for (Map.Entry<Integer, ServerActionGameActionResult> entry : mGameNewBeanMap.entrySet()) {
                Integer key = entry.getKey();

                PLog.verbose("VoiceRoomDataSourceManager", "GameNew:seat change to hide:" + key);
                RxToolKit.emit(new RoomGameNewEffectsClearEvent(key));
            }
        }
        // The old value counted as enabled only when it was 1, while the new one counts as enabled
        // for any value other than 0.
        final boolean visitorPerEnable = result.config.room_info.right.detail.pet != 0;
        // Only a user on a seat who loses pet-call permission gets the auth-update event.
        if (localVisitorPerEnable && !visitorPerEnable && PositionHelper.isUpSeat()) {
            EventBus.getDefault().f(new PetCallApplyEvent.PetCallAuthUpdateEvent());
        }
        // 权益变化 需要刷新批量申请上麦的逻辑
        refreshApplySeatData();
        // 通知权益变化
        notifyPermissionChanged();
        UrlParamAppender.sendEvent(true, EventBus.getDefault());
    }

    @Override
    public void handleUpdateConfigAudio(VoiceMessageBean item) {
        String roomId = VoiceRoomConfig.getRoomId();
        // Audio config is reloaded from the API rather than read from the message payload.
        VoiceApiManager.loadConfigAudio(new UpdateConfigAudioCallback(this, 0), roomId);
        String roomId1 = VoiceRoomConfig.getRoomId();
        IRedPacketService service = RedPacketServiceHelper.getService();
        // The red packet refresh is skipped when no service is available.
        if (service != null) {
            service.refresh(roomId1);
        }
    }
}
