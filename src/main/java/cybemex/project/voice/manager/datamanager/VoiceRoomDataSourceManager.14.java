package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.quavonor.gdxkit.gdx.GdxViewController;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import cybemex.project.ServerSocketHelperGlobal;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.bean.PKInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import unnamed.LogHelper;
import unnamed.RelationshipDressCallback;
import unnamed.StringFormatHelper;

/**
 * Facade over the room data source that also keeps the local user's seat, room LiveData, pending
 * timers and observer lists. Most refresh and remove calls pass straight to dataSource, so it must
 * be set before they are used.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {
    private int aitPosition;
    private int mGiftAnimState;

    @Override
    public boolean isVideoRoom(String roomType) {
        // Matches only the exact lowercase "video"; a null or differently cased room type gives
        // false.
        return TextUtils.equals(roomType, "video");
    }

    public void setUpdatePlManager(String id) {
        this.updatePlManagerId = id;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGmeEnter(GMEEvent.GmeEnterEvent event) {
        PLog.d("VoiceRoomDataSourceManager", "onGmeEnter: success=" + event.success + ", contextNull=" + (musicPlayContext == null)
                + ", canPlaySong=" + (musicPlayContext != null && musicPlayContext.canPlaySong())
                + ", isGme=" + OrbitEngineManager.INSTANCE.isGme()
                + ", isRtc=" + OrbitEngineManager.INSTANCE.isRtc());
        if (musicPlayContext != null) {
            if (musicPlayContext instanceof AnonyFMPatchContext) {
                AnonyFMPatchContext fmPatchContext = ((AnonyFMPatchContext) musicPlayContext);
                if (OrbitEngineManager.INSTANCE.isGme()) {
                    fmPatchContext.inflateGmeEngine(GmeEngineManager.getGmeEngine());
                } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                    fmPatchContext.inflateRtcEngine(RtcEngineManager.getRtcEngine());
                }
            }
            // Music resumes only when the engine entry succeeded and the context allows a song; a
            // failed entry leaves playback stopped.
            if (event.success
                    && musicPlayContext.canPlaySong()) {
                // 恢复音乐
                musicPlayContext.recover();
            }
        }
    }

    private boolean showTips;

    public boolean showLowVolumeTips() {
        // Once showTips is set the tip is never offered again. Otherwise a mic volume of 10 or
        // less counts as low.
        if (showTips) return false;
        return OrbitEngineManager.INSTANCE.getMicVolume() <= 10;
    }


    public boolean showMediaType() {
        VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
        // A missing audio config counts as not GME.
        return audioConfigBean != null && audioConfigBean.mediaServer.isGme();
    }

    public static class VideoExtraInfo {
        public Map<String, String> http_headers;
        public boolean is_live;
    }

    /**
     * Keyed by stream id and kept in insertion order. It is bounded by clearing everything rather
     * than by evicting single entries.
     */
    private final LinkedHashMap<String, VideoExtraInfo> videoExtras;

    public void putVideoExtra(String streamId, Map<String, String> extras, boolean is_live) {
        // An empty stream id is ignored. A call with no headers is ignored unless it marks the
        // stream live.
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        if (extras == null || extras.isEmpty()) {
            if (!is_live) {
                return;
            }
        }
        // The check runs before the insert. With 201 entries the map is emptied and then holds
        // only this stream, so headers for every other stream are lost.
        if (videoExtras.size() > 200) {
            videoExtras.clear();
        }
        VideoExtraInfo extraInfo = videoExtras.get(streamId);
        if (extraInfo == null) {
            extraInfo = new VideoExtraInfo();
            videoExtras.put(streamId, extraInfo);
        }
        // Empty headers never overwrite headers stored earlier for the same stream.
        if (extras != null && !extras.isEmpty()) {
            extraInfo.http_headers = extras;
        }
        // is_live only moves from false to true here; no call to this method clears it.
        if (is_live) {
            extraInfo.is_live = true;
        }
    }

    public void startPetCallApplyCountDown() {
        // 175 * 1000 ms is a delay of 175 seconds.
        safeHandler.postDelayed(petCallApplyRunnable, 175 * 1000);
    }

    private final Runnable petCallApplyRunnable;

    private final Runnable resetSilenceRunnable;

    /**
     * Any running countdown is cancelled first, so at most one exists. When the date is not
     * playing, the method returns with no countdown at all.
     */
    public void settime(RestoreResult.DlindDate resultD) {
        if (null != countDownTask) {
            countDownTask.cancelTask();
            countDownTask = null;
        }
        if (!resultD.playing) return;
        // left_time is in milliseconds and the division truncates: 12,500 ms gives a 12-second
        // countdown.
        countDownTask = new CountDownTaskManager.CountDownTask(resultD.left_time / 1000, new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onStart(int seconds) {
            }

            @Override
            public void onTick(long seconds) {
            }

            @Override
            public void onTick(int seconds) {
                // Writes the remaining time back in whole seconds, e.g. 7 becomes 7000 ms. The
                // shared instance then refreshes the dating data.
                resultD.left_time = seconds * 1000;
                PLog.log("left_time", StringFormatHelper.concatInt(seconds, "seconds----", "---").append(resultD.left_time).toString());
                VoiceRoomDataSourceManager.getInstance().refreshDating(resultD);
            }

            @Override
            public void onFinish() {
            }
        });
        countDownTask.startTask();
    }

    public CountDownTaskManager.CountDownTask countDownTask;

    /**
     * isDecorate must not be null, since it is unboxed. When it is false, dressing is sent only if
     * the relation check passes.
     */
    public void showRelationshipDress(String self, String otherId, String type, Boolean isDecorate) {
        if (isDecorate) {
            sendRelationshipDress(otherId, type);
        } else {
            RelationshipDressCallback callback = new RelationshipDressCallback(
                    new UserIdsListBean[1], new ArrayList(), new RelationshipDressCallback.Callback() {
                @Override
                public void send(RelationshipDressCallback dressCallback) {
                    // If either list is missing, nothing is sent and no toast is shown.
                    if (dressCallback.relationMap != null && dressCallback.userIdsListBeans != null) {
                        int show_count = 0;
                        for (UserIdsListBean userIds : dressCallback.userIdsListBeans) {
                            if (userIds.users != null && userIds.users.contains(otherId)) {
                                if (!TextUtils.isEmpty(dressCallback.relationMap.get(userIds.source))) {
                                    show_count++;
                                }
                            }
                        }
                        // otherId must appear in at least two lists whose source has a non-empty
                        // relation in relationMap.
                        if (show_count >= 2) {
                            sendRelationshipDress(otherId, type);
                        } else {
                            PLog.d("RelationshipDress", "关系不达标");
                            ToastToolKit.showToastRes(R.string.relationship_tips);
                        }
                    }
                }
            }, 0, self, 0);
            // Checks only the first page of 20 id lists for the local user.
            ApiManager.requestUserIdsList(0, 20, callback, self);
        }
    }

    private List<VoiceRoomContextCompat.RoomMessageObserverCompat> mRoomMessageObserverCompats;
    private DataSourceContextCompat dataSource;
    private RoomUsersManager roomUsersManager;
    private List<Packets.PacketInfo> packetInfo;
    private final Map<String, CountDownTaskManager.CountDownTask> packetTimer;

    @Override
    public void refreshAudioConfigBean(VoiceRoomAudioConfigBean config) {
        dataSource.refreshAudioConfigBean(config);
    }

    @Override
    public void refreshFriends(ArrayList<FriendItem> arrayList) {
        dataSource.refreshFriends(arrayList);
    }

    @Override
    public void removeAddFriend(String uid) {
        dataSource.removeAddFriend(uid);
    }

    @Override
    public void markAddFriendHandled() {
        dataSource.markAddFriendHandled();
    }

    @Override
    public void setSync(boolean sync) {
        dataSource.setSync(sync);
    }

    @Override
    public void setLockedSeatList(List<Integer> lockedList) {
        dataSource.setLockedSeatList(lockedList);
    }

    @Override
    public void removeLockedSeat(Integer position) {
        dataSource.removeLockedSeat(position);
    }

    public void addMessage(Long timeStamp, SystemMessageItem message, boolean isNoticeObserver) {
        // The message's key is set to the same timestamp it is stored under, so later lookups by
        // key find it.
        message.setMsgKey(timeStamp);
        dataSource.addMessage(timeStamp, message);
        if (isNoticeObserver) {
            for (VoiceRoomContextCompat.RoomMessageObserverCompat compat : mRoomMessageObserverCompats)
                compat.onMessageAdded();
        }
    }

    @Override
    public void updateMessage(Long timeStamp, SystemMessageItem message) {
        dataSource.updateMessage(timeStamp, message);
    }

    @Override
    public void removeMessage(Long timeStamp) {
        // The message is read before removal so observers are told only when something was
        // actually removed.
        SystemMessageItem message = getMessage(timeStamp);
        dataSource.removeMessage(timeStamp);
        if (null != message) {
            for (VoiceRoomContextCompat.RoomMessageObserverCompat compat : mRoomMessageObserverCompats)
                compat.onMessageRemoved();
        }
    }

    @Override
    public void removeMessageById(String messageId) {
        dataSource.removeMessageById(messageId);
    }

    @Override
    public void removeMessageByInviteId(String inviteId) {
        dataSource.removeMessageByInviteId(inviteId);
    }

    @Override
    public void updateMarryInfo(MarryInfo marryInfo) {
        dataSource.updateMarryInfo(marryInfo);
    }

    @Override
    public void removeRoomMessageObserver(VoiceRoomContextCompat.RoomMessageObserverCompat compat) {
        mRoomMessageObserverCompats.remove(compat);
    }


    @Override
    public MutableLiveData<Integer> getRoomUserNum() {
        return mRoomUserNum;
    }

    @Override
    public MutableLiveData<String> getRoomOwnerId() {
        return mRoomOwnerId;
    }

    @Override
    public MutableLiveData<Long> getRoomPopular() {
        return mRoomPopular;
    }

    @Override
    public boolean selfIsMaster() {
        // Seat 0 is the master's seat.
        return selfPosition == 0;
    }

    @Override
    public boolean selfIsAdmin() {
        EnterRoomResult.EnterRoomUserItem userItem = findUserByPosition(selfPosition);
        if (userItem != null
                && !TextUtils.isEmpty(userItem.id)
                && userItem.audio_role >= 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean selfIsManager() {
        // A deed owner counts as a manager even when not master or admin.
        return selfIsMaster() || selfIsAdmin() || VoiceRoomConfig.isDeedOwner();
    }

    public boolean isMaster(String userId) {
        EnterRoomResult.EnterRoomUserItem userItem = findUserById(userId);
        // Uses the user's seat, so a master who cannot be found returns false.
        if (userItem != null
                && userItem.position == 0) {
            return true;
        }
        return false;
    }

    public void silence(boolean silence) {
        this.silence = silence;
    }

    public void setHasNewMSG(boolean hasNewMSG) {
        this.hasNewMSG = hasNewMSG;
    }

    public void updateSeatApplyChanged(boolean seatApplyChanged) {
        mSeatApplyChanged = seatApplyChanged;
    }


    public void setStartMarrying(boolean startMarrying) {
        isStartMarrying = startMarrying;
    }

    public void setVoiceRoomPager(VoiceRoomViewContext.Pager pager) {
        mCurPage = pager;
    }

    public void showCurRoomGameIntent() {
        // Skipped when there is no game, the game type is empty, or showType is 1. The same state
        // object is changed and passed back.
        if (roomGameState.getValue() != null
                && !TextUtils.isEmpty(roomGameState.getValue().gameType)
                && roomGameState.getValue().showType != 1) {
            roomGameState.getValue().showWebView = true;
            roomGameState.k(roomGameState.getValue());
        }
        // The page-scroll event is posted whether or not a game was shown.
        EventBus.getDefault().f(new VoiceEvent.RoomPageScrollEvent(false));
    }

    public void releaseGameNewBean() {
        PLog.log("VoiceRoomDataSourceManager", "GameNew---releaseMap");
        mGameNewBeanMap.clear();
    }

    @Override
    public void setGdxController(GdxViewController controller) {
        this.gdxController = controller;
    }


    @Override
    public void refreshPKInfo(PKInfo pkInfo, String from) {
        dataSource.refreshPKInfo(pkInfo, "");
        // from must not be null. Got requests are left untouched when the refresh comes from the
        // PK stop handler.
        if (pkInfo != null && pkInfo.getRoom_pk() != null && !from.equals("handleRoomPKStop")) {
            RoomTempManager.refreshGotRequests(pkInfo.getRoom_pk().getGot_requests().values());
        }
        // The PK call is torn down whenever no PK is running after the refresh.
        if (!isRoomPkIng()) {
            destroyPKCall();
        }
    }

    @Override
    public void refreshLiveRoomData(LiveVideoSocketResult.Data data) {
        dataSource.refreshLiveRoomData(data);
        VoiceRoomConfig.setLiving(data.isSelfLiving());
    }

    @Override
    public void removeUser(EnterRoomResult.EnterRoomUserItem item) {
        dataSource.removeUser(item);
    }

    @Override
    public void removeOnSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        dataSource.removeOnSeatUser(item);
    }

    @Override
    public void removeDownSeatUser(EnterRoomResult.EnterRoomUserItem item) {
        dataSource.removeDownSeatUser(item);
    }

    @Override
    public void refreshDating(RestoreResult.DlindDate dlindDate) {
        dataSource.refreshDating(dlindDate);
    }

    @Override
    public void removeLightWeightDataSourceObserver(LightWeightDataSourceObserver observer) {
        // Observers are keyed by hashCode, so removal works only if the observer's hash has not
        // changed since it was registered.
        mLightWeightDataSourceObservers.remove(observer.hashCode());
    }

    public void setPetCallApply(PetCallApplyResult petCallApply) {
        mPetCallApply = petCallApply;
    }

    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setShownSilence(boolean shownSilence) {
        this.shownSilence = shownSilence;
    }

    public void setPetInfo(PetInfoEntity petInfo) {
        this.petInfoEntity = petInfo;
    }

    public void setPetShouw(Boolean petShouw) {
        isPetShouw = petShouw;
    }

    @Override
    public void speakingAllClean() {
        // mNewUserList decides whether the users manager or the data source holds speaking state.
        if (mNewUserList) {
            roomUsersManager.speakingAllClean();
        } else {
            dataSource.speakingAllClean();
        }
    }

    @Override
    public boolean selfIsUpSeat() {
        EnterRoomResult.RoomConfig roomConfig = mRoomConfig;
        if (roomConfig != null) {
            // Seats 0 through active_count - 1 are on seat; with active_count 9 that is seats 0 to
            // 8. The sweety seat and wedding sweety seats also count. With no room config the
            // result is always false.
            if (selfPosition <= roomConfig.active_count - 1) {
                return true;
            } else if (VoiceRoomConfig.getSweety() && selfPosition == VoiceRoomConfig.getSweetySeat()) {
                return true;
            } else if (VoiceRoomConfig.isWeddingRoomSweety(selfPosition)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateAnonymousSelfMute(boolean mute) {
        if (mute) {
            // "mute_free" marks the user muted; an empty state clears it.
            RoomSocketEngineHelper.sendChangeUserState("mute_free", getSelfPosition());
        } else {
            RoomSocketEngineHelper.sendChangeUserState("", getSelfPosition());
        }
    }

    @Override
    public void updateAnonymousVoiceType(int voiceType) {
        // Local anonymous state is updated only if present, but observers are notified either way.
        if (mAnonymous != null) {
            mAnonymous.client_cur_voice_type = voiceType;
        }
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((key, value) -> dispatchAnonymousVoiceType(voiceType, key, value));
        }
    }

    @Override
    public void updateAnonymousSelfSpeaker(boolean speaker) {
        if (mAnonymous != null) {
            mAnonymous.client_self_speaker = speaker;
        }
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((key, value) -> dispatchAnonymousSelfSpeaker(speaker, key, value));
        }
    }

    public void setPacketTimers() {
        if (packetInfo != null) {
            for (int i = 0; i < packetInfo.size(); i++) {
                // Any timer already running for a bag is destroyed before a new one starts, so two
                // never tick for one bag.
                if (packetTimer.get(packetInfo.get(i).lucky_bag_id) != null) {
                    packetTimer.get(packetInfo.get(i).lucky_bag_id).destroyTask();
                }
                // Only bags not being grabbed get a fresh countdown. For a grabbing bag the map
                // entry is left as is.
                if (!packetInfo.get(i).isGrabbing()) {
                    // condition_countdown is truncated to int seconds.
                    CountDownTaskManager.CountDownTask tasks = new CountDownTaskManager.CountDownTask((int) packetInfo.get(i).condition_countdown);
                    tasks.startTask();
                    packetTimer.put(packetInfo.get(i).lucky_bag_id, tasks);
                }
            }
        }
    }

    public void updatePacketCondition(Packets.PacketCondition condition) {
        // packetInfo must already be set. Every entry with a matching bag id gets the new
        // condition.
        for (int i = 0; i < packetInfo.size(); i++) {
            if (TextUtils.equals(packetInfo.get(i).lucky_bag_id, condition.lucky_bag_id)) {
                packetInfo.get(i).condition = condition;
            }
        }
    }

    public void startRoomGameIntent(String gameId) {
        // No room game can start while dating is on.
        if (VoiceRoomConfig.getDating()) {
            ToastToolKit.showToastRes(R.string.voice_dating_no_inoperable);
            return;
        }

        if (!TextUtils.isEmpty(gameId)) {
            // The KTV id only shows a migration tip and never starts a game. An empty id does
            // nothing.
            if ("ROOMKTV".equals(gameId)) {
                String tip = MessageUtils.getString(R.string.str_ktv_migrate);
                ToastToolKit.showToast(tip);
            } else {
                HigApiManager.startRoomGame(VoiceRoomConfig.getRoomId(), gameId);
            }
        }
    }

    public boolean showSilenceTips() {
        return true;
    }

    public void sendGetPetStatus() {
        ServerSocketHelperGlobal.sendMessage("pet-message", "getPetStatus", new JSONObject());
    }

    public void sendTimeOutSilence() {
        // The silence reset runs after 35 seconds unless removeSilenceTimer cancels it first.
        safeHandler.postDelayed(resetSilenceRunnable, 35000);
    }

    public void removeSilenceTimer() {
        safeHandler.removeCallbacks(resetSilenceRunnable);
    }

    public void setGiftAnimState(int state) {
        this.mGiftAnimState = state;
    }

    public void setlocalEnterTime() {
        long currentTimeMillis = System.currentTimeMillis();
        localEnterTime = currentTimeMillis;
    }

    public void setLastLikeClickTimeTempData(long lastLikeClickTime) {
        this.lastLikeClickTime = lastLikeClickTime;
    }

    public void setDecorate(Boolean decorate) {
        Decorate = decorate;
    }

    @Override
    public <T> void clearObserverForLiveData(LiveData<T> liveData, Observer<T> observer) {
        if (liveData != null) {
            liveData.removeObserver(observer);
        }
    }

    public void saveGameNewBean(ServerActionGameActionResult bean) {
        // A bean or its data that is null is ignored. A later bean for the same seat position
        // replaces the earlier one.
        if (bean != null && bean.data != null) {
            StringBuilder builder = new StringBuilder("GameNew---savePosition:");
            LogHelper.logBuilderWithNumber(bean.position, "VoiceRoomDataSourceManager", builder);
            mGameNewBeanMap.put(bean.position, bean);
        }
    }

    public void removeGameNewBean(int position) {
        // Logs only when an entry is actually present.
        if (mGameNewBeanMap.containsKey(position)) {
            LogHelper.logWithNumber(position, "GameNew---removePosition:", "VoiceRoomDataSourceManager");
            mGameNewBeanMap.remove(position);
        }
    }

    public void setAitPosition(int aitPosition) {
        this.aitPosition = aitPosition;
    }

    private MutableLiveData<String> mRoomOwnerId;
    private MutableLiveData<ClientActionRoomGameState> roomGameState;
    private MutableLiveData<Long> mRoomPopular;
    private MutableLiveData<Integer> mRoomUserNum;
    private GdxViewController gdxController;
    private boolean silence;
    private boolean shownSilence;
    private boolean isStartMarrying;
    private boolean mSeatApplyChanged;
    private int selfPosition;
    private String updatePlManagerId;
    public Boolean Decorate;
    private PetInfoEntity petInfoEntity;
    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap;
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;
    private VoiceRoomViewContext.Pager mCurPage;
    private PetCallApplyResult mPetCallApply;
    private boolean mNewUserList;
    private IMusicPlayContext musicPlayContext;
    private Boolean isPetShouw;
    private long localEnterTime;
    private long lastLikeClickTime;
    private EnterRoomResult.RoomConfig mRoomConfig;
    private EnterRoomResult.AnonymousStatus mAnonymous;
    private boolean hasNewMSG;

}
