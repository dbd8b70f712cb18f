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

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChangeRoleResult;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDownSeat;
import cybemex.project.common.model.action.ServerActionGMEState;
import cybemex.project.common.model.action.ServerActionHandOverMaster;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionRequestKickOut;
import cybemex.project.common.model.action.ServerActionShowGameEmotion;
import cybemex.project.common.model.action.ServerActionSpeak;
import cybemex.project.common.model.action.ServerActionSystemMsg;
import cybemex.project.common.model.action.ServerActionThrowToys;
import cybemex.project.common.model.action.ServerActionUnSpeak;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateRolesPosition;
import cybemex.project.common.service.IRedPacketService;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.AnonymousElopingInfo;
import cybemex.project.voice.model.AnonymousElopingInvite;
import cybemex.project.voice.model.AnonymousElopingResult;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import unnamed.WinListener;

/**
 * Holds the state of the current voice room built from the enter-room result. The static notify
 * helpers each forward one server action to a LightWeightDataSourceObserver.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {
    private EnterRoomResult.AnonymousStatus mAnonymous;
    private EnterRoomResult.Cake mCake;
    private String mOwnerImage;
    private String mOwnerName;
    private EnterRoomResult.RoomConfig mRoomConfig;
    private String mRoomWelcomeType;
    private String mRoomWelcomeWord;
    private boolean openXiuxian;
    private long timeOffset;
    public LinkedList<JSONObject> likeRoomCache = new LinkedList<>();
    private List<Integer> trustList;
    private int selfPosition;
    private String mLastRoomType;
    private MutableLiveData<Long> mRoomPopular;
    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike;
    private long enterTime;
    private int curScreens;
    private MutableLiveData<Integer> mRoomUserNum;
    private RoomUsersManager roomUsersManager;
    private boolean mNewUserList;
    private String mJumpScreen;
    private String mHt;
    private boolean mSudUpSeat;
    private boolean isCollect;
    private String updatePlManagerId;
    private List<Packets.PacketInfo> packetInfo;
    private DataSourceContextCompat dataSource;

    /**
     * Copies the enter-room result into the voice config, the spy config and this manager's
     * fields. Most of room.config.room_info is dereferenced without null checks, so a result
     * missing config or room_info fails here.
     */
    private void initRoomInfo(EnterRoomResult enterRoomResult) {
        // Audio rooms are identified by child_type. Every other room uses its top-level type as
        // the room type.
        if (TextUtils.equals(enterRoomResult.room.type, "audio")) {
            dataSource.getVoiceConfig().setRoomType(enterRoomResult.room.child_type);
        } else {
            dataSource.getVoiceConfig().setRoomType(enterRoomResult.room.type);
        }
        dataSource.getVoiceConfig().setRoomId(enterRoomResult.room.room_id);
        dataSource.getVoiceConfig().setRoomTitle(enterRoomResult.room.title);
        dataSource.getVoiceConfig().setPsw(enterRoomResult.room.password);
        dataSource.getVoiceConfig().setUserCount(enterRoomResult.room.user_count);
        dataSource.getVoiceConfig().setSweetySeat(enterRoomResult.room.sweety_seat);
        dataSource.getVoiceConfig().setMerrySeat(enterRoomResult.room.merry_seat_right, enterRoomResult.room.merry_seat_left);
        // In dating mode the playing flag is always forced to false, whatever the server reports.
        if (!VoiceRoomConfig.getDating()) {
            dataSource.getVoiceConfig().setIsPlaying(enterRoomResult.room.isPlaying);
        } else {
            dataSource.getVoiceConfig().setIsPlaying(false);
        }
        dataSource.getVoiceConfig().setRoomBackGround(enterRoomResult.room.config.room_info.background);
        dataSource.getVoiceConfig().setRoomKtvBackGround(enterRoomResult.room.config.room_info.ktv_background);
        dataSource.getVoiceConfig().setVideoRight(enterRoomResult.room.config.video_right);
        // Enter time is only taken from the result when the room was not entered via the SW path.
        // Otherwise this.enterTime keeps its earlier value, and that earlier value is what the red
        // packet service receives below.
        if (!dataSource.getVoiceConfig().isIsComeInBySW()) {
            dataSource.getVoiceConfig().setEnterTime(enterRoomResult.enter_time);
            this.enterTime = enterRoomResult.enter_time;
        }
        getSpyConfig().setCanInsertMic(enterRoomResult.room.config.can_cut_speaker);
        if (enterRoomResult.room.config.undercover != null) {
            getSpyConfig().setIsConfiging(enterRoomResult.room.config.undercover.configing);
            getSpyConfig().setIsConfiged(enterRoomResult.room.config.undercover.configed);
        }
        if (enterRoomResult.room.config.room_info.background != null) {
            dataSource.getVoiceConfig().setBackground(enterRoomResult.room.config.room_info.background.url);
        }
        // Shown like count is the server count plus pet thumbs still waiting to be sent, minus
        // like-room messages held in likeRoomCache. For example, 100 + 3 − 2 shows 101. Changing
        // either cache without this formula changes the displayed count.
        mRoomLike.k(new VoiceEvent.LikeConfig(enterRoomResult.room.likeCount + getWaitToThumbPetCount() - likeRoomCache.size()));
        initDeedConfig(enterRoomResult.room);
        dataSource.getVoiceConfig().right = enterRoomResult.room.config.room_info.right;
        dataSource.getVoiceConfig().right.initMic();
        dataSource.getVoiceConfig().seatPermission = enterRoomResult.room.config.room_info.upseat_limitation;
        dataSource.getVoiceConfig().subSeatPermission = enterRoomResult.room.config.room_info.sub_upseat_limit;
        dataSource.getVoiceConfig().redpacketSetting = enterRoomResult.room.config.room_info.red_packet;
        EffectsUtils.initRoomRight(dataSource.getVoiceConfig().right);
        dataSource.getVoiceConfig().setRoomSubject(enterRoomResult.room.config.room_info.subject);
        dataSource.getVoiceConfig().setRoomLevel(enterRoomResult.room.config.room_info.room_level);
        // Trust list and pl_manager are replaced on every entry, so values from a previous room do
        // not carry over.
        trustList = enterRoomResult.room.config.room_info.trust_list;
        updatePlManagerId = enterRoomResult.room.pl_manager;
        mRoomConfig = enterRoomResult.room.config;
        // A previous child type of "undercover" or "ktv" is never remembered. In those cases
        // mLastRoomType keeps whatever it held before.
        if (!TextUtils.equals(enterRoomResult.room.config.room_info.pre_child_type, "undercover")
                && !TextUtils.equals(enterRoomResult.room.config.room_info.pre_child_type, "ktv")) {
            mLastRoomType = enterRoomResult.room.config.room_info.pre_child_type;
        }
        updateAnonymousStatus(enterRoomResult.anonymous);
        // selfPosition must be set before user-state actions arrive. notifyChangeUserState
        // compares against it to decide whether the change is about this client.
        selfPosition = enterRoomResult.position;
        WinListener.register(true, EventBus.b());
        mRoomPopular.k(enterRoomResult.room.popVal);
        EnterRoomResult.EnterRoomMessage room = enterRoomResult.room;
        String id = room.room_id;
        String password = room.password;
        long enter_time = this.enterTime;
        // The red packet service may be absent. Entry is then not reported, and the rest of
        // initialisation still runs.
        IRedPacketService redPacketService = RedPacketServiceHelper.getService();
        if (redPacketService != null) {
            redPacketService.onEnterRoom(enter_time, id, "audio", password);
        }
        // timeOffset is server clock minus local clock. Adding it to System.currentTimeMillis()
        // approximates server time. For example, server 1_000_500 and local 1_000_000 give +500.
        // This reads right, so right must be non-null here. That also holds for initMic above and
        // for detail.screens further down.
        timeOffset = enterRoomResult.room.config.room_info.right.curr_time - System.currentTimeMillis();
        mNewUserList = enterRoomResult.room.is_new_user_list;
        // With the new user list, the room's user map is pushed into roomUsersManager, skipping
        // null entries, and the user number comes from uc. Without it, only a friends lookup is
        // sent through the RN bridge for all current member IDs.
        if (mNewUserList) {
            if (!ToolKit.isEmpty(enterRoomResult.room.users)) {
                for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : enterRoomResult.room.users.entrySet()) {
                    EnterRoomResult.EnterRoomUserItem user = entry.getValue();
                    PLog.d("VoiceRoomDataSourceManager", "user" + user);
                    if (user != null) {
                        roomUsersManager.setUser(user);
                    }
                }
            }
            mRoomUserNum.k(enterRoomResult.uc);
            roomUsersManager.registerUserInfo(null, true);
        } else {
            UnifiedBridgeModel.RNGetFriendsList s = new UnifiedBridgeModel.RNGetFriendsList();
            s.userIds = getAllMemberIDs();
            UnifiedBridgeHelper.getFriendIDsFromRN(s);
        }
        // Position 0 is treated as the master seat. The change notice fires only when that seat
        // holds a user with a non-empty id.
        EnterRoomResult.EnterRoomUserItem master = findUserByPosition(0);
        if (master != null && !TextUtils.isEmpty(master.id)) {
            notifyRoomMasterMayBeChange(0, 0, master);
        }
        curScreens = enterRoomResult.room.config.room_info.right.detail.screens;
        if (enterRoomResult.game != null && enterRoomResult.game.blind_date != null) {
            settime(enterRoomResult.game.blind_date);
        }
        // Living is cleared on every entry. Only an interactive_live block in the game data turns
        // it back on, so stale live state from a previous room cannot survive.
        VoiceRoomConfig.setLiving(false);
        if (enterRoomResult.game != null && enterRoomResult.game.interactive_live != null) {
            refreshLiveRoomData(enterRoomResult.game.interactive_live);
        }
        refreshApplySeatData();
        if (enterRoomResult.merry != null) {
            VoiceRoomDataSourceManager.getInstance().updateMarryInfo(enterRoomResult.merry);
        }

        // Relies on mRoomConfig having been assigned earlier in this method. Moving these reads
        // above that assignment would dereference a stale or null config.
        mRoomWelcomeType = mRoomConfig.room_effect;
        mRoomWelcomeWord = mRoomConfig.room_effect_txt;

        mOwnerImage = mRoomConfig.room_info.owner_image;
        mOwnerName = mRoomConfig.room_info.owner_name;
        mCake = enterRoomResult.cake;
        mHt = enterRoomResult.ht;
        mJumpScreen = enterRoomResult.jump_screen;
        openXiuxian = enterRoomResult.open_xiuxian;
        mSudUpSeat = enterRoomResult.sud_up_seat;
        isCollect = enterRoomResult.is_collect;
        packetInfo = enterRoomResult.lucky_bags;
        // Timers are set up only after packetInfo has been replaced with this entry's lucky bags.
        setPacketTimers();
    }

    /**
     * Builds this client's PersonalData from the launch intent plus the room result, and records
     * the current room globally.
     */
    private void initSelfData(Intent intent, VoiceToRoomBridgeBean bean) {
        EnterRoomResult enterRoomResult = bean.result;
        GlobalUserState.getGlobalState().setCurRoomId(enterRoomResult.room.room_id);
        GlobalUserState.getGlobalState().setRoom_decor_using(enterRoomResult.room.room_decor_using);
        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(intent));
        PersonalData data = new PersonalData();
        data.setUserExp(IntentDataHelper.getUserExp(intent));
        data.setUserName(IntentDataHelper.getUserName(intent));
        data.setUserId(IntentDataHelper.getUserID(intent));
        data.setImageUrl(IntentDataHelper.getUserAvater(intent));
        data.setGameType(IntentDataHelper.getGameType(intent));
        data.setToken(IntentDataHelper.getUserToken(intent));
        data.setUserSex(IntentDataHelper.getUserSex(intent));
        data.setRoomId(enterRoomResult.room.room_id);
        data.setSelfPosition(enterRoomResult.position);
        // The uid is filled only if this user is already known to the room's user lookup.
        // Otherwise PersonalData keeps no uid.
        EnterRoomResult.EnterRoomUserItem user = findUserById(data.getUserId());
        if (user != null) {
            data.setUid(user.uid);
        }
        PersonalDataHelper.setPersonalData(data);
        // Passes this entry's position together with PositionHelper's current seat state, so it
        // reflects whatever seat state exists at this point.
        EffectsUtils.updateSelfPosition(enterRoomResult.position, 0, PositionHelper.isUpSeat());
        if (enterRoomResult.position == 0)//房主才会 加载
        {
            VoiceTopicManager.getInstance().loadRoomCard(VoiceRoomConfig.getRoomId());
            VoiceTopicManager.getInstance().loadRoomWelcome(VoiceRoomConfig.getRoomId());
        }
    }

    // Static entry points that forward to the instance callbacks below.
    public static void dispatchGiftFileLoaded(File file, SystemMessageItem item, VoiceMessageBean bean, VoiceRoomDataSourceManager manager) {
        manager.onGiftFileLoaded(bean, item, file);
    }

    public static void dispatchRelationshipDressLoaded(VoiceRoomDataSourceManager manager, String s, String s1, UserIdsListBean bean, Exception e) {
        manager.onRelationshipDressLoaded(s, s1, bean, e);
    }

    public static void dispatchInitUIGameState(VoiceRoomDataSourceManager manager, ServerActionRoomGameState state) {
        manager.applyInitGameState(state);
    }

    /**
     * Adds with the third flag false, unlike the gift and clear-notice paths, which pass true.
     */
    private void addMessageUIAction(Long l, SystemMessageItem item) {
        addMessage(l, item, false);
    }

    private static void notifyAddFriend(String s, Integer integer, LightWeightDataSourceObserver observer) {
        observer.onServerActionAddFriend(s);
    }

    private static void notifyChangePassword(Integer integer, LightWeightDataSourceObserver observer) {
        observer.onServerActionChangePsw();
    }

    private static void notifyChangeRoleResult(ServerActionChangeRoleResult result, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionChangeRoleResult(result);
    }

    private static void notifyChangeRoomOwner(ServerActionHandOverMaster master, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionHandlerOverMaster(master);
    }

    private void notifyChangeUserState(ServerActionChangeUserState state, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionChangeUserState(state);
        boolean selfMute;
        // Only the "mute_free" and "limit" states count as self-muted. Any other state clears
        // self-mute.
        if (!TextUtils.equals(state.state, "mute_free") && !TextUtils.equals(state.state, "limit")) {
            selfMute = false;
        } else {
            selfMute = true;
        }
        // Self-mute is mirrored into the anonymous status and reported to the observer only for
        // this client's own seat. Every state change still reaches the observer above.
        if (state.position == selfPosition) {
            EnterRoomResult.AnonymousStatus anonymous = this.mAnonymous;
            if (anonymous != null) {
                anonymous.client_self_mute = selfMute;
            }
            observer.onClientSelfMute(selfMute);
        }
    }

    private static void notifySendGift(ServerActionChat chat, VoiceMessageBean bean, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionSendGift(chat.gift, bean.msg_id);
    }

    private void addGiftMessageIfLoaded(File file, VoiceMessageBean bean, SystemMessageItem item) {
        // A gift message is added only once its file has loaded. A null file drops the message
        // without any notice.
        if (file != null) {
            addMessage(Long.valueOf(bean.msg_id), item, true);
        }
    }

    private void onGiftFileLoaded(VoiceMessageBean bean, SystemMessageItem item, File file) {
        // The message is added through safeHandler rather than on the loader's callback thread.
        safeHandler.postSafely(() -> addGiftMessageIfLoaded(file, bean, item));
    }

    private static void notifyBarrageChat(SystemMessageItem item, ServerActionChat chat, Integer integer,
            LightWeightDataSourceObserver observer) {
        // The barrage flag is copied onto the item before dispatch, so observers see it on the
        // item itself.
        item.mBarrage = chat.barrage;
        observer.onServerActionChat(item);
    }

    private static void notifyChat(ServerActionChat chat, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionChat(chat);
    }

    private static void notifyDownSeat(ServerActionDownSeat seat, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionDownSeat(seat);
    }

    private static void addClearMessageNotice() {
        SystemMessageItem item = SystemMessageItem.createSystemMessage(-1,
                MessageUtils.getString(R.string.str_room_master_clear_msg));
        // Uses the current time as the message key, so each clear notice gets its own entry.
        getInstance().addMessage(Long.valueOf(System.currentTimeMillis()), item, true);
    }

    private static void notifyForceSeat(ServerActionUpSeat seat, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpSeat(seat);
    }

    private static void onGmeClose() {}

    private static void notifyGmeState(ServerActionGMEState state, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionGmeState(state);
    }

    private static void notifyJoin(ServerActionJoin join, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionJoin(join);
    }

    private static void notifyKickOut(ServerActionKickOut out, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionKickOut(out);
    }

    private static void notifyLeave(ServerActionLeave leave, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionLeave(leave);
    }

    private static void notifyLikeRoom(ServerActionLikeRoom room, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionLikeRoom(room);
    }

    private static void notifyMultiJoin(ServerActionMultiJoin join, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionMultiJoin(join);
    }

    private static void notifyRequestKickOut(ServerActionRequestKickOut out, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRequestKickOut(out);
    }

    private static void notifyRequestTakeAway(AnonymousElopingInvite invite, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRequestTakeAway(invite);
    }

    private void applyRestoredGameState(ServerActionRoomGameState state) {
        handleReceiveHigState(state);
    }

    /**
     * On failure the error message is shown as a toast and no game state is applied. On success
     * the state is applied through safeHandler.
     */
    private void onRestoreGameStateLoaded(ServerActionRoomGameState state, Exception e) {
        if (e == null) {
            safeHandler.postSafely(() -> applyRestoredGameState(state));
            return;
        }
        ToastToolKit.showShort(e.getMessage());
    }

    private static void notifyRestoreRoom(RestoreResult result, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRestoreRoom(result);
    }

    private static void notifyRoleMove(ServerActionUpdateRolesPosition position, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRoleMove(position);
    }

    private static void notifyRunAway(AnonymnousRunAwayRoom room, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRunAway(room);
    }

    private static void notifyRunAwayResult(AnonymousElopingInfo info, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionRunAwayResult(info);
    }

    private static void notifySecretLove(Integer integer, LightWeightDataSourceObserver observer) {
        observer.onServerActionSecretLove();
    }

    private static void notifySendPacket(RedPacketResult result, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionSendPacket(result);
    }

    private static void notifySmallGame(ServerActionShowGameEmotion emotion, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionShowGameEmotion(emotion);
    }

    private static void notifySpeak(ServerActionSpeak speak, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionSpeak(speak);
    }

    private static void notifySystemMsg(ServerActionSystemMsg msg, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionSystemMsg(msg);
    }

    private static void notifyTakeAwayResult(AnonymousElopingResult result, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionTakeAwayResult(result);
    }

    private static void notifyThrowToys(ServerActionThrowToys toys, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionThrowToys(toys);
    }

    private static void notifyUnSpeak(ServerActionUnSpeak speak, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUnSpeak(speak);
    }

    private static void notifyUpSeat(ServerActionUpSeat seat, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpSeat(seat);
    }

    private static void notifyUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles roles, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateAnonymousRoles(roles);
    }

    private static void notifyUpdateConfig(Integer integer, LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateConfig();
    }

    private static void initRoomTopic(String s) {
        VoiceTopicManager.getInstance().initTopic(VoiceRoomConfig.getRoomId(), s);
    }

    /**
     * An empty topic is ignored without error. Only a non-empty topic is posted for
     * initialisation, and a load error is shown as a toast.
     */
    private void onAudioConfigTopicLoaded(String s, Exception e) {
        if (e == null) {
            if (!TextUtils.isEmpty(s)) {
                safeHandler.postSafely(() -> initRoomTopic(s));
            }
            return;
        }
        ToastToolKit.showShort(e.getMessage());
    }
}
