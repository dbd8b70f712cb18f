package cybemex.norlevik.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.norlevik.data.FlightDataSource;
import cybemex.norlevik.event.FlightEvent;
import cybemex.norlevik.model.FlightChairUserInfo;
import cybemex.project.AppDecorateKt;
import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.MyFriendIDsBean;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDownSeat;
import cybemex.project.common.model.action.ServerActionGMEChanged;
import cybemex.project.common.model.action.ServerActionHandOverMaster;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionOliveChange;
import cybemex.project.common.model.action.ServerActionSpeak;
import cybemex.project.common.model.action.ServerActionStateChanged;
import cybemex.project.common.model.action.ServerActionUnSpeak;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.action.ServerActionUpdateConfig;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NorleVikDataSourceManager extends AbstractSocketMessageHandler implements LifecycleOwner {


    private static final String TAG = "NorleVikDataSourceManager";

    @SuppressLint("StaticFieldLeak")
    private static volatile NorleVikDataSourceManager instance;
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private final MutableLiveData<ClientActionRoomGameState> roomGameState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> selfSpeaking = new MutableLiveData<>();
    private final DataSourceContextCompat dataSource;
    private final NorleVikUsersManager norleVikUsersManager;
    private EnterRoomResult.RoomConfig mRoomConfig;
    private FlightChairUserInfo mFlightChairUserInfo;

    private String mPassword;

    private boolean isRoomOwner;

    private int roomMasterPosition;

    private int mSelfPosition = -1;

    private int active_count;

    private final MutableLiveData<Integer> mMessageUnReadCount = new MutableLiveData<>();

    private boolean isGaming;

    private int mRoomMessageUnReadCount = 0;
    private int mFriendMessageUnReadCount = 0;
    private boolean mNewUserList;

    public static NorleVikDataSourceManager getInstance() {
        if (instance == null) {
            synchronized (NorleVikDataSourceManager.class) {
                if (instance == null) {
                    instance = new NorleVikDataSourceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleLeave(VoiceMessageBean message) {
        ServerActionLeave serverAction = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionLeave.class);
        EnterRoomResult.EnterRoomUserItem user = null;
        if (serverAction.uinfo != null && mNewUserList) {
            user = serverAction.uinfo;
            norleVikUsersManager.removeUser(user);
        } else {
            user = findUserByPosition(serverAction.position);
        }
        if (user != null) {
            removeUser(user);
        }
    }

    @Override
    public void handleKickOut(VoiceMessageBean message) {
        ServerActionKickOut serverActionKickOut = GsonParser.getGson().
                fromJson(message.payload.toString(), ServerActionKickOut.class);
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionKickOut.position);
        if (serverActionKickOut.uinfo != null && mNewUserList) {
            user = serverActionKickOut.uinfo;
            norleVikUsersManager.removeUser(user);
        }
        if (user != null) {
            removeUser(user);
        } else {
            PLog.d(TAG, "handleKickOut: user is null");
        }
    }

    @Override
    public void handleUpdateUserInfo(VoiceMessageBean message) {
        try {
            ServerActionUpdateUserInfo serverActionUpdateUserInfo = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionUpdateUserInfo.class);
            AppDecorateKt.applyUserDecorate(serverActionUpdateUserInfo.user);
            if (mNewUserList) {
                norleVikUsersManager.addUser(serverActionUpdateUserInfo.user);
            } else {
                dataSource.handleUpdateUserInfo(serverActionUpdateUserInfo.user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleJoin(VoiceMessageBean message) {
        ServerActionJoin serverAction = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionJoin.class);
        EnterRoomResult.EnterRoomUserItem user = serverAction.user;
        message.display = serverAction.display;
        message.userItem = user;
        if (!GlobalUserState.INSTANCE.isSelf(user.id)) {
            PLog.d(TAG, "add user");
            addUser(user);
            user.clientUpSeatDecor = serverAction.upseat_decor;
            user.clientUpSeatDecorSuit = serverAction.upseat_decor_suit;
        }
        norleVikUsersManager.addUser(user);
        if (user.is_master) {
            roomMasterPosition = user.position;
            isRoomOwner = UserMonitor.isCurrentUser(user.id);
        }
        if (!UserMonitor.isCurrentUser(user.id)) {
            UnifiedBridgeModel.RNGetFriendsList getFriendsList = new UnifiedBridgeModel.RNGetFriendsList();
            getFriendsList.userIds = Collections.singletonList(user.id);
            UnifiedBridgeHelper.getFriendIDsFromRN(getFriendsList);
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean message) {
        ServerActionUpSeat serverAction = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionUpSeat.class);
        EnterRoomResult.EnterRoomUserItem user = findUserById(serverAction.user_id);
        if (serverAction.uinfo != null && mNewUserList) {
            user = serverAction.uinfo;
            norleVikUsersManager.addUser(user);
        }
        if (user.is_master) {
            roomMasterPosition = user.position;
            isRoomOwner = UserMonitor.isCurrentUser(user.id);
        }
        if (!TextUtils.isEmpty(user.id)) {
            int from = user.position;
            int to = serverAction.dest_position;
            serverAction.client_old_position = from;
            user.position = to;
            if (UserMonitor.isCurrentUser(user.id)) {
                mSelfPosition = to;
            }
            serverAction.client_user = user;
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean message) {
        ServerActionUpSeat serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpSeat.class, message.payload.toString());
        String userId = serverAction.user_id;
        EnterRoomResult.EnterRoomUserItem user;
        if (serverAction.uinfo != null && mNewUserList) {
            user = serverAction.uinfo;
            norleVikUsersManager.addUser(user);
        } else {
            user = findUserById(userId);
        }
        if (user.is_master) {
            roomMasterPosition = user.position;
            isRoomOwner = UserMonitor.isCurrentUser(user.id);
        }
        if (!TextUtils.isEmpty(user.id)) {
            serverAction.client_old_position = user.position;
            user.position = serverAction.dest_position;
            if (UserMonitor.isCurrentUser(user.id)) {
                mSelfPosition = serverAction.dest_position;
            }
            serverAction.client_user = user;
        } else {
            PLog.d(TAG, "handleUpSeat: user is null, userId = " + userId);
        }
    }


    @Override
    public void handleDownSeat(VoiceMessageBean message) {
        ServerActionDownSeat serverAction = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionDownSeat.class);
        String userId = serverAction.user_id;
        int to = serverAction.dest_position;
        EnterRoomResult.EnterRoomUserItem user = findUserById(userId);
        if (serverAction.uinfo != null && mNewUserList) {
            user = serverAction.uinfo;
            norleVikUsersManager.addUser(user);
        }
        if (user.is_master) {
            roomMasterPosition = user.position;
            isRoomOwner = UserMonitor.isCurrentUser(user.id);
        }
        if (!TextUtils.isEmpty(user.id)) {
            user.speaking = false;
            if (UserMonitor.isCurrentUser(userId)) {
                mSelfPosition = to;
                selfSpeaking.setValue(false);
            } else {
                EventBus.getDefault().post(new FlightEvent.SpeakStatus(user.id, false));
            }
            user.position = to;
            user.state = "";
            serverAction.client_user = user;
        } else {
            PLog.d(TAG, "handleDownSeat: user is null, userId = " + userId);
        }
    }

    @Override
    public void handleUpdateMaster(VoiceMessageBean message) {
        roomMasterPosition = RoomSocketEngineHelper.getPositionFromJSON(message.payload);
        String id = findUserByPosition(roomMasterPosition).id;
        isRoomOwner = UserMonitor.isCurrentUser(id);
    }

    @Override
    public void handleStateChanged(VoiceMessageBean message) {
        ServerActionStateChanged serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStateChanged.class, message.payload.toString());
        if (serverAction != null) {
            if (mRoomConfig != null) {
                active_count = mRoomConfig.active_count = serverAction.active_count;
            }
            for (EnterRoomResult.EnterRoomUserItem user : getOnLineUsers()) {
                user.state = "";
                user.speaking = false;
            }
            //清空状态
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null) {
                data.setFreeStyle(false);
                data.setBanMic(false);
                data.setSpeaking(false);
            }
        }
    }

    @Override
    public void handleSpeak(VoiceMessageBean message) {
        ServerActionSpeak serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSpeak.class, message.payload.toString());
        if (serverAction != null) {
            EnterRoomResult.EnterRoomUserItem speak = findUserByPosition(serverAction.position);
            speak.speaking = true;
            if (UserMonitor.isCurrentUser(speak.id)) {
                selfSpeaking.setValue(true);
            } else {
                EventBus.getDefault().post(new FlightEvent.SpeakStatus(speak.id, true));
            }
        }
    }

    @Override
    public void handleUnSpeak(VoiceMessageBean message) {
        ServerActionUnSpeak serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUnSpeak.class, message.payload.toString());
        if (serverAction != null) {
            EnterRoomResult.EnterRoomUserItem speak = findUserByPosition(serverAction.position);
            speak.speaking = false;
            if (UserMonitor.isCurrentUser(speak.id)) {
                selfSpeaking.setValue(false);
            } else {
                EventBus.getDefault().post(new FlightEvent.SpeakStatus(speak.id, false));
            }
        }
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean message) {
        ServerActionMultiJoin serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMultiJoin.class, message.payload.toString());
        if (serverAction != null) {
            addUsers(serverAction.users);
        }
    }

    @Override
    public void handleChangePassword(VoiceMessageBean message) {
        String password = message.payload.optString("password");
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            data.setCurPassword(password);
        }
        GlobalUserState.getGlobalState().setPassword(password);
        mPassword = password;
        if (selfIsMaster()) {
            EventBus.getDefault().post(new FlightEvent.PasswordChangeSuccess());
        }
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean message) {
        ServerActionUpdateConfig serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateConfig.class, message.payload.toString());
        EnterRoomResult.RoomConfig config = serverAction.config;
        mRoomConfig = config;
        setLastEngine(mRoomConfig.olive);
        active_count = mRoomConfig.active_count;
        //配置有所修改
        if (mRoomConfig.room_info.sub_upseat_limit != 1) {
            RoomTempManager.postSeatApplyReset();
        }
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean message) {
        ServerActionHandOverMaster serverActionHandOverMaster = GsonTurnToolKit.fromJsonOrFastjson(ServerActionHandOverMaster.class, message.payload.toString());
        roomMasterPosition = serverActionHandOverMaster.position;
        String id = findUserByPosition(roomMasterPosition).id;
        isRoomOwner = UserMonitor.isCurrentUser(id);
    }


    public void refreshAudioConfigBean(VoiceRoomAudioConfigBean voiceRoomAudioConfigBean) {
        dataSource.refreshAudioConfigBean(voiceRoomAudioConfigBean);
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean message) {
        RestoreResult result = GsonParser.getGson().fromJson(message.payload.toString(), RestoreResult.class);
        if (result != null) {
            restoreConfig(result);
            restoreRoomInfo(result.room_info);
            mNewUserList = result.room_info.is_new_user_list;
            if (mNewUserList) {
                norleVikUsersManager.loadUsers(null, true);
            }
        }
        boolean isSpeaking = selfSpeaking.getValue();
        if (isSpeaking) {
            RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
            RoomSocketEngineHelper.startSpeak();
        } else {
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
            RoomSocketEngineHelper.endSpeak();
        }
    }


    @Override
    public void handleAddFriend(VoiceMessageBean voiceMessageBean) {
        String userId = voiceMessageBean.payload.optString("user_id");
        List<VoiceAddFriendBean> addFriendIdList = getAddFriendIdList();
        if (!hasAdded(userId)) {
            addFriendIdList.add(new VoiceAddFriendBean(userId, false));
        }
    }

    @Override
    public void handleChat(VoiceMessageBean voiceMessageBean) {
        ServerActionChat serverActionChat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat.class, voiceMessageBean.payload.toString());
        int position = serverActionChat.position;
        String message = serverActionChat.message;
        EnterRoomResult.EnterRoomUserItem roomUser = serverActionChat.uinfo;
        if (roomUser != null && mNewUserList) {
            norleVikUsersManager.addUser(roomUser);
        } else {
            roomUser = findUserByPosition(position);
        }
        try {
            if ((roomUser == null || TextUtils.isEmpty(roomUser.id)) && serverActionChat.system_msg && serverActionChat.isTemporaryMsg()) {
                EnterRoomResult.EnterRoomUserItem to;
                if (serverActionChat.broadcast) {
                    to = findUserById(GlobalUserState.getGlobalState().getUserId());
                } else {
                    to = findUserById(serverActionChat.to.users.get(0).id);
                }
                RoomTempManager.handleChatMessage(mRoomConfig.room_info.room_id, roomUser, to, serverActionChat);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (roomUser != null) {
            //是纸飞机的消息
            if (serverActionChat.isLobbyTemporaryMsg()) {
                EnterRoomResult.EnterRoomUserItem to = findUserById(serverActionChat.to.users.get(0).id);
                RoomTempManager.handlePaperPlane(mRoomConfig.room_info.room_id, to, serverActionChat);
                if (!TextUtils.equals(serverActionChat.from.id, RoomTempManager.lastUserId)) {
                    clearFriendMessageUnReadCount(-1);
                }
            } else {
                // 聊天消息且不是礼物消息，放到消息列表
                if (TextUtils.equals("chat", voiceMessageBean.type)
                        && !TextUtils.isEmpty(message)
                        && !serverActionChat.isGiftMsg()
                ) {
                    SystemMessageItem messageItem = new SystemMessageItem();
                    messageItem.setType(1);
                    messageItem.setMsg(message);
                    messageItem.setUser(roomUser);
                    addMessage(Long.valueOf(voiceMessageBean.msg_id), messageItem);
                    if (!RoomTempManager.hasFlag(8)) {
                        int messageCount = ++mRoomMessageUnReadCount;
                        mMessageUnReadCount.setValue(messageCount + mFriendMessageUnReadCount);
                    }
                }
            }
        }
    }

    @Override
    public void handleSystemMsg(VoiceMessageBean voiceMessageBean) {

    }

    @Override
    public void handleGMEChanged(VoiceMessageBean voiceMessageBean) {
        ServerActionGMEChanged serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionGMEChanged.class, voiceMessageBean.payload.toString());
        PLog.d(TAG, "handleGMEChanged: " + serverAction);
        if (serverAction != null && TextUtils.equals(serverAction.server_type, "gme")) {
            String lastRoomId = OrbitEngineManager.INSTANCE.getRoomId();
            boolean sameRoom = TextUtils.equals(serverAction.room_id, lastRoomId);

            int lastMixCount = getAudioConfig().mediaServer.mix_count;
            int newMixCount = serverAction.mix_count;
            boolean sameMixCount = lastMixCount == newMixCount;

            setLastEngine(serverAction);

            if (sameRoom && sameMixCount) {
                OrbitEngineManager.INSTANCE.changeAudioQuality(serverAction.quality);
            } else {
                OrbitEngineManager.INSTANCE.switchAudioEngine(getAudioConfig().mediaServer, true);
            }
        }
    }

    private void setLastEngine(ServerActionGMEChanged serverAction) {
        VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
        audioConfigBean.roomId = serverAction.room_id;
        audioConfigBean.mediaServer.room_id = audioConfigBean.roomId;
        audioConfigBean.mediaServer.server_type = serverAction.server_type;
        audioConfigBean.mediaServer.quality = serverAction.quality;
        audioConfigBean.mediaServer.mix_count = serverAction.mix_count;
        audioConfigBean.mediaServer.free_type = serverAction.free_type;
    }

    private void setLastEngine(EnterRoomResult.RoomServerMessage serverMessage) {
        VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
        if (audioConfigBean != null) {
            audioConfigBean.roomId = serverMessage.room_id;
            audioConfigBean.mediaServer.room_id = audioConfigBean.roomId;
            audioConfigBean.mediaServer.server_type = serverMessage.server_type;
            audioConfigBean.mediaServer.media_server = serverMessage.media_server;
            audioConfigBean.mediaServer.quality = serverMessage.quality;
            audioConfigBean.mediaServer.mix_count = serverMessage.mix_count;
            audioConfigBean.mediaServer.free_type = serverMessage.free_type;
        }
    }

    @Override
    public void handleGraphic(VoiceMessageBean bean) {
        super.handleGraphic(bean);
        GraphicBean graphicBean = GsonTurnToolKit.fromJsonOrFastjson(GraphicBean.class, bean.payload.toString());
        SystemMessageItem messageItem = new SystemMessageItem();
        messageItem.setType(15);
        messageItem.setMsg(graphicBean.text);
        messageItem.setName(graphicBean.title);
        messageItem.setIcon(graphicBean.image);
        messageItem.setUrl(graphicBean.url);
        addMessage(Long.valueOf(bean.msg_id), messageItem);
        if (!RoomTempManager.hasFlag(8)) {
            int messageCount = ++mRoomMessageUnReadCount;
            mMessageUnReadCount.setValue(messageCount + mFriendMessageUnReadCount);
        }
    }

    @Override
    public void handleOliveChanged(VoiceMessageBean bean) {
        ServerActionOliveChange serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionOliveChange.class, bean.payload.toString());
        handleOliveChanged(serverAction);
    }

    private void handleOliveChanged(EnterRoomResult.RoomServerMessage newEngine) {
        if (newEngine == null) {
            return;
        }

        OrbitEngineManager engineManager = OrbitEngineManager.INSTANCE;
        String lastRoomId = engineManager.getRoomId();
        String oldType = engineManager.getEngineType();
        boolean isNewGme = TextUtils.equals("gme", newEngine.server_type);
        boolean isOldGME = TextUtils.equals("gme", oldType);
        boolean isGME2GME = isOldGME && isNewGme;
        boolean sameRoom = TextUtils.equals(lastRoomId, newEngine.room_id);
        PLog.d("OrbitEngineManager", "old type: " + oldType);
        PLog.d("OrbitEngineManager", "new type: " + newEngine.server_type);
        PLog.d("OrbitEngineManager", "是否是gme到gme: " + isGME2GME);
        PLog.d("OrbitEngineManager", "是否是相同的房间号互相切换: " + sameRoom);

        int lastMixCount = getAudioConfig().mediaServer.mix_count;
        PLog.d("OrbitEngineManager", "原来mix_count:" + lastMixCount);

        setLastEngine(newEngine);
        String currentEngine = engineManager.getEngineType();

        int newMixCount = newEngine.mix_count;
        PLog.d("OrbitEngineManager", "新mix_count:" + newMixCount);

        boolean sameMixCount = lastMixCount == newMixCount;

        if (isGME2GME && sameRoom && sameMixCount) {
            PLog.d("OrbitEngineManager", currentEngine + "->" + newEngine.server_type + ": 没有伴奏，只切换音频质量");
            engineManager.changeAudioQuality(newEngine.quality);
        } else {
            VoiceRoomAudioConfigBean voiceRoomAudioConfigBean = new VoiceRoomAudioConfigBean();
            voiceRoomAudioConfigBean.roomId = newEngine.room_id;
            voiceRoomAudioConfigBean.mediaServer = newEngine;
            refreshAudioConfigBean(voiceRoomAudioConfigBean);
            engineManager.switchAudioEngine(newEngine, true);
        }
    }

    private void initHigInfo(EnterRoomResult result) {
        if (result.hig != null
                && result.hig.config != null) {
            ClientActionRoomGameState state = roomGameState.getValue();
            if (state == null) {
                state = new ClientActionRoomGameState();
            }
            final ServerActionRoomGameState gameConfig = result.hig.config;
            if (gameConfig.inGame) {
                if (gameConfig.data != null) {
                    final ServerActionRoomGameState.ServerActionRoomGameStateHigGame higGame = gameConfig.data.higGame;
                    if (higGame != null) {
                        state.showWebView = gameConfig.data.visible;
                        state.gameIconBig = higGame.icon;
                        state.gameIconSmall = higGame.iconSmall;
                        state.gameType = gameConfig.data.gameType;
                        state.gameUrl = higGame.url;
                        state.showType = higGame.showType;
                        state.opBar = higGame.opBar;
                        state.speakLocation = higGame.speakLocation;
                    }
                }
            } else {
                state.reset();
            }
            state.inGame = result.hig.config.inGame;
            state.serverKeyString = result.hig.config.serverKeyString;
            roomGameState.setValue(state);
        }
        selfSpeaking.postValue(false);
    }


    public void init(EnterRoomResult dataModel) {
        active_count = dataModel.room.config.active_count;
        dataSource.init(dataModel);
        initRoomInfo(dataModel);
        initHigInfo(dataModel);
    }

    private void initRoomInfo(EnterRoomResult dataModel) {
        EnterRoomResult.EnterRoomMessage room = dataModel.room;
        mRoomConfig = room.config;
        mPassword = room.password;
        mSelfPosition = dataModel.position;
        mNewUserList = room.is_new_user_list;
        GlobalUserState.getGlobalState().setCurRoomId(dataModel.room.room_id);
        GlobalUserState.getGlobalState().setPassword(mPassword);
        if (!ToolKit.isMapEmpty(dataModel.room.users)) {
            Iterator<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> iterator = dataModel.room.users.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> next = iterator.next();
                EnterRoomResult.EnterRoomUserItem user = next.getValue();
                PLog.d(TAG, "user" + user);
                if (user == null) continue;
                if (user.is_master) {
                    roomMasterPosition = user.position;
                    isRoomOwner = UserMonitor.isCurrentUser(user.id);
                }
                norleVikUsersManager.addUser(user);
            }
        }
        if (mNewUserList) {
            norleVikUsersManager.loadUsers(null, true);
        }
    }


    public List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers() {
        if (mNewUserList) {
            return norleVikUsersManager.getUserList();
        }
        return dataSource.getOnLineUsers();
    }

    public List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers() {
        if (mNewUserList) {
            return norleVikUsersManager.getSeatedUsers();
        }
        return dataSource.getOnSeatUsers();
    }

    public void addUsers(List<ServerMessageEnterResult> multiJoin) {
        dataSource.addUsers(multiJoin);
    }

    public void addUser(EnterRoomResult.EnterRoomUserItem inRoomUser) {
        dataSource.addUser(inRoomUser);
    }

    public void removeUser(EnterRoomResult.EnterRoomUserItem leaveUser) {
        dataSource.removeUser(leaveUser);
    }

    public EnterRoomResult.EnterRoomUserItem findUserByUId(long uId) {
        return dataSource.findUserByUId(uId);
    }

    public List<String> getAllMemberIDs() {
        ArrayList<String> allMemberIds = new ArrayList<>();

        List<EnterRoomResult.EnterRoomUserItem> allMembers = getOnLineUsers();

        for (EnterRoomResult.EnterRoomUserItem user : allMembers) {
            if (user != null) {
                allMemberIds.add(user.id);
            }
        }

        return allMemberIds;
    }

    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        EnterRoomResult.EnterRoomUserItem userItem = null;
        if (mNewUserList) {
            userItem = norleVikUsersManager.getUserById(id);
        } else {
            userItem = dataSource.findUserById(id);
        }
        return userItem == null ? new EnterRoomResult.EnterRoomUserItem() : userItem;
    }

    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int pos) {
        EnterRoomResult.EnterRoomUserItem userItem = null;
        if (mNewUserList) {
            userItem = norleVikUsersManager.getUserByPosition(pos);
        } else {
            userItem = dataSource.findUserByPosition(pos);
        }
        return userItem == null ? new EnterRoomResult.EnterRoomUserItem() : userItem;
    }


    public boolean isSelfPosition(int pos) {
        return getSelfPosition() == pos;
    }

    public boolean isMaster(int pos) {
        return pos == roomMasterPosition;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getSelfPosition() {
        return mSelfPosition;
    }

    public int getActiveCount() {
        return active_count;
    }

    public boolean selfIsMaster() {
        return isRoomOwner;
    }

    public boolean isUpSeat(int position) {
        return mRoomConfig != null && position <= (active_count - 1) && position >= 0;
    }

    public boolean selfIsUpSeat() {
        return mRoomConfig != null && mSelfPosition <= (active_count - 1);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public LiveData<ClientActionRoomGameState> getRoomGameState() {
        return roomGameState;
    }

    public EnterRoomResult.RoomConfig getRoomConfig() {
        return mRoomConfig;
    }

    public List<VoiceAddFriendBean> getAddFriendIdList() {
        return dataSource.getAddFriendIdList();
    }

    public VoiceAddFriendBean getLatestAddFriendBean() {
        return dataSource.getLatestAddFriendBean();
    }

    public void markAddFriendHandled(String id) {
        dataSource.markAddFriendHandled(id);
    }

    public void markAddFriendHandled() {
        dataSource.markAddFriendHandled();
    }

    private boolean hasAdded(String id) {
        List<VoiceAddFriendBean> addFriendIdList = getAddFriendIdList();
        if (addFriendIdList != null) {
            for (VoiceAddFriendBean item : addFriendIdList) {
                if (TextUtils.equals(item.id, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshFriends(ArrayList<FriendItem> friendItems) {
        dataSource.refreshFriends(friendItems);
    }

    public VoiceRoomAudioConfigBean getAudioConfig() {
        return dataSource.getAudioConfig();
    }

    public LiveData<Boolean> getSpeaking() {
        return selfSpeaking;
    }

    public MutableLiveData<Boolean> getSpeakings() {
        return selfSpeaking;
    }

    @Override
    public void destroy() {
        super.destroy();
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
        GlobalUserState.getGlobalState().setCurRoomId("");
        dataSource.destroy();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        instance = null;
        RedPacketServiceHelper.closeRedPacketDialogs();
        norleVikUsersManager.destroy();
    }

    public DataSourceContextCompat getDataSource() {
        return dataSource;
    }

    public <T> void observerLiveData(LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(this, observer);
    }

    public <T> void clearObserverForLiveData(LiveData<T> liveData, Observer<T> observer) {
        if (liveData != null) {
            liveData.removeObserver(observer);
        }
    }

    public LiveData<Integer> getUnReadMessageCount() {
        return mMessageUnReadCount;
    }

    public void clearRoomMessageUnReadCount() {
        mRoomMessageUnReadCount = 0;
        mMessageUnReadCount.setValue(mFriendMessageUnReadCount);
    }

    public void clearFriendMessageUnReadCount(int count) {
        mFriendMessageUnReadCount = mFriendMessageUnReadCount - count;
        if (mFriendMessageUnReadCount < 0) {
            mFriendMessageUnReadCount = 0;
        }
        mMessageUnReadCount.setValue(mRoomMessageUnReadCount + mFriendMessageUnReadCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendChangeEvent(MyFriendIDsBean myFriendIDsBean) {
        if (myFriendIDsBean != null) {
            HashMap<String, Boolean> result = myFriendIDsBean.result;

            if (result != null && !result.isEmpty()) {
                List<EnterRoomResult.EnterRoomUserItem> allMembers = getOnLineUsers();

                for (EnterRoomResult.EnterRoomUserItem user : allMembers) {
                    if (result.containsKey(user.id) && result.get(user.id) != null) {
                        user.isFriend = result.get(user.id);
                    }
                }
            }
        }

        EventBus.getDefault().post(new VoiceEvent.FriendChangeEvent());
    }

    public void updateGameState(boolean b) {
        PLog.d(TAG, "updateGameState " + b);
        isGaming = b;
    }

    public boolean isPlaying() {
        return isGaming;
    }

    public FlightChairUserInfo getFlightChairUserInfo() {
        return mFlightChairUserInfo;
    }

    public void updateFlightChairUserInfo(FlightChairUserInfo mFlightChairUserInfo) {
        PLog.a(TAG, "updateFlightChairUserInfo :" + mFlightChairUserInfo);
        this.mFlightChairUserInfo = mFlightChairUserInfo;
        if (mFlightChairUserInfo != null
                && !ToolKit.isCollectionEmpty(mFlightChairUserInfo.users)) {
            for (FlightChairUserInfo.FlightChairUser item : this.mFlightChairUserInfo.users) {
                if (UserMonitor.isCurrentUser(item.user_id)) {
                    EffectsUtils.postUpdateEffectContext(item.position, 0, true);
                }
            }
        }
    }

    public void addMessage(Long msgId, SystemMessageItem systemMessageItem) {
        addMessage(msgId, systemMessageItem, false);

    }

    public void addMessage(Long msgId, SystemMessageItem systemMessageItem, boolean blocked) {
        systemMessageItem.setMsgKey(msgId);
        dataSource.addMessage(msgId, systemMessageItem);
    }

    public NorleVikUsersManager getNorleVikUsersManager() {
        return norleVikUsersManager;
    }

    private void restoreConfig(RestoreResult restoreResult) {
        EnterRoomResult.EnterRoomMessage roomInfo = restoreResult.room_info;
        String oldType = getLastEngineType();

        //更新config
        final VoiceRoomAudioConfigBean voiceRoomAudioConfigBean = new VoiceRoomAudioConfigBean();
        voiceRoomAudioConfigBean.roomId = roomInfo.room_id;
        voiceRoomAudioConfigBean.mediaServer = roomInfo.config.olive;
        refreshAudioConfigBean(voiceRoomAudioConfigBean);

        // 引擎类型变了才重启音频
        if (!TextUtils.equals(oldType, voiceRoomAudioConfigBean.mediaServer.server_type)) {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(() -> safeHandler.postSafely(this::startRestoredAudioTask));
        }
        mRoomConfig = restoreResult.room_info.config;
        mPassword = roomInfo.password;
    }

    private void startRestoredAudioTask() {
        VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
        PLog.d("OrbitEngineManager", "restore room, start " + audioConfig.mediaServer.server_type);
        VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
    }


    private void restoreRoomInfo(EnterRoomResult.EnterRoomMessage roomInfo) {
        if (mNewUserList) {
            norleVikUsersManager.clearOnLineUsers();
            Iterator<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> itemIterator = roomInfo.users.entrySet().iterator();
            while (itemIterator.hasNext()) {
                final Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> next = itemIterator.next();
                final EnterRoomResult.EnterRoomUserItem user = next.getValue();
                PLog.d(TAG, "user" + user);
                if (user == null) continue;
                if (user.is_master) {
                    roomMasterPosition = user.position;
                    isRoomOwner = UserMonitor.isCurrentUser(user.id);
                }
                if (user.speaking) {
                    EventBus.getDefault().post(new FlightEvent.SpeakStatus(user.id, true));
                } else {
                    EventBus.getDefault().post(new FlightEvent.SpeakStatus(user.id, false));
                }
                norleVikUsersManager.addUser(user);
            }
        } else {
            clearOnLineUsers();
            Iterator<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> iterator = roomInfo.users.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> next = iterator.next();
                final EnterRoomResult.EnterRoomUserItem user = next.getValue();
                PLog.d(TAG, "user" + user);
                if (user == null) continue;
                if (user.is_master) {
                    roomMasterPosition = user.position;
                    isRoomOwner = UserMonitor.isCurrentUser(user.id);
                }
                addUser(user);
            }
        }
    }

    public void clearOnLineUsers() {
        dataSource.clearOnLineUsers();
    }


    public String getLastEngineType() {
        VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
        if (audioConfig != null) {
            return audioConfig.mediaServer.server_type;
        }
        return "";
    }

    private NorleVikDataSourceManager() {
        norleVikUsersManager = new NorleVikUsersManager();
        mNewUserList = false;
        dataSource = new FlightDataSource();
        EventBus.getDefault().register(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public boolean selfIsSpeaking() {
        return selfSpeaking.getValue();
    }

    public boolean isNewUserList() {
        return mNewUserList;
    }

    public boolean isUpSeat(String userId) {
        boolean result = false;
        if (mFlightChairUserInfo != null
                && !ToolKit.isCollectionEmpty(mFlightChairUserInfo.users)) {
            for (FlightChairUserInfo.FlightChairUser item : mFlightChairUserInfo.users) {
                if (TextUtils.equals(userId, item.user_id)) {
                    return true;
                }
            }
        }
        return result;
    }

    public int getFlightChairPosition(String userId) {
        int result = -1;
        if (mFlightChairUserInfo != null
                && !ToolKit.isCollectionEmpty(mFlightChairUserInfo.users)) {
            for (FlightChairUserInfo.FlightChairUser item : mFlightChairUserInfo.users) {
                if (TextUtils.equals(userId, item.user_id)) {
                    return item.position;
                }
            }
        }
        return result;
    }

}
