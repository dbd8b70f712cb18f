package cybemex.project.voice.manager.datamanager;

import android.content.Intent;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import java.util.List;
import java.util.Map;

import cybemex.project.AppDecorateKt;
import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionGMEChanged;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.wedding.ReweddingConfigManager;

import org.greenrobot.eventbus.EventBus;
import unnamed.ShutDownCode;
import unnamed.StringChecker;
import unnamed.UrlParamAppender;

public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private DataSourceContextCompat dataSource;


    private String engineToken;
    private IMusicPlayContext musicPlayContext;

    private boolean mSeatApplyChanged;//是否申请列表改变
    private boolean mNewUserList;

    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    private EnterRoomResult.AnonymousStatus mAnonymous;
    private MutableLiveData<ClientActionRoomGameState> roomGameState;

    //旁听权限
    private MutableLiveData<String> mRoomAudienceSeat;

    //房间在线列表
    private RoomUsersManager roomUsersManager;

    /*配置区域*/
    private EnterRoomResult.RoomConfig mRoomConfig;

    //白名单列表
    private List<Integer> trustList;

    public void handleSeatApply(SeatApplyUserInfo seatApplyUserInfo, String result) {
        if (seatApplyUserInfo != null && seatApplyUserInfo.applySeatList != null) {
            RoomTempManager.updateSeatApply(seatApplyUserInfo);
        }

        // An empty result leaves the stored apply result unchanged; the changed flag is set in
        // every case.
        if (!TextUtils.isEmpty(result)) {
            RoomTempManager.updateSeatApplyResult(-1, result, GlobalUserState.getGlobalState().getUserIcon());
        }
        mSeatApplyChanged = true;
    }

    @Override
    public boolean isAnonymousRoom(String type) {
        // Only the exact type "scene" counts as anonymous; null or any other type does not.
        return TextUtils.equals(type, "scene");
    }

    public boolean isTrustUser(String userId) {
        // A null or non-numeric id, or a null trust list, ends in the catch and yields false.
        try {
            return trustList.contains(Integer.parseInt(userId));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void handleOliveChanged(EnterRoomResult.RoomServerMessage roomServerMessage) {
        if (roomServerMessage == null) {
            return;
        }


        OrbitEngineManager orbitEngineManager = OrbitEngineManager.INSTANCE;
        //原来的房间号，判断类型使用
        String oldRoomId = orbitEngineManager.getRoomId();
        //原来的引擎类型
        String oldType = orbitEngineManager.getEngineType();
        //是否gme之间的切换
        boolean isGmeToGme = TextUtils.equals("gme", oldType) && TextUtils.equals("gme", roomServerMessage.server_type);
        //是否同一个房间号
        boolean sameRoomId = TextUtils.equals(oldRoomId, roomServerMessage.room_id);


        PLog.d("OrbitEngineManager", "old type: " + oldType);
        PLog.d("OrbitEngineManager", "new type: " + roomServerMessage.server_type);
        PLog.d("OrbitEngineManager", "是否是gme到gme: " + isGmeToGme);
        PLog.d("OrbitEngineManager", "是否是相同的房间号互相切换: " + sameRoomId);

        //获得原来的混音
        int oldMixCount = getAudioConfig().mediaServer.mix_count;
        StringChecker.check(oldMixCount, "原来mix_count:", "OrbitEngineManager");

        // Passing a RoomServerMessage here means it is assignable to ServerActionGMEChanged. This
        // mutates the shared audio config in place and expects its mediaServer to be non-null.
        setLastEngine(roomServerMessage);


        String currentEngineType = orbitEngineManager.getEngineType();

        // While accompaniment is playing the engine is not switched, yet setLastEngine has already
        // stored the new server settings in the audio config.
        if (dataSource.getVoiceConfig().isIsKTV() && MusicCompanyConfig.isSing) {
            PLog.d("OrbitEngineManager", UrlParamAppender.builderOf(currentEngineType, "->")
                    .append(roomServerMessage.server_type)
                    .append(": 正在伴奏，停止伴奏后切换").toString());
        } else {
            //切换音频代码
            int newMixCount = roomServerMessage.mix_count;
            StringChecker.check(newMixCount, "新mix_count:", "OrbitEngineManager");

            // Only a GME-to-GME change on the same room with an unchanged mix count counts as a
            // quality-only change; every other combination rebuilds the engine.
            if (isGmeToGme && sameRoomId && oldMixCount == newMixCount) {
                //如果都没有发生质量的变化
                PLog.d("OrbitEngineManager", UrlParamAppender.builderOf(currentEngineType, "->")
                        .append(roomServerMessage.server_type)
                        .append(": 没有伴奏，只切换音频质量")
                        .toString()
                );
                orbitEngineManager.changeAudioQuality(roomServerMessage.quality);
            } else {


                // This return also skips the anonymous-room volume reporting below.
                if (VoiceRoomConfig.Silence && isSilence()) {
                    //静音直接返回
                    PLog.d("OrbitEngineManager", "静音状态下进行oliveChange切换，不处理");
                    return;
                }

                PLog.d("OrbitEngineManager", UrlParamAppender.builderOf(currentEngineType, "->")
                        .append(roomServerMessage.server_type)
                        .append(": 没有伴奏，开始切换...")
                        .toString()
                );

                if (musicPlayContext != null) {
                    //如果存在则断开
                    if (musicPlayContext.isPlayingMusic() && musicPlayContext.canPlaySong()) {
                        musicPlayContext.record();
                    }
                    musicPlayContext.interrupt();
                }


                //记录下刚才的server状态
                VoiceRoomAudioConfigBean audioConfigBean = new VoiceRoomAudioConfigBean();
                audioConfigBean.roomId = roomServerMessage.room_id;
                audioConfigBean.mediaServer = roomServerMessage;
                refreshAudioConfigBean(audioConfigBean);
                orbitEngineManager.switchAudioEngine(roomServerMessage, true);
            }
        }


        // This runs after a quality-only change and after a deferred switch as well, but not after
        // the silence early return.
        if (isAnonymousRoom()) {
            //匿名房需要上报音量，检测正在说话的人
            orbitEngineManager.setNeedReportVolume(true);
        }

    }


    private void handleUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles roles) {
        if (roles != null) {
            // Everything after this reads mAnonymous, so the new anonymous status must be stored
            // first.
            updateAnonymousStatus(roles.anonymous);

            //修改子类型
            mRoomConfig.room_info.child_type = "scene";


            //获取一下角色
            Map<Integer, EnterRoomResult.UserDisplay> userDisplayMap = mAnonymous.roles;
            //先置空角色
            mAnonymous.roles = null;
            //遍历自己列表

            List<EnterRoomResult.EnterRoomUserItem> enterRoomUserItems = getOnLineUsers();

            // Users whose seat position has no role keep their current display. Matched users lose
            // their seat decoration so it is not drawn over the anonymous display.
            for (EnterRoomResult.EnterRoomUserItem item : enterRoomUserItems) {
                EnterRoomResult.UserDisplay userDisplay = userDisplayMap.get(item.position);
                if (userDisplay != null) {
                    item.display = userDisplay;
                    item.clientUpSeatDecor = "";
                    item.clientUpSeatDecorSuit = "";
                }
            }

            userDisplayMap.clear();
            // On entering an anonymous room the local user always starts muted and recording is
            // closed.
            mAnonymous.client_self_speaker = true;
            mAnonymous.client_self_mute = true;
            getInstance().updateAnonymousSelfMute(true);
            OrbitEngineManager.INSTANCE.closeRecord();

            Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
            if (!ToolKit.isEmpty(observers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> item : observers.entrySet()) {
                    notifyAnonymousRolesObserver(roles, item.getKey(), item.getValue());
                }
            }
        }
    }

    @Override
    public void handleReceiveHigState(ServerActionRoomGameState stateData) {
        // The current value is reused, so when inGame is true but the payload lacks data or
        // higGame, the earlier game fields are kept.
        ClientActionRoomGameState currentState = roomGameState.getValue();
        if (currentState == null) {
            currentState = new ClientActionRoomGameState();
        }
        //检查是否更新二级页游状态
        if (stateData.inGame) {
            if (stateData.data != null && stateData.data.higGame != null) {
                currentState.showWebView = stateData.data.visible;
                currentState.gameIconBig = stateData.data.higGame.icon;
                currentState.gameIconSmall = stateData.data.higGame.iconSmall;
                currentState.gameType = stateData.data.gameType;
                currentState.gameUrl = stateData.data.higGame.url;
                currentState.showType = stateData.data.higGame.showType;
                currentState.opBar = stateData.data.higGame.opBar;
                currentState.speakLocation = stateData.data.higGame.speakLocation;
                currentState.duration = stateData.data.duration;
                currentState.disableGiftShow = stateData.data.higGame.disableGiftShow;
                currentState.zipDownloadUrl = stateData.data.higGame.zipDownloadUrl;
                currentState.sudGameId = stateData.data.higGame.sudGameId;
                currentState.isNewSud = stateData.data.higGame.isNewSud;
                currentState.noSlide = stateData.data.higGame.noSlide;
                currentState.canOpenBet = stateData.data.higGame.canOpenBet;
            }
        } else {
            currentState.reset();
        }
        // These fields are always overwritten, including after reset(), so they reflect the latest
        // server state whether or not a game is running.
        currentState.inGame = stateData.inGame;
        currentState.serverKeyString = stateData.serverKeyString;

        //sud数据
        currentState.openSudBetConfig = stateData.openSudBetConfig;
        currentState.sudBetConfig = stateData.sudBetConfig;


        roomGameState.l(currentState);
    }

    @Override
    public void handleUpdateUserInfo(VoiceMessageBean data) {
        // Any parse or update failure is only printed; the update is then dropped and the user
        // list stays as it was.
        try {

            ServerActionUpdateUserInfo userInfo = GsonParser.getGson()
                    .fromJson(data.payload.toString(), ServerActionUpdateUserInfo.class);

            AppDecorateKt.decorate(userInfo.user);

            // mNewUserList decides which store owns user records; only one of the two is updated.
            if (mNewUserList) {
                roomUsersManager.setUser(userInfo.user);
            } else {
                dataSource.handleUpdateUserInfo(userInfo.user);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleUpdateTitle(ServerActionUpdateTitle title, Long serverTime) {
        if (title != null) {

            //原来是否是匿名房
            boolean isToAnonymousRoom = getInstance().isAnonymousRoom(getVoiceConfig().getRoomType());

            if (!(TextUtils.equals(dataSource.getVoiceConfig().getRoomTitle(), title.title))
                    ||
                    !(TextUtils.equals(dataSource.getVoiceConfig().getRoomType(), title.type))
            ) {
                //如果房间标题或类型修改
                if (needMsg() && serverTime != -1) {
                    addMessage(serverTime, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3),
                            MessageUtils.getString(R.string.str_voice_change_setting_success)));
                }
                ToastToolKit.show(R.string.str_voice_change_setting);
            }
            dataSource.getVoiceConfig().setRoomTitle(title.title);

            if (TextUtils.equals("video", title.type)&&needMsg()&&serverTime != -1) {
                addMessage(System.currentTimeMillis(), SystemMessageItem.createVideoSystemMessage());
            }
            if(TextUtils.equals(title.type,"ktv")&&needMsg()&&serverTime != -1){
                addMessage(System.currentTimeMillis(),SystemMessageItem.createKtVSystemMessage());
            }
            // isIsKTV is read before the new type is stored, so it describes the room being left;
            // music is torn down only when leaving KTV.
            if (dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(title.type, "ktv")) {
                try {
                    MusicCompanyConfig.destroy();
                    MusicManager.Companion.getInstance().destroyOnly();
                    speakingAllClean();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // True whenever KTV status flips in either direction, e.g. ktv -> video or video ->
            // ktv; it is evaluated before setRoomType.
            dataSource.getVoiceConfig().needChangeUI = (dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(title.type, "ktv")) ||
                    (!dataSource.getVoiceConfig().isIsKTV() && TextUtils.equals(title.type, "ktv"));

            //设置约会标题标记
            setNeedDatingUI(title.type);

            dataSource.getVoiceConfig().setRoomType(title.type);
            // A missing theme clears the background to an empty string rather than keeping the
            // previous one.
            String background = "";
            if (title.theme != null) {
                background = title.theme.background;
            }
            dataSource.getVoiceConfig().setBackground(background);

            String backgroundUrl = dataSource.getVoiceConfig().getRoomBackGround();

            //同步子类型
            if (mRoomConfig != null) {
                mRoomConfig.room_info.child_type = title.type;
            }


            boolean isNewAnonymous = getInstance().isAnonymousRoom(title.type);
            // Recording is closed only on the anonymous -> normal transition.
            if (isToAnonymousRoom && !isNewAnonymous) {
                OrbitEngineManager.INSTANCE.closeRecord();
            }
            if (isNewAnonymous) {
                //如果当前是匿名房，要解除静音状态
                VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
                // Silence is first cleared locally; the server is told only if the local state
                // still reports silence afterwards.
                getInstance().silence(false);

                if (getInstance().isSilence()) {
                    VoiceSocketHelper.sendSilence(false);
                }

                //清空临时房间数据
                RoomTempManager.clear();
            }
        }

        // The spy-room, KTV volume and observer steps below run even when title is null, and
        // observers then receive a null title.
        if (dataSource.getVoiceConfig().isSpyRoom()) {
            PKInfo mPKInfo = new PKInfo();
            mPKInfo.setPking(false);
            refreshPKInfo(mPKInfo, "handleUpdateTitle");
            //清空临时房间数据
            RoomTempManager.clear();
        }


        if (dataSource.getVoiceConfig().isIsKTV()) {
            //音量改为100

            GmeEngineConfig.micVolume = 100;
            MusicCompanyManager.getInstance().changeMicVolume(GmeEngineConfig.micVolume);
            GmeEngineConfig.companyVolume = 100;
            MusicCompanyManager.getInstance().changeCompanyVolume(GmeEngineConfig.companyVolume);

        }

        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.isEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> item : observers.entrySet()) {
                notifyTitleObserver(title, item.getKey(), item.getValue());
            }
        }

        UrlParamAppender.postUpdate(true, EventBus.getDefault());
    }


    public void init(Intent intent, VoiceToRoomBridgeBean bridgeBean) {
        EffectsManager.queryLabelEffectsManiFest();
        // The token is stored before parsing so the rest of init can use it.
        engineToken = bridgeBean.enginToken;

        dataSource.getVoiceConfig().setIsComeInBySW(bridgeBean.isFromSW);
        //数据解析
        init(bridgeBean.result);

        if (!dataSource.getVoiceConfig().isIsComeInBySW() && UserMonitor.isEnabled()) {
            initSelfData(intent, bridgeBean);
            addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_voice_room_warn)));
        }

        if (getInstance().isVideoRoom()) {
            // The +1 ms keeps these messages after the warning added with the same clock reading
            // above.
            addMessage(System.currentTimeMillis() + 1, SystemMessageItem.createVideoSystemMessage());
        }
        if(VoiceRoomConfig.isIsKTV()){
            addMessage(System.currentTimeMillis() + 1, SystemMessageItem.createKtVSystemMessage());
        }
        initMusicData(bridgeBean.result.ktv);

        // A non-positive enter_time falls back to the local clock.
        if (bridgeBean.result.enter_time > 0) {
            MusicCompanyConfig.enterTime = bridgeBean.result.enter_time;
        } else {
            MusicCompanyConfig.enterTime = System.currentTimeMillis();
        }

        if (bridgeBean.result.pk != null) {
            refreshPKInfo(bridgeBean.result.pk, "init");
            updatePKTimeCounter(bridgeBean.result.pk);
        }

        initGmeVolumeTrack();
        mRoomAudienceSeat.k(bridgeBean.result.room.config.room_info.seat_d_s);

        //约会 房间时间
        if (bridgeBean.result.game != null
                && bridgeBean.result.game.blind_date != null) {
            settime(bridgeBean.result.game.blind_date);
        }

        //直播房
        VoiceRoomConfig.setLiving(false);
        if (bridgeBean.result.game!=null
                &&bridgeBean.result.game.interactive_live!=null
        ) {
            refreshLiveRoomData(bridgeBean.result.game.interactive_live);
        }


        //视频消息
        String videoMsg=bridgeBean.result.video_msg;
        // A null video_msg leaves any earlier value in VoiceRoomConfig in place.
        if (videoMsg != null) {
            VoiceRoomConfig.setVideoMsg(videoMsg);
        }

        //关系信息
        addRelationList(bridgeBean.result.nexus_effect_list);
        ReweddingConfigManager.INSTANCE.refreshReweddingConfig();

    }



    private void setLastEngine(ServerActionGMEChanged changed) {
        VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
        audioConfig.roomId = changed.room_id;
        EnterRoomResult.RoomServerMessage audioConfigMediaServer = audioConfig.mediaServer;
        audioConfigMediaServer.room_id = changed.room_id;
        audioConfigMediaServer.server_type = changed.server_type;
        audioConfigMediaServer.quality = changed.quality;
        audioConfigMediaServer.mix_count = changed.mix_count;
        audioConfigMediaServer.free_type = changed.free_type;
        audioConfigMediaServer.sound_type = changed.sound_type;
    }


    public static class AudioSilenceRunnable implements Runnable {
        @Override
        public void run() {
            // Scheduled while the room is silenced; when run it closes the audio socket connection
            // with ShutDownCode(10).
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new ShutDownCode(10));
        }

        public static void onShutDown() {
            logShutdownMessage();
        }

        private static void logShutdownMessage() {
            PLog.d("VoiceRoomDataSourceManager", "断开语音服务器成功");
        }
    }

    public static class VideoExtraInfo {
        public Map<String, String> http_headers;
        public boolean is_live;
    }

}
