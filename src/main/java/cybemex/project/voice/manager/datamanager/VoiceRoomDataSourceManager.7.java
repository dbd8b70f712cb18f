package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.quavonor.gdxkit.gdx.PetConstant;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChangeRoleResult;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChangeUsersState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDownSeat;
import cybemex.project.common.model.action.ServerActionHandOverMaster;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.dialog.gift.IGiftMsgContext;
import cybemex.project.emotion.EmotionPackageManager;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import unnamed.EmotionPackageCallback;
import unnamed.LogHelper;
import unnamed.LogJoiner;
import unnamed.SeatEvents;

/**
 * Applies voice-room socket messages to the shared room state: user records are changed in place,
 * then every registered LightWeightDataSourceObserver gets the parsed action, so observers always
 * see the updated records.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    /**
     * Observers are called in the map's iteration order; when the map is empty, handlers still
     * update local state but notify no one.
     */
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    private DataSourceContextCompat dataSource;

    private RoomUsersManager roomUsersManager;

    private MutableLiveData<Long> mRoomPopular;

    private boolean hasGiftMsg = false;
    private ServerActionChat.ServerActionChatGift smallWindowStyleGift; //小窗口下的礼物消息

    /**
     * When true, the user info carried in a chat or down-seat payload is stored through
     * roomUsersManager; when false, that payload info is ignored and the user is looked up
     * locally.
     */
    private boolean mNewUserList = false;

    private int selfPosition;

    private boolean isCollect = false;

    private IGiftMsgContext giftMsgContext;

    @Override
    public void handleChangeState(VoiceMessageBean bean) {
        ServerActionChangeUserState state = GsonTurnToolKit.a(ServerActionChangeUserState.class,
                bean.payload.toString());
        handleChangeUserState(state, bean.msg_id);
    }

    @Override
    public void handleChangeRoleResult(VoiceMessageBean bean) {
        final ServerActionChangeRoleResult serverActionChangeRoleResult = GsonTurnToolKit.a(ServerActionChangeRoleResult.class,
                bean.payload.toString());
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionChangeRoleResult.display.position);
        // Only an occupied seat (non-empty id) takes the new display; observers are notified even
        // when nothing was updated.
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.display = serverActionChangeRoleResult.display;
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.g(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.handleChangeRoleResult(serverActionChangeRoleResult);
            }
        }

    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        final ServerActionHandOverMaster serverActionHandOverMaster = GsonTurnToolKit.a(ServerActionHandOverMaster.class,
                bean.payload.toString());
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionHandOverMaster.position);
        if (user != null && !TextUtils.isEmpty(user.id)) {
            // The new master always moves to seat 0, and this is written before the self check, so
            // the personal self position also becomes 0.
            user.position = 0;
            boolean selfPosition = PositionHelper.isSelf(user.id);
            PersonalData personalData = PersonalDataHelper.a();
            if (personalData != null && selfPosition) {
                personalData.setSelfPosition(user.position);
                EffectsUtils.e(user.position, 0, PositionHelper.isUpSeat());
            }
            if (selfPosition) {
                resetStaleMusicOnPassiveMaster();
            }
            // This runs after the self position is updated above, for every listener who is not
            // the master, not only the previous master.
            if (!PositionHelper.isMaster()) {
                EventBus.b().f(new FMEvent.MusicCloseEvent());
            }

            if (needMsg()) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.s.getResources().getColor(R.color.color_FF9D02),
                        MessageUtils.getString(R.string.str_new_master, AppLifecycleDataStore.e(user.id, user.name))));
            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleChangeRoomOwner: user is null");
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.g(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.handleChangeRoomOwner(serverActionHandOverMaster);
            }
        }
    }

    @Override
    public void handleChangeUsersState(VoiceMessageBean bean) {
        ServerActionChangeUsersState serverActionChangeUsersState = GsonTurnToolKit.a(ServerActionChangeUsersState.class,
                bean.payload.toString());

        // A null payload or null position list is skipped without error.
        if (serverActionChangeUsersState != null && serverActionChangeUsersState.positions != null) {
            for (Integer position : serverActionChangeUsersState.positions) {
                final ServerActionChangeUserState state = new ServerActionChangeUserState();
                state.position = position;
                state.state = serverActionChangeUsersState.state;
                // Each position gets its own single-user state; -1 is passed because these
                // synthesized states have no message id of their own.
                handleChangeUserState(state, -1L);
            }
        }

    }

    @Override
    public void handleChat(VoiceMessageBean bean) {
        ServerActionChat action = GsonTurnToolKit.a(ServerActionChat.class, bean.payload.toString());
        // A pet gift always triggers the pet animation event. Only gifts whose cost is above 200
        // pass their type; cheaper ones pass an empty type.
        if (action.isGiftMsg() && !TextUtils.isEmpty(action.gift.pet_event)) {
            // pet
            boolean showAnimation = EffectsManager.GetGiftDimCost(action.gift.type) > 200;
            String giftType = showAnimation ? action.gift.type : "";
            PetConstant.PetAnimEvent event = new PetConstant.PetAnimEvent(action.gift.pet_event, giftType);
            EventBus.b().f(event);
        }
        int position = action.position;
        String text = action.message;
        EnterRoomResult.EnterRoomUserItem user = action.uinfo;
        // Payload user info is used only with the new user list. Otherwise the sender is resolved
        // by seat, which may leave user null.
        if (user == null || !mNewUserList) {
            user = findUserByPosition(position);
        } else {
            // Pet-to-peer messages are not stored into the room user list.
            if (!TextUtils.equals(action.send_type, "pet_to_peer")) { // 宠物消息不进
                roomUsersManager.setUser(user);
            }
        }
        try {
            if (user == null || TextUtils.isEmpty(user.id)) {
                if (action.system_msg && action.isTemporaryMsg()) {
                    EnterRoomResult.EnterRoomUserItem toUser;
                    if (action.broadcast) {
                        String userId = GlobalUserState.getGlobalState().getUserId();
                        toUser = findUserById(userId);
                    } else {
                        String peerId = action.to.users.get(0).id;
                        toUser = findUserById(peerId);
                    }
                    RoomTempManager.s(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);
                    return;
                }
            }
        } catch (Exception ex) {
            // Reading action.to.users.get(0) throws when the recipient list is null or empty; the
            // message is then dropped instead of falling through to the normal chat path.
            ex.printStackTrace();
            return;
        }

        if (user != null) {
            if (action.isChatImage()) {
                if (LogHelper.isIgnoredUser(user.id)) {
                    return;
                }

                ServerActionChat.ServerActionChatImage image = action.image;
                SystemMessageItem item = new SystemMessageItem();
                item.setUser(user);
                item.setGroupImage(action.group_image);
                item.setName(AppLifecycleDataStore.e(user.id, user.name));
                item.image = image;
                item.setType(7);
                addMessage(bean.msg_id, item);
                return;

            } else {
                // With no name, a seat label is used. For example, seat 3 gives "[3]" followed by
                // the board text.
                String name = user.name == null ? ("[" + user.position + "]" + MessageUtils.getString(R.string.string_gift_board_text1)) : user.name;
                // Seats are shown one-based, so position 0 is displayed as 1.
                int pos = position + 1;
                if (action.isGiftMsg()) {
                    // Popularity is only pushed when the server sends a positive value, so 0 or a
                    // missing value leaves the last value in place.
                    if (action.gift.popular != null && action.gift.popular > 0) {
                        mRoomPopular.k(action.gift.popular);
                    }

                    String giftType = action.gift.type;

                    if (action.display) {
                        SystemMessageItem item = SystemMessageItem.createGiftMessage(MainApplication.s.getResources().getColor(R.color.color_FF00F0),
                                pos, text, giftType, action.gift.image, action.gift.peer_id, name);
                        item.setUser(user);
                        item.setGroupImage(action.group_image);
                        addMessage(bean.msg_id, item);

                        ServerActionChat.ServerActionChatGift gift = action.gift;
                        if (gift.send_first) {
                            SystemMessageItem firstGiftItem = SystemMessageItem.createFirstGiftMessage(gift.to_name, gift.gift_name);
                            // The first-gift notice has no server id, so the current time stands
                            // in as its message id.
                            addMessage(System.currentTimeMillis(), firstGiftItem);
                        }
                    }

                    // do post things
                    Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                    if (!ToolKit.g(observers)) {
                        for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                            LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                            observerValue.handleChat(action, bean);
                        }
                    }

                    // 对自己发的送礼临时消息
                    if (PositionHelper.isSelf(action.gift.peer_id) || action.gift.to_list.contains(getSelfPosition())) {
                        EnterRoomResult.EnterRoomUserItem toUser;
                        String userId = GlobalUserState.getGlobalState().getUserId();
                        toUser = findUserById(userId);
                        RoomTempManager.r(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);

                        // The gift is queued in giftMsgContext and the new-message flags are set
                        // only in small-window style or when MainApplication.s.m is 0.
                        if (VoiceRoomConfig.isIsSmallWindowStyle() || MainApplication.s.m == 0) {
                            giftMsgContext.b(action);
                            setHasNewMSG(true);
                            hasGiftMsg = true;
                        }
                    }

                    //相关礼物升级
                    if (action.gift != null && action.gift.gift_upgrade != null && PositionHelper.isSelfNoCheck(action.gift.gift_upgrade.from_id)) {
                        if (!TextUtils.isEmpty(action.gift.gift_upgrade.upgrade_text)) {
                            ToastToolKit.g(action.gift.gift_upgrade.upgrade_text);
                            EventBus.b().f(new GiftEvent.GiftLevelUpEvent());
                        }

                        GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(action.gift.gift_upgrade);
                    }

                    // 小窗口情侣关系处理
                    if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                        // Only the latest relation gift that involves our seat, as sender or
                        // receiver, is kept. Each new one overwrites smallWindowStyleGift.
                        if (!TextUtils.isEmpty(action.gift.nexus_relation) || !TextUtils.isEmpty(action.gift.create_nexus_relation) || action.gift.is_couple) { //礼物建立或解除关系信息
                            if (isSelfPosition(action.gift.from) || isSelfPosition(action.gift.to)) { // 收发礼物只要有自己则赠送时要用
                                if (action.gift.uinfo == null) {
                                    // The sender record is filled from its seat when the payload
                                    // has none.
                                    action.gift.uinfo = findUserByPosition(action.gift.from);
                                }
                                smallWindowStyleGift = action.gift;
                            }
                        }
                    }
                    // Gift, temporary, lobby, emoji and image messages return early, so the
                    // trailing handleChat(action) notification reaches only plain member messages
                    // and the no-user fallback.
                    return;
                } else if (action.isTemporaryMsg()) {
                    String peerId = action.to.users.get(0).id;
                    EnterRoomResult.EnterRoomUserItem toUser = findUserById(peerId);
                    RoomTempManager.s(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);
                    return;
                } else if (action.isLobbyTemporaryMsg()) {
                    String peerId = action.to.users.get(0).id;
                    EnterRoomResult.EnterRoomUserItem toUser = findUserById(peerId);
                    RoomTempManager.q(dataSource.getVoiceConfig().getRoomId(), toUser, action);
                    return;
                } else if (action.isEmojiMsg()) {
                    SystemMessageItem item = new SystemMessageItem();
                    item.setUser(user);
                    item.setGroupImage(action.group_image);
                    item.setName(AppLifecycleDataStore.e(user.id, user.name));
                    item.emotionItem = action.emotionByFight;
                    item.setGroupImage(action.group_image);
                    item.setType(8);
                    // The emoji item is not added here; the callback gets the bean and the item
                    // and handles them once the package item is resolved.
                    EmotionPackageManager.INSTANCE.getEmotionPackageItem(item.emotionItem, new EmotionPackageCallback(this, 11, bean, item));
                    return;
                } else {
                    SystemMessageItem item = SystemMessageItem.createMemberMessage(MainApplication.s.getResources().getColor(R.color.color_FFFFFF
                    ), pos, name, text);
                    item.setUser(user);
                    item.setGroupImage(action.group_image);
                    addMessage(bean.msg_id, item);

                    // do AIT
                    if (action.mark_user_ids != null) {
                        ArrayList<String> toList = action.mark_user_ids;
                        for (int i = 0; i < toList.size(); i++) {
                            if (TextUtils.equals(toList.get(i), GlobalUserState.getGlobalState().getUserId())) {
                                // This assumes addMessage just appended the item at the end of the
                                // list. If our id is marked more than once, the position is set
                                // and the event posted once per match.
                                setAitPosition(dataSource.getMessageList().size() - 1);
                                EventBus.b().f(new VoiceEvent.MyselfOwnMessages(dataSource.getMessageList().size() - 1));
                            }
                        }
                    }

                    if (PositionHelper.isSelf(user.id)) {
                        dataSource.getVoiceConfig().setIsHiddenMsg(false);
                    }

                    // do post things
                    Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                    if (!ToolKit.g(observers)) {
                        for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                            LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                            observerValue.handleChat(item, action);
                        }
                    }
                }

            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleChat: user is null");
            // Without a resolved user, the name and seat come straight from the raw payload. A
            // missing key gives an empty name and seat 0.
            String name = bean.payload.optString("name");
            int to = bean.payload.optInt("position");
            SystemMessageItem item = SystemMessageItem.createMemberMessage(MainApplication.s.getResources().getColor(R.color.color_FFFFFF
            ), position + 1, name, text);
            EnterRoomResult.EnterRoomUserItem item1 = new EnterRoomResult.EnterRoomUserItem();
            item1.name = name;
            item1.position = to;
            item.setUser(item1);
            addMessage(bean.msg_id, item);

            if (PositionHelper.isSelfPosition(to)) {
                dataSource.getVoiceConfig().setIsHiddenMsg(false);
            }
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.g(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.handleChat(action);
            }
        }
    }

    @Override
    public void handleCardCheckResult(VoiceMessageBean bean) {

    }

    @Override
    public void handleChangePassword(VoiceMessageBean bean) {
        // A missing key yields an empty password, which is still applied everywhere below.
        String password = bean.payload.optString("password");

        dataSource.getVoiceConfig().setPsw(password);

        PersonalData personalData = PersonalDataHelper.a();
        // The global user state is only updated when personal data exists; the voice config and
        // the red-packet helper always get the password.
        if (personalData != null) {
            personalData.setCurPassword(password);

            GlobalUserState globalUserState = GlobalUserState.getGlobalState();
            globalUserState.setPassword(password);
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.g(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.handleChangePassword();
            }
        }

        RedPacketServiceHelper.g(password);
    }

    @Override
    public void handleBookSong(VoiceMessageBean bean) {
        MusicCompanyDataSource.INSTANCE.getObserver().handleBookSong(bean);
    }

    @Override
    public void handleAuthorizeSing(VoiceMessageBean bean) {
        // Only real messages act; anything else is ignored entirely, including the music observer.
        if (!bean.isMessage) return;

        // All sing flags are cleared first so that at most one user, the authorized one, ends up
        // with canSing.
        List<EnterRoomResult.EnterRoomUserItem> users = getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem user : users) {
            if (user == null) continue;

            user.canSing = false;
            user.isSing = false;
            user.isChorus = false;
        }

        PersonalData personalData = PersonalDataHelper.a();
        if (personalData != null) {
            personalData.setCanSing(false);
            personalData.setSing(false);
        }

        String userId = bean.payload.optString("user_id");
        EnterRoomResult.EnterRoomUserItem user1 = getInstance().findUserById(userId);
        if (user1 != null && !TextUtils.isEmpty(user1.id)) {
            user1.canSing = true;
        }

        if (PositionHelper.isSelf(userId)) {
            PersonalDataHelper.a().setCanSing(true);
            RoomTempManager.d();
        }

        // Stored even when the id matches no user in the room.
        MusicCompanyConfig.authorizedID = userId;

        MusicCompanyDataSource.INSTANCE.getObserver().handleAuthorizeSing(bean);
    }

    @Override
    public void handleCollectRoomAudio(boolean isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public void handleBeWitness(VoiceMessageBean bean) {
        MarryInfo marryInfo = GsonParser.c(MarryInfo.class, bean.payload.toString());
        MarryInfo currentMarry = getInstance().getMarryInfo();
        // Witnesses and the wedding step are applied only to an existing marriage record;
        // otherwise the payload is discarded.
        if (currentMarry != null) {
            currentMarry.witnesses = marryInfo.witnesses;
            currentMarry.step = "wedding";
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        ServerActionDownSeat action = GsonParser.b().fromJson(bean.payload.toString(), ServerActionDownSeat.class);
        String userId = action.user_id;
        int toPosition = action.dest_position;
        EnterRoomResult.EnterRoomUserItem user = action.uinfo;
        int lastPosition = -1;

        // Without the new user list, the user is resolved by id and the previous seat is read from
        // the record itself.
        if (user == null || !mNewUserList) {
            user = findUserById(userId);
        } else {
            roomUsersManager.setUser(user);
            lastPosition = action.last_position;
        }

        if (user != null && !TextUtils.isEmpty(user.id)) {
            // -1 means the payload gave no last position. It must be read from the record before
            // position is overwritten below.
            if (lastPosition == -1) {
                lastPosition = user.position;
            }

            // This uses the old seat, so it must run before user.position changes.
            removeGameNewBean(lastPosition);

            if (UserMonitor.i(userId)) {
                // The cached selfPosition field changes only when the moving user is us.
                selfPosition = toPosition;
                SeatEvents.postSeatChange(true, EventBus.b());
            }

            user.display = null;

            // The message is built while the record still holds the old seat.
            if (needMsg() && action.display) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.s.getResources().getColor(R.color.color_FF9D02),
                        MessageUtils.getString(R.string.str_down_seat, AppLifecycleDataStore.e(user.id, user.name))));
            }

            user.position = toPosition;
            user.speaking = false;
            user.state = "";
            user.isPK = false;

            // Needs both the old and new seat to tell whether the master seat was left.
            notifyRoomMasterMayBeChange(lastPosition, toPosition, user);

            PersonalData personalData = PersonalDataHelper.a();
            if (personalData != null && PositionHelper.isSelf(user.id)) {
                personalData.setSelfPosition(user.position);
                personalData.setSpeaking(false);
                personalData.setFreeStyle(false);
                personalData.setBanMic(false);
                EffectsUtils.e(user.position, 0, PositionHelper.isUpSeat());
            }

            // Observers get the resolved local record, not the raw payload user.
            action.client_user = user;

            // do post things
            Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
            if (!ToolKit.g(observers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                    LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                    observerValue.handleDownSeat(action);
                }
            }

            // Leaving a seat cancels our pending pet-call request.
            if (TextUtils.equals(userId, GlobalUserState.INSTANCE.getUserId())) {
                EventBus.b().f(new PetCallApplyEvent.SendPetCallApplyCancelEvent());
            }
        } else {
            LogJoiner.debug("handleDownSeat: user is null, userId = ", userId, "VoiceRoomDataSourceManager");
        }
    }

}
