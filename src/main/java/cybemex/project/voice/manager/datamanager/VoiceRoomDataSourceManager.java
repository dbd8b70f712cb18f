package cybemex.project.voice.manager.datamanager;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.PLog;
import com.quavonor.gdxkit.gdx.GdxViewController;
import com.mirezo.ToolKit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback;
import cybemex.project.common.engine.gme.GmeVolumeChangedBean;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionGameActionResult;
import cybemex.project.common.model.action.ServerActionRelationlist;
import cybemex.project.common.model.action.ServerActionSilence;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.dialog.gift.GiftMsgContextImpl;
import cybemex.project.dialog.gift.IGiftMsgContext;
import cybemex.project.gdx.model.GuestPetCacheEntity;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.data.VoiceRoomDataSource;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.IPKService;
import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.pk.roompk.event.PKRoomEvent;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.video.bean.VideoInFoBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import unnamed.AudioShutdownCallback;
import unnamed.ManagerTaskRunnable;

/**
 * A process-wide singleton that holds the voice room state. It handles room socket messages and
 * serves as its own LifecycleOwner through mLifecycleRegistry.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements
        VoiceRoomContextCompat, LifecycleOwner {

    private static final String TAG = "VoiceRoomDataSourceManager";

    private static final int MASTER_POSITION = 0;

    private static volatile VoiceRoomDataSourceManager instance;

    public static final String ROOM_KTV = "ROOMKTV";

    private String mLastRoomType = "chat";

    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap = new HashMap<>();

    private String mJumpScreen = "";

    private DataSourceContextCompat dataSource = new VoiceRoomDataSource();

    private List<VoiceRoomContextCompat.RoomMessageObserverCompat> mRoomMessageObserverCompats = new ArrayList<>();

    private List<Integer> trustList = new ArrayList<>();

    private boolean isStartMarrying;

    /**
     * This is a ConcurrentHashMap because handleChangeUserState iterates it. Observers may be
     * added or removed during that loop without a ConcurrentModificationException.
     */
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers = new ConcurrentHashMap<>();

    private int selfPosition = -1;

    private MutableLiveData<EnterRoomResult.EnterRoomUserItem> mRoomMaster = new MutableLiveData<>();

    private MutableLiveData<Long> mRoomPopular = new MutableLiveData<>();

    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike = new MutableLiveData<>();

    private MutableLiveData<String> mRoomOwnerId = new MutableLiveData<>();

    private VoiceRoomViewContext.Pager mCurPage = VoiceRoomViewContext.Pager.MAIN;

    private int curScreens = -1;

    private PetCallApplyResult mPetCallApply;

    private PKRoomApplyResult mRoomPKApply;

    private CountDownTaskManager.CountDownTask mRoomPKCountDownTask;

    private CountDownTaskManager.CountDownTask mUserPKCountDownTask;

    private IMusicPlayContext musicPlayContext;

    private IRankSeatContext rankSeatContext;

    private IPkCallContext pkCallContext;

    private boolean silence = false;
    private boolean shownSilence = false;

    private EnterRoomResult.Cake mCake;
    private EnterRoomResult.AnonymousStatus mAnonymous;
    private PetInfoEntity petInfoEntity;
    private IPKService pkService;

    private long enterTime = 0; //进房间成功的时间

    private List<UserIdsListBean.UserIdsListBeanListItem> userIdsListBean;

    private ServerActionSilence mSilence;

    public Boolean Decorate = false;

    public LinkedList<GuestPetCacheEntity> petCache = new LinkedList<>();

    private ArrayList<VideoInFoBean> videoInfoList;

    public LinkedList<JSONObject> likeRoomCache = new LinkedList<>();

    public EnterRoomResult.PubNotice pubNoticeCache;

    private ArrayList<ServerActionRelationlist.RelationlistItem> relationList;

    private long localEnterTime = 0;//成功进房本地的时间戳

    private long timeOffset;

    private long lastLikeClickTime = 0;

    public CountDownTaskManager.CountDownTask countDownTask;

    private final Runnable resetSilenceRunnable = new ManagerTaskRunnable(this, 0);

    private int mGiftAnimState = 1;

    private FragmentManager fragmentManager = null;

    private MutableLiveData<ClientActionRoomGameState> roomGameState = new MutableLiveData<>();

    private MutableLiveData<String> roomFuncDescUrl = new MutableLiveData<>();

    /**
     * 房间人数
     */

    private MutableLiveData<Integer> mRoomUserNum = new MutableLiveData<>();

    private MutableLiveData<String> mRoomAudienceSeat = new MutableLiveData<>();

    private RoomUsersManager roomUsersManager = new RoomUsersManager();


    private String engineToken;

    private GdxViewController gdxController;

    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    private boolean mSeatApplyChanged = false;

    private boolean mPetCallApplyChanged = false;

    private boolean mNewUserList = false;

    private EnterRoomResult.RoomConfig mRoomConfig;

    private Boolean isPetShouw = false;

    private boolean openXiuxian;

    /**
     * LinkedHashMap keeps video extras in insertion order.
     */
    private final LinkedHashMap<String, VideoExtraInfo> videoExtras = new LinkedHashMap();

    private final Runnable petCallApplyRunnable = new ManagerTaskRunnable(this, 2);

    private final Runnable roomPKApplyRunnable = new ManagerTaskRunnable(this, 3);

    private String mRoomWelcomeType;
    private String mRoomWelcomeWord;

    private boolean showTips = false;

    private boolean isCollect = false;
    private String mHt = "";
    private String mOwnerName;
    private String mOwnerImage;
    private boolean mSudUpSeat = false;
    public boolean higTwoShow = false;

    /**
     * When run, this shuts down the voice audio socket.
     */
    public static class AudioSilenceRunnable implements Runnable {

        @Override
        public void run() {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new AudioShutdownCallback(10));
        }

        public static void logShutdownSuccess() {
            logDisconnectSuccess();
        }

        private static void logDisconnectSuccess() {
            PLog.d(TAG, "断开语音服务器成功");
        }
    }

    private AudioSilenceRunnable silenceRunnable;


    private int aitPosition = -99;

    private String updatePlManagerId = null;

    public static class VideoExtraInfo {
        public boolean is_live;
        public Map<String, String> http_headers;
    }

    private List<Packets.PacketInfo> packetInfo = new ArrayList<>();

    private final Map<String, CountDownTaskManager.CountDownTask> packetTimer = new HashMap<>();

    /**
     * The volume callback fills in EnterRoomUserItem.volume for seated users from GME volume
     * broadcasts.
     */
    private GmeVolumeChangeCallback callback = new GmeVolumeChangeCallback() {
        @Override
        public int priority() {
            return 10;
        }

        // The intent extras map uid strings to Integer volumes. Only seated users whose uid is a
        // key get updated, and the others keep their previous volume. An empty or missing bundle
        // resets all seat volumes, and a null intent changes nothing.
        @Override
        public void onGmeVolumeChange(GmeVolumeChangedBean volumeChangedBean) {
            try {
                Intent intent = volumeChangedBean.intent;
                if (intent != null) {
                    BaseBundle bundle = intent.getExtras();
                    List<EnterRoomResult.EnterRoomUserItem> seats = getOnSeatUsers();
                    if (bundle != null && bundle.size() > 0) {
                        Set<String> keys = bundle.keySet();
                        if (!keys.isEmpty()) {
                            for (EnterRoomResult.EnterRoomUserItem seat : seats) {
                                String uid = String.valueOf(seat.uid);
                                if (keys.contains(uid)) {
                                    // A non-Integer value makes this cast throw. The catch below
                                    // swallows it, leaving any seats not yet reached unchanged.
                                    seat.volume = (Integer) bundle.get(uid);
                                    PLog.d(TAG, "onGmeVolumeChange, uid=" + uid + ", volume=" + seat.volume);
                                }
                            }
                        } else {
                            resetVolume(seats);
                        }
                    } else {
                        resetVolume(seats);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private boolean hasNewMSG = false;

    private boolean hasGiftMsg = false;

    private ServerActionChat.ServerActionChatGift smallWindowStyleGift = null;

    private RelationshipConfirmBean requireConfirmMessage = null;
    private long requireConfirmMessageTime = 0;

    /**
     * The constructor registers with EventBus. The private constructor is reached only through
     * getInstance(), so registration happens once per instance.
     */
    private VoiceRoomDataSourceManager() {
        initEventListener();
        EventBus.getDefault().register(this);
        safeHandler.post(new ManagerTaskRunnable(this, 4));
    }

    private IGiftMsgContext giftMsgContext = new GiftMsgContextImpl();

    /**
     * These static bridges forward to private methods so that code outside this class can reach
     * them.
     */
    public static void resetVolumeOf(VoiceRoomDataSourceManager manager, List list) {
        manager.resetVolume(list);
    }

    public static void addMessageUiOf(VoiceRoomDataSourceManager manager, Long now, SystemMessageItem item) {
        manager.addMessageUi(now, item);
    }

    public static void handleUnifiedEventOf(VoiceRoomDataSourceManager manager, UnifiedBridgeEvent event) {
        manager.handleUnifiedEvent(event);
    }

    /**
     * The countdown-end event is posted while mRoomPKApply is still set, and the refresh event
     * after it is cleared. With no pending apply this does nothing.
     */
    private void cancelRoomPKApply() {
        PKRoomApplyResult roomPKApply = this.mRoomPKApply;
        if (roomPKApply != null) {
            RoomSocketEngineHelper.cancelRoomPKInvite(roomPKApply.room_id, null, null);
            EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndEvent());
            this.mRoomPKApply = null;
            EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent());
        }
    }

    /**
     * Unknown types are ignored. Clearing goes through the singleton rather than this.
     */
    private void dropMsg(String type) {
        switch (type) {
            case "mygift":
                getInstance().clearExtraMyGiftMessageList();
                return;
            case "system":
                getInstance().clearExtraSysMessageList();
                return;
            case "all":
                getInstance().clearExtraMessageList();
                return;
            case "chat":
                getInstance().clearExtraChatMessageList();
                return;
            case "gift":
                getInstance().clearExtraGiftMessageList();
                return;
            default:
                return;
        }
    }

    public static void runDropMsg() {
        handleDropMsgTask();
    }

    private void filterInviteMessages(String s, String s1) {
        filterSameLobbyGame(s, s1);
    }

    public static void runGmeClose() {
        handleGmeClose();
    }

    /**
     * Only "points" results add a message.
     */
    private boolean gameNeedAddMessage(String type) {
        return "points".equals(type);
    }

    /**
     * Double-checked locking. It relies on instance being volatile so that another thread never
     * sees a partly built manager.
     */
    public static VoiceRoomDataSourceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRoomDataSourceManager.class) {
                if (instance == null) {
                    instance = new VoiceRoomDataSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance() has run once, and never creates the manager.
     */
    public static VoiceRoomDataSourceManager getInstanceOrNull() {
        return instance;
    }

    /**
     * The PK service is created lazily on first use and then reused.
     */
    private IPKService getPkService() {
        if (pkService == null) {
            pkService = new VoiceRoomPkService(this);
        }
        return pkService;
    }

    public static void handleRestoreRoomResult(VoiceRoomDataSourceManager manager, ServerActionRoomGameState roomState, Exception exception) {
        manager.applyRestoreRoom(roomState, exception);
    }

    private void handleBanMic(Long now, EnterRoomResult.EnterRoomUserItem user) {
        user.state = "limit";
        user.speaking = false;

        PersonalData data = PersonalDataHelper.getPersonalData();
        // The local PersonalData is touched only when the affected user is the current user.
        if (data != null && PositionHelper.isSelf(user.id)) {
            data.setBanMic(true);
            data.setSpeaking(false);
        }

        // A now of -1 suppresses the chat notice while still applying the state. Because now is a
        // Long that is unboxed here, it must not be null whenever needMsg() is true.
        if (needMsg() && now != -1) {
            String text = MessageUtils.getString(R.string.str_voice_ban_mic1, user.position, AppLifecycleDataStore.selfOrOther(user.id, user.name));
            // Special seats use their own text, which omits the seat number.
            if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_ban_mic1_2499, AppLifecycleDataStore.selfOrOther(user.id, user.name));
            }
            addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.sInstance.getResources().getColor(R.color.color_5FFFE3), text));
        }

        // The report is sent even when the chat notice is suppressed.
        ReportUtils.INSTANCE.sendMessageDisabled(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), getInstance().getRoomOwnerId().getValue(), VoiceRoomConfig.getMaxChairNumber(), "");
    }

    private void handleChangeUserState(ServerActionChangeUserState model, Long now) {
        if (model == null) {
            return;
        }
        int position = model.position;
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(position);
        String state = model.state;
        if (user == null || TextUtils.isEmpty(user.id)) {
            PLog.d(TAG, "handleChangeState: user is null");
        } else {
            if (TextUtils.equals("limit", state)) { // 禁麦
                handleBanMic(now, user);
            } else if (TextUtils.equals("free", state)) { // 自由模式
                handleFreeStyle(now, user);
            } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) { // 取消禁麦以及自由模式
                if (!TextUtils.isEmpty(user.state)) {
                    if (TextUtils.equals("limit", user.state)) { // 取消禁麦
                        handleUnBanMic(now, user);
                    } else if (TextUtils.equals("free", user.state)) { // 取消自由模式
                        handleUnFreeStyle(now, user);
                    }
                }
            }
            // This runs after the handlers above because the cancel branch reads the previous
            // user.state to choose between unban and un-free. It overwrites whatever state the
            // handlers set, so a null or empty incoming state is stored as given.
            user.state = state;
        }
        // Observers are notified even when no user sits at the position, so they see every state
        // change the server sends.
        Map<Integer, LightWeightDataSourceObserver> map = mLightWeightDataSourceObservers;
        if (ToolKit.isEmpty(map)) {
            return;
        }
        for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()) {
            Integer k = entry.getKey();
            LightWeightDataSourceObserver v = entry.getValue();
            notifyUserStateObserver(model, k, v);
        }
    }

    private void handleFreeStyle(Long now, EnterRoomResult.EnterRoomUserItem user) {
        // If audio is disconnected and the room is not silenced, audio is restarted before the
        // user is marked as speaking, because a user who may talk needs a live audio connection.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
            VoiceRoomAudioConfigBean config = getAudioConfig();
            PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
            VoiceRoomAudioSocketManager.getInstance().Start(config);
        }

        user.state = "free";
        user.speaking = true;

        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && PositionHelper.isSelf(user.id)) {
            data.setFreeStyle(true);
            data.setSpeaking(true);
        }

        if (needMsg() && now != -1) {
            String text;
            // The master gets a fixed text without seat or name.
            if (PositionHelper.isMaster(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_free_style_master);
                addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.sInstance.getResources().getColor(R.color.color_5FFFE3), text));
            } else {
                text = MessageUtils.getString(R.string.str_voice_free_style, user.position, AppLifecycleDataStore.selfOrOther(user.id, user.name));
                if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                    text = MessageUtils.getString(R.string.str_voice_free_style_2499, AppLifecycleDataStore.selfOrOther(user.id, user.name));
                }
                addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.sInstance.getResources().getColor(R.color.color_5FFFE3), text));
            }
        }
    }

    private void handleUnBanMic(Long now, EnterRoomResult.EnterRoomUserItem user) {
        // Lifting a ban reconnects audio on the same conditions as free style. The speaking flag
        // is not changed here.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
            VoiceRoomAudioConfigBean config = getAudioConfig();
            PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
            VoiceRoomAudioSocketManager.getInstance().Start(config);
        }

        user.state = "";

        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && PositionHelper.isSelf(user.id)) {
            data.setBanMic(false);
        }

        if (needMsg() && now != -1) {
            String text = MessageUtils.getString(R.string.str_voice_unban_mic1, user.position, AppLifecycleDataStore.selfOrOther(user.id, user.name));
            if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_unban_mic1_2499, AppLifecycleDataStore.selfOrOther(user.id, user.name));
            }
            addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.sInstance.getResources().getColor(R.color.color_5FFFE3), text));
        }
    }

    private void addRelationList(List<ServerActionRelationlist.RelationlistItem> list) {
        if (list == null) {
            return;
        }
        if (relationList == null) {
            relationList = new ArrayList<>();
        }
        ArrayList<ServerActionRelationlist.RelationlistItem> filter = new ArrayList<>();
        for (ServerActionRelationlist.RelationlistItem item : list) {
            boolean has = false;
            for (ServerActionRelationlist.RelationlistItem relationlistItem : this.relationList) {
                // An incoming item matches an existing one when both the user_ids string form and
                // nexus_effect are equal. Matched items keep whatever time they arrived with. Only
                // unmatched items are stamped with the current time.
                if (TextUtils.equals(item.user_ids.toString(), relationlistItem.user_ids.toString()) && TextUtils.equals(item.nexus_effect, relationlistItem.nexus_effect)) {
                    has = true;
                    filter.add(item);
                }
            }
            if (!has) {
                item.time = System.currentTimeMillis();
                filter.add(item);
            }
        }
        // The stored list is replaced, not merged, so any entry missing from the incoming list is
        // dropped. A null list returns early and leaves the stored list unchanged.
        this.relationList.clear();
        this.relationList.addAll(filter);
    }

}
