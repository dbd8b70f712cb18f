package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.badlogic.gdx.SkinHelper;
import com.nornedex.GlobalUserState;
import com.quavonor.gdxkit.gdx.PetConstant;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import cybemex.project.MainApplication;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.LotteryResult;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionCakePopular;
import cybemex.project.common.model.action.ServerActionCakeReward;
import cybemex.project.common.model.action.ServerActionCakeStatus;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionLock;
import cybemex.project.common.model.action.ServerActionLotteryNotification;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionOliveChange;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager;
import cybemex.project.gdx.model.PetSocketEntity;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.lobby.model.LobbyAcceptGameBean;
import cybemex.project.voice.lobby.model.LobbyInviteGameBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import unnamed.ApplyCountRunnable;

public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements
        VoiceRoomContextCompat, LifecycleOwner {

    private DataSourceContextCompat dataSource;

    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike;
    private MutableLiveData<Integer> mRoomUserNum;

    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;
    private RoomUsersManager roomUsersManager;
    private EnterRoomResult.Cake mCake;
    public EnterRoomResult.PubNotice pubNoticeCache;

    public LinkedList<JSONObject> likeRoomCache = new LinkedList<>();
    private boolean mPetCallApplyChanged = false;
    private Boolean isPetShouw;

    private boolean mNewUserList = false;

    @Override
    public void handleKickOut(VoiceMessageBean msg) {
        ServerActionKickOut actionKickOut = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionKickOut.class);
        int num = actionKickOut.uc;
        // A uc of 0 is treated as absent and leaves the current user count unchanged.
        if (num != 0) {
            mRoomUserNum.k(num);
        }

        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionKickOut.uinfo;
        // When the payload carries uinfo and mNewUserList is set, the user comes from the payload
        // and is also removed from roomUsersManager. Otherwise any uinfo is ignored and the user
        // is looked up by seat position.
        if (enterRoomUserItem != null && mNewUserList) {
            roomUsersManager.removeUser(enterRoomUserItem);
        } else {
            enterRoomUserItem = findUserByPosition(actionKickOut.position);
        }

        if (enterRoomUserItem != null) {
            removeUser(enterRoomUserItem);
            if (needMsg() && actionKickOut.display) {
                addMessage(msg.msg_id, SystemMessageItem.createSystemJoinLeaveMessage(1
                        , AppLifecycleDataStore.formatUserName(enterRoomUserItem.id, enterRoomUserItem.name)));
            }

            // A user with an empty id is removed from the seat list, but keeps any pending apply
            // and is never reported as self.
            if (!TextUtils.isEmpty(enterRoomUserItem.id)){
                RoomTempManager.removeApply(enterRoomUserItem.id);
                EventBus.b().f(new PetCallApplyEvent.PetCallApplyUpdateEvent());
                if (GlobalUserState.getGlobalState().isSelf(enterRoomUserItem.id)) {
                    // Reporting is wrapped so that a failure while leaving the chat room report is
                    // only printed. It cannot stop the observer notification below.
                    try {
                        ReportUtils.INSTANCE.leaveChatRoom(
                                VoiceRoomConfig.getRoomId(), "被踢", "语音房", KtUtils.INSTANCE.getRoomTopic(),
                                !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                                (String) getInstance().getRoomOwnerId().d(),
                                VoiceRoomConfig.getMaxChairNumber(), String.valueOf(getInstance().getSelfPosition()), "", getRoomTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleKickOut: user is null");
        }

        // Observers are notified even when no user could be resolved. handleLeave notifies only
        // when a user was found.
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyKickOutObservers(actionKickOut, key, value);
            }
        }
    }

    @Override
    public void handleLeave(VoiceMessageBean msg) {
        ServerActionLeave actionLeave = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionLeave.class);

        int num = actionLeave.uc;
        if (num != 0) {
            mRoomUserNum.k(num);
        }
        // The game entry for the seat is removed by position first. This happens even when no user
        // can be resolved afterwards.
        removeGameNewBean(actionLeave.position);

        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionLeave.uinfo;
        // Same user source rule as handleKickOut: payload uinfo only when mNewUserList is set,
        // otherwise the lookup is by position.
        if (enterRoomUserItem != null && mNewUserList) {
            roomUsersManager.removeUser(enterRoomUserItem);
        } else {
            enterRoomUserItem = findUserByPosition(actionLeave.position);
        }

        if (enterRoomUserItem != null) {
            removeUser(enterRoomUserItem);
            if (needMsg() && actionLeave.display) {
                addMessage(msg.msg_id, SystemMessageItem
                        .createSystemJoinLeaveMessage(1
                                , AppLifecycleDataStore.formatUserName(enterRoomUserItem.id, enterRoomUserItem.name)));
            }

            // The leave type is read from the raw payload, not from the parsed ServerActionLeave.
            String type = msg.payload.optString("type");
            //判断用户是否需要从麦上隐藏
            filterLeaveType(enterRoomUserItem.id, type);

            // Unlike kick-out, observers hear about a leave only when a user was resolved.
            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyLeaveObservers(actionLeave, key, value);
                }
            }
        }
    }

    @Override
    public void handleLeavePair(VoiceMessageBean message) {
        //用户离开配对
        String userId = message.payload.optString("user_id");
        // Leaving a pairing is handled as a leave of type "play_game" for that user id.
        filterLeaveType(userId, "play_game");
    }

    @Override
    public void handleLobbyAcceptGame(VoiceMessageBean msg) {
        LobbyAcceptGameBean acceptGameBean = (LobbyAcceptGameBean) GsonParser.parse(LobbyAcceptGameBean.class, msg.payload.toString());
        for (SystemMessageItem messageItem : getMessageList()) {
            // Every message with the same invite id gets the acceptor, not just the first match.
            if (TextUtils.equals(messageItem.getInvite_id(), acceptGameBean.invite_id)) {
                messageItem.setAcceptor(acceptGameBean.acceptor);
            }
        }
        //过滤特殊消息
        filterSpecialMessage(acceptGameBean.send_id, acceptGameBean.invite_id);
        // Runs after the acceptor has been stored on the matching invite messages.
        removeMessageById(acceptGameBean.acceptor.id);
    }

    @Override
    public void handleLobbyInviteGame(VoiceMessageBean msg) {
        LobbyInviteGameBean lobbyInviteGameBean = (LobbyInviteGameBean) GsonParser.parse(LobbyInviteGameBean.class, msg.payload.toString());
        SystemMessageItem messageItem = SystemMessageItem.createLobbyRoomGameMessage(lobbyInviteGameBean.game.icon
                , lobbyInviteGameBean.inviter.name, MessageUtils.getString(R.string.str_lobby_message, lobbyInviteGameBean.game.name));
        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = findUserById(lobbyInviteGameBean.inviter.id);
        // When the inviter is not in the room, a placeholder user is built from the invite payload
        // so the message still shows a name, avatar and seat.
        if (enterRoomUserItem == null) {
            enterRoomUserItem = new EnterRoomResult.EnterRoomUserItem();
            enterRoomUserItem.id = lobbyInviteGameBean.inviter.id;
            enterRoomUserItem.name = lobbyInviteGameBean.inviter.name;
            enterRoomUserItem.avatar = lobbyInviteGameBean.inviter.avatar;
            enterRoomUserItem.position = lobbyInviteGameBean.position;
        }
        messageItem.setUser(enterRoomUserItem);
        messageItem.setInvite_id(lobbyInviteGameBean.game.invite_id);
        messageItem.setGameType(lobbyInviteGameBean.game.type);
        messageItem.setUuid(lobbyInviteGameBean.game.uuid);
        messageItem.setNumber(enterRoomUserItem.position);
        //保存到内存中
        filterInviteMessages(enterRoomUserItem.id, lobbyInviteGameBean.game.type);
        addMessage(msg.msg_id, messageItem);
        LobbyDataStock.getInstance().addMessage(enterRoomUserItem.id, messageItem);
    }

    @Override
    public void handleLocked(VoiceMessageBean messageBean) {
        ServerActionLock actionLock = (ServerActionLock) GsonTurnToolKit.fromJson(ServerActionLock.class, messageBean.payload.toString());
        if (actionLock != null) {
            setLockedSeatList(actionLock.locked_positions);
        }
    }

    @Override
    public void handleLikeRoom(VoiceMessageBean message) {
        ServerActionLikeRoom actionLikeRoom = (ServerActionLikeRoom) GsonTurnToolKit
                .fromJson(ServerActionLikeRoom.class, message.payload.toString());
        if (actionLikeRoom != null) {
            EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionLikeRoom.uinfo;
            // When mNewUserList is set, the payload user is written into roomUsersManager.
            // Otherwise the user is found by userId.
            if (enterRoomUserItem != null && mNewUserList) {
                roomUsersManager.setUser(enterRoomUserItem);
            } else {
                enterRoomUserItem = findUserById(actionLikeRoom.userId);
            }

            // A like from an unknown user, or from one with an empty id, is dropped entirely. No
            // message, count update or observer call is made.
            if (enterRoomUserItem == null || TextUtils.isEmpty(enterRoomUserItem.id)) {
                PLog.d("VoiceRoomDataSourceManager", "handleLikeRoom: user is null");
                return;
            }

            // The payload is parsed a second time here. display, count and ledt are all read from
            // this second copy.
            ServerActionLikeRoom actionLikeRoomEvent = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionLikeRoom.class);
            if (needMsg() && actionLikeRoomEvent.display) {
                String userDesc;
                // Without a name, the sender is shown as "[position]" followed by a fixed label.
                if (enterRoomUserItem.name != null) {
                    userDesc = AppLifecycleDataStore.formatUserName(enterRoomUserItem.id, enterRoomUserItem.name);
                }else {
                    //构造虚拟名字
                    userDesc = "[" + enterRoomUserItem.position + "]" + MessageUtils.getString(R.string.string_gift_board_text1);
                }
                SystemMessageItem item = SystemMessageItem.createSystemMessage(
                        MainApplication.instance.getResources().getColor(R.color.color_FFFFFF),
                        MessageUtils.getString(R.string.str_voice_like_system,
                                userDesc));
                item.setUser(enterRoomUserItem);
                addMessage(message.msg_id, item);
            }
            // The displayed like count is the server total minus likes that are still waiting
            // locally: pet thumbs not yet sent and entries in likeRoomCache. For example, a count
            // of 50 with 3 pending pet thumbs and 2 cached likes shows 45. The count is cast to
            // int before the subtraction.
            mRoomLike.k(new VoiceEvent.LikeConfig((int) actionLikeRoomEvent.count - getWaitToThumbPetCount() -likeRoomCache.size(), actionLikeRoomEvent.ledt));


            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyLikeRoomObservers(actionLikeRoom, key, value);
                }
            }
        }
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean msg) {
        ServerActionMultiJoin actionMultiJoin = (ServerActionMultiJoin) GsonTurnToolKit.fromJson(ServerActionMultiJoin.class, msg.payload.toString());
        if (actionMultiJoin != null) {
            addUsers(actionMultiJoin.users);
        }

        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyMultiJoinObservers(actionMultiJoin, key, value);
            }
        }
    }

    @Override
    public void handleOliveChanged(VoiceMessageBean msg) {
        final ServerActionOliveChange olive = (ServerActionOliveChange) GsonTurnToolKit
                .fromJson(ServerActionOliveChange.class, msg.payload.toString());
        handleOliveChanged(olive);
    }

    @Override
    public void handlePeakSong(VoiceMessageBean msg) {
        MusicCompanyDataSource.INSTANCE.getObserver().handlePeakSong(msg);
    }

    @Override
    public void handlePrepareSing(VoiceMessageBean msg) {
        MusicCompanyDataSource.INSTANCE.getObserver().handlePrepareSing(msg);
        // The song is removed from the menu only when the room is silenced, the Silence config
        // flag is on, and the order belongs to the current user.
        if (isSilence() && VoiceRoomConfig.Silence && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
            MusicSocketHelper.INSTANCE.removeSongFromMenu(MusicCompanyConfig.musicId, MusicCompanyConfig.orderId);
        }
    }

    @Override
    public void handlePubNotice(VoiceMessageBean msg) {
        EnterRoomResult.PubNotice data = (EnterRoomResult.PubNotice) GsonTurnToolKit.fromJson(EnterRoomResult.PubNotice.class, msg.payload.toString());
        // The public notice is kept only in small window style. Otherwise it is not stored.
        if (dataSource.getVoiceConfig().isIsSmallWindowStyle()) {
            pubNoticeCache = data;
        }
    }

    @Override
    public void handlePurchasedResult(VoiceMessageBean msg) {

    }

    @Override
    public void handleRefreshCakePopular(VoiceMessageBean msg) {
        ServerActionCakePopular cake = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionCakePopular.class);
        // The cake is created on demand. Each of the three cake handlers fills only its own
        // fields, so the other fields keep their defaults until their own message arrives.
        if (mCake == null) {
            mCake = new EnterRoomResult.Cake();
        }
        mCake.popular = cake.popular;
        mCake.like = cake.like;
    }

    @Override
    public void handleRefreshCakeReward(VoiceMessageBean msg) {
        ServerActionCakeReward cake = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionCakeReward.class);
        if (mCake == null) {
            mCake = new EnterRoomResult.Cake();
        }
        mCake.condition = cake.condition;
        mCake.reward_status = cake.reward_status;
    }

    @Override
    public void handleRefreshCakeStatus(VoiceMessageBean msg) {
        ServerActionCakeStatus cake = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionCakeStatus.class);
        if (mCake == null) {
            mCake = new EnterRoomResult.Cake();
        }
        mCake.type = cake.type;
        mCake.step = cake.step;
        mCake.left_time = cake.left_time;
    }

    @Override
    public void handleLotteryNotification(VoiceMessageBean message) {
        ServerActionLotteryNotification lotteryNotification = (ServerActionLotteryNotification) GsonTurnToolKit.fromJson(ServerActionLotteryNotification.class, message.payload.toString());
        if (lotteryNotification != null) {
            // A notification without from_user produces neither a message nor a pet animation.
            if (lotteryNotification.from_user == null) {
                return;
            }

            EnterRoomResult.EnterRoomUserItem enterRoomUserItem = findUserById(lotteryNotification.from_user.id);
            if (enterRoomUserItem != null && !TextUtils.isEmpty(enterRoomUserItem.id)) {
                SystemMessageItem systemMessageItem = SystemMessageItem.createLotteryMessage(lotteryNotification.message,lotteryNotification.icon);
                systemMessageItem.setUser(enterRoomUserItem);
                systemMessageItem.setDrawerType(lotteryNotification.type);
                systemMessageItem.setGroupImage(lotteryNotification.from_user.group_image);
                addMessage(message.msg_id, systemMessageItem);

                if (lotteryNotification.barrage) {
                    //播放弹幕
                    RxToolKit.post(new LotteryResult(enterRoomUserItem.avatar, enterRoomUserItem.name
                            ,enterRoomUserItem.avatar_box, lotteryNotification.awardName,  lotteryNotification.icon));
                }
            }
            // The pet animation fires even when the sender is not found in the room.
            if (!TextUtils.isEmpty(lotteryNotification.pet_event)) {
                EventBus.b().f(new PetConstant.PetAnimEvent(lotteryNotification.pet_event, ""));
            }
        }
    }

    @Override
    public void handlePropose(VoiceMessageBean message) {
        MarryInfo marryInfo = (MarryInfo) GsonParser.parse(MarryInfo.class, message.payload.toString());
        if (marryInfo != null) {
            // The step is always forced to "propose", whatever the payload says.
            marryInfo.step = "propose";
            getInstance().updateMarryInfo(marryInfo);
        }
    }

    @Override
    public void handleProposeResult(VoiceMessageBean message) {
        // The silence timer is removed for every result. Marry info is cleared on refusal, and
        // also when "accept" is missing, because optBoolean then yields false.
        removeSilenceTimer();
        if (!message.payload.optBoolean("accept")) {
            getInstance().clearMarryInfo();
        }
    }

    /**
     * 萌宠
     */
    @Override
    public void handlePetInfo(VoiceMessageBean message) {
        super.handlePetInfo(message);
        PetSocketEntity petSocketEntity = (PetSocketEntity) GsonTurnToolKit.fromJson(PetSocketEntity.class, message.payload.toString());
        // Set to false when the payload does not parse or has no pet. It stays null until the
        // first pet info or pet leave message.
        this.isPetShouw = petSocketEntity != null && petSocketEntity.getPet() != null;
    }

    @Override
    public void handlePetSkin(VoiceMessageBean message) {
        PetSocketEntity petSocketEntity = (PetSocketEntity) GsonTurnToolKit.fromJson(PetSocketEntity.class, message.payload.toString());
        if (petSocketEntity != null && petSocketEntity.getPet() != null) {
            // Skins apply only to adult pets. Existing skins are cancelled first, so any skin
            // missing from the new map does not remain active.
            if (petSocketEntity.getPet().getLevel().isAdult()) {
                SkinHelper.INSTANCE.cancelSkin(petSocketEntity.getPet().get_id());
                for (Map.Entry<String, String> eachSkin : petSocketEntity.getPet().getSkinMap().entrySet()) {
                    String skinType = eachSkin.getKey();
                    String typeName = eachSkin.getValue();
                    String url = GdxMainFestManager.aManager.findSkinImageByType(typeName);
                    SkinHelper.INSTANCE.activeSkin(petSocketEntity.getPet().get_id(), skinType, url);
                }
            }
        }
    }

    @Override
    public void handlePetLeave(VoiceMessageBean msg) {
        super.handlePetLeave(msg);
        getInstance().setPetInfo(null);
        this.isPetShouw = false;
    }

    @Override
    public void handlePetGift(PetSocketEntity entity) {
        // Pet gift chat is forwarded only in small window style, for a pet that is not a no-guest
        // pet and that has chat info.
        if (VoiceRoomConfig.isIsSmallWindowStyle() && entity != null && !entity.getNoGuestPet()
                && entity.getChatInfo() != null) {
            VoiceMessageBean bean = new VoiceMessageBean(entity.getChatInfo());
            getInstance().handleChat(bean);
        }
    }

    /**
     * 申请上麦
     *
     * @param message
     */
    @Override
    public void handlePetCallApply(VoiceMessageBean message) {
        super.handlePetCallApply(message);
        PetCallApplyResult petCallApplyResult = (PetCallApplyResult) GsonTurnToolKit.fromJson(PetCallApplyResult.class, message.payload.toString());
        if (petCallApplyResult != null) {
            // Keeps one apply per user: any old entry with the same user_id is dropped and the new
            // one goes to the end. For example, [A, B, C] plus a new B gives [A, C, B].
            List<PetCallApplyResult> oldList = RoomTempManager.petCallApplyList;
            List<PetCallApplyResult> results = new ArrayList<>();
            for (PetCallApplyResult old : oldList) {
                if (!TextUtils.equals(petCallApplyResult.getUser_id(), old.getUser_id())) {
                    results.add(old);
                }
            }
            RoomTempManager.petCallApplyList = CollectionsKt.W(results);
            RoomTempManager.petCallApplyList.add(petCallApplyResult);
            RoomTempManager.updateApplyList();
            List<?> applyList = RoomTempManager.applyList;
            // A null applyList counts as zero.
            int applyCount = applyList != null ? applyList.size() : 0;
            int petCallApplyCount = RoomTempManager.petCallApplyList.size();
            int otherApplyCount = RoomTempManager.otherApplyList.size();
            RoomTempManager.executor.execute(new ApplyCountRunnable(applyCount, petCallApplyCount, otherApplyCount, 6));
        }
        // Marked as changed even when the payload failed to parse.
        this.mPetCallApplyChanged = true;
    }

    /**
     * 取消申请上传
     *
     * @param message
     */
    @Override
    public void handlePetCallApplyCancel(VoiceMessageBean message) {
        super.handlePetCallApplyCancel(message);
        PetCallApplyResult petCallApplyResult = (PetCallApplyResult) GsonTurnToolKit.fromJson(PetCallApplyResult.class, message.payload.toString());

        if (petCallApplyResult != null) {
            // Only the master drops the apply from the list. Other users just receive a cancel
            // result event.
            if (getInstance().selfIsMaster()) {
                RoomTempManager.removeApply(petCallApplyResult.getUser_id());
                EventBus.b().f(new PetCallApplyEvent.PetCallApplyUpdateEvent());
            } else {
                EventBus.b().f(new PetCallApplyEvent.PetCallApplyCancelResultEvent("申请已取消"));
            }
        }
    }

    @Override
    public void handleReceiveHigState(VoiceMessageBean msg) {
        ServerActionRoomGameState actionRoomGameState = (ServerActionRoomGameState) GsonTurnToolKit.fromJson(ServerActionRoomGameState.class, msg.payload.toString());
        this.handleReceiveHigState(actionRoomGameState);
    }

    @Override
    public void handlePkVoteResult(VoiceMessageBean msg) {
        PKInfo info = (PKInfo) GsonTurnToolKit.fromJson(PKInfo.class, msg.payload.toString());
        if (info != null) {
            // Vote info is copied only onto an existing PK. Without one, the result is only
            // logged.
            PKInfo old = getPKInfo();
            if (old != null) {
                old.setVoted_info(info.getVoted_info());
            }
            PLog.d("VoiceRoomDataSourceManager", "handlePkVoteResult: " + old);
        }
    }
}
