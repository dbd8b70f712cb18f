package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import java.util.Collections;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionGMEChanged;
import cybemex.project.common.model.action.ServerActionGMEState;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.ResourceUtils;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import unnamed.StringChecker;
import unnamed.VoiceTask;

/**
 * 1.Data 与 manager 的控制
 * 2.状态管理
 */

public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private IMusicPlayContext musicPlayContext;
    /**
     * Lightweight observers keyed by an integer type. Every handler skips them when the map is
     * empty.
     */
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;
    /**
     * Updated when the current user is moved onto a seat by handleForceSeat.
     */
    private int selfPosition;

    /**
     * Decides whether user info carried in a force-seat payload replaces the local copy.
     */
    private boolean mNewUserList;
    /**
     * Room user count, updated from joins that carry a non-zero count.
     */
    private MutableLiveData<Integer> mRoomUserNum;
    private RoomUsersManager roomUsersManager;
    private DataSourceContextCompat dataSource;

    //////////////////////////////////////////////////////////////////////////////Handler
    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        ServerActionJoin join = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionJoin.class);
        int uc = join.uc;
        // A count of 0 leaves the live room user count unchanged.
        if (uc != 0) {
            mRoomUserNum.k(uc);
        }
        EnterRoomResult.EnterRoomUserItem joinItem = join.user;
        notifyRoomMasterMayBeChange(join.position, join.position, joinItem);
        messageBean.display = join.display;
        messageBean.userItem = joinItem;
        // Only other users are added to the list and get the join decor. The user manager below
        // stores every joining user, including self.
        if (!GlobalUserState.INSTANCE.isSelf(joinItem.id)) {
            PLog.d("VoiceRoomDataSourceManager", "add user");
            addUser(joinItem);
            joinItem.clientUpSeatDecor = join.upseat_decor;
            joinItem.clientUpSeatDecorSuit = join.upseat_decor_suit;
        }
        roomUsersManager.setUser(joinItem);
        // The join/leave notice appears only when messages are enabled and the server marks the
        // join as displayed.
        if (needMsg() && join.display) {
            addMessage(messageBean.msg_id, SystemMessageItem.createSystemJoinLeaveMessage(0, AppLifecycleDataStore.getDisplayName(join.user.id, join.user.name)));
        }
        if (dataSource.getVoiceConfig().isLobby()) {
            filterLeaveType(join.user.id, "JOIN_LOBBY");
        }
        // Observers are notified after local state is updated, so they see the joined user.
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((type, l) -> l.handleJoin(join));
        }

        // Friend status is requested only for other users, one id per join.
        if (!PositionHelper.isSelf(joinItem.id)) {
            UnifiedBridgeModel.RNGetFriendsList data = new UnifiedBridgeModel.RNGetFriendsList();
            data.userIds = Collections.singletonList(joinItem.id);
            UnifiedBridgeHelper.getFriendIDsFromRN(data);
        }
    }

    @Override
    public void handleDropMsg(VoiceMessageBean voiceMessageBean) {
        // Messages of the given child_type are dropped first. The delayed task and the event
        // follow.
        dropMsg(voiceMessageBean.payload.optString("child_type"));
        safeHandler.postDelaySafely(new VoiceTask(8), 1000L);
        EventBus.getDefault().post(new VoiceEvent.MyselfOwnMessages(-99));
    }


    @Override
    public void handleEnableAutoSing(VoiceMessageBean messageBean) {
        // Message-type payloads go to the music observer. Otherwise a non-empty server message is
        // only shown as a toast.
        if (messageBean.isMessage) {
            MusicCompanyDataSource.INSTANCE.getObserver().handleEnableAutoSing(messageBean);
        } else {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showToast(messageBean.message);
            }
        }
    }


    @Override
    public void handleForceSeat(VoiceMessageBean messageBean) {
        ServerActionUpSeat serverActionUpSeat = GsonTurnToolKit.fromJson(ServerActionUpSeat.class, messageBean.payload.toString());
        final String userId = serverActionUpSeat.user_id;
        EnterRoomResult.EnterRoomUserItem user = serverActionUpSeat.uinfo;
        // The user info in the payload is stored only when mNewUserList is set. Otherwise it is
        // ignored and the user is looked up locally by id.
        if (user != null && mNewUserList) {
            roomUsersManager.setUser(user);
        } else {
            user = findUserById(userId);
        }
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.clientUpSeatDecor = serverActionUpSeat.upseat_decor;
            user.clientUpSeatDecorSuit = serverActionUpSeat.upseat_decor_suit;
            user.display = serverActionUpSeat.role;
            // A non-null role overrides the decor just copied in, so seated users with a role show
            // no decor.
            if (user.display != null) {
                user.clientUpSeatDecor = "";
                user.clientUpSeatDecorSuit = "";
            }
            // The old position is captured before it is overwritten. It is handed both to the
            // master check and to observers through client_old_position.
            int oldPosition = user.position;
            serverActionUpSeat.client_old_position = oldPosition;
            user.position = serverActionUpSeat.dest_position;
            notifyRoomMasterMayBeChange(oldPosition, user.position, user);
            if (UserMonitor.isCurrentUser(user.id)) {
                selfPosition = user.position;
                EventBus.getDefault().post(new VoiceEvent.VoiceSlide(true));
                RoomTempManager.onSelfUpSeat();
                ReportUtils.INSTANCE.chatRoomTakeSeat(VoiceRoomConfig.getRoomId(),
                    "被抱上麦",
                    "语音房",
                    KtUtils.INSTANCE.getRoomTopic(),
                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().d(),
                    VoiceRoomConfig.getMaxChairNumber(),
                    messageBean.payload.optString("dest_position"), "");

            }
            PersonalData myUserData = PersonalDataHelper.getPersonalData();
            // The stored self position is updated before refreshSeatEffect(), which receives the
            // new position.
            if (myUserData != null && PositionHelper.isSelf(user.id)) {
                myUserData.setSelfPosition(user.position);
                EffectsUtils.refreshSeatEffect(user.position, 0, PositionHelper.isUpSeat());
            }
            // A user placed on the master seat always loses any mic ban. The user's status and
            // audio_role are reset to 0.
            if (PositionHelper.isMaster(user.position)) {
                //房主如果是禁麦的，解除禁麦
                if (user.isBanMic()) {
                    user.state = "";
                    if (user.position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                        PersonalDataHelper.getPersonalData().setBanMic(false);
                    }
                }
                VoiceSocketHelper.setUserStatus(user.id, 0, null, null);
                user.audio_role = 0;
            }


            if (needMsg()) {
                // The master is checked first, so a new master is announced even when display is
                // false. Other seats are announced only when display is true.
                if (PositionHelper.isMaster(serverActionUpSeat.dest_position)) {
                    //房主上麦
                    addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02), MessageUtils.getString(R.string.str_new_master, AppLifecycleDataStore.getDisplayName(user.id, user.name))));
                } else if (serverActionUpSeat.display) {
                    addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02), MessageUtils.getString(R.string.str_up_seat, AppLifecycleDataStore.getDisplayName(user.id, user.name))));
                }
            }
            // client_user is filled before observers run, so they receive the updated user object.
            serverActionUpSeat.client_user = user;
            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                mLightWeightDataSourceObservers.forEach((type, l) -> l.handleForceSeat(serverActionUpSeat));
            }
            sendRelationshipSet(serverActionUpSeat.user_id, serverActionUpSeat.dest_position, false);
        } else {
            StringChecker.warn("handleUpSeat: user is null, userId = ", userId, "VoiceRoomDataSourceManager");
        }
    }


    @Override
    public void handleGMECLose(VoiceMessageBean messageBean) {

        // The shutdown is attempted only while the audio socket is connected, so repeated close
        // messages do nothing.
        if (VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new VoiceTask(9));
        }
    }


    @Override
    public void handleGMEChanged(VoiceMessageBean messageBean) {
        ServerActionGMEChanged data = GsonTurnToolKit.fromJson(ServerActionGMEChanged.class, messageBean.payload.toString());
        PLog.d("VoiceRoomDataSourceManager", "handleGMEChanged: " + data);
        // An unparsable payload is ignored. Only the "gme" server type is handled below.
        if (data == null) {
            return;
        }
        if (TextUtils.equals(data.server_type, "gme")) {
            String lastRoomId = OrbitEngineManager.INSTANCE.getRoomId();
            boolean isSameRoomId = TextUtils.equals(data.room_id, lastRoomId);
            // Both comparisons are taken before setLastEngine(data), so they describe the engine
            // state before this message. The switch below reads getAudioConfig() after
            // setLastEngine(data) has run.
            boolean mixCountMatches = (getAudioConfig().mediaServer.mix_count == data.mix_count);
            setLastEngine(data);
            // The same room and the same mix count only need a quality change. Any difference in
            // either forces a full engine switch.
            if (isSameRoomId && mixCountMatches) {
                OrbitEngineManager.INSTANCE.changeAudioQuality(data.quality);
            } else {
                //切换之前查看用户是否唱歌
                if (musicPlayContext != null && musicPlayContext.isPlayingMusic()) {
                    if (musicPlayContext.canPlaySong()) {
                        musicPlayContext.record();
                    }
                }
                OrbitEngineManager.INSTANCE.switchAudioEngine(getAudioConfig().mediaServer, true);
            }
        }
    }


    @Override
    public void handleGMEState(VoiceMessageBean messageBean) {
        ServerActionGMEState gmeState = GsonTurnToolKit.fromJson(ServerActionGMEState.class, messageBean.payload.toString());
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((k, v) -> v.handleGMEState(gmeState));
        }
    }

    @Override
    public void handleGameActionResult(VoiceMessageBean messageBean) {
        ServerActionGameActionResult data = GsonParser.parse(ServerActionGameActionResult.class, messageBean.payload.toString());
        // The living flag is cleared for every game action result, before its type is even
        // checked.
        VoiceRoomConfig.setLiving(false);
        if (data.type.equals("interactive_live")) {
            LiveVideoSocketResult liveVideoSocketResult = GsonParser.parse(LiveVideoSocketResult.class, messageBean.payload.toString());
            // Only a result with code 1000 and an action of il_state or il_sync refreshes live
            // room data. Everything else is ignored.
            if (liveVideoSocketResult != null && liveVideoSocketResult.getData() != null && liveVideoSocketResult.getData().getCode() == 1000) {
                if (TextUtils.equals(liveVideoSocketResult.getAction(), "il_state") || TextUtils.equals(liveVideoSocketResult.getAction(), "il_sync")) {
                    refreshLiveRoomData(liveVideoSocketResult.getData());
                }
            }
        } else {
            if (data.type.equals("blind_date")) {
                RestoreResult.DlindDate blind_date = new RestoreResult.DlindDate();
                blind_date.step = "introduce";
                blind_date.paired = data.paired;
                blind_date.left_time = data.duration;
                blind_date.playing = true;
                if (TextUtils.equals(data.action, "start")) {
                    VoiceRoomConfig.setIsDatingGame(true);
                } else if (TextUtils.equals(data.action, "select")) {
                    blind_date.step = "select";
                    VoiceRoomConfig.setIsDatingGame(true);
                } else if (TextUtils.equals(data.action, "result")) {
                    blind_date.step = "select_result";
                    VoiceRoomConfig.setIsDatingGame(true);
                } else if (TextUtils.equals(data.action, "chat")) {
                    blind_date.step = "date";
                    VoiceRoomConfig.setIsDatingGame(true);
                } else if (TextUtils.equals(data.action, "finish")) {
                    blind_date.playing = false;
                    VoiceRoomConfig.setIsDatingGame(false);
                    // Only finish pushes the dating state directly. The other steps rely on
                    // settime() below.
                    VoiceRoomDataSourceManager.getInstance().refreshDating(blind_date);
                }
                // Every blind_date action except user_select refreshes the timer, including finish
                // and unknown actions. Unknown actions keep the defaults above: step "introduce"
                // and playing true.
                if (!TextUtils.equals(data.action, "user_select")) {
                    settime(blind_date);
                }
            }
            if (data.data != null) {
                try {
                    // The game bean is saved for every action with data before the action is
                    // branched on, including give_up, which then removes it again.
                    saveGameNewBean(data);
                    if (TextUtils.equals(data.action, "pop_v2")) {
                        if (TextUtils.equals(data.type, "poker")) {
                            SystemMessageItem resetMessage = SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_poker_reset_msg));
                            // The reset notice is shown only for poker and only when the server
                            // flags a reset.
                            if (data.data.reset) {
                                VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), resetMessage, true);
                            }
                        }
                        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserByPosition(data.position);
                        if (item != null) {
                            String userName = AppLifecycleDataStore.getDisplayName(item.id, item.name);
                            // Names longer than 8 characters are cut to their first 6 plus "...".
                            // For example, "ABCDEFGHIJ" becomes "ABCDEF...".
                            if (userName.length() > 8) {
                                userName = userName.substring(0, 6) + "...";
                            }
                            if (PositionHelper.isMaster(data.position)) {
                                Integer masterDes = ResourceUtils.getSmallGameActionMasterDes(data.type);
                                // -1 means no text exists for this game type. The method then
                                // falls through and adds no message.
                                if (masterDes != -1) {
                                    userName = MessageUtils.getString(masterDes, userName);

                                    // pop_v2 messages use the current time as id, while show
                                    // results use the message's own id.
                                    VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, userName), true);
                                    return;
                                }
                            } else {
                                Integer commonDes = ResourceUtils.getSmallGameActionDes(data.type);
                                if (commonDes != -1) {
                                    userName = MessageUtils.getString(commonDes, data.position, userName);

                                    VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, userName), true);
                                    return;
                                }
                            }
                        }

                    } else if (TextUtils.equals(data.action, "give_up")) {
                        // Give-up removes the seat's game bean and always posts a notice, with a
                        // separate wording for the master.
                        removeGameNewBean(data.position);
                        String showMessage = PositionHelper.isMaster(data.position) ? MessageUtils.getString(R.string.str_poker_give_up_msg_master) : MessageUtils.getString(R.string.str_poker_give_up_msg, data.position);
                        VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, showMessage), true);
                    } else if (TextUtils.equals(data.action, "show")) {
                        int position = data.position;
                        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position);
                        if (item != null) {
                            String userName = AppLifecycleDataStore.getDisplayName(item.id, item.name);
                            String cardMessage = "";

                            if (TextUtils.equals("poker", data.type)) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < data.data.cards.size(); i++) {
                                    // Each poker card is "suit-value". For example, "2-12" renders
                                    // as 【♥Q】. An unknown suit leaves the suit empty. A card
                                    // without "-" throws, which the catch below swallows, so no
                                    // message is shown.
                                    String[] item2 = data.data.cards.get(i).split("-");
                                    String color = "";
                                    switch (item2[0]) {
                                        case "1":
                                            color = "【♠";
                                            break;
                                        case "2":
                                            color = "【♥";
                                            break;
                                        case "3":
                                            color = "【♣";
                                            break;
                                        case "4":
                                            color = "【♦";
                                            break;
                                    }
                                    String value = "";
                                    switch (item2[1]) {
                                        case "1":
                                            value = "A";
                                            break;
                                        case "11":
                                            value = "J";
                                            break;
                                        case "12":
                                            value = "Q";
                                            break;
                                        case "13":
                                            value = "K";
                                            break;
                                        default:
                                            value = item2[1] + "";
                                            break;
                                    }
                                    String cardString = color + value + "】";
                                    builder.append(cardString);
                                    // Cards are joined by commas with no trailing comma, e.g.
                                    // 【♠A】,【♥Q】.
                                    if (i < data.data.cards.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                cardMessage = builder.toString();
                            } else if (TextUtils.equals("dice_v2", data.type)) {
                                // Dice values are shown as-is, each in brackets and separated by
                                // commas.
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < data.data.cards.size(); i++) {
                                    builder.append("【" + data.data.cards.get(i) + "】");
                                    if (i < data.data.cards.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                cardMessage = builder.toString();
                            }
                            if (userName.length() > 8) {
                                userName = userName.substring(0, 6) + "...";
                            }
                            if (PositionHelper.isMaster(position)) {
                                Integer masterDes = ResourceUtils.getSmallGameResultMasterDes(data.type);
                                if (masterDes != -1) {
                                     userName = MessageUtils.getString(masterDes, userName, cardMessage);
                                     VoiceRoomDataSourceManager.getInstance().addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(-1, userName), true);
                                     return;
                                 }
                             } else {
                                Integer commonDes = ResourceUtils.getSmallGameResultDes(data.type);
                                if (commonDes != -1) {
                                    userName = MessageUtils.getString(commonDes, position, userName, cardMessage);

                                    VoiceRoomDataSourceManager.getInstance().addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(-1, userName), true);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PLog.d("VoiceRoomDataSourceManager", "error occur when handle small game in voice room");
                }
            }
        }
    }

    @Override
    public void handleGraphic(VoiceMessageBean messageBean) {
        //扩展协议 通知处理
        super.handleGraphic(messageBean);
        GraphicBean graphicBean = GsonTurnToolKit.fromJson(GraphicBean.class, messageBean.payload.toString());
        SystemMessageItem item = new SystemMessageItem();
        item.setType(15);
        item.setMsg(graphicBean.text);
        item.setPeerId(graphicBean.title);
        item.setIcon(graphicBean.image);
        item.setUrl(graphicBean.url);
        addMessage(messageBean.msg_id, item, true);
    }

    /**
     * 房主移交成功
     */
    @Override
    public void handleHandleOverCreatorResult(VoiceMessageBean messageBean) {
    }


    @Override
    public void handleIdo(VoiceMessageBean messageBean) {
        String id = messageBean.payload.optString("id");
        MarryInfo info = VoiceRoomDataSourceManager.getInstance().getMarryInfo();
        // The id is matched against the proposer first, then the proposee. The step moves to
        // "wedding" even when neither matches.
        if (TextUtils.equals(info.proposer.id, id)) {
            info.proposer.I_do = true;
        } else if (TextUtils.equals(info.proposee.id, id)) {
            info.proposee.I_do = true;
        }
        info.step = "wedding";
        VoiceRoomDataSourceManager.getInstance().updateMarryInfo(info);
    }

    @Override
    public void handleEndWedding(VoiceMessageBean messageBean) {
        // Wedding music is stopped before the marriage info is cleared.
        MusicGmeCompanyManager.getGmeInstance().exitWeddingMusicCompany();
        clearMarryInfo();
    }

    @Override
    public void handleEmotion(VoiceMessageBean messageBean) {

    }
}
