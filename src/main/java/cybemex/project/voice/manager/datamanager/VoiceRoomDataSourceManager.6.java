package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.quavonor.gdxkit.gdx.GdxViewController;
import com.norvenex.transport.Constant;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.model.ActionMsgResult;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.TCCloseEvent;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.action.ServerActionRelationlist;
import cybemex.project.common.model.action.ServerActionSilence;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.ApplyPetResult;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ObservableAdapterMap;
import cybemex.project.dialog.gift.IGiftMsgContext;
import cybemex.project.gdx.model.GuestPetCacheEntity;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.online.rankseat.IRankSeatService;
import cybemex.project.online.rankseat.RankSeatContextImpl;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.data.VoiceInnerConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.PKContextImpl;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;
import cybemex.project.voice.video.bean.VideoInFoBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles voice-room socket messages and serves room data to the UI. Message and friend queries
 * are forwarded to dataSource, and user lists come from dataSource or roomUsersManager depending
 * on mNewUserList. It is a LifecycleOwner whose state comes from mLifecycleRegistry.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements
        VoiceRoomContextCompat, LifecycleOwner {

    private MutableLiveData<EnterRoomResult.EnterRoomUserItem> mRoomMaster;
    private MutableLiveData<String> mRoomAudienceSeat;
    private MutableLiveData<Integer> mRoomUserNum;
    private MutableLiveData<ClientActionRoomGameState> roomGameState;
    private MutableLiveData<String> roomFuncDescUrl;

    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike;  //点赞信息

    private boolean mNewUserList;
    private RoomUsersManager roomUsersManager;

    private DataSourceContextCompat dataSource;
    private EnterRoomResult.RoomConfig mRoomConfig;
    private List<Packets.PacketInfo> packetInfo;

    private int selfPosition;

    private long localEnterTime;

    private Boolean isPetShouw;

    public Boolean getPetShouw() {
        return isPetShouw;
    }

    /**
     * 守护兽管理
     */
    private PetInfoEntity petInfoEntity;
    //点赞时间
    private long lastLikeClickTime;

    /**
     * Keyed by video url; looked up through getVideoExtra.
     */
    private final LinkedHashMap<String, VideoExtraInfo> videoExtras;
    private LifecycleRegistry mLifecycleRegistry;

    private VoiceRoomViewContext.Pager mCurPage;
    private long timeOffset;
    private ServerActionSilence mSilence;
    private ArrayList<ServerActionRelationlist.RelationlistItem> relationList;
    private RelationshipConfirmBean requireConfirmMessage;
    private long requireConfirmMessageTime;
    private ArrayList<VideoInFoBean> videoInfoList;
    private String mOwnerName;
    private String mOwnerImage;
    private String mRoomWelcomeType;
    private String mRoomWelcomeWord;
    private String updatePlManagerId;
    private String mHt;


    private ServerActionChat.ServerActionChatGift smallWindowStyleGift; //小窗模式礼物消息
    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap;

    /**
     * Guest pet entries; getWaitToThumbPetCount counts those not yet thumbed.
     */
    public LinkedList<GuestPetCacheEntity> petCache = new LinkedList<>();

    private String mLastRoomType;
    private int mGiftAnimState;

    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    //pk用的
    private IPkCallContext pkCallContext;
    private PKRoomApplyResult mRoomPKApply;
    private CountDownTaskManager.CountDownTask mRoomPKCountDownTask;
    private CountDownTaskManager.CountDownTask mUserPKCountDownTask;

    //佩奇申请
    private PetCallApplyResult mPetCallApply;

    /**
     * Countdown tasks keyed by string. The map is handed out directly by getPacketTimer, so
     * callers change the same instance.
     */
    private final Map<String, CountDownTaskManager.CountDownTask> packetTimer;

    private FragmentManager fragmentManager;

    private IGiftMsgContext giftMsgContext;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public PetCallApplyResult getPetCallApplyResult() {
        return mPetCallApply;
    }

    @Override
    public void handleApplyPetResult(VoiceMessageBean message) {
        super.handleApplyPetResult(message);
        ApplyPetResult result = GsonTurnToolKit.fromJson(ApplyPetResult.class, message.payload.toString());
        if (getInstance().selfIsMaster()) {
            if (result.isAccept()) {
                RoomTempManager.clearPetApplies();
                EventBus.getDefault().post(new TCCloseEvent());
                return;
            }
            RoomTempManager.removePetApply(result.getUser_id());
            EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyUpdateEvent());
            return;
        }
        if (result.isAccept()) {
            if (TextUtils.equals(result.getUser_id(), GlobalUserState.INSTANCE.getUserId())) {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(result.isAccept()));
                JSONObject exportPetObj = new JSONObject();
                // If building the parameters throws, the request is still sent with whatever
                // fields were already put.
                try {
                    exportPetObj.put("room_id", VoiceRoomConfig.getRoomId());
                    exportPetObj.put("pet_id", result.getApply_info().getPet_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestTask.RequestTaskBuilder builder = RequestTask.builder();
                builder.showCustomProgressDialog = false;
                builder.token = GlobalUserState.getGlobalState().getToken();
                builder.params = exportPetObj;
                builder.requestType = "url_custom";
                builder.setUrl(Constant.getBaseUrl() + "/pet/opt/export");
                // The export call's success, error and failure outcomes are all ignored here, so
                // the client state does not depend on the server reply.
                builder.callBack = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String json) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onFailed(int code, String json) {

                    }
                };
                builder.build().execute();
            } else {
                // Someone else's application was accepted, so this client is told false even
                // though the payload says accepted.
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(false));
            }
        } else {
            EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(result.isAccept()));
        }
    }

    @Override
    public void handleAcceptFreeMode(VoiceMessageBean message) {
        // Only payloads flagged as messages are handled. The user is looked up by the seat
        // position in the payload, and nothing happens if that seat has no user or the user has an
        // empty id.
        if (message.isMessage) {
            int enterPosition = message.payload.optInt("position");
            EnterRoomResult.EnterRoomUserItem user = findUserByPosition(enterPosition);
            if (user != null && !TextUtils.isEmpty(user.id)) {
                // The free-style state is applied before the system message is added, and both use
                // the same msg_id.
                handleFreeStyle(message.msg_id, user);
                addMessage(message.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_accept_freemode, AppLifecycleDataStore.getShowName(user.id, user.name))));
            }
        }
    }

    @Override
    public void handleAddFriend(VoiceMessageBean message) {
        String addId = message.payload.optString("user_id");
        List<VoiceAddFriendBean> ids = getAddFriendIdList();
        // Duplicate ids are ignored, and observers are notified only when an id is newly added.
        if (!hasAdded(addId)) {
            ids.add(new VoiceAddFriendBean(addId, false));
            // Every registered observer receives the new id, with no filter on the map key.
            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    entry.getValue().onAddFriendId(addId);
                }
            }
        }
    }

    @Override
    public void handleAddTrust(VoiceMessageBean message) {

    }

    @Override
    public void handleActionMsg(VoiceMessageBean message) {
        ActionMsgResult result = GsonParser.fromJson(ActionMsgResult.class, message.payload.toString());
        // Action messages carry only their type; the text is always empty.
        addMessage(message.msg_id, SystemMessageItem.createActionMessage(result.type, ""));
    }

    @Override
    public SystemMessageItem getMessage(Long key) {
        return dataSource.getMessage(key);
    }

    @Override
    public SystemMessageItem getLatestMessage(Long lastViewId) {
        return dataSource.getLatestMessage(lastViewId);
    }

    @Override
    public VoiceAddFriendBean getLatestAddFriendBean() {
        return dataSource.getLatestAddFriendBean();
    }

    @Override
    public Collection<SystemMessageItem> getMessageList() {
        return dataSource.getMessageList();
    }

    public IMusicPlayContext getMusicPlayContext() {
        // Created on first use and reused afterwards.
        if (musicPlayContext == null) {
            musicPlayContext = new AnonyFMPatchContext();
        }
        return musicPlayContext;
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomAllMessage() {
        return dataSource.getRoomAllMessage();
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomMyGiftMessage() {
        return dataSource.getRoomMyGiftMessage();
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomSystemMessage() {
        return dataSource.getRoomSystemMessage();
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomGiftMessage() {
        return dataSource.getRoomGiftMessage();
    }

    @Override
    public ObservableAdapterMap<Long, SystemMessageItem> getRoomChatMessage() {
        return dataSource.getRoomChatMessage();
    }

    @Override
    public EnterRoomResult.RoomConfig getRoomConfig() {
        return mRoomConfig;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnSeatUsers() {
        // mNewUserList picks the source of user lists. When it is true, users come from
        // roomUsersManager; otherwise they come from dataSource.
        if (mNewUserList) {
            return roomUsersManager.getOnSeatUsers();
        }
        return dataSource.getOnSeatUsers();
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers() {
        if (mNewUserList) {
            return roomUsersManager.getOnlineUsers();
        }
        return dataSource.getOnLineUsers();
    }

    @Override
    public int getOnLineUsersSize() {
        // In the new user-list mode the count is the server-pushed number in mRoomUserNum, not the
        // list size, so it can differ from getOnLineUsers().size(). It is 0 until a value is
        // posted.
        if (mNewUserList) {
            if (mRoomUserNum.getValue() != null) {
                return mRoomUserNum.getValue();
            }
            return 0;
        } else {
            // In the old mode the count is the size of the dataSource list, or 0 when that list is
            // null.
            if (dataSource.getOnLineUsers() != null) {
                return dataSource.getOnLineUsers().size();
            }
            return 0;
        }
    }

    @Override
    public LiveData<EnterRoomResult.EnterRoomUserItem> getRoomMasterLiveData() {
        return mRoomMaster;
    }

    @Override
    public LiveData<String> getSeatDecor() {
        return mRoomAudienceSeat;
    }

    @Override
    public LiveData<ClientActionRoomGameState> getRoomGameState() {
        return roomGameState;
    }

    public MutableLiveData<String> getRoomFuncDescUrl() {
        return roomFuncDescUrl;
    }

    @Override
    public MutableLiveData<VoiceEvent.LikeConfig> getRoomLike() {
        return mRoomLike;
    }

    public RoomUsersManager getRoomUsersManager() {
        return roomUsersManager;
    }

    /**
     * 确认消息未过期时更新剩余时间并返回,否则清除
     */
    public RelationshipConfirmBean getRequireConfirmMessage() {
        // A message counts as expired once its deadline is at or before now. An expired or missing
        // message is cleared, so later calls keep returning null.
        if (requireConfirmMessage == null || requireConfirmMessageTime <= System.currentTimeMillis()) {
            cleanRequireConfirmMessage();
            return null;
        } else {
            // left_time is rewritten in milliseconds on each read, for example a deadline 5000 ms
            // from now gives 5000. The same bean object is updated and returned.
            requireConfirmMessage.left_time = (int) (requireConfirmMessageTime - System.currentTimeMillis());
            return requireConfirmMessage;
        }
    }

    public List<Packets.PacketInfo> getPacketInfo() {
        return packetInfo;
    }

    public Map<String, CountDownTaskManager.CountDownTask> getPacketTimer() {
        return packetTimer;
    }

    private GdxViewController gdxController;
    private IMusicPlayContext musicPlayContext;
    private IRankSeatContext rankSeatContext;

    @Override
    public GdxViewController getGdxController() {
        return this.gdxController;
    }

    @Override
    public RestoreResult.DlindDate getRefreshDating() {
        return dataSource.getRefreshDating();
    }

    @Override
    public int getSelfPosition() {
        return selfPosition;
    }

    @Override
    public List<Integer> getLockedSeatList() {
        return dataSource.getLockedSeatList();
    }

    @Override
    public MarryInfo getMarryInfo() {
        return dataSource.getMarryInfo();
    }

    public boolean getUpdatePlManagerBoolean() {
        // When no dedicated manager id is set, the room master holds this right; otherwise only
        // the user with that id does.
        if (TextUtils.isEmpty(updatePlManagerId)) {
            return PositionHelper.isMaster();
        } else {
            return this.isSelfId(updatePlManagerId);
        }

    }

    @Override
    public PKInfo getPKInfo() {
        return dataSource.getPKInfo();
    }

    @Nullable
    @Override
    public PetInfoEntity getPetInfo() {
        return petInfoEntity;
    }

    public LinkedList<GuestPetCacheEntity> getPetCache() {
        return petCache;
    }

    @Override
    public LiveVideoSocketResult.Data getLiveRoomData() {
        return dataSource.getLiveRoomData();
    }

    @Override
    public VoiceInnerConfig.SpyConfig getSpyConfig() {
        return dataSource.getSpyConfig();
    }

    @Override
    public VoiceInnerConfig getVoiceConfig() {
        return dataSource.getVoiceConfig();
    }

    public String getHt() {
        return mHt;
    }

    public long getLastLikeClickTime() {
        return lastLikeClickTime;
    }

    public Map<Integer, ServerActionGameActionResult> getGameNewBeanMap() {
        return mGameNewBeanMap;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.mLifecycleRegistry;
    }

    public String getLastEngineType() {
        String engineType = "";
        // Returns an empty string when there is no audio config. When a config exists, its
        // mediaServer is read without a null check.
        VoiceRoomAudioConfigBean voiceRoomAudioConfigBean = getAudioConfig();
        if (voiceRoomAudioConfigBean != null) {
            engineType = voiceRoomAudioConfigBean.mediaServer.server_type;
        }
        return engineType;
    }


    public ArrayList<VideoInFoBean> getVieoInfo() {
        // Created on first call, so callers never get null and share one list.
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        return videoInfoList;
    }

    public VideoExtraInfo getVideoExtra(String url) {
        // A null or empty url returns null without looking up the map.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return videoExtras.get(url);
    }

    public int getGiftAnimState() {
        return mGiftAnimState;
    }

    /**
     * 小窗模式礼物消息
     */
    public ServerActionChat.ServerActionChatGift getSmallWindowStyleGift() {
        return smallWindowStyleGift;
    }

    public String getLastRoomType() {
        return mLastRoomType;
    }

    public IGiftMsgContext getGiftMsgContext() {
        return giftMsgContext;
    }

    public IRankSeatContext getRankSeatContext() {
        if (rankSeatContext == null) {
            // Built once and reused afterwards. The service reads room id, password and users from
            // VoiceRoomConfig and this manager on every call, so it follows later room changes
            // without being rebuilt.
            IRankSeatService service = new IRankSeatService() {

                @NonNull
                @Override
                public IRoomSocketContext getSocketContext() {
                    return MainApplication.instance.getEngineContext().getRoomSocketContext();
                }

                @NonNull
                @Override
                public String getRoomId() {
                    return VoiceRoomConfig.getRoomId();
                }

                @NonNull
                @Override
                public String getRoomPassword() {
                    return VoiceRoomConfig.getPsw();
                }

                @NonNull
                public List<EnterRoomResult.EnterRoomUserItem> getUsers() {
                    return getOnLineUsers();
                }

                @Nullable
                public EnterRoomResult.EnterRoomUserItem getUser(@NonNull String userId) {
                    return findUserById(userId);
                }

                @Override
                public boolean hasPermission() {
                    return hasRankSeatPermission();
                }

                @Override
                public boolean selfIsUpSeat() {
                    return PositionHelper.isUpSeat();
                }

                // Going up a seat is refused with a toast while a spy-room game is in progress.
                // Returning true means the seat action is intercepted.
                @Override
                public boolean interceptUpSeat() {
                    if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
                        ToastToolKit.showShort(MessageUtils.getString(R.string.str_voice_playing_can_not_op));
                        return true;
                    }
                    return false;
                }
            };
            rankSeatContext = new RankSeatContextImpl(service);
        }
        return rankSeatContext;
    }

    public IPkCallContext getPkCallContext() {
        if (pkCallContext == null) {
            // Created on first use from getPkService() and reused for the rest of this manager's
            // life.
            pkCallContext = new PKContextImpl(getPkService());
        }
        return pkCallContext;
    }

    public PKRoomApplyResult getRoomPKApplying() {
        return this.mRoomPKApply;
    }

    public CountDownTaskManager.CountDownTask getRoomPKCounter() {
        return this.mRoomPKCountDownTask;
    }

    public CountDownTaskManager.CountDownTask getUserPKCounter() {
        return this.mUserPKCountDownTask;
    }

    public ArrayList<ServerActionRelationlist.RelationlistItem> getRelationList() {
        return relationList;
    }

    @Override
    public List<FriendItem> getFriendList() {
        return dataSource.getFriendList();
    }

    public RoomWelcomeInfo getRoomWelcomeInfo(EnterEffectBean effectBean) {
        // A new info object is built on each call from the owner and welcome fields stored here.
        // Fields not yet set are passed as null.
        return new RoomWelcomeInfo(mOwnerImage, mOwnerName, mRoomWelcomeType, mRoomWelcomeWord, effectBean);
    }

    /**
     * 进房后停留的秒数,读取后清零
     */
    public long getRoomTime() {
        // Returns whole seconds truncated, for example 125400 ms gives 125. It returns 0 if the
        // enter time was never set.
        long spend = localEnterTime != 0 ? (System.currentTimeMillis() - localEnterTime) / 1000 : 0;
        // Resetting the enter time means a second call returns 0 until the enter time is set
        // again.
        localEnterTime = 0;
        return spend;
    }

    public int getRoomLevel() {
        // Returns 0 when the room config or its room_info has not arrived yet.
        if (mRoomConfig != null) {
            if (mRoomConfig.room_info != null) {
                return mRoomConfig.room_info.room_level;
            }
        }
        return 0;
    }

    public ServerActionSilence getSilence() {
        return mSilence;
    }

    public int getWaitToThumbPetCount() {
        int count = 0;
        // Counts cached guest pets not yet thumbed. An empty cache gives 0.
        for (GuestPetCacheEntity guestPetCacheEntity : petCache) {
            if (!guestPetCacheEntity.getHasThumbed()) {
                count++;
            }
        }
        return count;
    }

    public VoiceRoomViewContext.Pager getVoiceRoomPager() {
        return mCurPage;
    }

    @Override
    public List<RoomMember.RoomMemberData> getGiftUserList() {
        // Null entries in the online list are skipped. Each remaining user is converted into a new
        // member object, so the returned list is separate from the online list.
        ArrayList<RoomMember.RoomMemberData> giftUserList = new ArrayList<>();
        List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem onLineUser : onLineUsers) {
            if (onLineUser == null) {
                continue;
            }
            RoomMember.RoomMemberData memberData = TransferClassHelper.EnterRoomUser2GameMemberData(onLineUser);
            giftUserList.add(memberData);
        }
        return giftUserList;
    }

    /**
     * Extra playback data for a video, stored per url in videoExtras.
     */
    public static class VideoExtraInfo {
        public Map<String, String> http_headers;
        public boolean is_live;
    }

}
