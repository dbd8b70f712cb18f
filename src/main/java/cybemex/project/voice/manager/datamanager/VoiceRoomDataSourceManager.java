/*
 * Holds the client-side state of one voice room as a process-wide singleton and applies each
 * room-socket message to it. init fills the room config, user lists, music, PK, lucky-bag and
 * anonymous state from the entry result. After that, each handleXxx override parses its
 * VoiceMessageBean payload, updates users, seats, messages or config, and passes the change on
 * through the LightWeightDataSourceObserver map, EventBus events and LiveData fields. Users are
 * kept either in RoomUsersManager or in the DataSourceContextCompat store, chosen per room by
 * mNewUserList, and every lookup or change goes through that flag. handleRestoreRoom rebuilds the
 * same state after a reconnect; destroy tears it down and clears the singleton so the next
 * getInstance starts fresh.
 */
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
import unnamed.LogStringUtils;
import unnamed.ManagerTaskRunnable;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.action.ServerActionStartSong;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.MusicOrderSong;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.utils.TransferClassHelper;
import unnamed.RoomEventHandler;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import java.io.File;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionChangeRoleResult;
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
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.AnonymousElopingInfo;
import cybemex.project.voice.model.AnonymousElopingInvite;
import cybemex.project.voice.model.AnonymousElopingResult;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import unnamed.MessageFormatUtil;
import androidx.lifecycle.Lifecycle;
import cybemex.project.common.engine.gme.IMusicPlayer;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.model.PetCallApplyEvent;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.online.bean.EventCloseApplySeat;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.msg.RoomTempManager;
import org.json.JSONArray;
import unnamed.ManagerCallback;
import unnamed.VoiceRoomGameStateTask;
import android.widget.ImageView;
import androidx.lifecycle.LiveData;
import com.garteria.RxToolKit;
import java.util.Collection;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.music.cache.SongSheetSyncController;
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal;
import cybemex.project.voice.pk.bean.PKInfo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.norvenex.transport.Constant;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.model.ActionMsgResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.TCCloseEvent;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.ApplyPetResult;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.ObservableAdapterMap;
import cybemex.project.online.rankseat.IRankSeatService;
import cybemex.project.online.rankseat.RankSeatContextImpl;
import cybemex.project.voice.data.VoiceInnerConfig;
import cybemex.project.voice.pk.PKContextImpl;
import org.json.JSONException;
import com.quavonor.gdxkit.gdx.PetConstant;
import cybemex.project.UserMonitor;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.action.ServerActionChangeUsersState;
import cybemex.project.emotion.EmotionPackageManager;
import unnamed.DispatchAction2;
import unnamed.LogHelper;
import java.util.Collections;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.action.ServerActionGMEChanged;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;
import cybemex.project.voice.manager.ResourceUtils;
import unnamed.VoiceRoomDelayedTask;
import com.badlogic.gdx.SkinHelper;
import kotlin.collections.CollectionsKt;
import cybemex.project.common.model.LotteryResult;
import cybemex.project.common.model.action.ServerActionCakePopular;
import cybemex.project.common.model.action.ServerActionCakeReward;
import cybemex.project.common.model.action.ServerActionCakeStatus;
import cybemex.project.common.model.action.ServerActionLock;
import cybemex.project.common.model.action.ServerActionLotteryNotification;
import cybemex.project.common.model.action.ServerActionOliveChange;
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager;
import cybemex.project.gdx.model.PetSocketEntity;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.lobby.model.LobbyAcceptGameBean;
import cybemex.project.voice.lobby.model.LobbyInviteGameBean;
import unnamed.TempMsgNotifyTask;
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent;
import cybemex.project.common.model.action.ServerActionRoleUpdate;
import cybemex.project.music.musiccompany.download.DownLoadAllController;
import cybemex.project.voice.model.RequireNexusResultBean;
import cybemex.project.voice.model.RightDetailNewBean;
import cybemex.project.voice.model.RoomLabel;
import cybemex.project.voice.pk.bean.PKSync;
import cybemex.project.voice.pk.roompk.bean.PKEvent;
import cybemex.project.voice.pk.roompk.bean.PKRoomBean;
import cybemex.project.voice.pk.roompk.bean.PKRoomGiftInfo;
import cybemex.project.voice.pk.roompk.bean.PKStateEvent;
import cybemex.project.common.model.StartNexusBean;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.model.action.ServerActionStateChanged;
import cybemex.project.common.model.action.ServerActionStopSong;
import cybemex.project.common.model.action.ServerActionUpdateConfig;
import cybemex.project.voice.api.VoiceApiManager;
import unnamed.VoiceRoomDataResultHandler;
import androidx.lifecycle.Observer;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.model.MyFriendIDsBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cybemex.project.ServerSocketHelperGlobal;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.manager.ApiManager;
import unnamed.CallbackDispatcher5;
import unnamed.NexusListFetcher;
import cybemex.project.AppDecorateKt;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.voice.wedding.ReweddingConfigManager;

/**
 * Extends the socket message handler so the room socket can call its handleXxx overrides.
 * Implements VoiceRoomContextCompat as the room-state facade, and is its own LifecycleOwner, so
 * LiveData observers registered through observerLiveData follow resumeLifecycle and destroy rather
 * than any screen's lifecycle.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements
        VoiceRoomContextCompat, LifecycleOwner {

    private static final String TAG = "VoiceRoomDataSourceManager";

    private static final int MASTER_POSITION = 0;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * object. destroy sets it back to null, so a later getInstance builds a new manager.
     */
    private static volatile VoiceRoomDataSourceManager instance;

    /**
     * Game id that startRoomGameIntent refuses to launch; it shows a migration toast instead,
     * comparing against the same literal.
     */
    public static final String ROOM_KTV = "ROOMKTV";

    /**
     * Last room child type other than undercover or ktv, copied from pre_child_type on entry,
     * restore and config update. Starts as chat before any room data arrives.
     */
    private String mLastRoomType = "chat";

    /**
     * One stored game action result per seat position, written by saveGameNewBean. An entry is
     * dropped when that seat's user leaves, moves or goes up a seat, and the whole map is dropped
     * when the room stops being a plain voice room or its screen count changes.
     */
    private Map<Integer, ServerActionGameActionResult> mGameNewBeanMap = new HashMap<>();

    /**
     * Set from the entry result's jump_screen; needJumpToHig answers true only when it equals hig.
     * destroy resets it to empty.
     */
    private String mJumpScreen = "";

    /**
     * Backing store for messages, the legacy user lists, locked seats, marry, PK, live and friend
     * data; most interface methods forward to it.
     */
    private DataSourceContextCompat dataSource = new VoiceRoomDataSource();

    /**
     * Listeners for message add, remove and clear. addMessage notifies them only when its third
     * argument is true, and removeMessage only when the removed message existed.
     */
    private List<VoiceRoomContextCompat.RoomMessageObserverCompat> mRoomMessageObserverCompats = new ArrayList<>();

    /**
     * Trusted user uids as integers from room_info.trust_list, replaced on entry and on each
     * config update; isTrustUser parses a string id and checks membership.
     */
    private List<Integer> trustList = new ArrayList<>();

    /**
     * Set through setStartMarrying and cleared by clearMarryInfo and clearMarryingFlag; isMarrying
     * ORs it with "self is the proposer".
     */
    private boolean isStartMarrying;

    /**
     * Keyed by each observer's hashCode, so an observer whose hash is already present is ignored
     * on add, and remove goes by hash too. Being a ConcurrentHashMap, it can be iterated by a
     * handler while another thread adds or removes observers.
     */
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers = new ConcurrentHashMap<>();

    /**
     * -1 until the entry result sets it. 0 means self is room master (selfIsMaster); seat handlers
     * update it whenever self moves.
     */
    private int selfPosition = -1;

    /**
     * Seat-0 user, written only through notifyRoomMasterMayBeChange with postValue, so the new
     * value reaches observers later on the main thread.
     */
    private MutableLiveData<EnterRoomResult.EnterRoomUserItem> mRoomMaster = new MutableLiveData<>();

    /**
     * Room popularity; set on entry and restore, and by gift chats that carry a positive popular
     * value.
     */
    private MutableLiveData<Long> mRoomPopular = new MutableLiveData<>();

    /**
     * Displayed like count. Every writer derives it from the server count, the pets still waiting
     * to be thumbed and the size of likeRoomCache.
     */
    private MutableLiveData<VoiceEvent.LikeConfig> mRoomLike = new MutableLiveData<>();

    /**
     * Owner id from the room config, also mirrored into the voice config; written on entry for
     * deed rooms, on restore and on config update.
     */
    private MutableLiveData<String> mRoomOwnerId = new MutableLiveData<>();

    private VoiceRoomViewContext.Pager mCurPage = VoiceRoomViewContext.Pager.MAIN;

    /**
     * Screen count from the room rights; -1 until entry sets it. Restore and config updates
     * compare against it to detect a change in screen layout and drop stored game results.
     */
    private int curScreens = -1;

    /**
     * The current pet call apply; onPetCallApplyCountDown needs it non-null to send the cancel.
     */
    private PetCallApplyResult mPetCallApply;

    /**
     * Pending room PK request, set by handleRoomPKRequest when not from cache. Cleared by
     * cancelRoomPKApply and endRoomPKApplyCountDown; any non-null value makes isPKing true.
     */
    private PKRoomApplyResult mRoomPKApply;

    /**
     * Countdown for the room PK, in whole seconds; replaced by updatePKTimeCounter.
     */
    private CountDownTaskManager.CountDownTask mRoomPKCountDownTask;

    /**
     * Countdown for the user PK, in whole seconds; replaced by updatePKTimeCounter and cancelled
     * by handleStopPK.
     */
    private CountDownTaskManager.CountDownTask mUserPKCountDownTask;

    /**
     * Created lazily as AnonyFMPatchContext. Several handlers skip their music step while it is
     * null, so code that needs it should call getMusicPlayContext.
     */
    private IMusicPlayContext musicPlayContext;

    /**
     * Built once by getRankSeatContext; notifyPermissionChanged refreshes it only after it exists.
     */
    private IRankSeatContext rankSeatContext;

    /**
     * Created by getPkCallContext and destroyed by destroyPKCall whenever the room PK is no longer
     * running.
     */
    private IPkCallContext pkCallContext;

    /**
     * Local silence flag written by silence(boolean). Handlers check it, often together with
     * VoiceRoomConfig.Silence, before restarting the audio socket or switching engines.
     */
    private boolean silence = false;
    private boolean shownSilence = false;

    /**
     * Cake event state; the three cake handlers create it on demand and each updates only its own
     * fields.
     */
    private EnterRoomResult.Cake mCake;
    /**
     * Anonymous room status; updateAnonymousStatus keeps the client-side fields across
     * replacements.
     */
    private EnterRoomResult.AnonymousStatus mAnonymous;
    private PetInfoEntity petInfoEntity;
    private IPKService pkService;

    private long enterTime = 0; //进房间成功的时间

    /**
     * Self's nexus list from the last fetch. sendRelationshipDress reads it to decide which
     * neighbour ids get relationship dressing.
     */
    private List<UserIdsListBean.UserIdsListBeanListItem> userIdsListBean;

    /**
     * Last silence payload addressed to self.
     */
    private ServerActionSilence mSilence;

    public Boolean Decorate = false;

    /**
     * Guest pets. Those not yet thumbed are counted by getWaitToThumbPetCount and enter every
     * like-count calculation.
     */
    public LinkedList<GuestPetCacheEntity> petCache = new LinkedList<>();

    private ArrayList<VideoInFoBean> videoInfoList;

    /**
     * Locally cached like payloads; their count is subtracted from server like counts.
     */
    public LinkedList<JSONObject> likeRoomCache = new LinkedList<>();

    /**
     * Public notice kept only while the room is in small-window style (handlePubNotice).
     */
    public EnterRoomResult.PubNotice pubNoticeCache;

    /**
     * Relationship effects, replaced wholesale by addRelationList, with a first-seen time on new
     * items.
     */
    private ArrayList<ServerActionRelationlist.RelationlistItem> relationList;

    private long localEnterTime = 0;//成功进房本地的时间戳

    /**
     * Server clock minus local clock at entry, in milliseconds, taken from right.curr_time.
     */
    private long timeOffset;

    private long lastLikeClickTime = 0;

    /**
     * Blind-date countdown owned by settime; destroy destroys it.
     */
    public CountDownTaskManager.CountDownTask countDownTask;

    /**
     * Runs with argument 0 on the inherited safeHandler; posted 35 seconds ahead by
     * sendTimeOutSilence and removed by removeSilenceTimer.
     */
    private final Runnable resetSilenceRunnable = new ManagerTaskRunnable(this, 0);

    private int mGiftAnimState = 1;

    private FragmentManager fragmentManager = null;

    /**
     * State of the in-room web game. initUIFinish resets it, handleReceiveHigState rebuilds it
     * from server state, and showCurRoomGameIntent republishes it with showWebView set.
     */
    private MutableLiveData<ClientActionRoomGameState> roomGameState = new MutableLiveData<>();

    private MutableLiveData<String> roomFuncDescUrl = new MutableLiveData<>();

    /**
     * 房间人数
     */

    private MutableLiveData<Integer> mRoomUserNum = new MutableLiveData<>();

    /**
     * Second-row seat decoration string (seat_d_s), refreshed on entry, restore and config update.
     */
    private MutableLiveData<String> mRoomAudienceSeat = new MutableLiveData<>();

    /**
     * User store used while mNewUserList is true; destroy destroys it.
     */
    private RoomUsersManager roomUsersManager = new RoomUsersManager();


    /**
     * Engine token copied from the bridge bean in init(Intent, VoiceToRoomBridgeBean).
     */
    private String engineToken;

    private GdxViewController gdxController;

    /**
     * Lifecycle owned by this manager. LiveData observers bound through observerLiveData are
     * active only after resumeLifecycle and are removed when destroy moves it to DESTROYED.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Set by handleSeatApply and readable or resettable through isSeatApplyChanged and
     * updateSeatApplyChanged.
     */
    private boolean mSeatApplyChanged = false;

    private boolean mPetCallApplyChanged = false;

    /**
     * Chooses the user store: true routes lookups and updates to roomUsersManager and takes the
     * user count from the server, false uses the dataSource lists. Set from is_new_user_list on
     * entry and on restore.
     */
    private boolean mNewUserList = false;

    /**
     * Room config from entry, restore or update. Many room-type queries return false while it is
     * null.
     */
    private EnterRoomResult.RoomConfig mRoomConfig;

    public Boolean isPetShouw = false;

    /**
     * Read by needOpenXiuxian, which also sends a report each time it is true.
     */
    private boolean openXiuxian;

    /**
     * Extra HTTP headers and live flags per stream key, in insertion order. putVideoExtra clears
     * all entries once more than 200 are held.
     */
    private final LinkedHashMap<String, VideoExtraInfo> videoExtras = new LinkedHashMap();

    /**
     * Runs with argument 2 on safeHandler; posted 175 seconds ahead by startPetCallApplyCountDown
     * and removed by endPetCallApplyCountDown.
     */
    private final Runnable petCallApplyRunnable = new ManagerTaskRunnable(this, 2);

    /**
     * Runs with argument 3 on safeHandler; posted 175 seconds ahead by handleRoomPKRequest and
     * removed by endRoomPKApplyCountDown.
     */
    private final Runnable roomPKApplyRunnable = new ManagerTaskRunnable(this, 3);

    /**
     * Welcome effect type and text from the room config, packed by getRoomWelcomeInfo together
     * with the owner name and image.
     */
    private String mRoomWelcomeType;
    private String mRoomWelcomeWord;

    /**
     * While true, showLowVolumeTips always answers false; destroy resets it.
     */
    private boolean showTips = false;

    private boolean isCollect = false;
    private String mHt = "";
    private String mOwnerName;
    private String mOwnerImage;
    /**
     * One-shot flag from the entry result; needSudUpSeat consumes it on the first check.
     */
    private boolean mSudUpSeat = false;
    public boolean higTwoShow = false;

    /**
     * Posted with the payload's delay by handleSilence when self is muted with disconnect. When
     * run, it shuts the audio socket down, handing VoiceRoomDelayedTask with argument 10 as the
     * shutdown's follow-up task.
     */
    public static class AudioSilenceRunnable implements Runnable {

        @Override
        public void run() {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new VoiceRoomDelayedTask(10));
        }

        /**
         * Static logging hook; it only writes the disconnect-success line through PLog.
         */
        public static void logShutdownSuccess() {
            logDisconnectSuccess();
        }

        private static void logDisconnectSuccess() {
            PLog.d(TAG, "断开语音服务器成功");
        }
    }

    /**
     * Last runnable handed to the audio socket manager for a delayed shutdown.
     */
    private AudioSilenceRunnable silenceRunnable;


    /**
     * Index in the message list of the latest line that mentions self; -99 means none.
     * handleDropMsg restores -99 through the MyselfOwnMessages(-99) event handled by
     * onEnterRoomEvent.
     */
    private int aitPosition = -99;

    /**
     * Id of the user allowed to manage the playlist, from pl_manager. When it is empty,
     * getUpdatePlManagerBoolean falls back to "self is master".
     */
    private String updatePlManagerId = null;

    /**
     * Per-stream extras kept across video list refreshes; addVieoInfo copies them onto beans that
     * lack them.
     */
    public static class VideoExtraInfo {
        public boolean is_live;
        public Map<String, String> http_headers;
    }

    /**
     * Lucky bags from entry, restore or update; each refresh restarts their timers through
     * setPacketTimers.
     */
    private List<Packets.PacketInfo> packetInfo = new ArrayList<>();

    /**
     * One countdown per lucky_bag_id; setPacketTimers destroys the old timer before starting a new
     * one, and destroy destroys all of them.
     */
    private final Map<String, CountDownTaskManager.CountDownTask> packetTimer = new HashMap<>();

    /**
     * Per-seat volume listener. It is only registered while isGmeDrawMic holds
     * (initGmeVolumeTrack), and handleStartSing removes it.
     */
    private GmeVolumeChangeCallback callback = new GmeVolumeChangeCallback() {
        @Override
        public int priority() {
            return 10;
        }

        @Override
        public void onGmeVolumeChange(GmeVolumeChangedBean volumeChangedBean) {
            // Any failure, such as an extra that is not an Integer, is caught, so a bad bundle
            // cannot break the engine callback.
            try {
                // Volumes arrive as intent extras keyed by each user's numeric uid written as a
                // string; a null intent changes nothing.
                Intent intent = volumeChangedBean.intent;
                if (intent != null) {
                    BaseBundle bundle = intent.getExtras();
                    List<EnterRoomResult.EnterRoomUserItem> seats = getOnSeatUsers();
                    if (bundle != null && bundle.size() > 0) {
                        Set<String> keys = bundle.keySet();
                        if (!keys.isEmpty()) {
                            // Example: extras {"1001": 35} set the seat whose uid is 1001 to
                            // volume 35; seats whose uid is not a key keep their previous volume.
                            for (EnterRoomResult.EnterRoomUserItem seat : seats) {
                                String uid = String.valueOf(seat.uid);
                                if (keys.contains(uid)) {
                                    seat.volume = (Integer) bundle.get(uid);
                                    PLog.d(TAG, "onGmeVolumeChange, uid=" + uid + ", volume=" + seat.volume);
                                }
                            }
                        } else {
                            // An empty key set or bundle means no one is reporting volume, so
                            // every seated user drops to 0.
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

    /**
     * Set with hasGiftMsg when a gift for self arrives in small-window style or with no activity
     * in the foreground.
     */
    private boolean hasNewMSG = false;

    private boolean hasGiftMsg = false;

    /**
     * Couple-related gift seen in small-window style where self is sender or receiver; cleared by
     * cleanSmallWindowStyleGift and destroy.
     */
    private ServerActionChat.ServerActionChatGift smallWindowStyleGift = null;

    /**
     * Relationship confirm request kept in small-window style. requireConfirmMessageTime is its
     * absolute expiry in milliseconds.
     */
    private RelationshipConfirmBean requireConfirmMessage = null;
    private long requireConfirmMessageTime = 0;

    /**
     * Private, so only getInstance builds it. The bridge handler is registered and the friend list
     * requested before EventBus registration, and ManagerTaskRunnable with argument 4 is posted on
     * the inherited safeHandler, so it runs only after construction returns.
     */
    private VoiceRoomDataSourceManager() {
        initEventListener();
        EventBus.getDefault().register(this);
        safeHandler.post(new ManagerTaskRunnable(this, 4));
    }

    /**
     * Queue of gift chats received while in small-window style or with no foreground activity;
     * exposed through getGiftMsgContext.
     */
    private IGiftMsgContext giftMsgContext = new GiftMsgContextImpl();

    /**
     * These static bridges let helper classes reach private instance methods; each only forwards
     * to the manager it is given.
     */
    public static void resetVolumeOf(VoiceRoomDataSourceManager manager, List list) {
        manager.resetVolume(list);
    }

    public static void addMessageUiOf(VoiceRoomDataSourceManager manager, Long now, SystemMessageItem item) {
        manager.addMessageUI(now, item);
    }

    public static void handleUnifiedEventOf(VoiceRoomDataSourceManager manager, UnifiedBridgeEvent event) {
        manager.refreshFriendsFromEvent(event);
    }

    /**
     * Does nothing without a pending request. Otherwise it asks the server to cancel the invite
     * for the stored room id, posts the countdown-end event, clears the request and then posts the
     * refresh event, so refresh listeners already see no pending request.
     */
    public void cancelRoomPKApply() {
        PKRoomApplyResult roomPKApply = this.mRoomPKApply;
        if (roomPKApply != null) {
            RoomSocketEngineHelper.cancelRoomPKInvite(roomPKApply.room_id, null, null);
            EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndEvent());
            this.mRoomPKApply = null;
            EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent());
        }
    }

    /**
     * Maps a server child_type to the message store to empty; unknown types clear nothing. Only
     * all also tells message observers through onClear, because only clearExtraMessageList does
     * that.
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

    public static void runDropMsg(String type) {
        getInstance().dropMsg(type);
    }

    private void filterInviteMessages(String s, String s1) {
        filterSameLobbyGame(s, s1);
    }

    public static void runGmeClose() {
        onGmeClose();
    }

    /**
     * Only the points game writes a chat line in handleSmallGame; other marks still reach
     * observers and reports.
     */
    private boolean gameNeedAddMessage(String type) {
        return "points".equals(type);
    }

    /**
     * Lazily creates the singleton with double-checked locking; the second null check stops two
     * threads that both passed the first from building two managers.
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
     * Returns the current manager without creating one, so callers running after destroy get null
     * instead of a fresh, empty room.
     */
    public static VoiceRoomDataSourceManager getInstanceOrNull() {
        return instance;
    }

    /**
     * Lazily wraps this manager in VoiceRoomPkService; getPkCallContext builds its PK context on
     * top of it.
     */
    private IPKService getPkService() {
        if (pkService == null) {
            pkService = new VoiceRoomPkService(this);
        }
        return pkService;
    }

    /** The game state that initUIFinish asked for (unnamed.VoiceRoomDataResultHandler kind 1). */
    public static void onRoomGameStateRefreshed(VoiceRoomDataSourceManager manager, ServerActionRoomGameState roomState, Exception exception) {
        manager.handleInitUIResult(roomState, exception);
    }

    public static void handleRestoreRoomResult(VoiceRoomDataSourceManager manager, ServerActionRoomGameState roomState, Exception exception) {
        manager.onRestoreGameStateLoaded(roomState, exception);
    }

    public static void onRoomInfoRefreshed(VoiceRoomDataSourceManager manager, String s, Exception e) {
        manager.onAudioConfigTopicLoaded(s, e);
    }

    /**
     * Marks the user limited and not speaking and, for self, mirrors that into PersonalData. A now
     * of -1 suppresses the chat line, and lobby rooms never get one. Special seats use wording
     * without the seat number. The disabled-message report is sent every time, whether or not a
     * line was added.
     */
    private void handleBanMic(Long now, EnterRoomResult.EnterRoomUserItem user) {
        user.state = "limit";
        user.speaking = false;

        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && PositionHelper.isSelf(user.id)) {
            data.setBanMic(true);
            data.setSpeaking(false);
        }

        if (needMsg() && now != -1) {
            String text = MessageUtils.getString(R.string.str_voice_ban_mic1, user.position, AppLifecycleDataStore.resolveName(user.id, user.name));
            if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_ban_mic1_2499, AppLifecycleDataStore.resolveName(user.id, user.name));
            }
            addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), text));
        }

        ReportUtils.INSTANCE.sendMessageDisabled(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), getInstance().getRoomOwnerId().getValue(), VoiceRoomConfig.getMaxChairNumber(), "");
    }

    /**
     * Applies one seat's mic state. limit and free turn a mode on. An empty or null state undoes
     * whichever mode the user had, chosen by the user's old state. The server state is stored
     * last, so the user's state always ends equal to the payload. Observers are told even when no
     * user sits at that position.
     */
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
            user.state = state;
        }
        // notifyChangeUserState also refreshes the anonymous self-mute flag when the position is
        // self's.
        Map<Integer, LightWeightDataSourceObserver> map = mLightWeightDataSourceObservers;
        if (ToolKit.isMapEmpty(map)) {
            return;
        }
        for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()) {
            Integer k = entry.getKey();
            LightWeightDataSourceObserver v = entry.getValue();
            notifyChangeUserState(model, k, v);
        }
    }

    /**
     * Free mode lets the user talk, so the audio socket is started first if it is down and the
     * client is not silenced. The master gets a line without seat number; others get seat and
     * name, or the special-seat wording.
     */
    private void handleFreeStyle(Long now, EnterRoomResult.EnterRoomUserItem user) {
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
            if (PositionHelper.isMaster(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_free_style_master);
                addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), text));
            } else {
                text = MessageUtils.getString(R.string.str_voice_free_style, user.position, AppLifecycleDataStore.resolveName(user.id, user.name));
                if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                    text = MessageUtils.getString(R.string.str_voice_free_style_2499, AppLifecycleDataStore.resolveName(user.id, user.name));
                }
                addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), text));
            }
        }
    }

    /**
     * Lifting a ban restarts the audio socket under the same conditions as free mode. Only the ban
     * flag in PersonalData is cleared; the speaking flag stays as it was.
     */
    private void handleUnBanMic(Long now, EnterRoomResult.EnterRoomUserItem user) {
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
            String text = MessageUtils.getString(R.string.str_voice_unban_mic1, user.position, AppLifecycleDataStore.resolveName(user.id, user.name));
            if (VoiceRoomConfig.isSpecialSeats(user.position)) {
                text = MessageUtils.getString(R.string.str_voice_unban_mic1_2499, AppLifecycleDataStore.resolveName(user.id, user.name));
            }
            addMessage(now, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), text));
        }
    }

    /**
     * Replaces relationList with the incoming list. An incoming item matching an existing one by
     * user_ids text and nexus_effect is kept as received; an item not seen before gets the current
     * time. Existing items missing from the new list are dropped. A null list changes nothing,
     * while an empty list empties it.
     */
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
        this.relationList.clear();
        this.relationList.addAll(filter);
    }


    /**
     * roomType is used as the message key passed to addMessage, as now is in the sibling helpers;
     * -1 suppresses the chat line.
     */
    private void handleUnFreeStyle(Long roomType, EnterRoomResult.EnterRoomUserItem item) {
        item.state = "";
        item.speaking = false;
        PersonalData pD = PersonalDataHelper.getPersonalData();
        if (pD != null && PositionHelper.isSelf(item.id)) {
            pD.setFreeStyle(false);
            pD.setSpeaking(false);
        }
        if (needMsg() && roomType != -1) {
            if (PositionHelper.isMaster(item.position)) {
                addMessage(roomType, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_un_free_style_master)));
            } else {
                String voiceMic = "";
                BlackListManager blm = AppLifecycleDataStore.blackListManager; 

                voiceMic = MessageUtils.getString(R.string.str_voice_un_free_style, item.position, AppLifecycleDataStore.resolveName(item.id, item.name));

                if (VoiceRoomConfig.isSpecialSeats(item.position)) {
                    voiceMic = MessageUtils.getString(R.string.str_voice_un_free_style_2499, AppLifecycleDataStore.resolveName(item.id, item.name));
                }
                addMessage(roomType, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), (voiceMic)));
            }
        }
    }

    /**
     * Linear search of the add-friend list by id; a null list counts as not added.
     */
    private boolean hasAdded(String target) {
        List<VoiceAddFriendBean> items = getAddFriendIdList();
        if (items != null) {
            for (VoiceAddFriendBean o : items) {
                if (TextUtils.equals(o.id, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Owner, own-room and purchased flags are read from the entry only when the room supports
     * deeds (purchase_room). Otherwise both flags are forced false, and the owner id and its
     * LiveData are left untouched.
     */
    private void initDeedConfig(final EnterRoomResult.EnterRoomMessage model) {
        dataSource.getVoiceConfig().setIsSupportDeed(model.config.purchase_room);
        if (dataSource.getVoiceConfig().isIsSupportDeed()) {
            dataSource.getVoiceConfig().setRoomOwnerId(model.config.room_info.owner_id);
            mRoomOwnerId.setValue(model.config.room_info.owner_id);
            if (PositionHelper.isSelf(model.config.room_info.owner_id)) {
                dataSource.getVoiceConfig().setIsOwnerRoom(true);
            } else {
                dataSource.getVoiceConfig().setIsOwnerRoom(false);
            }
            if (TextUtils.equals(model.config.room_info.owner_type, "purchased")) {
                dataSource.getVoiceConfig().setIsPurchased(true);
            } else {
                dataSource.getVoiceConfig().setIsPurchased(false);
            }
        } else {
            dataSource.getVoiceConfig().setIsOwnerRoom(false);
            dataSource.getVoiceConfig().setIsPurchased(false);
        }
    }

    /**
     * Registers RoomEventHandler with argument 11 for the friends-list bridge action, then asks
     * the bridge for that list.
     */
    private void initEventListener() {
        UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", new RoomEventHandler(this, 11));
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST", true);
    }

    /**
     * Per-seat volume tracking runs only while isGmeDrawMic holds; otherwise the callback is
     * removed. Calling this after config or singing changes keeps the registration in step.
     */
    private void initGmeVolumeTrack() {
        if (isGmeDrawMic()) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback);
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        }
    }

    /**
     * Rebuilds KTV state from an entry or restore payload. It clears and refills the song menu,
     * then copies the prepared song and then the current song into MusicCompanyConfig. Because
     * current_song is applied second, it wins when both are present, leaving isSing true and
     * isPrepare false. Singing permissions are then spread over online users by book type, and
     * RestoreMicrophone is posted.
     */
    private void initMusicData(EnterRoomResult.KTV model) {

        if (model == null) {
            return;
        }
        try {

            //清除本地缓存的点歌数据
            MusicCompanyDataSource.INSTANCE.clear();
            MusicCompanyConfig.autoSing = model.auto_sing;
            List<PrepareSingBean.PrepareSong> songs = model.songs;
            if (songs != null) {
                for (PrepareSingBean.PrepareSong song : songs) {
                    MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(song);
                    MusicCompanyDataSource.INSTANCE.addToSongMenu(musicOrderSong);
                }
                // Called only when a song list came with the payload, so the next-song pointer
                // matches the refilled menu.
                MusicCompanyDataSource.INSTANCE.updateNextSong();
            }
            if (model.prepared_song != null) {
                MusicCompanyConfig.isPrepare = true;
                MusicCompanyConfig.isSing = false;
                MusicCompanyConfig.startTime = model.prepared_song.getStart_time();
                MusicCompanyConfig.timeLength = Long.parseLong(model.prepared_song.getTimelength());
                MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(model.prepared_song);
                MusicCompanyConfig.orderId = musicOrderSong.orderId;
                MusicCompanyConfig.musicId = musicOrderSong.id;
                MusicCompanyConfig.albumUrl = musicOrderSong.headImg;
                MusicCompanyConfig.lyricUrl = musicOrderSong.lyricUrl;
                MusicCompanyConfig.playUrl = musicOrderSong.playUrl;
                MusicCompanyConfig.roomID = model.prepared_song.getRoom_id();
                MusicCompanyConfig.songName = musicOrderSong.songName;
                MusicCompanyConfig.orderName = musicOrderSong.order;
                MusicCompanyConfig.orderImg = musicOrderSong.orderImg;
                MusicCompanyConfig.book_type = musicOrderSong.book_type;
                MusicCompanyConfig.singId = musicOrderSong.singId;
                MusicCompanyConfig.lyrics_type = musicOrderSong.lyrics_type;
                MusicCompanyConfig.bookers = musicOrderSong.bookers;
                MusicCompanyConfig.large_chorus_type = musicOrderSong.large_chorus_type;
                MusicCompanyConfig.large_chorus_allow_ids = musicOrderSong.large_chorus_allow_ids;
                MusicCompanyConfig.large_chorus_users = musicOrderSong.large_chorus_users;
            }
            if (model.current_song != null) {
                MusicCompanyConfig.isPrepare = false;
                MusicCompanyConfig.isSing = true;
                MusicCompanyConfig.startTime = model.current_song.getStart_time();
                MusicCompanyConfig.timeLength = Long.parseLong(model.current_song.getTimelength());
                MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(model.current_song);
                MusicCompanyConfig.currentSong = musicOrderSong;

                MusicCompanyConfig.orderId = musicOrderSong.orderId;
                MusicCompanyConfig.musicId = musicOrderSong.id;
                MusicCompanyConfig.albumUrl = musicOrderSong.headImg;
                MusicCompanyConfig.lyricUrl = musicOrderSong.lyricUrl;
                MusicCompanyConfig.playUrl = musicOrderSong.playUrl;
                MusicCompanyConfig.roomID = model.current_song.getRoom_id();
                MusicCompanyConfig.songName = musicOrderSong.songName;
                MusicCompanyConfig.orderName = musicOrderSong.order;
                MusicCompanyConfig.orderImg = musicOrderSong.orderImg;
                MusicCompanyConfig.roomType = model.current_song.getQuality();
                MusicCompanyConfig.book_type = musicOrderSong.book_type;
                MusicCompanyConfig.lyrics_type = musicOrderSong.lyrics_type;
                MusicCompanyConfig.bookers = musicOrderSong.bookers;
                MusicCompanyConfig.singId = musicOrderSong.singId;
                MusicCompanyConfig.large_chorus_type = musicOrderSong.large_chorus_type;
                MusicCompanyConfig.large_chorus_allow_ids = musicOrderSong.large_chorus_allow_ids;
                MusicCompanyConfig.large_chorus_users = musicOrderSong.large_chorus_users;
            }
            // Singing flags change only for an authorized user with a non-empty id. singerId is
            // set to that id only while a song is actually playing; otherwise it becomes empty.
            if (model.authorized_user != null) {
                if (!TextUtils.isEmpty(model.authorized_user.user_id)) {

                    MusicCompanyConfig.authorizedID = model.authorized_user.user_id;
                    String authorizedID = model.current_song != null ? model.authorized_user.user_id : "";
                    MusicCompanyConfig.singerId = authorizedID;
                    // Chorus: every online user is reset first. Each booker then gets isSing while
                    // a song plays, and canSing only if they are also the authorized user. Self's
                    // PersonalData follows the same rules.
                    if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        personalData.setCanSing(false);
                        personalData.setSing(false);
                        if (MusicCompanyConfig.bookers != null) {
                            List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                            for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                userItem.canSing = false;
                                userItem.isSing = false;
                                userItem.isChorus = false;
                            }
                            for (int k = 0; k < MusicCompanyConfig.bookers.size(); k++) {
                                for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                    if (TextUtils.equals(MusicCompanyConfig.bookers.get(k).getUser_id(), userItem.id)) {
                                        if (TextUtils.equals(userItem.id, model.authorized_user.user_id)) {
                                            userItem.canSing = true;
                                        }
                                        if (model.current_song != null) {
                                            userItem.isSing = true;
                                        } else {
                                            userItem.isSing = false;
                                        }
                                    }
                                }

                                if (PositionHelper.isSelf(MusicCompanyConfig.bookers.get(k).getUser_id())) {
                                    if (TextUtils.equals(MusicCompanyConfig.bookers.get(k).getUser_id(), model.authorized_user.user_id)) {
                                        personalData.setCanSing(true);
                                    }
                                    personalData.setSing(model.current_song != null);
                                }
                            }
                        }
                    } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                        // Large chorus: only the authorized user can sing and is singing while a
                        // song plays. Listed chorus users get isSing and isChorus during the song.
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        personalData.setCanSing(false);
                        personalData.setSing(false);
                        if (PositionHelper.isSelf(model.authorized_user.user_id)) {
                            personalData.setCanSing(true);
                            personalData.setSing(model.current_song != null);
                        }
                        List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                        for (EnterRoomResult.EnterRoomUserItem user : items) {
                            user.canSing = false;
                            user.isChorus = false;
                            if (TextUtils.equals(user.id, model.authorized_user.user_id)) {
                                user.canSing = true;
                                user.isSing = model.current_song != null;
                            }
                        }
                        if (MusicCompanyConfig.large_chorus_users != null) {
                            for (int k = 0; k < MusicCompanyConfig.large_chorus_users.size(); k++) {
                                for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                    if (TextUtils.equals(MusicCompanyConfig.large_chorus_users.get(k).getUser_id(), userItem.id)) {
                                        if (TextUtils.equals(userItem.id, model.authorized_user.user_id)) {
                                            userItem.canSing = true;
                                        }
                                        if (model.current_song != null) {
                                            userItem.isSing = true;
                                            userItem.isChorus = true;
                                        } else {
                                            userItem.isSing = false;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Solo: exactly the authorized user can sing and sings while a song plays;
                        // everyone else is cleared. For self, MusicCompanyManager is also given
                        // the singer id.
                        List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                        for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                            if (TextUtils.equals(model.authorized_user.user_id, userItem.id)) {
                                userItem.canSing = true;
                                if (model.current_song != null) {
                                    userItem.isSing = true;
                                } else {
                                    userItem.isSing = false;
                                }
                            } else {
                                userItem.canSing = false;
                                userItem.isSing = false;
                            }
                        }
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        if (personalData != null) {
                            if (PositionHelper.isSelf(model.authorized_user.user_id)) {
                                personalData.setCanSing(true);
                                personalData.setSing(model.current_song != null);
                                MusicCompanyManager.getInstance().updateSong(model.authorized_user.user_id);
                            } else {
                                personalData.setCanSing(false);
                                personalData.setSing(false);
                            }
                        }
                    }
                }
            }
            EventBus.getDefault().post(new ViewEvent.RestoreMicrophone());
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * A null song resets an existing play context with init(null) but never creates one; a real
     * song creates the context on demand.
     */
    private void initMusicPlayInfo(ServerActionStartSong model) {
        if (model != null) {
            if (musicPlayContext == null) {
                musicPlayContext = new AnonyFMPatchContext();
            }
            musicPlayContext.init(model);
        } else {
            if (musicPlayContext != null) {
                musicPlayContext.init(null);
            }
        }
    }

    /**
     * Copies the entry room into the voice config and local fields. Order matters in places: the
     * user store is filled before the master lookup, deed config is set after the
     * owner-independent fields, and lucky-bag timers start last from the freshly stored
     * packetInfo.
     */
    private void initRoomInfo(EnterRoomResult enterRoomResult) {
        // For audio rooms the child type is the effective room type; other room types are stored
        // as they are.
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
        // The playing flag is forced false while the room is in dating mode.
        if (!VoiceRoomConfig.getDating()) {
            dataSource.getVoiceConfig().setIsPlaying(enterRoomResult.room.isPlaying);
        } else {
            dataSource.getVoiceConfig().setIsPlaying(false);
        }
        dataSource.getVoiceConfig().setRoomBackGround(enterRoomResult.room.config.room_info.background);
        dataSource.getVoiceConfig().setRoomKtvBackGround(enterRoomResult.room.config.room_info.ktv_background);
        dataSource.getVoiceConfig().setVideoRight(enterRoomResult.room.config.video_right);
        // When isIsComeInBySW is true, the earlier enter time is kept rather than replaced.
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
        // Example: 120 server likes, 2 pets not yet thumbed and 3 cached likes give a shown count
        // of 120 + 2 - 3 = 119.
        mRoomLike.setValue(new VoiceEvent.LikeConfig(enterRoomResult.room.likeCount + getWaitToThumbPetCount() - likeRoomCache.size()));
        initDeedConfig(enterRoomResult.room);
        dataSource.getVoiceConfig().right = enterRoomResult.room.config.room_info.right;
        dataSource.getVoiceConfig().right.initMic();
        dataSource.getVoiceConfig().seatPermission = enterRoomResult.room.config.room_info.upseat_limitation;
        dataSource.getVoiceConfig().subSeatPermission = enterRoomResult.room.config.room_info.sub_upseat_limit;
        dataSource.getVoiceConfig().redpacketSetting = enterRoomResult.room.config.room_info.red_packet;
        EffectsUtils.postUpdateRoomRight(dataSource.getVoiceConfig().right);
        dataSource.getVoiceConfig().setRoomSubject(enterRoomResult.room.config.room_info.subject);
        dataSource.getVoiceConfig().setRoomLevel(enterRoomResult.room.config.room_info.room_level);
        trustList = enterRoomResult.room.config.room_info.trust_list;
        updatePlManagerId = enterRoomResult.room.pl_manager;
        mRoomConfig = enterRoomResult.room.config;
        // undercover and ktv are not recorded as the last room type, so mLastRoomType keeps the
        // type the room had before them.
        if (!TextUtils.equals(enterRoomResult.room.config.room_info.pre_child_type, "undercover")
                && !TextUtils.equals(enterRoomResult.room.config.room_info.pre_child_type, "ktv")) {
            mLastRoomType = enterRoomResult.room.config.room_info.pre_child_type;
        }
        updateAnonymousStatus(enterRoomResult.anonymous);
        selfPosition = enterRoomResult.position;
        MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
        mRoomPopular.setValue(enterRoomResult.room.popVal);
        EnterRoomResult.EnterRoomMessage room = enterRoomResult.room;
        String id = room.room_id;
        String password = room.password;
        long enter_time = this.enterTime;
        IRedPacketService redPacketService = RedPacketServiceHelper.getRedPacketService();
        if (redPacketService != null) {
            redPacketService.receiveRedPacket(enter_time, id, "audio", password);
        }
        // Example: a server curr_time of 1,000,500 ms read when the local clock shows 1,000,000 ms
        // stores an offset of 500.
        timeOffset = enterRoomResult.room.config.room_info.right.curr_time - System.currentTimeMillis();
        mNewUserList = enterRoomResult.room.is_new_user_list;
        // New user list: every non-null user goes into roomUsersManager, the count comes from the
        // server's uc, and registerUserInfo is called. The legacy list instead sends all member
        // ids to getFriendIDsFromRN.
        if (mNewUserList) {
            if (!ToolKit.isMapEmpty(enterRoomResult.room.users)) {
                for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : enterRoomResult.room.users.entrySet()) {
                    EnterRoomResult.EnterRoomUserItem user = entry.getValue();
                    PLog.d("VoiceRoomDataSourceManager", "user" + user);
                    if (user != null) {
                        roomUsersManager.setUser(user);
                    }
                }
            }
            mRoomUserNum.setValue(enterRoomResult.uc);
            roomUsersManager.registerUserInfo(null, true);
        } else {
            UnifiedBridgeModel.RNGetFriendsList s = new UnifiedBridgeModel.RNGetFriendsList();
            s.userIds = getAllMemberIDs();
            UnifiedBridgeHelper.getFriendIDsFromRN(s);
        }
        // findUserByPosition never returns null, so the id check tells a real master from an empty
        // seat.
        EnterRoomResult.EnterRoomUserItem master = findUserByPosition(0);
        if (master != null && !TextUtils.isEmpty(master.id)) {
            notifyRoomMasterMayBeChange(0, 0, master);
        }
        curScreens = enterRoomResult.room.config.room_info.right.detail.screens;
        if (enterRoomResult.game != null && enterRoomResult.game.blind_date != null) {
            settime(enterRoomResult.game.blind_date);
        }
        VoiceRoomConfig.setLiving(false);
        if (enterRoomResult.game != null && enterRoomResult.game.interactive_live != null) {
            refreshLiveRoomData(enterRoomResult.game.interactive_live);
        }
        // Runs after rights are stored, because the apply-seat check reads the room configuration.
        refreshApplySeatData();
        if (enterRoomResult.merry != null) {
            VoiceRoomDataSourceManager.getInstance().updateMarryInfo(enterRoomResult.merry);
        }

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
        setPacketTimers();
    }

    /**
     * Builds PersonalData from the launching intent and the entry result and publishes the room id
     * and game type globally. Only the master loads the room card and welcome text.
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
        // findUserById returns an empty item when self is missing, so uid then comes from that
        // empty item.
        EnterRoomResult.EnterRoomUserItem user = findUserById(data.getUserId());
        if (user != null) {
            data.setUid(user.uid);
        }
        PersonalDataHelper.setPersonalData(data);
        EffectsUtils.postUpdateEffectContext(enterRoomResult.position, 0, PositionHelper.isUpSeat());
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
        manager.onRelationshipUserIdsLoaded(s, s1, bean, e);
    }

    public static void dispatchInitUIGameState(VoiceRoomDataSourceManager manager, ServerActionRoomGameState state) {
        manager.handleInitUIState(state);
    }

    public static void handleSystemMessage(VoiceRoomDataSourceManager manager, Long l, SystemMessageItem item) {
        manager.addMessageUIAction(l, item);
    }

    /**
     * Adds without notifying message observers; reached through the static handleSystemMessage
     * bridge.
     */
    private void addMessageUIAction(Long l, SystemMessageItem item) {
        addMessage(l, item, false);
    }

    /**
     * Each notifyXxx helper below forwards one payload to one observer method, so handlers can
     * loop over the observer map with a uniform call.
     */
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

    /**
     * Besides forwarding, works out whether the new state mutes the client (mute_free or limit).
     * When the change is for self's seat, it stores that in the anonymous status and tells the
     * observer through onClientSelfMute. Example: state limit at selfPosition 3 gives
     * onClientSelfMute(true).
     */
    private void notifyChangeUserState(ServerActionChangeUserState state, Integer integer,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionChangeUserState(state);
        boolean selfMute;
        if (!TextUtils.equals(state.state, "mute_free") && !TextUtils.equals(state.state, "limit")) {
            selfMute = false;
        } else {
            selfMute = true;
        }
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

    /**
     * Adds the gift line, keyed by msg_id and with observers notified, only once the gift file is
     * there; a null file adds nothing.
     */
    private void addGiftMessageIfLoaded(File file, VoiceMessageBean bean, SystemMessageItem item) {
        if (file != null) {
            addMessage(Long.valueOf(bean.msg_id), item, true);
        }
    }

    /**
     * Defers the add to safeHandler instead of running it on the loader's callback.
     */
    private void onGiftFileLoaded(VoiceMessageBean bean, SystemMessageItem item, File file) {
        safeHandler.postSafely(() -> addGiftMessageIfLoaded(file, bean, item));
    }

    /**
     * Copies the barrage flag onto the chat item before forwarding, so the observer sees it.
     */
    private static void notifyBarrageChat(SystemMessageItem item, ServerActionChat chat, Integer integer,
            LightWeightDataSourceObserver observer) {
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

    /**
     * Keyed by the current time and announced to observers; -1 is passed as the colour.
     */
    public static void addClearMessageNotice() {
        SystemMessageItem item = SystemMessageItem.createSystemMessage(-1,
                MessageUtils.getString(R.string.str_room_master_clear_msg));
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
     * On success, applies the restored state through safeHandler; on failure, only shows the error
     * as a toast and leaves the game state untouched.
     */
    private void onRestoreGameStateLoaded(ServerActionRoomGameState state, Exception e) {
        if (e == null) {
            safeHandler.postSafely(() -> applyRestoredGameState(state));
            return;
        }
        ToastToolKit.showSafe(e.getMessage());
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
     * An empty topic string is ignored; a failure only shows a toast.
     */
    private void onAudioConfigTopicLoaded(String s, Exception e) {
        if (e == null) {
            if (!TextUtils.isEmpty(s)) {
                safeHandler.postSafely(() -> initRoomTopic(s));
            }
            return;
        }
        ToastToolKit.showSafe(e.getMessage());
    }

    private static void notifyUpdateTitle(ServerActionUpdateTitle title, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateTitle(title);
    }

    private static void notifyUpdateToysCount(ServerActionUpdateToysCount count, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onServerActionUpdateToysCount(count);
    }

    /**
     * Parses the bridge params as FriendsResult and hands its list to refreshFriends. Missing
     * params or a parse failure leave the friend list unchanged.
     */
    private void refreshFriendsFromEvent(final UnifiedBridgeEvent event) {
        try {
            UnifiedBridgeModel result = event.getModel();
            if (result != null && result.params != null) {
                String params = result.params.toString();
                if (!TextUtils.isEmpty(params)) {
                    FriendsResult friendsResult = GsonParser.getGson().fromJson(params, FriendsResult.class);
                    PLog.d("VoiceRoomDataSourceManager", "friends: = $result");
                    if (friendsResult != null) {
                        refreshFriends(friendsResult.list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleInitUIState(final ServerActionRoomGameState state) {
        handleReceiveHigState(state);
    }

    /**
     * On success, posts VoiceRoomGameStateTask with argument 0; on failure, shows the message as a
     * toast.
     */
    private void handleInitUIResult(ServerActionRoomGameState state, Exception result) {
        if (result == null) {
            safeHandler.postSafely(new VoiceRoomGameStateTask(this, state, 0));
        } else {
            ToastToolKit.showSafe(result.getMessage());
        }
    }

    private void clearMarryingFlag() {
        isStartMarrying = false;
        PLog.d("VoiceRoomDataSourceManager", "重置结婚状态未:未开始");
    }

    /**
     * 倒计时结束，自动取消申请
     */
    public void onPetCallApplyCountDown() {
        // Needs a stored pet call apply. Its pet id and type are sent in the cancel before the
        // apply is cleared and the end event posted.
        VoiceSocketHelper.sendPetCallApplyCancel(mPetCallApply.getPet_id(), mPetCallApply.getPet_type());
        setPetCallApply(null);
        EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyCountDownEndEvent());
    }

    /**
     * Shows the expiry toast, then runs cancelRoomPKApply, which does nothing when no room PK
     * request is pending.
     */
    private void onPetCallApplyExpired() {
        ToastToolKit.showRes(R.string.apply_already_expired);
        cancelRoomPKApply();
    }

    /**
     * Steps the registry through CREATED and STARTED to RESUMED. LiveData treats STARTED and above
     * as active, so observers bound through observerLiveData start receiving values from here on.
     */
    public void resumeLifecycle() {
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * Starts the audio socket unconditionally, unlike the handlers that first check connection and
     * silence.
     */
    public void startRestoredAudio() {
        VoiceRoomAudioConfigBean config = getAudioConfig();
        PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
        VoiceRoomAudioSocketManager.getInstance().Start(config);
    }

    /**
     * Posts ManagerCallback with argument 5 through safeHandler.postSafely.
     */
    private void scheduleRestoreTask() {
        safeHandler.postSafely(new ManagerCallback(this, 5));
    }

    private static void notifyClientSelfMute(EnterRoomResult.EnterRoomUserItem user, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onClientSelfMute(TextUtils.equals(user.state, "mute_free") || TextUtils.equals(user.state, "limit"));
    }

    /**
     * On success, stores the nexus list and sends dressing for whichever of the two ids it
     * contains; on failure nothing changes.
     */
    private void onRelationshipUserIdsLoaded(String uid1, String uid2, UserIdsListBean bean, Exception e) {
        if (e == null) {
            userIdsListBean = bean.datas;
            sendRelationshipDress(uid1, uid2);
        }
    }

    private static void notifyClientSelfSpeaker(boolean isSpeaker, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onClientSelfSpeaker(isSpeaker);
    }

    private static void notifyClientChangeVoiceType(int voiceType, Integer key,
            LightWeightDataSourceObserver observer) {
        observer.onClientChangeVoiceType(voiceType);
    }

    /**
     * Lobby rooms get no system chat lines; handlers check this before adding one.
     */
    private boolean needMsg() {
        return !dataSource.getVoiceConfig().isLobby();
    }

    /**
     * Only acts once the rank seat context exists, refreshing it after a role, config or master
     * change.
     */
    private void notifyPermissionChanged() {
        if (rankSeatContext != null) {
            hasRankSeatPermission();
            rankSeatContext.refresh();
        }
    }

    /**
     * Moving off seat 0 clears the master; landing on seat 0 publishes the user; any other move
     * changes nothing. Example: (0, 5) posts null, (3, 0) posts the user, (2, 4) leaves the master
     * as is.
     */
    private void notifyRoomMasterMayBeChange(int oldPosition, int position, EnterRoomResult.EnterRoomUserItem user) {
        if (user != null) {
            if (oldPosition == 0 && position != 0) {
                mRoomMaster.postValue(null);
            } else if (position == 0) {
                mRoomMaster.postValue(user);
            }
        }
    }

    /**
     * With apply-seat enabled, makes sure the rank seat context exists; otherwise posts
     * EventCloseApplySeat(true) so apply-seat UI closes.
     */
    private void refreshApplySeatData() {
        if (VoiceRoomConfig.isApplySeat()) {
            getRankSeatContext();
        } else {
            EventBus.getDefault().post(new EventCloseApplySeat(true));
        }
    }

    /**
     * Runs only when no playlist manager is set. If the play context claims music is playing but
     * its player is not, a stop is sent and the interrupt stopped; the music console is told to
     * refresh either way.
     */
    private void resetStaleMusicOnPassiveMaster() {
        if (TextUtils.isEmpty(updatePlManagerId)) {
            if (musicPlayContext != null) {
                IMusicPlayer player = musicPlayContext.getMusicPlayer();
                boolean isPlaySong = player != null && player.isPlay();
                if (musicPlayContext.isPlayingMusic() && !isPlaySong) {
                    musicPlayContext.sendStopSong(false);
                    musicPlayContext.stopInterrupt();
                }
                EventBus.getDefault().post(new FMEvent.RefreshMusicConsole());
            }
        }
    }

    /**
     * Sets every given user's volume to 0.
     */
    private void resetVolume(List<EnterRoomResult.EnterRoomUserItem> users) {
        for (EnterRoomResult.EnterRoomUserItem item : users) {
            item.volume = 0;
        }
    }

    /**
     * Re-applies room config from a restore payload. It also decides whether the KTV or dating UI
     * has to be swapped, and shuts the audio engine down when the engine type or the gme 3 flag
     * changed.
     */
    private void restoreConfig(RestoreResult state) {
        EnterRoomResult.EnterRoomMessage roomInfo = state.room_info;
        String roomType = roomInfo.type;
        if (TextUtils.equals(roomType, "audio")) {
            roomType = state.room_info.child_type;
        }
        //处理KTV
        if ((dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(roomType, "ktv")) || (!dataSource.getVoiceConfig().isIsKTV() && TextUtils.equals(roomType, "ktv"))) {
            dataSource.getVoiceConfig().needChangeUI = true;
        } else {
            dataSource.getVoiceConfig().needChangeUI = false;
        }
        
        // Runs before the new room type is stored, so it compares the new type with the voice
        // config as it was before this restore.
        setNeedDatingUI(roomType);
        dataSource.getVoiceConfig().setRoomType(roomType);
        dataSource.getVoiceConfig().setRoomTitle(roomInfo.title);
        dataSource.getVoiceConfig().setPsw(roomInfo.password);
        dataSource.getVoiceConfig().setUserCount(roomInfo.user_count);
        dataSource.getVoiceConfig().setSweetySeat(roomInfo.sweety_seat);
        dataSource.getVoiceConfig().setMerrySeat(roomInfo.merry_seat_right, roomInfo.merry_seat_left);
        // Background fields may be missing in a restore payload; a failure is only logged and the
        // remaining config still applies.
        try {
            dataSource.getVoiceConfig().setRoomBackGround(roomInfo.config.room_info.background);
            dataSource.getVoiceConfig().setRoomKtvBackGround(roomInfo.config.room_info.ktv_background);
            dataSource.getVoiceConfig().setBackground(roomInfo.config.room_info.background.url);
            dataSource.getVoiceConfig().setVideoRight(roomInfo.config.video_right);
        } catch (Exception e) {
            LogStringUtils.debugLogThrowable("restoreConfig: ", "VoiceRoomDataSourceManager", e);
        }
        if (!VoiceRoomConfig.getDatingGame()) {
            dataSource.getVoiceConfig().setIsPlaying(roomInfo.isPlaying);
        } else {
            dataSource.getVoiceConfig().setIsPlaying(false);
        }

        //默认座位数-1
        dataSource.getVoiceConfig().setMaxChairNumber(state.room_info.config.active_count - 1);

        if (roomInfo.config.undercover != null) {
            getSpyConfig().setIsConfiging(roomInfo.config.undercover.configing);
            getSpyConfig().setIsConfiged(roomInfo.config.undercover.configed);
            getSpyConfig().setAddOneSpy(roomInfo.config.undercover.more_undercover);
            getSpyConfig().setSetSpyToGhost(roomInfo.config.undercover.has_ghost);
            getSpyConfig().setCanInsertMic(roomInfo.config.can_cut_speaker);
            getSpyConfig().setCanGuessWord(roomInfo.config.undercover.can_guess);
        }

        if (state.game_info != null && state.game_info.words != null) {
            getSpyConfig().setFirst(state.game_info.words.first);
            getSpyConfig().setSecond(state.game_info.words.second);
        }

        mRoomOwnerId.setValue(state.room_info.config.room_info.owner_id);
        dataSource.getVoiceConfig().setRoomOwnerId(state.room_info.config.room_info.owner_id);
        dataSource.getVoiceConfig().setIsSupportDeed(state.room_info.config.purchase_room);
        if (PositionHelper.isSelf(state.room_info.config.room_info.owner_id)) {
            dataSource.getVoiceConfig().setIsOwnerRoom(true);

        } else {
            dataSource.getVoiceConfig().setIsOwnerRoom(false);

        }
        if (TextUtils.equals(state.room_info.config.room_info.owner_type, "purchased")) {
            dataSource.getVoiceConfig().setIsPurchased(true);
        } else {
            dataSource.getVoiceConfig().setIsPurchased(false);
        }

        //显示界面设置
        dataSource.getVoiceConfig().right = state.room_info.config.room_info.right;
        dataSource.getVoiceConfig().right.initMic();
        //上麦权限
        dataSource.getVoiceConfig().seatPermission = state.room_info.config.room_info.upseat_limitation;
        dataSource.getVoiceConfig().subSeatPermission = state.room_info.config.room_info.sub_upseat_limit;
        dataSource.getVoiceConfig().redpacketSetting = state.room_info.config.room_info.red_packet;
        EffectsUtils.postUpdateRoomRight(dataSource.getVoiceConfig().right);

        dataSource.getVoiceConfig().setRoomSubject(state.room_info.config.room_info.subject);

        dataSource.getVoiceConfig().setRoomLevel(state.room_info.config.room_info.room_level);

        updatePlManagerId = state.room_info.pl_manager;

        // 引擎类型或GME版本变化时重启引擎
        String lastEngineType = getLastEngineType();
        // Both old values are read before refreshAudioConfigBean replaces the stored config; read
        // afterwards, they would compare the new config with itself.
        boolean lastVersionIsGme3 = isGme30();
        VoiceRoomAudioConfigBean config = new VoiceRoomAudioConfigBean();
        config.roomId = roomInfo.room_id;
        config.mediaServer = roomInfo.config.olive;
        refreshAudioConfigBean(config);
        PLog.b("OrbitEngineManager", "restore room, start " + lastVersionIsGme3 + (config.mediaServer.gme_version == 3));
        // Example: last engine gme with version 3, new payload gme with version 2 gives a
        // shutdown, and ManagerCallback with argument 1 is the follow-up task.
        if (!TextUtils.equals(lastEngineType, config.mediaServer.server_type) ||
                lastVersionIsGme3 != (config.mediaServer.gme_version == 3)) {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new ManagerCallback(this, 1));
        }
        mRoomConfig = state.room_info.config;
        if (!TextUtils.equals(state.room_info.config.room_info.pre_child_type, "undercover") && !TextUtils.equals(state.room_info.config.room_info.pre_child_type, "ktv")) {
            mLastRoomType = state.room_info.config.room_info.pre_child_type;
        }

        // Pending seat applications are reset when sub-seat applying is not mode 1, a game is
        // playing, or self already holds a role that does not need to apply.
        if ((state.room_info.config.room_info.sub_upseat_limit != 1) || (roomInfo.isPlaying) || VoiceRoomConfig.isDeedOwner() || PositionHelper.isGuest() || PositionHelper.canSing() || PositionHelper.isMaster()) {
            RoomTempManager.postSeatApplyReset();
        }

        refreshApplySeatData();
        MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());

    }

    /**
     * Restores self's game role, then marks every seat listed in death_info as out, including
     * self's PersonalData when self is one of them.
     */
    private void restoreGameInfo(RestoreResult.RestoreRoleMessage gameRole) {
        if (gameRole != null) {
            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData != null) {
                personalData.setSelfRole(gameRole.role);
            }
            if (gameRole.death_info != null && gameRole.death_info.size() > 0) {
                //根据position匹配座位
                List<RestoreResult.GameInfoDeathInfo> infoList = gameRole.death_info;
                for (RestoreResult.GameInfoDeathInfo info : infoList) {
                    EnterRoomResult.EnterRoomUserItem user = findUserByPosition(info.position);
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        user.isOut = true;
                        if (personalData != null && PositionHelper.isSelf(user.id)) {
                            personalData.setOut(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the active user store from the restore payload, refreshes self's PersonalData and
     * position, recomputes likes and republishes the master.
     */
    private void restoreRoomInfo(EnterRoomResult.EnterRoomMessage room_info) {
        if (mNewUserList) {
            roomUsersManager.reset();
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : room_info.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                PLog.d("VoiceRoomDataSourceManager", "user" + item);
                if (item == null) {
                    continue;
                }
                roomUsersManager.setUser(item);
            }
        } else {
            clearOnLineUsers();
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : room_info.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                PLog.d("VoiceRoomDataSourceManager", "user" + item);
                if (item == null) {
                    continue;
                }
                addUser(item);
            }
        }

        //设置锁定的座位
        setLockedSeatList(room_info.locked_positions);
        //设置自己的Personal Data
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null) {
            String selfId = GlobalUserState.getGlobalState().getUserId();
            // Self is looked up in whichever store mNewUserList selects, and PersonalData is
            // rebuilt from that entry.
            EnterRoomResult.EnterRoomUserItem selfUser = mNewUserList ? roomUsersManager.findUserById(selfId) : dataSource.findUserById(selfId);
            if (selfUser != null) {
                personalData = TransferClassHelper.EnterRoomItem2PersonalData(selfUser);
                PersonalDataHelper.setPersonalData(personalData);
                EffectsUtils.postUpdateEffectContext(personalData.getSelfPosition(), 0, PositionHelper.isUpSeat());

                // Self landed on a different seat: seat applications are reset, and on becoming
                // master the room card and welcome are reloaded and self's audio role is set to 0.
                if (selfPosition != selfUser.position) {
                    if (PositionHelper.isUpSeat(selfUser.position)) {
                        RoomTempManager.postSeatApplyReset();
                        if (PositionHelper.isMaster(selfUser.position)) {
                            //重置房间卡信息
                            VoiceTopicManager.getInstance().loadRoomCard(VoiceRoomConfig.getRoomId());
                            //重置欢迎语配置
                            VoiceTopicManager.getInstance().loadRoomWelcome(VoiceRoomConfig.getRoomId());

                            VoiceSocketHelper.setUserStatus(selfUser.id, 0, null, null);
                            selfUser.audio_role = 0;
                        }
                    }
                }
                selfPosition = selfUser.position;
                MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());

                //***观察者数据源****
                Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                if (!ToolKit.isMapEmpty(observers)) {
                    for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : observers.entrySet()) {
                        Integer k = entry.getKey();
                        LightWeightDataSourceObserver v = entry.getValue();
                        //当前用户状态更新
                        notifyClientSelfMute(selfUser, k, v);
                    }
                }
            } else {
                // Self is not among the restored users, so the position is set to
                // Integer.MAX_VALUE, above any seat number.
                personalData.setSelfPosition(Integer.MAX_VALUE);
            }
        }
        //房间点赞恢复
        mRoomLike.setValue(new VoiceEvent.LikeConfig(room_info.likeCount - getWaitToThumbPetCount() - likeRoomCache.size()));

        //刷新房主信息
        EnterRoomResult.EnterRoomUserItem master = findUserByPosition(0);
        if (master != null && !TextUtils.isEmpty(master.id)) {
            notifyRoomMasterMayBeChange(0, 0, master);
        }
    }

    /**
     * Builds a JSON array of those of uid1 and uid2 that appear in self's nexus list and sends it.
     * With no list, or when neither id is in it, nothing is sent.
     */
    private void sendRelationshipDress(String uid1, String uid2) {
        if (userIdsListBean != null) {

            JSONArray userIds = new JSONArray();
            for (UserIdsListBean.UserIdsListBeanListItem item : userIdsListBean) {
                if (TextUtils.equals(item.user_id, uid1)) {
                    userIds.put(uid1);
                }
                if (TextUtils.equals(item.user_id, uid2)) {
                    userIds.put(uid2);
                }
            }
            if (userIds.length() == 0) {
                return;
            }
            VoiceSocketHelper.requirUpSeatNexus(userIds);
        }
    }

    /**
     * Works only for self's own seat: picks the left and right neighbours on the seat grid, which
     * has four seats per row, and asks for relationship dressing with them. Any failure is caught
     * and only printed.
     */
    private void sendRelationshipSet(String uid, int position, Boolean isAll) {
        try {
            String iconUserId1 = "";//my left
            String iconUserId2 = "";//my right

            if (!isSelfId(uid))
                return;

            // 按座位在每排4个中的位置取相邻座位上的用户
            int index = position % 4;

            // Sweety rooms pair the master with the sweety seat both ways. Otherwise, for example:
            // seat 6 (index 2) takes seat 7 as right and 5 as left; seat 5 (index 1) only looks
            // right to 6; seat 8 (index 0) only looks left to 7.
            if (VoiceRoomConfig.getSweety() && position == 0) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(VoiceRoomConfig.getSweetySeat());
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId1 = user2.id;
                }
            } else if (VoiceRoomConfig.getSweety() && VoiceRoomConfig.getSweetySeat() == position) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(0);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId1 = user2.id;
                }
            } else if (index == 1) {
                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(position + 1);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId2 = user2.id;
                }
            } else if (index == 2 || index == 3) {

                EnterRoomResult.EnterRoomUserItem user2 = findUserByPosition(position + 1);
                if (!TextUtils.isEmpty(user2.id)) {
                    iconUserId2 = user2.id;
                }
                EnterRoomResult.EnterRoomUserItem user3 = findUserByPosition(position - 1);
                if (!TextUtils.isEmpty(user3.id)) {
                    iconUserId1 = user3.id;
                }
            } else if (index == 0) {
                EnterRoomResult.EnterRoomUserItem user3 = findUserByPosition(position - 1);
                if (!TextUtils.isEmpty(user3.id)) {
                    iconUserId1 = user3.id;
                }
            }
            // The right neighbour goes in as otherId and the left as type. With isAll false, the
            // nexus list is fetched before any dressing is sent.
            showRelationshipDress(uid,iconUserId2,iconUserId1,isAll);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the routing fields of a new media server into the stored audio config in place, so
     * getLastEngineType and similar readers see the new engine at once. gme_version is not among
     * the copied fields.
     */
    private void setLastEngine(EnterRoomResult.RoomServerMessage serverMessage) {
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean != null) {
            configBean.roomId = serverMessage.room_id;
            EnterRoomResult.RoomServerMessage mediaServer = configBean.mediaServer;
            mediaServer.room_id = serverMessage.room_id;
            mediaServer.server_type = serverMessage.server_type;
            mediaServer.media_server = serverMessage.media_server;
            mediaServer.quality = serverMessage.quality;
            mediaServer.mix_count = serverMessage.mix_count;
            mediaServer.free_type = serverMessage.free_type;
            mediaServer.sound_type = serverMessage.sound_type;
        }
    }

    /**
     * 房间类型与当前的相亲、甜蜜、婚礼配置不一致时，需要切换界面
     */
    private void setNeedDatingUI(String gameType) {
        // Each pair of terms is an exclusive-or: the UI must switch when the room is in love,
        // sweety or merry mode but the new type differs, or the other way round. Example: dating
        // on and type chat gives true; dating on and type love, with sweety and wedding off, gives
        // false.
        this.dataSource.getVoiceConfig().needDatingUI =
                (dataSource.getVoiceConfig().getDating() && !TextUtils.equals(gameType, "love"))
                        || (!dataSource.getVoiceConfig().getDating() && TextUtils.equals(gameType, "love"))
                        || (dataSource.getVoiceConfig().getSweety() && !TextUtils.equals(gameType, "sweety"))
                        || (!dataSource.getVoiceConfig().getSweety() && TextUtils.equals(gameType, "sweety"))
                        || (dataSource.getVoiceConfig().isWeddingRoom() && !TextUtils.equals(gameType, "merry"))
                        || (!dataSource.getVoiceConfig().isWeddingRoom() && TextUtils.equals(gameType, "merry"))
        ;
    }

    /**
     * 更新匿名状态，保留客户端本地的状态
     */
    private void updateAnonymousStatus(EnterRoomResult.AnonymousStatus anonymousStatus) {
        // The client_* fields hold the client's own mute, speaker, voice type and toy counts, so
        // they are carried from the previous status into the new one; the first status keeps the
        // values it arrived with.
        EnterRoomResult.AnonymousStatus oldStatus = this.mAnonymous;
        this.mAnonymous = anonymousStatus;
        if (oldStatus != null) {
            anonymousStatus.client_self_mute = oldStatus.client_self_mute;
            anonymousStatus.client_self_speaker = oldStatus.client_self_speaker;
            anonymousStatus.client_cur_voice_type = oldStatus.client_cur_voice_type;
            anonymousStatus.client_snowball_count = oldStatus.client_snowball_count;
            anonymousStatus.client_tomato_count = oldStatus.client_tomato_count;
        }
    }

    public static void updateBackGround(ImageView imageView, String url, int resId) {
        VoiceRoomBackGround.Companion companion = VoiceRoomBackGround.Companion;
        if (companion.getInstance() != null) {
            companion.getInstance().background(imageView, url, resId);
        }
    }

    /**
     * 根据剩余时间重新开始用户PK和房间PK的倒计时
     */
    private void updatePKTimeCounter(PKInfo pkInfo) {
        // Restarts the user PK and room PK counters from the server's remaining milliseconds,
        // converted to whole seconds. Example: 90,500 ms left gives a 90-second counter.
        if (pkInfo != null) {
            long leftTime = pkInfo.getLeft_time();
            if (mUserPKCountDownTask != null) {
                mUserPKCountDownTask.cancelTask();
            }
            // A left time of 0 or less leaves the counter cancelled, and the field still points at
            // the cancelled task.
            if (leftTime > 0) {
                mUserPKCountDownTask = new CountDownTaskManager.CountDownTask((int) (leftTime / 1000), null);
                mUserPKCountDownTask.startTask();
            }
            if (pkInfo.getRoom_pk() != null) {
                long roomLeftTime = pkInfo.getRoom_pk().getLeft_time();
                if (mRoomPKCountDownTask != null) {
                    mRoomPKCountDownTask.cancelTask();
                }
                if (roomLeftTime > 0) {
                    mRoomPKCountDownTask = new CountDownTaskManager.CountDownTask((int) (roomLeftTime / 1000), null);
                    mRoomPKCountDownTask.startTask();
                }
            }
        }
    }

    @Override
    public void addDownSeatUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addDownSeatUser(user_item);
    }

    @Override
    public void addFriendDialog(VoiceAddFriendBean addFriendBean) {
        this.dataSource.addFriendDialog(addFriendBean);
    }

    @Override
    public void addLightWeightDataSourceObserver(LightWeightDataSourceObserver obverser) {
        // Observers are keyed by hashCode, so adding the same observer twice keeps one entry.
        if (!this.mLightWeightDataSourceObservers.containsKey(obverser.hashCode())) {
            this.mLightWeightDataSourceObservers.put(obverser.hashCode(), obverser);
        }
    }

    @Override
    public void addLockedSeat(Integer user_item) {
        this.dataSource.addLockedSeat(user_item);
    }

    @Override
    public void addMessage(Long id, SystemMessageItem message) {
        this.addMessage(id, message, false);
    }

    public void addMessageUI(Long id, SystemMessageItem message) {
        // Defers the add to safeHandler; observers are not notified.
        this.safeHandler.postSafely(() -> {
            this.addMessage(id, message, false);
        });
    }

    @Override
    public void addOnSeatUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addOnSeatUser(user_item);
    }

    public void addPetThumbMessage(String petName, String message) {
        // White system line naming the pet and its message, keyed by the current time.
        SystemMessageItem systemMessageItem =
                SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FFFFFF),
                        MessageUtils.getString(R.string.str_voice_like_system, MessageUtils.getString(R.string.someone_pet, petName, message)));
        this.addMessage(System.currentTimeMillis(), systemMessageItem);
    }

    @Override
    public void addPictureMessage(Long id, SystemMessageItem message) {
        this.dataSource.addPictureMessage(id, message);
    }

    @Override
    public void addRoomMessageObserver(RoomMessageObserverCompat observer) {
        this.mRoomMessageObserverCompats.add(observer);
    }

    @Override
    public void addUser(EnterRoomResult.EnterRoomUserItem user_item) {
        this.dataSource.addUser(user_item);
    }

    @Override
    public void addUsers(List<ServerMessageEnterResult> userItems) {
        this.dataSource.addUsers(userItems);
    }

    /**
     * update video info and fill in the cached extra info
     */
    public void addVieoInfo(List<VideoInFoBean> infoList) {
        // Replaces the list contents with the new beans, then fills a bean's missing headers and a
        // false is_live from the extras stored under its videoId. Values the bean already has are
        // kept.
        clearVieoInfo();
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        videoInfoList.addAll(infoList);
        for (VideoInFoBean bean : videoInfoList) {
            VideoExtraInfo extraInfo = videoExtras.get(bean.videoId);
            if (extraInfo != null) {
                if (bean.http_headers == null)
                    bean.http_headers = extraInfo.http_headers;
                if (!bean.is_live)
                    bean.is_live = extraInfo.is_live;
            }
        }
    }

    /**
     * PK过程中是否可以连麦
     */
    public boolean canConctMic() {
        // False without PK info or a room PK; otherwise the room PK's own can_conn_mic flag.
        PKInfo pkInfo = getPKInfo();
        if (pkInfo == null) {
            return false;
        }
        PKInfo.RoomPK roomPk = pkInfo.getRoom_pk();
        if (roomPk == null) {
            return false;
        }
        return roomPk.getCan_conn_mic();
    }

    public void changeEngineType(String engineType) {
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean != null) {
            // Changes only the stored engine type; no engine switch is started here.
            configBean.mediaServer.server_type = engineType;
        }
    }

    /**
     * 将麦克风音量设为 120
     */
    public void changeVolumeTips() {
        // Sets the shared default mic volume to 120 before applying it, so later engine setups
        // also use 120.
        GmeEngineConfig.defaultMicVolume = 120;
        GmeEngineManager.getGmeEngine().changeMicVolume(GmeEngineConfig.defaultMicVolume);
    }

    /**
     * 清楚请求确认信息
     */
    public void cleanRequireConfirmMessage() {
        requireConfirmMessage = null;
        requireConfirmMessageTime = 0;
    }

    /**
     * 删除需要展示的礼物
     */
    public void cleanSmallWindowStyleGift() {
        smallWindowStyleGift = null;
    }

    @Override
    public void clearAddFriendDialogList() {
        this.dataSource.clearAddFriendDialogList();
    }

    @Override
    public void clearAudioConfig() {
        this.dataSource.clearAudioConfig();
    }

    @Override
    public void clearExtraChatMessageList() {
        this.dataSource.clearExtraChatMessageList();
    }

    @Override
    public void clearExtraGiftMessageList() {
        this.dataSource.clearExtraGiftMessageList();
    }

    @Override
    public void clearExtraMessageList() {
        this.dataSource.clearExtraMessageList();
        for (RoomMessageObserverCompat observerCompat : mRoomMessageObserverCompats) {
            observerCompat.onClear();
        }
    }

    @Override
    public void clearExtraMyGiftMessageList() {
        this.dataSource.clearExtraMyGiftMessageList();
    }

    @Override
    public void clearExtraSysMessageList() {
        this.dataSource.clearExtraSysMessageList();
    }

    @Override
    public void clearLockedSeatList() {
        this.dataSource.clearLockedSeatList();
    }

    @Override
    public void clearMarryInfo() {
        this.dataSource.clearMarryInfo();
        isStartMarrying = false;
    }

    @Override
    public <T> void clearObserverForLiveData(LiveData<T> data) {
        if (data != null) {
            data.removeObservers(this);
        }
    }

    @Override
    public void clearOnLineUsers() {
        this.dataSource.clearOnLineUsers();
    }

    /**
     * 停止并释放音乐播放
     */
    public void clearRankMusic() {
        // Stops, releases and then resets the mic volume to 120, only when a play context exists.
        if (musicPlayContext != null) {
            musicPlayContext.stopInterrupt();
            musicPlayContext.release();
            changeVolumeTips();
        }
    }

    public void clearUserPkInfo() {
        for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
            item.isPK = false;
        }
    }

    /**
     * clear video info
     */
    public void clearVieoInfo() {
        if (videoInfoList != null) {
            videoInfoList.clear();
        }
    }

    /**
     * Tears the room down. The singleton is cleared first; afterwards getInstance builds a new
     * manager and getInstanceOrNull returns null. Bridge and EventBus registrations, the volume
     * callback, a pending room PK request, timers, music, PK call, red-packet dialogs and per-room
     * flags are all released.
     */
    @Override
    public void destroy() {
        super.destroy();
        instance = null;
        showTips = false;
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
        GlobalUserState.getGlobalState().setCurRoomId("");
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        cancelRoomPKApply();
        if (countDownTask != null) {
            countDownTask.destroyTask();
        }
        this.dataSource.destroy();
        // Stepping through RESUMED and STARTED before DESTROYED sends observers their down events
        // in order; at DESTROYED, LiveData removes the observers bound to this owner.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        if (musicPlayContext != null) {
            musicPlayContext.release();
        }
        mAnonymous = null;
        RedPacketServiceHelper.closeRedPacketDialogs();
        roomUsersManager.destroy();
        releaseGameNewBean();
        fragmentManager = null;
        destroyPKCall();
        this.lastLikeClickTime = 0;
        this.mCake = null;

        RxToolKit.removeSticky(this);

        this.mJumpScreen = "";
        openXiuxian = false;
        mSudUpSeat = false;
        isCollect = false;
        if (packetInfo != null) {
            packetInfo.clear();
        }
        // Every lucky-bag timer is destroyed before the map is emptied, so none keeps ticking
        // after the room closes.
        Collection<CountDownTaskManager.CountDownTask> allTime = packetTimer.values();
        for (CountDownTaskManager.CountDownTask countDownTask : allTime) {
            countDownTask.destroyTask();
        }
        packetTimer.clear();
        SongSheetSyncController.isSyncing = false;
        smallWindowStyleGift = null;
        if (DiscoMusicLocal.Companion.getInstance() != null) {
            DiscoMusicLocal.Companion.getInstance().destroy();
        }
    }

    public void destroyPKCall() {
        // Destroys and forgets the PK call context; getPkCallContext will build a new one.
        if (this.pkCallContext != null) {
            this.pkCallContext.destroy();
            this.pkCallContext = null;
        }
    }

    /**
     * 取消宠物召唤申请倒计时
     */
    public void endPetCallApplyCountDown() {
        // Only removes the pending runnable; the stored apply is kept.
        safeHandler.removeCallbacks(petCallApplyRunnable);
    }

    public void endRoomPKApplyCountDown() {
        // Unlike cancelRoomPKApply, sends nothing to the server and posts only the refresh event.
        safeHandler.removeCallbacks(roomPKApplyRunnable);
        mRoomPKApply = null;
        EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent());
    }

    @Override
    public void filterLeaveType(String leaveType, String msg) {
        this.dataSource.filterLeaveType(leaveType, msg);
    }

    @Override
    public void filterSameLobbyGame(String type, String gameType) {
        this.dataSource.filterSameLobbyGame(type, gameType);
    }

    @Override
    public void filterSpecialMessage(String first, String second) {
        this.dataSource.filterSpecialMessage(first, second);
    }

    @Override
    public FriendItem findFriendByUid(long uid) {
        return this.dataSource.findFriendByUid(uid);
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        // Never returns null: a missing user comes back as a new empty item, so callers test
        // TextUtils.isEmpty(item.id) instead of null.
        EnterRoomResult.EnterRoomUserItem item;
        if (mNewUserList) {
            item = roomUsersManager.findUserById(id);
        } else {
            item = dataSource.findUserById(id);
        }
        if (item == null) {
            item = new EnterRoomResult.EnterRoomUserItem();
        }
        return item;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int position) {
        // Never returns null; an empty seat comes back as a new empty item with no id.
        EnterRoomResult.EnterRoomUserItem item;
        if (mNewUserList) {
            item = roomUsersManager.findUserByPosition(position);
        } else {
            item = dataSource.findUserByPosition(position);
        }
        if (item == null) {
            item = new EnterRoomResult.EnterRoomUserItem();
        }
        return item;
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByUId(long uid) {
        // Always reads the dataSource store, even while mNewUserList is true.
        return this.dataSource.findUserByUId(uid);
    }

    public void finishRoomGameIntent() {
        // Stops the web game only when a game state with a type is known.
        if (roomGameState != null && roomGameState.getValue() != null) {
            HigApiManager.stopHigGame(VoiceRoomConfig.getRoomId(), roomGameState.getValue().gameType);
        }
    }

    public boolean forMedia() {
        // True only for a gme media server whose sound_type is 1; false without an audio config.
        VoiceRoomAudioConfigBean configBean = getAudioConfig();
        if (configBean == null) {
            return false;
        }

        return configBean.mediaServer.isGme() && configBean.mediaServer.sound_type == 1;
    }

    public boolean futureIsGme() {
        // Handlers overwrite the stored config before switching engines, so this reports the
        // engine being moved to.
        return TextUtils.equals("gme", getLastEngineType());
    }

    @Override
    public List<VoiceAddFriendBean> getAddFriendIdList() {
        return this.dataSource.getAddFriendIdList();
    }

    public int getAitPosition() {
        return aitPosition;
    }

    public List<String> getAllMemberIDs() {
        // Ids of all online users from the active store, skipping null entries.
        List<String> strings = new ArrayList<>();
        for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
            if (null != item) {
                strings.add(item.id);
            }
        }
        return strings;
    }

    @Override
    public String getAnonymousBg() {
        // Empty string when there is no anonymous status or background.
        return this.mAnonymous != null && this.mAnonymous.background != null ? this.mAnonymous.background.url : "";
    }

    @Override
    public String getAnonymousDialogBg() {
        return this.mAnonymous != null && this.mAnonymous.background != null ? this.mAnonymous.background.dialog : "";
    }

    @Override
    public EnterRoomResult.AnonymousStatus getAnonymousStatus() {
        return mAnonymous;
    }

    @Override
    public VoiceRoomAudioConfigBean getAudioConfig() {
        return this.dataSource.getAudioConfig();
    }

    public void getBackGroud() {

    }

    public EnterRoomResult.Cake getCakeInfo() {
        return mCake;
    }

    @Override
    public int getClientSnowBallCount() {
        return mAnonymous != null ? mAnonymous.client_snowball_count : 0;
    }

    @Override
    public int getClientTomatoCount() {
        return mAnonymous != null ? mAnonymous.client_tomato_count : 0;
    }

    @Override
    public boolean getCurAnonymousSpeaker() {
        // With no anonymous status the speaker counts as on.
        return mAnonymous != null ? mAnonymous.client_self_speaker : true;
    }

    @Override
    public int getCurAnonymousVoiceType() {
        return this.mAnonymous != null ? this.mAnonymous.client_cur_voice_type : 0;
    }

    public Boolean getDecorate() {

        return Decorate;
    }

    public String getEngineToken() {
        return engineToken;
    }

    @Override
    public Collection<SystemMessageItem> getExtraGiftMessageList() {
        return this.dataSource.getExtraGiftMessageList();
    }

    @Override
    public Collection<SystemMessageItem> getExtraMessageList() {
        return this.dataSource.getExtraMessageList();
    }

    @Override
    public Collection<SystemMessageItem> getExtraSysMessageList() {
        return this.dataSource.getExtraSysMessageList();
    }

    public Boolean getPetShouw() {
        return isPetShouw;
    }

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
        ApplyPetResult result = GsonTurnToolKit.fromJsonOrFastjson(ApplyPetResult.class, message.payload.toString());
        if (getInstance().selfIsMaster()) {
            if (result.isAccept()) {
                RoomTempManager.clearPetCallApplies();
                EventBus.getDefault().post(new TCCloseEvent());
                return;
            }
            RoomTempManager.removePetCallApply(result.getUser_id());
            EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyUpdateEvent());
            return;
        }
        if (result.isAccept()) {
            if (TextUtils.equals(result.getUser_id(), GlobalUserState.getGlobalState().getUserId())) {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(result.isAccept()));
                // The export request is fire-and-forget: success, error and failure all leave
                // state unchanged.
                JSONObject exportPetObj = new JSONObject();
                try {
                    exportPetObj.put("room_id", VoiceRoomConfig.getRoomId());
                    exportPetObj.put("pet_id", result.getApply_info().getPet_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
                builder.token = GlobalUserState.getGlobalState().getToken();
                builder.body = exportPetObj;
                builder.urlMode = "url_custom";
                builder.setCustomUrl(Constant.getBaseUrl() + "/pet/opt/export");
                builder.callback = new RequestTaskCallBack() {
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
                builder.build().submit();
            } else {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(false));
            }
        } else {
            EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(result.isAccept()));
        }
    }

    @Override
    public void handleAcceptFreeMode(VoiceMessageBean message) {
        // Only replies flagged isMessage change state. handleFreeStyle adds its own line, and a
        // second acceptance line follows; both use msg_id as their key.
        if (message.isMessage) {
            int enterPosition = message.payload.optInt("position");
            EnterRoomResult.EnterRoomUserItem user = findUserByPosition(enterPosition);
            if (user != null && !TextUtils.isEmpty(user.id)) {
                handleFreeStyle(message.msg_id, user);
                addMessage(message.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_accept_freemode, AppLifecycleDataStore.resolveName(user.id, user.name))));
            }
        }
    }

    @Override
    public void handleAddFriend(VoiceMessageBean message) {
        // Adds the requester to the list handed out by getAddFriendIdList and tells observers,
        // once per id; a repeated request is ignored.
        String addId = message.payload.optString("user_id");
        List<VoiceAddFriendBean> ids = getAddFriendIdList();
        if (!hasAdded(addId)) {
            ids.add(new VoiceAddFriendBean(addId, false));
            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    entry.getValue().onServerActionAddFriend(addId);
                }
            }
        }
    }

    @Override
    public void handleAddTrust(VoiceMessageBean message) {

    }

    @Override
    public void handleActionMsg(VoiceMessageBean message) {
        // Action lines carry only the action type and an empty text.
        ActionMsgResult result = GsonParser.fromJson(ActionMsgResult.class, message.payload.toString());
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
        // Creates the play context on first use, so callers never get null.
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
        // Both list getters read from the store that mNewUserList selects.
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
        // With the new user list the count is the server's uc, not the length of a list; 0 when
        // none was received.
        if (mNewUserList) {
            if (mRoomUserNum.getValue() != null) {
                return mRoomUserNum.getValue();
            }
            return 0;
        } else {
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
        // Expired or missing requests are cleared and give null. Otherwise left_time is rewritten
        // as the milliseconds still left. Example: stored at 1,000 ms with left_time 30,000
        // expires at 31,000; read at 11,000 it reports 20,000.
        if (requireConfirmMessage == null || requireConfirmMessageTime <= System.currentTimeMillis()) {
            cleanRequireConfirmMessage();
            return null;
        } else {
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
        // An empty manager id means only the master may manage the playlist; otherwise only that
        // user may.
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
        // Empty string when there is no audio config.
        String engineType = "";
        VoiceRoomAudioConfigBean voiceRoomAudioConfigBean = getAudioConfig();
        if (voiceRoomAudioConfigBean != null) {
            engineType = voiceRoomAudioConfigBean.mediaServer.server_type;
        }
        return engineType;
    }

    public ArrayList<VideoInFoBean> getVieoInfo() {
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        return videoInfoList;
    }

    public VideoExtraInfo getVideoExtra(String url) {
        // An empty url gives null without a lookup.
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
        // Built once. The service reads room id, password, users and permission from this manager
        // and VoiceRoomConfig on every call, so it stays valid across restores.
        if (rankSeatContext == null) {
            IRankSeatService service = new IRankSeatService() {

                @NonNull
                @Override
                public IRoomSocketContext getSocketContext() {
                    return MainApplication.instance.getRoomSocketEngine().getSocketContext();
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

                @Override
                public boolean interceptUpSeat() {
                    // Up-seat is blocked with a toast while a spy room game is being played.
                    if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_op));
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
        // Created on first use over getPkService and kept until destroyPKCall.
        if (pkCallContext == null) {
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
        // Combines the owner image and name with the welcome type and text from the room config
        // and the given effect.
        return new RoomWelcomeInfo(mOwnerImage, mOwnerName, mRoomWelcomeType, mRoomWelcomeWord, effectBean);
    }

    /**
     * 进房后停留的秒数,读取后清零
     */
    public long getRoomTime() {
        // Whole seconds since setlocalEnterTime, and the stamp is reset, so a second call gives 0.
        // Example: 125,400 ms elapsed gives 125.
        long spend = localEnterTime != 0 ? (System.currentTimeMillis() - localEnterTime) / 1000 : 0;
        localEnterTime = 0;
        return spend;
    }

    public int getRoomLevel() {
        // 0 when no config or room info is known.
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
        // Counts cached guest pets that have not yet been thumbed.
        int count = 0;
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
        // Converts every non-null online user into gift-target member data.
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

    @Override
    public void handleChangeState(VoiceMessageBean bean) {
        // The message id doubles as the time passed to handleChangeUserState, so chat lines are
        // added.
        ServerActionChangeUserState state = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeUserState.class,
                bean.payload.toString());
        handleChangeUserState(state, bean.msg_id);
    }

    @Override
    public void handleChangeRoleResult(VoiceMessageBean bean) {
        final ServerActionChangeRoleResult serverActionChangeRoleResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeRoleResult.class,
                bean.payload.toString());
        // Stores the new role display on the seated user before observers are told.
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionChangeRoleResult.display.position);
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.display = serverActionChangeRoleResult.display;
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.onServerActionChangeRoleResult(serverActionChangeRoleResult);
            }
        }

    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        // Moves the user at the payload position to seat 0 locally; the previous master's entry is
        // not changed here. Observers are told even when no user was found.
        final ServerActionHandOverMaster serverActionHandOverMaster = GsonTurnToolKit.fromJsonOrFastjson(ServerActionHandOverMaster.class,
                bean.payload.toString());
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionHandOverMaster.position);
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.position = 0;
            boolean selfPosition = PositionHelper.isSelf(user.id);
            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData != null && selfPosition) {
                personalData.setSelfPosition(user.position);
                EffectsUtils.postUpdateEffectContext(user.position, 0, PositionHelper.isUpSeat());
            }
            // Self became master through a handover, so music state left over from the old master
            // is checked.
            if (selfPosition) {
                resetStaleMusicOnPassiveMaster();
            }
            // Clients that are not master close the music console.
            if (!PositionHelper.isMaster()) {
                EventBus.getDefault().post(new FMEvent.MusicCloseEvent());
            }

            if (needMsg()) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                        MessageUtils.getString(R.string.str_new_master, AppLifecycleDataStore.resolveName(user.id, user.name))));
            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleChangeRoomOwner: user is null");
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.onServerActionHandlerOverMaster(serverActionHandOverMaster);
            }
        }
    }

    @Override
    public void handleChangeUsersState(VoiceMessageBean bean) {
        // Splits the multi-seat payload into one single-seat change per position with time -1, so
        // states and observers update without any chat lines.
        ServerActionChangeUsersState serverActionChangeUsersState = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeUsersState.class,
                bean.payload.toString());

        if (serverActionChangeUsersState != null && serverActionChangeUsersState.positions != null) {
            for (Integer position : serverActionChangeUsersState.positions) {
                final ServerActionChangeUserState state = new ServerActionChangeUserState();
                state.position = position;
                state.state = serverActionChangeUsersState.state;
                handleChangeUserState(state, -1L);
            }
        }

    }

    @Override
    public void handleChat(VoiceMessageBean bean) {
        // Routes one chat payload: pet animations, temporary messages, images, gifts, lobby paper
        // planes, emoji and plain member chat. Gift, temporary, image and emoji paths return
        // early; only plain member chat reaches the final observer loop.
        ServerActionChat action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat.class, bean.payload.toString());
        if (action.isGiftMsg() && !TextUtils.isEmpty(action.gift.pet_event)) {
            // pet
            boolean showAnimation = EffectsManager.GetGiftDimCost(action.gift.type) > 200;
            String giftType = showAnimation ? action.gift.type : "";
            PetConstant.PetAnimEvent event = new PetConstant.PetAnimEvent(action.gift.pet_event, giftType);
            EventBus.getDefault().post(event);
        }
        int position = action.position;
        String text = action.message;
        EnterRoomResult.EnterRoomUserItem user = action.uinfo;
        // A user sent with the payload updates the new user store, except for pet-to-peer
        // messages; otherwise the sender is looked up by seat.
        if (user == null || !mNewUserList) {
            user = findUserByPosition(position);
        } else {
            if (!TextUtils.equals(action.send_type, "pet_to_peer")) { // 宠物消息不进
                roomUsersManager.setUser(user);
            }
        }
        try {
            if (user == null || TextUtils.isEmpty(user.id)) {
                // A system temporary message from an unknown sender goes to the temporary-message
                // manager with self as target when broadcast, or with the first listed peer.
                if (action.system_msg && action.isTemporaryMsg()) {
                    EnterRoomResult.EnterRoomUserItem toUser;
                    if (action.broadcast) {
                        String userId = GlobalUserState.getGlobalState().getUserId();
                        toUser = findUserById(userId);
                    } else {
                        String peerId = action.to.users.get(0).id;
                        toUser = findUserById(peerId);
                    }
                    RoomTempManager.handleChatMessage(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (user != null) {
            if (action.isChatImage()) {
                // Images from users LogHelper ignores are dropped.
                if (LogHelper.isIgnoredUser(user.id)) {
                    return;
                }

                ServerActionChat.ServerActionChatImage image = action.image;
                SystemMessageItem item = new SystemMessageItem();
                item.setUser(user);
                item.setGroupImage(action.group_image);
                item.setName(AppLifecycleDataStore.resolveName(user.id, user.name));
                item.image = image;
                item.setType(7);
                addMessage(bean.msg_id, item);
                return;

            } else {
                // A user without a name is shown as the seat number in brackets followed by a
                // fixed label.
                String name = user.name == null ? ("[" + user.position + "]" + MessageUtils.getString(R.string.string_gift_board_text1)) : user.name;
                // The message factories receive the seat position plus one.
                int pos = position + 1;
                if (action.isGiftMsg()) {
                    if (action.gift.popular != null && action.gift.popular > 0) {
                        mRoomPopular.setValue(action.gift.popular);
                    }

                    String giftType = action.gift.type;

                    if (action.display) {
                        SystemMessageItem item = SystemMessageItem.createGiftMessage(MainApplication.instance.getResources().getColor(R.color.color_FF00F0),
                                pos, text, giftType, action.gift.image, action.gift.peer_id, name);
                        item.setUser(user);
                        item.setGroupImage(action.group_image);
                        addMessage(bean.msg_id, item);

                        ServerActionChat.ServerActionChatGift gift = action.gift;
                        // A first gift adds a second line keyed by the current time.
                        if (gift.send_first) {
                            SystemMessageItem firstGiftItem = SystemMessageItem.createFirstGiftMessage(gift.to_name, gift.gift_name);
                            addMessage(System.currentTimeMillis(), firstGiftItem);
                        }
                    }

                    // do post things
                    Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                    if (!ToolKit.isMapEmpty(observers)) {
                        for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                            LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                            notifySendGift(action, bean, observerEntry.getKey(), observerValue);
                        }
                    }

                    // 对自己发的送礼临时消息
                    if (PositionHelper.isSelf(action.gift.peer_id) || action.gift.to_list.contains(getSelfPosition())) {
                        EnterRoomResult.EnterRoomUserItem toUser;
                        String userId = GlobalUserState.getGlobalState().getUserId();
                        toUser = findUserById(userId);
                        RoomTempManager.handleGiftMessage(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);

                        // The gift is queued in giftMsgContext and the new-message flags are set
                        // only in small-window style or while no activity is in the foreground.
                        if (VoiceRoomConfig.isIsSmallWindowStyle() || MainApplication.instance.foregroundCount == 0) {
                            // Gifts for self are queued only in small-window style or while no
                            // activity is in the foreground.
                            giftMsgContext.addMessage(action);
                            setHasNewMSG(true);
                            hasGiftMsg = true;
                        }
                    }

                    //相关礼物升级
                    if (action.gift != null && action.gift.gift_upgrade != null && PositionHelper.isSelfNoCheck(action.gift.gift_upgrade.from_id)) {
                        if (!TextUtils.isEmpty(action.gift.gift_upgrade.upgrade_text)) {
                            ToastToolKit.showSafe(action.gift.gift_upgrade.upgrade_text);
                            EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                        }

                        GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(action.gift.gift_upgrade);
                    }

                    // 小窗口情侣关系处理
                    if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                        // Couple-related gifts involving self are kept for the small window, with
                        // the sender's info filled in from the seat when missing.
                        if (!TextUtils.isEmpty(action.gift.nexus_relation) || !TextUtils.isEmpty(action.gift.create_nexus_relation) || action.gift.is_couple) { //礼物建立或解除关系信息
                            if (isSelfPosition(action.gift.from) || isSelfPosition(action.gift.to)) { // 收发礼物只要有自己则赠送时要用
                                if (action.gift.uinfo == null) {
                                    action.gift.uinfo = findUserByPosition(action.gift.from);
                                }
                                smallWindowStyleGift = action.gift;
                            }
                        }
                    }
                    return;
                } else if (action.isTemporaryMsg()) {
                    String peerId = action.to.users.get(0).id;
                    EnterRoomResult.EnterRoomUserItem toUser = findUserById(peerId);
                    RoomTempManager.handleChatMessage(dataSource.getVoiceConfig().getRoomId(), user, toUser, action);
                    return;
                } else if (action.isLobbyTemporaryMsg()) {
                    String peerId = action.to.users.get(0).id;
                    EnterRoomResult.EnterRoomUserItem toUser = findUserById(peerId);
                    RoomTempManager.handlePaperPlane(dataSource.getVoiceConfig().getRoomId(), toUser, action);
                    return;
                } else if (action.isEmojiMsg()) {
                    SystemMessageItem item = new SystemMessageItem();
                    item.setUser(user);
                    item.setGroupImage(action.group_image);
                    item.setName(AppLifecycleDataStore.resolveName(user.id, user.name));
                    item.emotionItem = action.emotionByFight;
                    item.setGroupImage(action.group_image);
                    item.setType(8);
                    // Emoji lines are added later, once the emotion package item is loaded,
                    // through DispatchAction2 with argument 11.
                    EmotionPackageManager.INSTANCE.getEmotionPackageItem(item.emotionItem, new DispatchAction2(this, 11, bean, item));
                    return;
                } else {
                    SystemMessageItem item = SystemMessageItem.createMemberMessage(MainApplication.instance.getResources().getColor(R.color.color_FFFFFF
                    ), pos, name, text);
                    item.setUser(user);
                    item.setGroupImage(action.group_image);
                    addMessage(bean.msg_id, item);

                    // do AIT
                    if (action.mark_user_ids != null) {
                        ArrayList<String> toList = action.mark_user_ids;
                        for (int i = 0; i < toList.size(); i++) {
                            if (TextUtils.equals(toList.get(i), GlobalUserState.getGlobalState().getUserId())) {
                                setAitPosition(dataSource.getMessageList().size() - 1);
                                EventBus.getDefault().post(new VoiceEvent.MyselfOwnMessages(dataSource.getMessageList().size() - 1));
                            }
                        }
                    }

                    // Self talking unhides the message list.
                    if (PositionHelper.isSelf(user.id)) {
                        dataSource.getVoiceConfig().setIsHiddenMsg(false);
                    }

                    // do post things
                    Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
                    if (!ToolKit.isMapEmpty(observers)) {
                        for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                            LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                            notifyBarrageChat(item, action, observerEntry.getKey(), observerValue);
                        }
                    }
                }

            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleChat: user is null");
            String name = bean.payload.optString("name");
            int to = bean.payload.optInt("position");
            SystemMessageItem item = SystemMessageItem.createMemberMessage(MainApplication.instance.getResources().getColor(R.color.color_FFFFFF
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
        // Plain member chat also reaches these observers, so such observers get both the barrage
        // item and the raw action.
        if (!ToolKit.isMapEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.onServerActionChat(action);
            }
        }
    }

    @Override
    public void handleCardCheckResult(VoiceMessageBean bean) {

    }

    @Override
    public void handleChangePassword(VoiceMessageBean bean) {
        // The password is stored in the voice config and, when self's data exists, in PersonalData
        // and global state; the red-packet service gets it last.
        String password = bean.payload.optString("password");

        dataSource.getVoiceConfig().setPsw(password);

        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null) {
            personalData.setCurPassword(password);

            GlobalUserState globalUserState = GlobalUserState.getGlobalState();
            globalUserState.setPassword(password);
        }

        // do post things
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                observerValue.onServerActionChangePsw();
            }
        }

        RedPacketServiceHelper.setRoomPassword(password);
    }

    @Override
    public void handleBookSong(VoiceMessageBean bean) {
        MusicCompanyDataSource.INSTANCE.getObserver().handleBookSong(bean);
    }

    @Override
    public void handleAuthorizeSing(VoiceMessageBean bean) {
        // Only messages flagged isMessage change state. All singing flags are cleared before the
        // authorized user gets canSing, so exactly one user can sing afterwards.
        if (!bean.isMessage) return;

        List<EnterRoomResult.EnterRoomUserItem> users = getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem user : users) {
            if (user == null) continue;

            user.canSing = false;
            user.isSing = false;
            user.isChorus = false;
        }

        PersonalData personalData = PersonalDataHelper.getPersonalData();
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
            PersonalDataHelper.getPersonalData().setCanSing(true);
            RoomTempManager.postSeatApplyReset();
        }

        MusicCompanyConfig.authorizedID = userId;

        MusicCompanyDataSource.INSTANCE.getObserver().handleAuthorizeSing(bean);
    }

    @Override
    public void handleCollectRoomAudio(boolean isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public void handleBeWitness(VoiceMessageBean bean) {
        // Only an ongoing marriage takes the witnesses and moves to the wedding step.
        MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, bean.payload.toString());
        MarryInfo currentMarry = getInstance().getMarryInfo();
        if (currentMarry != null) {
            currentMarry.witnesses = marryInfo.witnesses;
            currentMarry.step = "wedding";
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        // Takes a user off a seat to dest_position. With the new list, the payload user and
        // last_position are used; otherwise the user's stored position is the old seat.
        ServerActionDownSeat action = GsonParser.getGson().fromJson(bean.payload.toString(), ServerActionDownSeat.class);
        String userId = action.user_id;
        int toPosition = action.dest_position;
        EnterRoomResult.EnterRoomUserItem user = action.uinfo;
        int lastPosition = -1;

        if (user == null || !mNewUserList) {
            user = findUserById(userId);
        } else {
            roomUsersManager.setUser(user);
            lastPosition = action.last_position;
        }

        if (user != null && !TextUtils.isEmpty(user.id)) {
            if (lastPosition == -1) {
                lastPosition = user.position;
            }

            // The game result stored for the vacated seat is dropped.
            removeGameNewBean(lastPosition);

            if (UserMonitor.isCurrentUser(userId)) {
                selfPosition = toPosition;
                MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
            }

            user.display = null;

            // The chat line is added before the position changes.
            if (needMsg() && action.display) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                        MessageUtils.getString(R.string.str_down_seat, AppLifecycleDataStore.resolveName(user.id, user.name))));
            }

            // Leaving a seat also ends speaking, mic mode and PK flags.
            user.position = toPosition;
            user.speaking = false;
            user.state = "";
            user.isPK = false;

            notifyRoomMasterMayBeChange(lastPosition, toPosition, user);

            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData != null && PositionHelper.isSelf(user.id)) {
                personalData.setSelfPosition(user.position);
                personalData.setSpeaking(false);
                personalData.setFreeStyle(false);
                personalData.setBanMic(false);
                EffectsUtils.postUpdateEffectContext(user.position, 0, PositionHelper.isUpSeat());
            }

            action.client_user = user;

            // do post things
            Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
            if (!ToolKit.isMapEmpty(observers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> observerEntry : observers.entrySet()) {
                    LightWeightDataSourceObserver observerValue = observerEntry.getValue();
                    observerValue.onServerActionDownSeat(action);
                }
            }

            // Self leaving a seat also cancels any pet call apply.
            if (TextUtils.equals(userId, GlobalUserState.getGlobalState().getUserId())) {
                EventBus.getDefault().post(new PetCallApplyEvent.SendPetCallApplyCancelEvent());
            }
        } else {
            LogStringUtils.debugConcat("handleDownSeat: user is null, userId = ", userId, "VoiceRoomDataSourceManager");
        }
    }

    //////////////////////////////////////////////////////////////////////////////Handler
    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        // Adds a joining user and updates the count; a uc of 0 leaves the count unchanged.
        ServerActionJoin join = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionJoin.class);
        int uc = join.uc;
        if (uc != 0) {
            mRoomUserNum.setValue(uc);
        }
        EnterRoomResult.EnterRoomUserItem joinItem = join.user;
        notifyRoomMasterMayBeChange(join.position, join.position, joinItem);
        messageBean.display = join.display;
        messageBean.userItem = joinItem;
        // Self is not added to the legacy list, but the new user store always gets the user.
        if (!GlobalUserState.getGlobalState().isSelf(joinItem.id)) {
            PLog.d("VoiceRoomDataSourceManager", "add user");
            addUser(joinItem);
            joinItem.clientUpSeatDecor = join.upseat_decor;
            joinItem.clientUpSeatDecorSuit = join.upseat_decor_suit;
        }
        roomUsersManager.setUser(joinItem);
        if (needMsg() && join.display) {
            addMessage(messageBean.msg_id, SystemMessageItem.createSystemJoinLeaveMessage(0, AppLifecycleDataStore.resolveName(join.user.id, join.user.name)));
        }
        if (dataSource.getVoiceConfig().isLobby()) {
            filterLeaveType(join.user.id, "JOIN_LOBBY");
        }
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((type, l) -> l.onServerActionJoin(join));
        }

        // Asks the bridge whether the new user is a friend.
        if (!PositionHelper.isSelf(joinItem.id)) {
            UnifiedBridgeModel.RNGetFriendsList data = new UnifiedBridgeModel.RNGetFriendsList();
            data.userIds = Collections.singletonList(joinItem.id);
            UnifiedBridgeHelper.getFriendIDsFromRN(data);
        }
    }

    @Override
    public void handleDropMsg(VoiceMessageBean voiceMessageBean) {
        // Clears the named message lists, runs VoiceRoomDelayedTask with argument 8 one second
        // later, and posts -99 so the mention marker is reset.
        dropMsg(voiceMessageBean.payload.optString("child_type"));
        safeHandler.postDelaySafely(new VoiceRoomDelayedTask(8), 1000L);
        EventBus.getDefault().post(new VoiceEvent.MyselfOwnMessages(-99));
    }

    @Override
    public void handleEnableAutoSing(VoiceMessageBean messageBean) {
        // Server replies go to the music observer; error replies only show their message.
        if (messageBean.isMessage) {
            MusicCompanyDataSource.INSTANCE.getObserver().handleEnableAutoSing(messageBean);
        } else {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message);
            }
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean messageBean) {
        // A user placed on a seat by someone else. It follows handleUpSeat, but reports the
        // take-seat way as being carried up and posts VoiceSlide and a seat-apply reset for self.
        ServerActionUpSeat serverActionUpSeat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpSeat.class, messageBean.payload.toString());
        final String userId = serverActionUpSeat.user_id;
        EnterRoomResult.EnterRoomUserItem user = serverActionUpSeat.uinfo;
        if (user != null && mNewUserList) {
            roomUsersManager.setUser(user);
        } else {
            user = findUserById(userId);
        }
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.clientUpSeatDecor = serverActionUpSeat.upseat_decor;
            user.clientUpSeatDecorSuit = serverActionUpSeat.upseat_decor_suit;
            user.display = serverActionUpSeat.role;
            // A role display replaces seat decorations, so both are cleared.
            if (user.display != null) {
                user.clientUpSeatDecor = "";
                user.clientUpSeatDecorSuit = "";
            }
            int oldPosition = user.position;
            serverActionUpSeat.client_old_position = oldPosition;
            user.position = serverActionUpSeat.dest_position;
            notifyRoomMasterMayBeChange(oldPosition, user.position, user);
            if (UserMonitor.isCurrentUser(user.id)) {
                selfPosition = user.position;
                EventBus.getDefault().post(new VoiceEvent.VoiceSlide(true));
                RoomTempManager.postSeatApplyReset();
                ReportUtils.INSTANCE.chatRoomTakeSeat(VoiceRoomConfig.getRoomId(),
                    "被抱上麦",
                    "语音房",
                    KtUtils.INSTANCE.getRoomTopic(),
                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().getValue(),
                    VoiceRoomConfig.getMaxChairNumber(),
                    messageBean.payload.optString("dest_position"), "");

            }
            PersonalData myUserData = PersonalDataHelper.getPersonalData();
            if (myUserData != null && PositionHelper.isSelf(user.id)) {
                myUserData.setSelfPosition(user.position);
                EffectsUtils.postUpdateEffectContext(user.position, 0, PositionHelper.isUpSeat());
            }
            // Whoever lands on seat 0 loses any mic ban and gets audio role 0 on the server and
            // locally.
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
                if (PositionHelper.isMaster(serverActionUpSeat.dest_position)) {
                    //房主上麦
                    addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02), MessageUtils.getString(R.string.str_new_master, AppLifecycleDataStore.resolveName(user.id, user.name))));
                } else if (serverActionUpSeat.display) {
                    addMessage(messageBean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_FF9D02), MessageUtils.getString(R.string.str_up_seat, AppLifecycleDataStore.resolveName(user.id, user.name))));
                }
            }
            serverActionUpSeat.client_user = user;
            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                mLightWeightDataSourceObservers.forEach((type, l) -> notifyForceSeat(serverActionUpSeat, type, l));
            }
            // Relationship dressing with the new neighbours is requested, only when the user is
            // self.
            sendRelationshipSet(serverActionUpSeat.user_id, serverActionUpSeat.dest_position, false);
        } else {
            LogStringUtils.warn("handleUpSeat: user is null, userId = ", "VoiceRoomDataSourceManager", userId);
        }
    }

    @Override
    public void handleGMECLose(VoiceMessageBean messageBean) {

        // Shuts the audio socket down, with VoiceRoomDelayedTask argument 9 as follow-up, only
        // when it is connected.
        if (VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(new VoiceRoomDelayedTask(9));
        }
    }

    @Override
    public void handleGMEChanged(VoiceMessageBean messageBean) {
        // Acts only on gme payloads. The same room and mix count means only the quality changes;
        // otherwise playing music is recorded first and the engine is switched.
        ServerActionGMEChanged data = GsonTurnToolKit.fromJsonOrFastjson(ServerActionGMEChanged.class, messageBean.payload.toString());
        PLog.d("VoiceRoomDataSourceManager", "handleGMEChanged: " + data);
        if (data == null) {
            return;
        }
        if (TextUtils.equals(data.server_type, "gme")) {
            String lastRoomId = OrbitEngineManager.INSTANCE.getRoomId();
            boolean isSameRoomId = TextUtils.equals(data.room_id, lastRoomId);
            // Compared before setLastEngine overwrites mix_count with the new value.
            boolean mixCountMatches = (getAudioConfig().mediaServer.mix_count == data.mix_count);
            setLastEngine(data);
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
        ServerActionGMEState gmeState = GsonTurnToolKit.fromJsonOrFastjson(ServerActionGMEState.class, messageBean.payload.toString());
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((k, v) -> v.onServerActionGmeState(gmeState));
        }
    }

    @Override
    public void handleGameActionResult(VoiceMessageBean messageBean) {
        // Dispatches game results by type: interactive live, blind date, then per-seat mini-game
        // results stored as game-new beans.
        ServerActionGameActionResult data = GsonParser.fromJson(ServerActionGameActionResult.class, messageBean.payload.toString());
        VoiceRoomConfig.setLiving(false);
        if (data.type.equals("interactive_live")) {
            LiveVideoSocketResult liveVideoSocketResult = GsonParser.fromJson(LiveVideoSocketResult.class, messageBean.payload.toString());
            // Live data is applied only for code 1000 with action il_state or il_sync.
            if (liveVideoSocketResult != null && liveVideoSocketResult.getData() != null && liveVideoSocketResult.getData().getCode() == 1000) {
                if (TextUtils.equals(liveVideoSocketResult.getAction(), "il_state") || TextUtils.equals(liveVideoSocketResult.getAction(), "il_sync")) {
                    refreshLiveRoomData(liveVideoSocketResult.getData());
                }
            }
        } else {
            if (data.type.equals("blind_date")) {
                // Maps blind-date actions to steps: start stays introduce, select to select,
                // result to select_result, chat to date, finish stops play. Every action except
                // user_select restarts the countdown from the payload duration.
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
                    VoiceRoomDataSourceManager.getInstance().refreshDating(blind_date);
                }
                if (!TextUtils.equals(data.action, "user_select")) {
                    settime(blind_date);
                }
            }
            if (data.data != null) {
                try {
                    // Saved first, so the seat's latest game result is stored even when no chat
                    // line follows.
                    saveGameNewBean(data);
                    if (TextUtils.equals(data.action, "pop_v2")) {
                        if (TextUtils.equals(data.type, "poker")) {
                            SystemMessageItem resetMessage = SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_poker_reset_msg));
                            if (data.data.reset) {
                                VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), resetMessage, true);
                            }
                        }
                        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserByPosition(data.position);
                        if (item != null) {
                            String userName = AppLifecycleDataStore.resolveName(item.id, item.name);
                            // Example: a 10-character name such as abcdefghij becomes abcdef....
                            if (userName.length() > 8) {
                                userName = userName.substring(0, 6) + "...";
                            }
                            if (PositionHelper.isMaster(data.position)) {
                                Integer masterDes = ResourceUtils.getSmallGameActionMasterDes(data.type);
                                // -1 means no string resource exists for this game type, so no
                                // line is added.
                                if (masterDes != -1) {
                                    userName = MessageUtils.getString(masterDes, userName);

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
                        // A seat that gives up loses its stored result.
                        removeGameNewBean(data.position);
                        String showMessage = PositionHelper.isMaster(data.position) ? MessageUtils.getString(R.string.str_poker_give_up_msg_master) : MessageUtils.getString(R.string.str_poker_give_up_msg, data.position);
                        VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, showMessage), true);
                    } else if (TextUtils.equals(data.action, "show")) {
                        int position = data.position;
                        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position);
                        if (item != null) {
                            String userName = AppLifecycleDataStore.resolveName(item.id, item.name);
                            String cardMessage = "";

                            if (TextUtils.equals("poker", data.type)) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < data.data.cards.size(); i++) {
                                    // Cards come as suit-value text. Example: 2-12 becomes 【♥Q】
                                    // and 1-1 becomes 【♠A】; values 2 to 10 are shown as they are.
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
                                    if (i < data.data.cards.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                cardMessage = builder.toString();
                            } else if (TextUtils.equals("dice_v2", data.type)) {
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
        // Graphic notices become type-15 lines with the title stored as the peer id; observers are
        // notified.
        GraphicBean graphicBean = GsonTurnToolKit.fromJsonOrFastjson(GraphicBean.class, messageBean.payload.toString());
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
        // Leaves the wedding music before clearing marriage data.
        MusicGmeCompanyManager.getGmeInstance().exitWeddingMusicCompany();
        clearMarryInfo();
    }

    @Override
    public void handleEmotion(VoiceMessageBean messageBean) {

    }

    @Override
    public void handleKickOut(VoiceMessageBean msg) {
        // A uc of 0 leaves the count unchanged.
        ServerActionKickOut actionKickOut = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionKickOut.class);
        int num = actionKickOut.uc;
        if (num != 0) {
            mRoomUserNum.setValue(num);
        }

        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionKickOut.uinfo;
        // With the new list the user is removed from roomUsersManager here and from the legacy
        // store below.
        if (enterRoomUserItem != null && mNewUserList) {
            roomUsersManager.removeUser(enterRoomUserItem);
        } else {
            enterRoomUserItem = findUserByPosition(actionKickOut.position);
        }

        if (enterRoomUserItem != null) {
            removeUser(enterRoomUserItem);
            if (needMsg() && actionKickOut.display) {
                addMessage(msg.msg_id, SystemMessageItem.createSystemJoinLeaveMessage(1
                        , AppLifecycleDataStore.resolveName(enterRoomUserItem.id, enterRoomUserItem.name)));
            }

            if (!TextUtils.isEmpty(enterRoomUserItem.id)){
                RoomTempManager.removePetCallApply(enterRoomUserItem.id);
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyUpdateEvent());
                if (GlobalUserState.getGlobalState().isSelf(enterRoomUserItem.id)) {
                    try {
                        // When self was kicked, the leave report includes getRoomTime, which also
                        // resets the local enter stamp.
                        ReportUtils.INSTANCE.leaveChatRoom(
                                VoiceRoomConfig.getRoomId(), "被踢", "语音房", KtUtils.INSTANCE.getRoomTopic(),
                                !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                                (String) getInstance().getRoomOwnerId().getValue(),
                                VoiceRoomConfig.getMaxChairNumber(), String.valueOf(getInstance().getSelfPosition()), "", getRoomTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            PLog.d("VoiceRoomDataSourceManager", "handleKickOut: user is null");
        }

        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyKickOut(actionKickOut, key, value);
            }
        }
    }

    @Override
    public void handleLeave(VoiceMessageBean msg) {
        // Same flow as a kick; observers are told inside the branch for the found user.
        ServerActionLeave actionLeave = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionLeave.class);

        int num = actionLeave.uc;
        if (num != 0) {
            mRoomUserNum.setValue(num);
        }
        // The seat's stored game result is dropped before the user is resolved.
        removeGameNewBean(actionLeave.position);

        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionLeave.uinfo;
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
                                , AppLifecycleDataStore.resolveName(enterRoomUserItem.id, enterRoomUserItem.name)));
            }

            String type = msg.payload.optString("type");
            //判断用户是否需要从麦上隐藏
            filterLeaveType(enterRoomUserItem.id, type);

            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyLeave(actionLeave, key, value);
                }
            }
        }
    }

    @Override
    public void handleLeavePair(VoiceMessageBean message) {
        //用户离开配对
        String userId = message.payload.optString("user_id");
        // Filters the user with the play_game leave type.
        filterLeaveType(userId, "play_game");
    }

    @Override
    public void handleLobbyAcceptGame(VoiceMessageBean msg) {
        // Marks the acceptor on every line for that invite, filters by sender and invite, then
        // removes lines by the acceptor's id.
        LobbyAcceptGameBean acceptGameBean = GsonParser.fromJson(LobbyAcceptGameBean.class, msg.payload.toString());
        for (SystemMessageItem messageItem : getMessageList()) {
            if (TextUtils.equals(messageItem.getInvite_id(), acceptGameBean.invite_id)) {
                messageItem.setAcceptor(acceptGameBean.acceptor);
            }
        }
        //过滤特殊消息
        filterSpecialMessage(acceptGameBean.send_id, acceptGameBean.invite_id);
        removeMessageById(acceptGameBean.acceptor.id);
    }

    @Override
    public void handleLobbyInviteGame(VoiceMessageBean msg) {
        LobbyInviteGameBean lobbyInviteGameBean = GsonParser.fromJson(LobbyInviteGameBean.class, msg.payload.toString());
        SystemMessageItem messageItem = SystemMessageItem.createLobbyRoomGameMessage(lobbyInviteGameBean.game.icon
                , lobbyInviteGameBean.inviter.name, MessageUtils.getString(R.string.str_lobby_message, lobbyInviteGameBean.game.name));
        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = findUserById(lobbyInviteGameBean.inviter.id);
        // When the inviter is not in the room (findUserById then gives an empty item), a
        // placeholder user is built from the invite payload so the message still shows a name,
        // avatar and seat.
        if (enterRoomUserItem == null || TextUtils.isEmpty(enterRoomUserItem.id)) {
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
        // Filtering by inviter and game type ran just before, so it only sees earlier messages.
        addMessage(msg.msg_id, messageItem);
        LobbyDataStock.getInstance().addMessage(enterRoomUserItem.id, messageItem);
    }

    @Override
    public void handleLocked(VoiceMessageBean messageBean) {
        // Replaces the locked seat list from the payload.
        ServerActionLock actionLock = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock.class, messageBean.payload.toString());
        if (actionLock != null) {
            setLockedSeatList(actionLock.locked_positions);
        }
    }

    @Override
    public void handleLikeRoom(VoiceMessageBean message) {
        // A user sent with the payload updates the new store; otherwise the liker is looked up by
        // id, and an unknown liker stops the handler.
        ServerActionLikeRoom actionLikeRoom = (ServerActionLikeRoom) GsonTurnToolKit
                .fromJsonOrFastjson(ServerActionLikeRoom.class, message.payload.toString());
        if (actionLikeRoom != null) {
            EnterRoomResult.EnterRoomUserItem enterRoomUserItem = actionLikeRoom.uinfo;
            if (enterRoomUserItem != null && mNewUserList) {
                roomUsersManager.setUser(enterRoomUserItem);
            } else {
                enterRoomUserItem = findUserById(actionLikeRoom.userId);
            }

            if (enterRoomUserItem == null || TextUtils.isEmpty(enterRoomUserItem.id)) {
                PLog.d("VoiceRoomDataSourceManager", "handleLikeRoom: user is null");
                return;
            }

            ServerActionLikeRoom actionLikeRoomEvent = GsonParser.getGson().fromJson(message.payload.toString(), ServerActionLikeRoom.class);
            if (needMsg() && actionLikeRoomEvent.display) {
                String userDesc;
                if (enterRoomUserItem.name != null) {
                    userDesc = AppLifecycleDataStore.resolveName(enterRoomUserItem.id, enterRoomUserItem.name);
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
            // Example: a count of 50 with 2 pets waiting and 3 cached likes shows 45.
            mRoomLike.setValue(new VoiceEvent.LikeConfig((int) actionLikeRoomEvent.count - getWaitToThumbPetCount() -likeRoomCache.size(), actionLikeRoomEvent.ledt));


            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver value = entry.getValue();
                    notifyLikeRoom(actionLikeRoom, key, value);
                }
            }
        }
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean msg) {
        // Observers are told even if the payload failed to parse.
        ServerActionMultiJoin actionMultiJoin = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMultiJoin.class, msg.payload.toString());
        if (actionMultiJoin != null) {
            addUsers(actionMultiJoin.users);
        }

        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyMultiJoin(actionMultiJoin, key, value);
            }
        }
    }

    @Override
    public void handleOliveChanged(VoiceMessageBean msg) {
        final ServerActionOliveChange olive = (ServerActionOliveChange) GsonTurnToolKit
                .fromJsonOrFastjson(ServerActionOliveChange.class, msg.payload.toString());
        handleOliveChanged(olive);
    }

    @Override
    public void handlePeakSong(VoiceMessageBean msg) {
        MusicCompanyDataSource.INSTANCE.getObserver().handlePeakSong(msg);
    }

    @Override
    public void handlePrepareSing(VoiceMessageBean msg) {
        // A silenced client that ordered the prepared song has it removed from the menu.
        MusicCompanyDataSource.INSTANCE.getObserver().handlePrepareSing(msg);
        if (isSilence() && VoiceRoomConfig.Silence && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
            MusicSocketHelper.INSTANCE.removeSongFromMenu(MusicCompanyConfig.musicId, MusicCompanyConfig.orderId);
        }
    }

    @Override
    public void handlePubNotice(VoiceMessageBean msg) {
        // Notices are kept only in small-window style.
        EnterRoomResult.PubNotice data = (EnterRoomResult.PubNotice) GsonTurnToolKit.fromJsonOrFastjson(EnterRoomResult.PubNotice.class, msg.payload.toString());
        if (dataSource.getVoiceConfig().isIsSmallWindowStyle()) {
            pubNoticeCache = data;
        }
    }

    @Override
    public void handlePurchasedResult(VoiceMessageBean msg) {

    }

    @Override
    public void handleRefreshCakePopular(VoiceMessageBean msg) {
        // Each cake handler updates only its own fields, creating the cake if needed.
        ServerActionCakePopular cake = GsonParser.getGson().fromJson(msg.payload.toString(), ServerActionCakePopular.class);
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
        // Lines and barrages need the sender online; the pet animation runs either way.
        ServerActionLotteryNotification lotteryNotification = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLotteryNotification.class, message.payload.toString());
        if (lotteryNotification != null) {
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
            if (!TextUtils.isEmpty(lotteryNotification.pet_event)) {
                EventBus.getDefault().post(new PetConstant.PetAnimEvent(lotteryNotification.pet_event, ""));
            }
        }
    }

    @Override
    public void handlePropose(VoiceMessageBean message) {
        // Marks the marriage as being at the propose step.
        MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, message.payload.toString());
        if (marryInfo != null) {
            marryInfo.step = "propose";
            getInstance().updateMarryInfo(marryInfo);
        }
    }

    @Override
    public void handleProposeResult(VoiceMessageBean message) {
        // Stops the silence timeout; a declined proposal clears marriage data.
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
        PetSocketEntity petSocketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity.class, message.payload.toString());
        // A pet is shown only when the payload carries one.
        this.isPetShouw = petSocketEntity != null && petSocketEntity.getPet() != null;
    }

    @Override
    public void handlePetSkin(VoiceMessageBean message) {
        PetSocketEntity petSocketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity.class, message.payload.toString());
        if (petSocketEntity != null && petSocketEntity.getPet() != null) {
            // Adult pets get all skins cancelled, then each skin in the map re-activated with its
            // image url.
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
        // Clears the pet info and the shown flag after the base handling.
        getInstance().setPetInfo(null);
        this.isPetShouw = false;
    }

    @Override
    public void handlePetGift(PetSocketEntity entity) {
        // In small-window style, a guest pet gift with chat info goes through handleChat.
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
        // Keeps one apply per user: an older apply by the same user is replaced and the new one
        // goes last. Example: applies A, B and a new B give A, new B.
        PetCallApplyResult petCallApplyResult = GsonTurnToolKit.fromJsonOrFastjson(PetCallApplyResult.class, message.payload.toString());
        if (petCallApplyResult != null) {
            List<PetCallApplyResult> oldList = RoomTempManager.petCallApplies;
            List<PetCallApplyResult> results = new ArrayList<>();
            for (PetCallApplyResult old : oldList) {
                if (!TextUtils.equals(petCallApplyResult.getUser_id(), old.getUser_id())) {
                    results.add(old);
                }
            }
            RoomTempManager.petCallApplies = new ArrayList<>(results);
            RoomTempManager.petCallApplies.add(petCallApplyResult);
            RoomTempManager.postPetCallApplyUpdate();
            List<?> applyList = RoomTempManager.seatApplyList;
            int applyCount = applyList != null ? applyList.size() : 0;
            int petCallApplyCount = RoomTempManager.petCallApplies.size();
            int otherApplyCount = RoomTempManager.pendingRoomIds.size();
            // Posts counts of seat applies, pet call applies and pending rooms, with argument 6.
            RoomTempManager.executor.execute(new TempMsgNotifyTask(applyCount, petCallApplyCount, otherApplyCount, 6));
        }
        // Set even when the payload failed to parse.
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
        PetCallApplyResult petCallApplyResult = GsonTurnToolKit.fromJsonOrFastjson(PetCallApplyResult.class, message.payload.toString());

        if (petCallApplyResult != null) {
            // The master drops the user's apply; others see a cancelled notice.
            if (getInstance().selfIsMaster()) {
                RoomTempManager.removePetCallApply(petCallApplyResult.getUser_id());
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyUpdateEvent());
            } else {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyCancelResultEvent("申请已取消"));
            }
        }
    }

    @Override
    public void handleReceiveHigState(VoiceMessageBean msg) {
        ServerActionRoomGameState actionRoomGameState = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomGameState.class, msg.payload.toString());
        this.handleReceiveHigState(actionRoomGameState);
    }

    @Override
    public void handlePkVoteResult(VoiceMessageBean msg) {
        PKInfo info = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.class, msg.payload.toString());
        if (info != null) {
            // Only the voted info of the existing PK is replaced.
            PKInfo old = getPKInfo();
            if (old != null) {
                old.setVoted_info(info.getVoted_info());
            }
            PLog.d("VoiceRoomDataSourceManager", "handlePkVoteResult: " + old);
        }
    }

    @Override
    public void handleRejectFreeMode(VoiceMessageBean bean) {
        // Adds the refusal line only for an occupied seat.
        EnterRoomResult.EnterRoomUserItem info = findUserByPosition(bean.payload.optInt("position"));
        if (info != null) {
            if (!TextUtils.isEmpty(info.id)) {
                addMessage(bean.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3),
                        MessageUtils.getString(R.string.str_voice_reject_freemode, AppLifecycleDataStore.resolveName(info.id, info.name))));
            }
        }
    }

    @Override
    public void handleRemoveSong(VoiceMessageBean bean) {
        MusicCompanyDataSource.INSTANCE.getObserver().handleRemoveSong(bean);
    }

    @Override
    public void handleRemoveTrust(VoiceMessageBean bean) {
    }

    @Override
    public void handleRequestKickOut(VoiceMessageBean bean) {
        // Forwards the kick request to every observer.
        ServerActionRequestKickOut requestKickOut = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRequestKickOut.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        if(!ToolKit.isMapEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyRequestKickOut(requestKickOut, key, observer);
            }
        }
    }

    @Override
    public void handleRequestTakeAway(VoiceMessageBean bean) {
        AnonymousElopingInvite takeAway = GsonTurnToolKit.fromJsonOrFastjson(AnonymousElopingInvite.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        if(!ToolKit.isMapEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyRequestTakeAway(takeAway, key, observer);
            }
        }
    }

    @Override
    public void handleRequireNexus(VoiceMessageBean bean) {
        try {
            // Kept only in small-window style, expiring left_time milliseconds after receipt.
            if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                RelationshipConfirmBean message = GsonTurnToolKit.fromJsonOrFastjson(RelationshipConfirmBean.class, bean.payload.toString());
                this.requireConfirmMessageTime = System.currentTimeMillis() + message.left_time;
                this.requireConfirmMessage = message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleRequireNexusResult(VoiceMessageBean bean) {
        try {
            RequireNexusResultBean message = GsonTurnToolKit.fromJsonOrFastjson(RequireNexusResultBean.class, bean.payload.toString());
            // An accepted request from self on a seat sends dressing right away, since isAll is
            // true.
            if (message != null && message.accept) {
                EnterRoomResult.EnterRoomUserItem self = findUserById(GlobalUserState.getGlobalState().getUserId());
                if (PositionHelper.isUpSeat(self.position)) {
                    sendRelationshipSet(self.id, self.position, true);
                }
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void handleRequireNexusResultEffectList(VoiceMessageBean bean) {
        ServerActionRelationlist list = GsonParser.getGson().fromJson(bean.payload.toString(), ServerActionRelationlist.class);
        // Replaces the relation list from the payload.
        addRelationList(list.list);
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean bean) {
        // Restarts audio if needed, then rebuilds config, users, game, anonymous, music, PK, pets,
        // marriage, cake, relations, lucky bags and live data from the restore payload.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                if (!VoiceRoomConfig.isLobby()) {
                    VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
                    PLog.d("OrbitEngineManager", "restore room, start " + audioConfig.mediaServer.server_type);
                    VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
                }
            }
        }

        DownLoadAllController.resetDownLoadingMusic();

        // Old types are read before restoreConfig replaces mRoomConfig.
        String oldType = this.mRoomConfig.room_info.child_type;
        String oldRoomType = this.mRoomConfig.type;
        RestoreResult result = GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
        if (null != result) {

            String roomId = VoiceRoomConfig.getRoomId();
            HigApiManager.fetchGameStatus(new VoiceRoomDataResultHandler(this, 2), roomId);
            sendGetPetStatus();

            // The user-store choice can change on restore.
            this.mNewUserList = result.room_info.is_new_user_list;
            if (this.mNewUserList) {
                this.mRoomUserNum.setValue(result.uc);
                this.roomUsersManager.registerUserInfo(null, true);
            }

            // Config first, so user and game restore see the restored rights and seat count.
            restoreConfig(result);
            restoreRoomInfo(result.room_info);
            restoreGameInfo(result.game_info);
            updateAnonymousStatus(result.anonymous);

            /**
             *
             * 恢复音乐房间数据
             */
            initMusicPlayInfo(result.room_info.song);
            // Config is reset between the play context and the KTV data, so initMusicData starts
            // from defaults.
            MusicCompanyConfig.resetConfig();
            initMusicData(result.ktv);
            if (result.enter_time > 0) {
                MusicCompanyConfig.enterTime = result.enter_time;
            } else {
                MusicCompanyConfig.enterTime = System.currentTimeMillis();
            }
            //#Room-PK -- START
            refreshPKInfo(result.pk, "handleRestoreRoom");
            // No incoming request on the room PK ends the apply countdown.
            if (result.pk != null && result.pk.getRoom_pk() != null) {
                if (result.pk.getRoom_pk().getPk_request() == null) {
                    endRoomPKApplyCountDown();
                }
            }
            updatePKTimeCounter(result.pk);
            //#Room-PK -- END
            RedPacketServiceHelper.setRoomPassword(result.room_info.password);
            Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
            if (!ToolKit.isMapEmpty(map)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()) {
                    Integer key = entry.getKey();
                    LightWeightDataSourceObserver observer = entry.getValue();
                    notifyRestoreRoom(result, key, observer);
                }
            }

            String newRoomType = result.room_info.type;
            String newChildType = result.room_info.child_type;
            PLog.i("VoiceRoomDataSourceManager", "old:" + oldRoomType + "[" + oldType + "],new:" + newRoomType + "[" + newChildType + "]");

            // Entering or leaving a scene room returns here, after observers are told, so
            // popularity, pet applies, game cleanup, marriage, cake, relations and lucky bags are
            // not restored in that case.
            if (TextUtils.equals(oldType, "scene")) {
                if (!TextUtils.equals(newChildType, "scene")) {
                    // 场景内断网，恢复路由中房间不是"scene"
                    // 更新房间标题与背景图
                    ServerActionUpdateTitle updateTitle = new ServerActionUpdateTitle();
                    ServerActionUpdateTitle.Theme theme = new ServerActionUpdateTitle.Theme();
                    theme.background = result.room_info.theme.background;
                    theme.version = result.room_info.theme.version;
                    updateTitle.theme = theme;
                    updateTitle.title = result.room_info.title;
                    updateTitle.type = result.room_info.child_type;
                    handleUpdateTitle(updateTitle, -1L);
                    handleOliveChanged(result.room_info.config.olive);
                    return;
                }
            } else {
                if (TextUtils.equals(newChildType, "scene")) {
                    // 非场景内断网，恢复路由中房间是"scene"
                    // 通知上层更新匿名角色
                    ServerActionUpdateAnonymousRoles updateAnonymousRoles = new ServerActionUpdateAnonymousRoles();
                    updateAnonymousRoles.anonymous = mAnonymous;
                    handleUpdateAnonymousRoles(updateAnonymousRoles);
                    handleOliveChanged(result.room_info.config.olive);
                    return;
                }
            }

            mRoomPopular.setValue(result.room_info.popVal);
            initGmeVolumeTrack();

            // Cancels the pending room-clear task for this room and self.
            RoomTempManager.cancelClearRoomTask(result.room_info.room_id, GlobalUserState.getGlobalState().getUserId(), false);

            // The master's pet applies are rebuilt from the server map, or cleared when it is
            // empty.
            if (getInstance().selfIsMaster()) {
                HashMap<String, PetCallApplyResult> apply_pet_list = result.room_info.apply_pet_list;
                if (apply_pet_list.size() > 0) {
                    ArrayList<PetCallApplyResult> petCallApplyResults = new ArrayList<>();
                    for (String key : apply_pet_list.keySet()) {
                        petCallApplyResults.add(apply_pet_list.get(key));
                    }
                    RoomTempManager.petCallApplies = petCallApplyResults;
                    RoomTempManager.postPetCallApplyUpdate();
                    int list = RoomTempManager.seatApplyList != null ? RoomTempManager.seatApplyList.size() : 0;
                    int call = RoomTempManager.petCallApplies.size();
                    int inCall = RoomTempManager.pendingRoomIds.size();
                    RoomTempManager.executor.execute(new TempMsgNotifyTask(list, call, inCall, 9));
                } else {
                    RoomTempManager.clearPetCallApplies();
                }
            }

            mRoomAudienceSeat.setValue(result.room_info.config.room_info.seat_d_s);


            /**
             *
             *  游戏
             */
            if (VoiceRoomConfig.getRight() != null) {
                // A changed screen count drops all stored game results.
                if (VoiceRoomConfig.getRight().supportMultiScreen()) {
                    if (curScreens != -1 && curScreens != VoiceRoomConfig.getRight().detail.screens) {
                        PLog.w("VoiceRoomDataSourceManager", "GameNew:restore room screens change to release");
                        releaseGameNewBean();
                    }
                    curScreens = VoiceRoomConfig.getRight().detail.screens;
                }
            }

            // Game results at seats whose lookup gives position -1 are removed and their effects
            // cleared.
            for (Map.Entry<Integer, ServerActionGameActionResult> entry : mGameNewBeanMap.entrySet()) {
                EnterRoomResult.EnterRoomUserItem info = findUserByPosition(entry.getKey());
                if (info == null || info.position == -1) {
                    removeGameNewBean(entry.getKey());
                    RxToolKit.post(new RoomGameNewEffectsClearEvent(entry.getKey()));
                }
            }

            // Self on a seat gets the pet call restore event.
            if (PositionHelper.isUpSeat()) {
                EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyRestoreEvent());
            }

            /**
             * PK
             */

            if (null != pkCallContext) {
                // An existing PK call is pointed at the current opponent.
                PKInfo.RoomPK room_pk = getPKInfo().getRoom_pk();
                if (null != room_pk) {
                    pkCallContext.setRoomPkBean(room_pk.getOpponent());
                }
            }

            if (result.merry != null) {
                getInstance().updateMarryInfo(result.merry);
            }

            this.mCake = result.cake;
            addRelationList(result.nexus_effect_list);

            /**
             *
             * 红包
             */

            this.packetInfo = result.lucky_bags;
            // Restarts lucky-bag timers for the restored bags.
            setPacketTimers();

            /**
             *
             * 关闭直播
             */

            VoiceRoomConfig.setLiving(false);

            /**
             *
             * 约会
             */
            RestoreResult.DatingGame game = result.game;
            // Restores interactive live data when present.
            if(game != null && game.interactive_live != null){
                getInstance().refreshLiveRoomData(result.game.interactive_live);
            }
        }


    }

    @Override
    public void handleReturnPair(VoiceMessageBean bean) {
        // Filters the user with the JOIN_LOBBY type.
        filterLeaveType(bean.payload.optString("user_id"), "JOIN_LOBBY");
    }

    @Override
    public void handleRightDetailChange(VoiceMessageBean bean) {
        RightDetailNewBean rightDetailNewBean = GsonTurnToolKit.fromJsonOrFastjson(RightDetailNewBean.class, bean.payload.toString());
        // Mic details are inflated into rights. For private details, 0 clears the private expiry,
        // and other values take expire_time.
        if (rightDetailNewBean != null && rightDetailNewBean.inMic()) {
            this.dataSource.getVoiceConfig().right.inflateMic(rightDetailNewBean);
        } else if (rightDetailNewBean != null && rightDetailNewBean.isPrivate()) {
            if (rightDetailNewBean.detail == 0) {
                VoiceRoomConfig.getRight().expire_time.inprivate = 0;
            } else {
                VoiceRoomConfig.getRight().expire_time.inprivate = rightDetailNewBean.expire_time;
            }
        }
    }

    @Override
    public void handleRoleMove(VoiceMessageBean bean) {
        ServerActionUpdateRolesPosition requestPosition = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateRolesPosition.class, bean.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> map = this.mLightWeightDataSourceObservers;
        if(!ToolKit.isMapEmpty(map)){
            for(Map.Entry<Integer, LightWeightDataSourceObserver> entry : map.entrySet()){
                Integer key = entry.getKey();
                LightWeightDataSourceObserver observer = entry.getValue();
                notifyRoleMove(requestPosition, key, observer);
            }
        }
    }

    @Override
    public void handleRoleUpdate(VoiceMessageBean bean) {
        // Only a found user's audio role changes; permissions refresh either way.
        ServerActionRoleUpdate role = GsonParser.fromJson(ServerActionRoleUpdate.class, bean.payload.toString());
        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(role.user_id);
        if (item != null) {
            if (!TextUtils.isEmpty(item.id)) {
                item.audio_role = role.audio_role;
            }
        }
        notifyPermissionChanged();
    }

    @Override
    public void handleRoomFalsePKRequest(VoiceMessageBean bean) {
        // Only success code 1000 stores the request; other codes show the message.
        if(bean.code == 1000){
            PKRoomApplyResult result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult.class, bean.payload.toString());
            if (result != null) {
                handleRoomPKRequest(result, false);
            }
        } else {
            ToastToolKit.showSafe(bean.message);
        }
    }

    @Override
    public void handleRoomLabelUpdate(VoiceMessageBean bean) {
        // Updates the new store with the labelled user.
        RoomLabel roomLabel = GsonTurnToolKit.fromJsonOrFastjson(RoomLabel.class, bean.payload.toString());
        if (roomLabel != null && roomLabel.uinfo != null && !TextUtils.isEmpty(roomLabel.uinfo.id)) {
            this.roomUsersManager.setUser(roomLabel.uinfo);
        }
    }

    @Override
    public void handleRoomPKAnswer(VoiceMessageBean bean) {
        PKRoomApplyResult pkRoomApplyResult = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult.class, bean.payload.toString());
        if (pkRoomApplyResult != null) {
            // A refusal ends the master's apply countdown.
            if (!pkRoomApplyResult.accept) {
                if (selfIsMaster()) {
                    endRoomPKApplyCountDown();
                }
            }
        }
    }

    public void handleRoomPKRequest(PKRoomApplyResult pkRoomApplyResult, boolean fromCache) {
        // Only a request not from cache is stored and given a 175-second timeout; cached requests
        // leave everything unchanged.
        if (!fromCache) {
            this.mRoomPKApply = pkRoomApplyResult;
            // PK 申请 175 秒后超时
            this.safeHandler.postDelayed(this.roomPKApplyRunnable, 175000L);
        }
    }

    @Override
    public void handleRoomPKStart(VoiceMessageBean bean) {
        PKInfo pkInfo = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.class, bean.payload.toString());
        // Merges the room PK into stored PK info, ends the apply countdown and restarts timers. A
        // non-master who is not silenced restarts audio.
        if (pkInfo != null && pkInfo.getRoom_pk() != null) {
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            pk.setRoom_pk(pkInfo.getRoom_pk());
            refreshPKInfo(pk, "handleRoomPKStart");
            endRoomPKApplyCountDown();
            updatePKTimeCounter(pk);
            //PK 需要打开语音引擎
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
                if (!selfIsMaster()) {
                    if (!getInstance().isSilence()) {
                        VoiceRoomAudioConfigBean audioConfig = getInstance().getAudioConfig();
                        VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
                    }
                }
            }
        }
    }

    @Override
    public void handleRoomPKStop(VoiceMessageBean bean) {
        PKInfo pkInfo = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.class, bean.payload.toString());
        if (pkInfo != null && pkInfo.getRoom_pk() != null) {
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            // Replaces the room PK with an empty one, destroys the call and cancels running
            // timers; new timers start only for positive left times.
            pk.setRoom_pk(new PKInfo.RoomPK());
            refreshPKInfo(pk, "handleRoomPKStop");
            destroyPKCall();
            updatePKTimeCounter(pk);
            EventBus.getDefault().post(new PKStateEvent());
        }
    }

    @Override
    public void handleRoomPKUpdate(VoiceMessageBean bean) {
        try {
            PKRoomGiftInfo pkRoomGiftInfo = GsonTurnToolKit.fromJsonOrFastjson(PKRoomGiftInfo.class, bean.payload.toString());
            if (pkRoomGiftInfo == null) {
                return;
            }
            PKInfo pk = this.dataSource.getPKInfo();
            if (pk.getRoom_pk() != null) {
                // Updates popularity for the participant whose room id matches.
                for (int i = 0; i < pk.getRoom_pk().getParticipants().size(); i++) {
                    if (TextUtils.equals(((PKRoomBean) pk.getRoom_pk().getParticipants().get(i)).getRoom_id(), pkRoomGiftInfo.getRoom_id())) {
                        ((PKRoomBean) pk.getRoom_pk().getParticipants().get(i)).setPopular(pkRoomGiftInfo.getPopular());
                    }
                }
            }
            refreshPKInfo(pk, "handleRoomPKUpdate");
            EventBus.getDefault().post(new PKEvent());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleRoomSyncPK(VoiceMessageBean bean) {
        PKSync pkSync = GsonTurnToolKit.fromJsonOrFastjson(PKSync.class, bean.payload.toString());
        // Replaces the stored room PK from the sync payload.
        if (pkSync != null && pkSync.getPk() != null && pkSync.getPk().getRoom_pk() != null) {

            PKInfo pk = this.dataSource.getPKInfo();
            if (pk == null) {
                pk = new PKInfo();
            }
            pk.setRoom_pk(pkSync.getPk().getRoom_pk());
            refreshPKInfo(pk, "handleRoomSyncPK");
        }
    }

    @Override
    public void handleSeatApply(VoiceMessageBean messageBean) {
        SeatApplyUserInfo userInfo = GsonTurnToolKit.fromJsonOrFastjson(SeatApplyUserInfo.class, messageBean.payload.toString());
        // The normal apply passes the payload message; a null apply passes an empty text, so no
        // event is posted.
        handleSeatApply(userInfo, userInfo.message);
    }

    @Override
    public void handleSeatNullApply(VoiceMessageBean messageBean) {
        SeatApplyUserInfo userInfo = GsonTurnToolKit.fromJsonOrFastjson(SeatApplyUserInfo.class, messageBean.payload.toString());
        handleSeatApply(userInfo, "");
    }

    @Override
    public void handleSpyGameStart(VoiceMessageBean messageBean) {
        try {
            // In dating rooms, code 10001 shows its message as a toast.
            if (VoiceRoomConfig.getDating()) {
                if (messageBean.code == 10001) {
                    if (!TextUtils.isEmpty(messageBean.message)) {
                        ToastToolKit.showSafe(messageBean.message);
                    }
                }
            }
        } catch (Exception e) {
            LogStringUtils.debugLogThrowable("handleSpyGameStart error:", "VoiceRoomDataSourceManager", e);
        }
    }

    @Override
    public void handleSilence(VoiceMessageBean messageBean) {
        ServerActionSilence silence = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSilence.class, messageBean.payload.toString());
        // Every seated user's mute flag is reset, then set for the target when muted.
        List<EnterRoomResult.EnterRoomUserItem> onSeats = getOnSeatUsers();
        for (int i = 0; i < onSeats.size(); i++) {
            onSeats.get(i).mute_state = false;
            if (TextUtils.equals(silence.user_id, onSeats.get(i).id)) {
                if (silence.isMute) {
                    onSeats.get(i).mute_state = true;
                }
            }
        }
        // The rest runs only when self is the target.
        if (PositionHelper.isSelf(silence.user_id)) {
            mSilence = silence;
            if (silence.isMute && VoiceRoomConfig.Silence) {
                if (musicPlayContext != null && musicPlayContext.isPlayingMusic() && musicPlayContext.canPlaySong()) {
                    musicPlayContext.stopInterrupt();
                }
            }
            // While the room owner is in a room PK call, only the speaker/recorder are toggled instead of leaving the audio room
            boolean needMicOpen = false;
            // While the master is in a running room PK call, muting only closes speaker and
            // recorder instead of leaving audio.
            if (PositionHelper.isMaster() && isRoomPkIng() && this.pkCallContext != null && this.pkCallContext.isCalling()) {
                needMicOpen = true;
            }
            // Disconnecting mutes schedule a shutdown after the payload delay.
            if (silence.isMute && silence.isDisconnect) {
                if (needMicOpen) {
                    OrbitEngineManager.INSTANCE.closeSpeaker();
                    OrbitEngineManager.INSTANCE.closeRecord();
                } else {
                    this.silenceRunnable = new AudioSilenceRunnable();
                    VoiceRoomAudioSocketManager.getInstance().post(silenceRunnable, silence.delay);
                }
            }
            if (silence.isMute && !silence.isDisconnect) {
                OrbitEngineManager.INSTANCE.closeSpeaker();
            }
            // Unmuting resumes KTV singing, reopens the speaker on the current engine, switches
            // engines, or enters the audio room.
            if (!silence.isMute) {
                if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
                    MusicCompanyManager.getInstance().startFuckMusic(true);
                } else {
                    if (OrbitEngineManager.INSTANCE.inRoom() && TextUtils.equals(OrbitEngineManager.INSTANCE.getEngineType(), getInstance().getLastEngineType())) {
                        OrbitEngineManager.INSTANCE.openSpeaker();
                    } else {
                        VoiceRoomAudioConfigBean audioConfigBean = getInstance().getAudioConfig();
                        if (OrbitEngineManager.INSTANCE.inRoom()) {
                            OrbitEngineManager.INSTANCE.switchAudioEngine(audioConfigBean.mediaServer, true);
                        } else {
                            if (needMicOpen) {
                                OrbitEngineManager.INSTANCE.openSpeaker();
                                OrbitEngineManager.INSTANCE.openRecord();
                            } else {
                                boolean isSpeaking = false;
                                if (PersonalDataHelper.getPersonalData() != null) {
                                    isSpeaking = PersonalDataHelper.getPersonalData().isSpeaking();
                                }
                                OrbitEngineManager.INSTANCE.enterRoom(MainApplication.instance, audioConfigBean.roomId, audioConfigBean.mediaServer, isSpeaking);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void handleSpeak(VoiceMessageBean messageBean) {
        // Restarts audio if needed, then marks the seat speaking and tells observers.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfigBean.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
        }
        ServerActionSpeak serverActionSpeak = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSpeak.class, messageBean.payload.toString());
        if (serverActionSpeak != null) {
            EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionSpeak.position);
            if (user != null && !TextUtils.isEmpty(user.id)) {
                user.speaking = true;
                PersonalData pd = PersonalDataHelper.getPersonalData();
                if (pd != null) {
                    if (PositionHelper.isSelf(user.id)) {
                        pd.setSpeaking(true);
                    }
                }
            } else {
                PLog.d("VoiceRoomDataSourceManager", "handleSpeak: user is null");
            }
            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    notifySpeak(serverActionSpeak, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void handleSmallGame(VoiceMessageBean messageBean) {
        ServerActionShowGameEmotion serverActionShowGameEmotion = GsonParser.fromJson(ServerActionShowGameEmotion.class, messageBean.payload.toString());
        if (serverActionShowGameEmotion != null && serverActionShowGameEmotion.data != null) {
            // Codes 1039 and 1020 skip the chat line and reports but still reach observers.
            if (serverActionShowGameEmotion.data.code != 1039 && serverActionShowGameEmotion.data.code != 1020) {
                String game = messageBean.payload.optString("mark");
                // An empty res counts as result 0.
                int result = !TextUtils.isEmpty(serverActionShowGameEmotion.data.res) ? Integer.parseInt(serverActionShowGameEmotion.data.res) : 0;
                int seat = serverActionShowGameEmotion.position;
                EnterRoomResult.EnterRoomUserItem user = findUserByPosition(seat);
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    String name = null;
                    if (user.name != null) {
                        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
                        name = AppLifecycleDataStore.resolveName(user.id, user.name);
                    } else {
                        String seatText = MessageUtils.getString(R.string.string_gift_board_text1);
                        name = "[" + user.position + "]" + seatText;
                    }
                    if (gameNeedAddMessage(game)) {
                        SystemMessageItem item = SystemMessageItem.createSmallGameGifMessage(seat + 1, game, result, name);
                        item.setUser(user);
                        item.setGroupImage(serverActionShowGameEmotion.group_image);
                        addMessage(Long.valueOf(messageBean.msg_id), item);
                    }
                } else {
                    PLog.d("VoiceRoomDataSourceManager", "handleSmallGame: user is null");
                }

                // Reports are sent only for seat 0.
                if (TextUtils.equals(game, "extract") && seat == 0) {
                    ReportUtils.INSTANCE.drawToDecideGame(VoiceRoomConfig.getRoomId(),
                            "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                            serverActionShowGameEmotion.data.res, VoiceRoomConfig.getMaxChairNumber());
                }

                if (TextUtils.equals(game, "coins") && seat == 0) {
                    ReportUtils.INSTANCE.coinTossing(VoiceRoomConfig.getRoomId(),
                            "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                            serverActionShowGameEmotion.data.res, VoiceRoomConfig.getMaxChairNumber());
                }

                if (seat == 0) {
                    ReportUtils.INSTANCE.otherEntertainmentUse(VoiceRoomConfig.getRoomId(),
                            game, "语音房", KtUtils.INSTANCE.getRoomTopic(),
                            !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomConfig.getMaxChairNumber());
                }
            }

            if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    notifySmallGame(serverActionShowGameEmotion, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void handleSendPacket(VoiceMessageBean messageBean) {
        // Forwards the red packet to every observer.
        RedPacketResult redPacketResult = GsonParser.fromJson(RedPacketResult.class, messageBean.payload.toString());
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifySendPacket(redPacketResult, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleSecretLove(VoiceMessageBean messageBean) {
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifySecretLove(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleRunAwayResult(VoiceMessageBean messageBean) {
        AnonymousElopingInfo elopingInfo = GsonTurnToolKit.fromJsonOrFastjson(AnonymousElopingInfo.class, messageBean.payload.toString());
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifyRunAwayResult(elopingInfo, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleRunAway(VoiceMessageBean messageBean) {
        AnonymnousRunAwayRoom room = GsonTurnToolKit.fromJsonOrFastjson(AnonymnousRunAwayRoom.class, messageBean.payload.toString());
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifyRunAway(room, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleStartAnimPK(VoiceMessageBean messageBean) {
        try {
            PKInfo.AnimPK animPK = (PKInfo.AnimPK) GsonTurnToolKit.fromJsonOrFastjson(PKInfo.AnimPK.class, messageBean.payload.toString());
            // Marks animation PK on the stored info and refreshes it.
            animPK.setPking(true);
            PKInfo oldPkInfo = dataSource.getPKInfo();
            if (oldPkInfo != null) {
                oldPkInfo.setPking(true);
                oldPkInfo.setPk_type("animation_pk");
                oldPkInfo.setAnimation_pk(animPK);
            }
            dataSource.refreshPKInfo(oldPkInfo, "");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleStartSong(VoiceMessageBean messageBean) {
        // Restarts audio if needed, then passes the message to a play context that handles socket
        // messages.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfigBean.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
        }
        if (this.musicPlayContext != null && this.musicPlayContext instanceof AbstractSocketMessageHandler) {
            ((AbstractSocketMessageHandler) this.musicPlayContext).handleStartSong(messageBean);
        }
    }

    @Override
    public void handleStartPK(VoiceMessageBean messageBean) {
        try {
            PKInfo pkInfo = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.class, messageBean.payload.toString());
            // Starts user PK while keeping the existing room PK, then restarts timers.
            pkInfo.setPking(true);
            PKInfo oldPkInfo = dataSource.getPKInfo();
            if (oldPkInfo != null) {
                pkInfo.setRoom_pk(oldPkInfo.getRoom_pk());
            }
            refreshPKInfo(pkInfo, "handleStartPK");
            updatePKTimeCounter(pkInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleRoomTruePKRequest(VoiceMessageBean messageBean) {
        // Cached room PK requests store nothing.
        PKRoomApplyResult mRoomPKApply = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult.class, messageBean.payload.toString());
        if (mRoomPKApply != null) {
            handleRoomPKRequest(mRoomPKApply, true);
        }
    }

    @Override
    public void handleStartNexus(VoiceMessageBean bean) {
        StartNexusBean startNexusBean = GsonParser.getGson().fromJson(bean.payload.toString(), StartNexusBean.class);
        // Posts the relationship wish event with the parsed payload.
        RxToolKit.post(new VoiceEvent.RequestRelationWishEvent(startNexusBean));
    }

    @Override
    public void handleStartSing(VoiceMessageBean messageBean) {
        // Volume tracking stops while singing; handleStopSing re-checks it.
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        String singUserId = messageBean.payload.optString("user_id");
        // Chorus: every booker is marked singing, and self gets the singing flag when seated.
        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus") && MusicCompanyConfig.bookers != null) {
            List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                if (user == null) continue;
                user.isSing = false;
                user.canSing = false;
                user.isChorus = false;
            }
            for (EnterRoomResult.EnterRoomUserItem online : onlines) {
                if (online == null) continue;
                for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.bookers) {
                    if (TextUtils.equals(online.id, bookUser.getUser_id())) {
                        online.isSing = true;
                    }
                }
            }
            for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.bookers) {
                if (PositionHelper.isSelf(bookUser.getUser_id())) {
                    PersonalData pd = PersonalDataHelper.getPersonalData();
                    if (pd != null) {
                        if (PositionHelper.isUpSeat()) {
                            pd.setSing(true);
                        }
                    }
                    RoomTempManager.dispatchStateUpdate();
                }
            }
        } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
            {
                // Large chorus: the singer and listed chorus users are marked; self gets the flag
                // when seated.
                List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
                for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                    if (user == null) continue;
                    user.isSing = false;
                    user.canSing = false;
                    user.isChorus = false;
                    if (PositionHelper.isSelf(singUserId) && TextUtils.equals(user.id, singUserId)) {
                        user.isSing = true;
                        PersonalData pd = PersonalDataHelper.getPersonalData();
                        if (pd != null) {
                            if (PositionHelper.isUpSeat()) {
                                pd.setSing(true);
                            }
                        }
                    }
                    if (MusicCompanyConfig.large_chorus_users != null) {
                        for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.large_chorus_users) {
                            if (TextUtils.equals(user.id, bookUser.getUser_id())) {
                                user.isSing = true;
                                user.isChorus = true;
                            }
                        }
                    }
                }
                if (MusicCompanyConfig.large_chorus_users != null) {
                    for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.large_chorus_users) {
                        if (PositionHelper.isSelf(bookUser.getUser_id())) {
                            PersonalData pd = PersonalDataHelper.getPersonalData();
                            if (pd != null) {
                                if (PositionHelper.isUpSeat()) {
                                    pd.setSing(true);
                                }
                            }
                            RoomTempManager.dispatchStateUpdate();
                        }
                    }
                }
            }
        } else {
            // Solo: whoever can sing is singing.
            List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                if (user == null) continue;
                if (user.canSing) {
                    user.isSing = true;
                } else {
                    user.isSing = false;
                }
                if (PositionHelper.isSelf(user.id)) {
                    PersonalData pd = PersonalDataHelper.getPersonalData();
                    if (pd != null) {
                        pd.setSing(user.isSing);
                    }
                    RoomTempManager.dispatchStateUpdate();
                }
            }
        }
        MusicCompanyDataSource.INSTANCE.getObserver().handleStartSing(messageBean);
    }

    @Override
    public void handleStateChanged(VoiceMessageBean item) {
        // Updates seat count and locked seats, then clears every online user's state and self's
        // mic flags.
        ServerActionStateChanged result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStateChanged.class, item.payload.toString());
        if (mRoomConfig != null) {
            mRoomConfig.active_count = result.active_count;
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
            // Ends animation PK with an empty animation PK.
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
        // Ends user PK while keeping the room PK, clears PK flags and cancels the user counter.
        PKInfo pkInfo = new PKInfo();
        PKInfo originPkInfo = dataSource.getPKInfo();
        if (originPkInfo != null) {
            pkInfo.setRoom_pk(originPkInfo.getRoom_pk());
        }
        pkInfo.setPking(false);

        refreshPKInfo(pkInfo, "handleStopPK");
        clearUserPkInfo();
        if (mUserPKCountDownTask != null) {
            mUserPKCountDownTask.cancelTask();
        }
        EventBus.getDefault().post(new PKStateEvent());
    }

    @Override
    public void handleStopSing(VoiceMessageBean item) {
        try {
            // Restores the singer's state, clears every singing flag, then re-checks volume
            // tracking.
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
        MusicCompanyConfig.singerId = "";
        MusicCompanyConfig.small = false;
        MusicCompanyDataSource.INSTANCE.getObserver().handleStopSing(item);
        initGmeVolumeTrack();

    }

    @Override
    public void handleStopSong(VoiceMessageBean item) {
        try {
            // Copies the client flag onto the message before forwarding.
            ServerActionStopSong result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStopSong.class, item.payload.toString());
            if (result != null) {
                item.isClient = result.isClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (musicPlayContext != null) {
            if (musicPlayContext instanceof AbstractSocketMessageHandler) {
                ((AbstractSocketMessageHandler) musicPlayContext).handleStopSong(item);
            }
        }
    }

    @Override
    public void handleSystemMsg(VoiceMessageBean item) {
        ServerActionSystemMsg result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSystemMsg.class, item.payload.toString());
        String type = item.payload.optString("type");
        // toast messages are not added to the chat list.
        if (!TextUtils.equals(type, "toast")) {
            addMessage(item.msg_id, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(
                    R.color.color_FFFFFF), result.content));
        }
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifySystemMsg(result, key, value);
            }
        }
    }

    @Override
    public void handleTakeAwayResult(VoiceMessageBean item) {
        AnonymousElopingResult data = GsonTurnToolKit.fromJsonOrFastjson(AnonymousElopingResult.class, item.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyTakeAwayResult(data, key, value);
            }
        }
    }

    @Override
    public void handleThrowToys(VoiceMessageBean item) {
        ServerActionThrowToys result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionThrowToys.class, item.payload.toString());
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyThrowToys(result, key, value);
            }
        }
    }

    @Override
    public void handleUnSpeak(VoiceMessageBean item) {
        // Marks the seat silent and tells observers.
        ServerActionUnSpeak result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUnSpeak.class, item.payload.toString());
        if (result != null) {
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
            if (!ToolKit.isMapEmpty(subscriberMap)) {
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
        // The user's old seat loses its stored game result when within the seat range.
        EnterRoomResult.EnterRoomUserItem user = findUserById(result.user_id);

        if (user != null && user.position <= VoiceRoomConfig.getMaxChairNumber()) {
            removeGameNewBean(user.position);
        }

        // With the new list the payload user replaces the looked-up one.
        if (result.uinfo != null && mNewUserList) {
            roomUsersManager.setUser(result.uinfo);
            user = result.uinfo;
        }
        if (user != null && !TextUtils.isEmpty(user.id)) {
            user.clientUpSeatDecor = result.upseat_decor;
            user.clientUpSeatDecorSuit = result.upseat_decor_suit;
            user.display = result.role;
            if (user.display != null) {
                user.clientUpSeatDecor = "";
                user.clientUpSeatDecorSuit = "";
            }

            // The old position is kept on the payload for observers.
            result.client_old_position = user.position;
            //更新位置
            user.position = result.dest_position;

            notifyRoomMasterMayBeChange(result.client_old_position, result.dest_position, user);
            //如果是自己
            if (UserMonitor.isCurrentUser(user.id)) {
                selfPosition = result.dest_position;
                EventBus.getDefault().post(new VoiceEvent.VoiceSlide(true));
                EventBus.getDefault().post(new EventCloseApplySeat(Boolean.FALSE));
                ReportUtils.INSTANCE.chatRoomTakeSeat(
                        /*roomId*/VoiceRoomConfig.getRoomId(),
                        /*way*/"主动上麦",
                        /*type*/"语音房",
                        /*subject*/KtUtils.INSTANCE.getRoomTopic(),
                        /*is_hide_number*/!TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                        /*room_manager*/(String) getInstance().getRoomOwnerId().getValue(),
                        /*seat_num*/VoiceRoomConfig.getMaxChairNumber(),
                        /*seat_position*/item.payload.optString("dest_position"),
                        /*cp_relationship*/""

                );
            }
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null) {
                if (PositionHelper.isSelf(user.id)) {
                    data.setSelfPosition(user.position);
                    EffectsUtils.postUpdateEffectContext(user.position, 0, PositionHelper.isUpSeat());
                }
            }

            // Seat 0 loses any ban; a self master loads room card and welcome.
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
            if (needMsg()) {
                if (PositionHelper.isMaster(result.dest_position)) {
                    addMessage(item.msg_id,
                            SystemMessageItem.createSystemMessage(
                                    MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                                    MessageUtils.getString(R.string.str_new_master,
                                            AppLifecycleDataStore.resolveName(user.id, user.name))));
                } else if (result.display) {
                    addMessage(item.msg_id,
                            SystemMessageItem.createSystemMessage(
                                    MainApplication.instance.getResources().getColor(R.color.color_FF9D02),
                                    MessageUtils.getString(R.string.str_up_seat,
                                            AppLifecycleDataStore.resolveName(user.id, user.name))));
                }
            }
            result.client_user = user;
            Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
            if (!ToolKit.isMapEmpty(subscriberMap)) {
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
                GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateAnonymousRoles.class, item.payload.toString());
        handleUpdateAnonymousRoles(result);
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean item) {
        // 记录之前房间是否允许使用宠物呼叫
        final boolean localVisitorPerEnable = VoiceRoomConfig.getRight().detail.pet == 1;
        // Applies a new room config: engine, owner, seats, background, rights, subject, trust,
        // apply mode, game results and pet permission.
        ServerActionUpdateConfig result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateConfig.class, item.payload.toString());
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
        mRoomOwnerId.setValue(mRoomConfig.room_info.owner_id);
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
        dataSource.getVoiceConfig().right.initMic();
        // 上麦权限
        dataSource.getVoiceConfig().seatPermission = mRoomConfig.room_info.upseat_limitation;
        // 设置红包信息
        dataSource.getVoiceConfig().redpacketSetting = mRoomConfig.room_info.red_packet;
        // 设置特效信息
        EffectsUtils.postUpdateRoomRight(dataSource.getVoiceConfig().right);
        // 主题变化时提示
        if (!TextUtils.equals(dataSource.getVoiceConfig().getRoomSubject(), mRoomConfig.room_info.subject)) {
            dataSource.getVoiceConfig().setRoomSubject(mRoomConfig.room_info.subject);
            if (needMsg()) {
                //房间名修改后的  message
                addMessage(item.msg_id,
                        SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(
                                R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_change_setting_success)));
            }
            ToastToolKit.showRes(R.string.str_voice_change_setting);
        }
        dataSource.getVoiceConfig().setRoomLevel(mRoomConfig.room_info.room_level);


        //受信任列表
        trustList = mRoomConfig.room_info.trust_list;

        // 配置通知
        Map<Integer, LightWeightDataSourceObserver> subscriberMap = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(subscriberMap)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : subscriberMap.entrySet()) {
                Integer key = entry.getKey();
                LightWeightDataSourceObserver value = entry.getValue();
                notifyUpdateConfig(key, value);
            }
        }

        // A changed sub-seat apply mode other than 1 clears temporary room data.
        if (mRoomConfig.room_info.sub_upseat_limit != dataSource.getVoiceConfig().subSeatPermission) {
            if (mRoomConfig.room_info.sub_upseat_limit != 1) {
                RoomTempManager.clear();
            }
            dataSource.getVoiceConfig().subSeatPermission = mRoomConfig.room_info.sub_upseat_limit;
        }

        //房间配置更新之后再去更新麦克风状态
        initGmeVolumeTrack();
        //处理第二套座位显示问题
        mRoomAudienceSeat.setValue(result.config.room_info.seat_d_s);
        // Non-voice rooms drop stored game results.
        if (!isVoiceRoom()) {
            // 非语音房时释放GameNew数据
            PLog.info("VoiceRoomDataSourceManager", "GameNew:not voice room to release");
            releaseGameNewBean();
        }

        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen()) {
            if (curScreens != -1 && curScreens != VoiceRoomConfig.getRight().detail.screens) {
                PLog.info("VoiceRoomDataSourceManager", "GameNew:screens change to release");
                releaseGameNewBean();
            }
            this.curScreens = VoiceRoomConfig.getRight().detail.screens;
        }
        // Remaining results have their effects hidden while the data is kept.
        if (mGameNewBeanMap.size() > 0) {
            for (Map.Entry<Integer, ServerActionGameActionResult> entry : mGameNewBeanMap.entrySet()) {
                Integer key = entry.getKey();

                PLog.verbose("VoiceRoomDataSourceManager", "GameNew:seat change to hide:" + key);
                RxToolKit.emit(new RoomGameNewEffectsClearEvent(key));
            }
        }
        // Pet permission revoked while self is seated posts an auth update.
        final boolean visitorPerEnable = result.config.room_info.right.detail.pet != 0;
        if (localVisitorPerEnable && !visitorPerEnable && PositionHelper.isUpSeat()) {
            EventBus.getDefault().post(new PetCallApplyEvent.PetCallAuthUpdateEvent());
        }
        // 权益变化 需要刷新批量申请上麦的逻辑
        refreshApplySeatData();
        // 通知权益变化
        notifyPermissionChanged();
        MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
    }

    @Override
    public void handleUpdateConfigAudio(VoiceMessageBean item) {
        // Fetches the audio config with argument 0 and shows red-packet messages.
        String roomId = VoiceRoomConfig.getRoomId();
        VoiceApiManager.getAudioConfig(new VoiceRoomDataResultHandler(this, 0), roomId);
        String roomId1 = VoiceRoomConfig.getRoomId();
        IRedPacketService service = RedPacketServiceHelper.getRedPacketService();
        if (service != null) {
            service.showRedPacketMessage(roomId1);
        }
    }

    @Override
    public boolean isSelfPosition(int position) {
        return getSelfPosition() == position;
    }

    @Override
    public boolean isVoiceRoom() {
        // Audio rooms whose child type is not scene.
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.type, "audio")
                && !TextUtils.equals(mRoomConfig.room_info.child_type, "scene");
    }

    @Override
    public boolean isVideoRoom() {
        return mRoomConfig != null && TextUtils.equals(mRoomConfig.room_info.child_type, "video");
    }

    @Override
    public boolean isUpSeat(int position) {
        // The sweety and wedding checks use selfPosition, not the given position.
        return mRoomConfig != null && (
                (position <= mRoomConfig.active_count - 1 && position >= 0) || //上座
                        (VoiceRoomConfig.getSweety() && selfPosition == VoiceRoomConfig.getSweetySeat()) || //爱心位上座
                        VoiceRoomConfig.isWeddingRoomSweety(selfPosition) //婚礼队长 上座
        );
    }

    @Override
    public boolean isVideoLiveBroadcastRoom() {
        if (isPureAnonymousRoom()) {
            return true;
        }
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "interactive_v1");
    }

    @Override
    public boolean isAnonymousRoom() {
        if (isPureAnonymousRoom()) {
            return true;
        }
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "scene");
    }

    @Override
    public boolean isPureAnonymousRoom() {
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.type, "anonymous");
    }

    @Override
    public boolean isDiscoDancingRoom() {
        return mRoomConfig != null
                && TextUtils.equals(mRoomConfig.room_info.child_type, "disco_dancing");
    }

    @Override
    public boolean isMaster(int position) {
        // Seat 0 is master.
        if (position == 0) return true;
        return false;
    }

    public boolean hasTrustUser() {
        // At the first trusted online user: true unless that user is the master by uid. Example:
        // trusted uid 7 not master gives true.
        List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
        int size = onLineUsers.size();
        for (int index = 0; index < size; index++) {
            EnterRoomResult.EnterRoomUserItem item = onLineUsers.get(index);
            if (isTrustUser(String.valueOf(item.uid))) {
                return getRoomMasterLiveData() == null || getRoomMasterLiveData().getValue() == null || getRoomMasterLiveData().getValue().uid != item.uid;
            }
        }
        return false;
    }

    @Override
    public void handleUpdateLuckyBagCondition(VoiceMessageBean voiceMessageBean) {
        Packets.PacketCondition packetCondition = (Packets.PacketCondition) GsonTurnToolKit.fromJsonOrFastjson(Packets.PacketCondition.class, voiceMessageBean.payload.toString());
        updatePacketCondition(packetCondition);
    }

    @Override
    public void handleUpdateLuckyBags(VoiceMessageBean voiceMessageBean) {
        Packets packetFromSer = GsonTurnToolKit.fromJsonOrFastjson(Packets.class, voiceMessageBean.payload.toString());
        // Replaces the bags and restarts timers.
        packetInfo = packetFromSer.lucky_bags;
        setPacketTimers();
    }

    @Override
    public void handleUpdateTitle(VoiceMessageBean voiceMessageBean) {
        ServerActionUpdateTitle updateTitle = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateTitle.class, voiceMessageBean.payload.toString());
        // Applies the title, then forwards to music.
        handleUpdateTitle(updateTitle, Long.valueOf(voiceMessageBean.msg_id));
        MusicCompanyDataSource.INSTANCE.getObserver().handleUpdateTitle(voiceMessageBean);
    }

    @Override
    public void handleWedding(VoiceMessageBean voiceMessageBean) {
        MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, voiceMessageBean.payload.toString());
        if (marryInfo != null) {
            marryInfo.step = "wedding";
            getInstance().updateMarryInfo(marryInfo);
        }
    }

    @Override
    public void handleUpdateLargeChorusUsers(VoiceMessageBean voiceMessageBean) {
        // Applies only to the current song; sets the chorus role 2, 1 or 0 and updates singing
        // flags.
        PrepareSingBean.PrepareSong prepareSong = (PrepareSingBean.PrepareSong) GsonParser.fromJson(PrepareSingBean.PrepareSong.class, voiceMessageBean.payload.toString());
        if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData != null) {
                personalData.setSing(false);
            }
        }
        if (prepareSong != null && prepareSong.getLarge_chorus_users() != null && TextUtils.equals(MusicCompanyConfig.singId, prepareSong.getId())) {
            List<PrepareSingBean.PrepareSongUser> large_chorus_users = prepareSong.getLarge_chorus_users();
            if (large_chorus_users == null) large_chorus_users = new ArrayList<>();
            MusicCompanyConfig.large_chorus_users = large_chorus_users;
            boolean isIn = false;
            //是否是合唱用户
            for (int i = 0; i < large_chorus_users.size(); i++) {
                if (LogHelper.isSelf(large_chorus_users.get(i).getUser_id())) {
                    isIn = true;
                }
            }
            // Allowed when the type is all, or when self is in the allow list; in both cases self
            // is not the singer.
            boolean useType = TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !TextUtils.isEmpty(MusicCompanyConfig.singerId) && !PositionHelper.isSelf(MusicCompanyConfig.singerId);
            boolean useType2 = !TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !PositionHelper.isSelf(MusicCompanyConfig.singerId) && (MusicCompanyConfig.large_chorus_allow_ids == null ? false : MusicCompanyConfig.large_chorus_allow_ids.contains(GlobalUserState.getGlobalState().getUserId()));
            if (isIn) {
                //是合唱用户
                MusicCompanyConfig.isChoursUser = 2;
                RtcEngineManager.getInstance().startCoSinging();
            } else if (useType2 || useType) {
                //是被允许的用户
                MusicCompanyConfig.isChoursUser = 1;
                if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                    RtcEngineManager.getInstance().leaveChorus();
                }
            } else {
                //都不是
                MusicCompanyConfig.isChoursUser = 0;
                if (!PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                    RtcEngineManager.getInstance().leaveChorus();
                }
            }
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.isSing = false;
                    item.canSing = false;
                    item.isChorus = false;
                    if (TextUtils.equals(MusicCompanyConfig.singerId, item.id)) {
                        item.isSing = true;
                        item.canSing = true;
                    }
                    for (final PrepareSingBean.PrepareSongUser user : large_chorus_users) {
                        if (TextUtils.equals(item.id, user.getUser_id())) {
                            item.isSing = true;
                            item.isChorus = true;
                        }
                    }
                }
            }
            for (final PrepareSingBean.PrepareSongUser user : large_chorus_users) {
                if (PositionHelper.isSelf(user.getUser_id())) {
                    PersonalData personalData = PersonalDataHelper.getPersonalData();
                    if (personalData != null && PositionHelper.isUpSeat()) {
                        personalData.setSing(true);
                    }
                    RoomTempManager.dispatchStateUpdate();
                }
            }
        }
    }

    @Override
    public void handleUpdatePkRank(VoiceMessageBean voiceMessageBean) {
        // Only participants are replaced.
        PKInfo scoreUpdate = GsonTurnToolKit.fromJsonOrFastjson(PKInfo.class, voiceMessageBean.payload.toString());
        if (scoreUpdate != null) {
            PKInfo pkInfo = getPKInfo();
            if (pkInfo != null) {
                pkInfo.setParticipants(scoreUpdate.getParticipants());
            }
            PLog.d("VoiceRoomDataSourceManager", "handleUpdatePkRank: " + pkInfo);
        }
    }

    @Override
    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem updateUserInfoToClient) {
        // Routes to the active store.
        if (mNewUserList) {
            roomUsersManager.setUser(updateUserInfoToClient);
            return;
        }
        dataSource.handleUpdateUserInfo(updateUserInfoToClient);
    }

    @Override
    public void handleUpdateToysCount(VoiceMessageBean voiceMessageBean) {
        ServerActionUpdateToysCount toysCountPairs = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateToysCount.class, voiceMessageBean.payload.toString());
        // Null counts in an item keep the old value.
        if (mAnonymous != null) {
            for (ServerActionUpdateToysCount.ServerActionUpdateToysCountItem item : toysCountPairs.toys) {
                if (item.rn_tomato != null) {
                    mAnonymous.client_tomato_count = item.rn_tomato;
                }
                if (item.rn_snow_ball != null) {
                    mAnonymous.client_snowball_count = item.rn_snow_ball;
                }
            }
        }
        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (ToolKit.isMapEmpty(observers)) {
            return;
        }

        for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : observers.entrySet()) {
            entry.getValue().onServerActionUpdateToysCount(toysCountPairs);
        }
    }

    @Override
    public void handleUpdateMaster(VoiceMessageBean voiceMessageBean) {
        // A non-master refuses every pet apply, clears applies and cancels the room PK request.
        if (false == PositionHelper.isMaster()) {
            EventBus.getDefault().post(new FMEvent.MusicCloseEvent());
            for(PetCallApplyResult item : RoomTempManager.petCallApplies){
                VoiceSocketHelper.sendHandlePetCallApply(item.getUser_id(),false);
            }
            RoomTempManager.clearPetCallApplies();  // 这边还要把个人的 缓存处理了
            RoomTempManager.postSeatApplyReset(); //抢麦可能被拒了，清除抢麦
            RoomTempManager.clearPendingRoomIds();
            cancelRoomPKApply();
        } else {
            RoomTempManager.dispatchStateUpdate();
        }
        EventBus.getDefault().post(new VoiceEvent.UpdateMasterFinishPageEvent());
        EventBus.getDefault().post(new PetCallApplyEvent.PetCallApplyResultEvent(false));
        notifyPermissionChanged();
    }

    @Override
    public void handleUpdateSongSong(VoiceMessageBean voiceMessageBean) {
        // Refreshes singing flags for the booked users or the orderer.
        MusicCompanyDataSource.INSTANCE.getObserver().handleUpdateSongSong(voiceMessageBean);
        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus") && MusicCompanyConfig.bookers != null) {
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.isSing = false;
                    item.canSing = false;
                    item.isChorus = false;
                    for (final PrepareSingBean.PrepareSongUser user : MusicCompanyConfig.bookers) {
                        if (TextUtils.equals(item.id, user.getUser_id())) {
                            item.isSing = true;
                        }
                    }
                }
            }
            for (final PrepareSingBean.PrepareSongUser user : MusicCompanyConfig.bookers) {
                if (PositionHelper.isSelf(user.getUser_id())) {
                    PersonalData personalData = PersonalDataHelper.getPersonalData();
                    if (personalData != null && PositionHelper.isUpSeat()) {
                        personalData.setSing(true);
                    }
                    RoomTempManager.dispatchStateUpdate();
                }
            }
        } else {
            List<EnterRoomResult.EnterRoomUserItem> onLineUsers = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (item != null) {
                    item.canSing = false;
                    item.isSing = false;
                    if (TextUtils.equals(MusicCompanyConfig.orderId, item.id)) {
                        item.isSing = true;
                    }
                    if (PositionHelper.isSelf(item.id)) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        if (personalData != null) {
                            personalData.setSing(item.isSing);
                        }
                        RoomTempManager.dispatchStateUpdate();
                    }
                }
            }
        }
    }

    public boolean hasGiftMsg() {
        return hasGiftMsg;
    }

    public boolean hasRankSeatPermission() {
        // Master, admin or deed owner.
        return PositionHelper.isMaster() || PositionHelper.isAdmin() || VoiceRoomConfig.isDeedOwner();
    }

    @Override
    public void init(EnterRoomResult result) {
        // Seat count first, then data, room info and music.
        dataSource.getVoiceConfig().setMaxChairNumber(result.room.config.active_count - 1);
        dataSource.init(result);
        initRoomInfo(result);
        initMusicPlayInfo(result.room.song);
    }

    public void initUIFinish() {
        // Resets game state and fetches it with argument 1.
        ClientActionRoomGameState gameState = new ClientActionRoomGameState();
        gameState.reset();
        roomGameState.setValue(gameState);
        String roomId = VoiceRoomConfig.getRoomId();
        HigApiManager.fetchGameStatus(new VoiceRoomDataResultHandler(this, 1), roomId);
    }

    public boolean isBirthdayRoom() {
        if (mRoomConfig != null) {
            EnterRoomResult.RoomConfigRoomInfo roomInfo = mRoomConfig.room_info;
            if (roomInfo != null) {
                return roomInfo.is_birthday_room;
            }
        }
        return false;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isComeInBySW() {
        return dataSource.getVoiceConfig().isIsComeInBySW();
    }

    public boolean isCurRoomGame(String gameType) {
        ClientActionRoomGameState gameState = roomGameState.getValue();
        if (gameState != null) {
            return TextUtils.equals(gameType, gameState.gameType);
        }
        return false;
    }

    public boolean isGme30() {
        VoiceRoomAudioConfigBean audioConfig = getAudioConfig();
        // Version 3 media server.
        return audioConfig != null && audioConfig.mediaServer.gme_version == 3;
    }

    public boolean isGmeDrawMic() {
        VoiceRoomConfig.getRoomType();
        boolean isKtvSinging = VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing;
        // gme media server while not singing in KTV.
        return getAudioConfig().mediaServer.withGme() && !isKtvSinging;
    }

    public boolean isHasNewMSG() {
        return hasNewMSG;
    }

    public boolean isMarrying() {
        MarryInfo marryInfo = getMarryInfo();
        // The proposer check or the started flag; both sides are evaluated.
        boolean isProposer = marryInfo != null && marryInfo.proposer != null && LogHelper.isSelf(marryInfo.proposer.id);
        return isProposer | isStartMarrying;
    }

    public boolean isMultiScreen() {
        // Three screens supported.
        return VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen()
                && VoiceRoomConfig.getRight().detail.screens == 3;
    }

    public boolean isNewUserList() {
        return mNewUserList;
    }

    public boolean isNoCake() {
        // No cake, no step, or finished.
        return getInstance().getCakeInfo() == null || TextUtils.isEmpty(getInstance().getCakeInfo().step)
                || TextUtils.equals(getInstance().getCakeInfo().step, "finish");
    }

    public boolean isPKing() {
        try {
            // A pending request, a running flag, room PK or animation PK; any failure gives false.
            if (mRoomPKApply != null) {
                return true;
            }
            if (getPKInfo() != null) {
                if (getPKInfo().getPking()) {
                    return true;
                }
                return getPKInfo().isRoomPK() || getPKInfo().isAnimPK();
            }
        } catch (Exception e) {}
        return false;
    }

    public boolean isRoomPkIng() {
        // Room PK running.
        return getPKInfo() != null && getPKInfo().getRoom_pk() != null && getPKInfo().getRoom_pk().getPking();
    }

    public boolean isSeatApplyChanged() {
        return mSeatApplyChanged;
    }

    @Override
    public boolean isSelfId(String id) {
        return UserMonitor.isCurrentUser(id);
    }

    public boolean isSilence() {
        return silence;
    }

    public boolean isTrustUser() {
        try {
            // Self's uid is checked; failure gives false.
            return isTrustUser(GlobalUserState.getGlobalState().getUserUid());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isWish() {
        // Wish is possible without cake, or at the finish, saving or eat steps.
        return getInstance().getCakeInfo() == null || TextUtils.isEmpty(getInstance().getCakeInfo().step)
                || TextUtils.equals(getInstance().getCakeInfo().step, "finish")
                || TextUtils.equals(getInstance().getCakeInfo().step, "saving")
                || TextUtils.equals(getInstance().getCakeInfo().step, "eat");
    }

    @Override
    public void markAddFriendHandled(String id) {
        dataSource.markAddFriendHandled(id);
    }

    public boolean needHandOverMaster() {
        // Master with other users online.
        return PositionHelper.isMaster() && getOnLineUsers().size() > 1;
    }

    public boolean needJumpToHig() {
        return TextUtils.equals(mJumpScreen, "hig");
    }

    public boolean needOpenXiuxian() {
        // Reports each time it is true.
        if (openXiuxian) {
            ReportUtils.INSTANCE.autoOpenXiuxian();
        }
        return openXiuxian;
    }

    // 只生效一次，检查后即重置
    public boolean needSudUpSeat() {
        // Consumed on first check; true only when self is seated.
        if (mSudUpSeat && selfIsUpSeat()) {
            mSudUpSeat = false;
            return true;
        }
        mSudUpSeat = false;
        return false;
    }

    @Override
    public <T> void observerLiveData(LiveData<T> data, Observer<T> observer) {
        // Bound to this manager's lifecycle.
        data.observe(this, observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoomEvent(VoiceEvent.MyselfOwnMessages messages) {
        // -99 resets the mention marker.
        if (messages.getMsgPosition() == -99) {
            setAitPosition(-99);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendChangeEvent(MyFriendIDsBean bean) {
        // Updates isFriend for online users in the result, then posts the change event.
        if (bean != null) {
            HashMap<String, Boolean> result = bean.result;
            if (result != null && !result.isEmpty()) {
                for (EnterRoomResult.EnterRoomUserItem item : getOnLineUsers()) {
                    if (result.containsKey(item.id) && result.get(item.id) != null) {
                        item.isFriend = result.get(item.id).booleanValue();
                    }
                }
            }
        }
        EventBus.getDefault().post(new VoiceEvent.FriendChangeEvent());
    }

    @Override
    public boolean isVideoRoom(String roomType) {
        return TextUtils.equals(roomType, "video");
    }

    public void setUpdatePlManager(String id) {
        this.updatePlManagerId = id;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGmeEnter(GMEEvent.GmeEnterEvent event) {
        // Plugs the active engine into the patch context, then recovers music on success when
        // songs can play.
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
            if (event.success
                    && musicPlayContext.canPlaySong()) {
                // 恢复音乐
                musicPlayContext.recover();
            }
        }
    }

    public boolean showLowVolumeTips() {
        // Low volume is 10 or below.
        if (showTips) return false;
        return OrbitEngineManager.INSTANCE.getMicVolume() <= 10;
    }

    public boolean showMediaType() {
        // gme media server.
        VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
        return audioConfigBean != null && audioConfigBean.mediaServer.isGme();
    }

    public void putVideoExtra(String streamId, Map<String, String> extras, boolean is_live) {
        // Empty ids are ignored; without headers only live flags are stored.
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        if (extras == null || extras.isEmpty()) {
            if (!is_live) {
                return;
            }
        }
        // Over 200 entries clear the whole map.
        if (videoExtras.size() > 200) {
            videoExtras.clear();
        }
        VideoExtraInfo extraInfo = videoExtras.get(streamId);
        if (extraInfo == null) {
            extraInfo = new VideoExtraInfo();
            videoExtras.put(streamId, extraInfo);
        }
        if (extras != null && !extras.isEmpty()) {
            extraInfo.http_headers = extras;
        }
        if (is_live) {
            extraInfo.is_live = true;
        }
    }

    public void startPetCallApplyCountDown() {
        // 175-second pet call timeout.
        safeHandler.postDelayed(petCallApplyRunnable, 175 * 1000);
    }

    public void settime(RestoreResult.DlindDate resultD) {
        // Cancels any old countdown; only a playing date starts a new one in seconds.
        if (null != countDownTask) {
            countDownTask.cancelTask();
            countDownTask = null;
        }
        if (!resultD.playing) return;
        countDownTask = new CountDownTaskManager.CountDownTask(resultD.left_time / 1000, new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onStart(int seconds) {
            }

            @Override
            public void onTick(long seconds) {
            }

            @Override
            public void onTick(int seconds) {
                // Each tick writes back milliseconds and refreshes the date.
                resultD.left_time = seconds * 1000;
                PLog.log("left_time", LogStringUtils.buildStringWithInt(seconds, "seconds----", "", "", "---").append(resultD.left_time).toString());
                VoiceRoomDataSourceManager.getInstance().refreshDating(resultD);
            }

            @Override
            public void onFinish() {
            }
        });
        countDownTask.startTask();
    }

    /**
     * isDecorate must not be null, since it is unboxed. When it is false, the local user's whole
     * nexus list is fetched first; CallbackDispatcher5 kind 4 hands it to onRelationshipUserIdsLoaded,
     * which sends dressing for those of the pair who are in it.
     */
    public void showRelationshipDress(String self, String otherId, String type, Boolean isDecorate) {
        if (isDecorate) {
            sendRelationshipDress(otherId, type);
        } else {
            NexusListFetcher callback = new NexusListFetcher(
                    new UserIdsListBean[1], new ArrayList(), new CallbackDispatcher5(this, 4, otherId, type), 0, self, 0);
            // Fetches the local user's nexus list, 20 per page.
            ApiManager.getNexusList(0, 20, callback, self);
        }
    }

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
        // The key is set on the message before storing.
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
        // Observers are told only for an existing message.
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
        // Seat 0.
        return selfPosition == 0;
    }

    @Override
    public boolean selfIsAdmin() {
        // Audio role 2 or above on self's seat.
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
        return selfIsMaster() || selfIsAdmin() || VoiceRoomConfig.isDeedOwner();
    }

    public boolean isMaster(String userId) {
        // The user at seat 0.
        EnterRoomResult.EnterRoomUserItem userItem = findUserById(userId);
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
        // Shows the web game unless showType is 1.
        if (roomGameState.getValue() != null
                && !TextUtils.isEmpty(roomGameState.getValue().gameType)
                && roomGameState.getValue().showType != 1) {
            roomGameState.getValue().showWebView = true;
            roomGameState.setValue(roomGameState.getValue());
        }
        EventBus.getDefault().post(new VoiceEvent.RoomPageScrollEvent(false));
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
        // Pending rooms update except on stop; a stopped room PK destroys the call.
        dataSource.refreshPKInfo(pkInfo, "");
        if (pkInfo != null && pkInfo.getRoom_pk() != null && !from.equals("handleRoomPKStop")) {
            RoomTempManager.setPendingRoomIds(pkInfo.getRoom_pk().getGot_requests().values());
        }
        if (!isRoomPkIng()) {
            destroyPKCall();
        }
    }

    @Override
    public void refreshLiveRoomData(LiveVideoSocketResult.Data data) {
        // Sets living from the self-living flag.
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
        // Removes by hash.
        mLightWeightDataSourceObservers.remove(observer.hashCode());
    }

    public void setPetCallApply(PetCallApplyResult petCallApply) {
        mPetCallApply = petCallApply;
    }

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
        // Clears speaking in the active store.
        if (mNewUserList) {
            roomUsersManager.speakingAllClean();
        } else {
            dataSource.speakingAllClean();
        }
    }

    @Override
    public boolean selfIsUpSeat() {
        // Up to the last seat, sweety seat or wedding seat.
        EnterRoomResult.RoomConfig roomConfig = mRoomConfig;
        if (roomConfig != null) {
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
        // mute_free or empty state for self's seat.
        if (mute) {
            RoomSocketEngineHelper.sendChangeUserState("mute_free", getSelfPosition());
        } else {
            RoomSocketEngineHelper.sendChangeUserState("", getSelfPosition());
        }
    }

    @Override
    public void updateAnonymousVoiceType(int voiceType) {
        if (mAnonymous != null) {
            mAnonymous.client_cur_voice_type = voiceType;
        }
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((key, value) -> value.onClientChangeVoiceType(voiceType));
        }
    }

    @Override
    public void updateAnonymousSelfSpeaker(boolean speaker) {
        if (mAnonymous != null) {
            mAnonymous.client_self_speaker = speaker;
        }
        if (!ToolKit.isMapEmpty(mLightWeightDataSourceObservers)) {
            mLightWeightDataSourceObservers.forEach((key, value) -> value.onClientSelfSpeaker(speaker));
        }
    }

    public void setPacketTimers() {
        // Old timers are destroyed; new ones start only for bags not grabbing.
        if (packetInfo != null) {
            for (int i = 0; i < packetInfo.size(); i++) {
                if (packetTimer.get(packetInfo.get(i).lucky_bag_id) != null) {
                    packetTimer.get(packetInfo.get(i).lucky_bag_id).destroyTask();
                }
                if (!packetInfo.get(i).isGrabbing()) {
                    CountDownTaskManager.CountDownTask tasks = new CountDownTaskManager.CountDownTask((int) packetInfo.get(i).condition_countdown);
                    tasks.startTask();
                    packetTimer.put(packetInfo.get(i).lucky_bag_id, tasks);
                }
            }
        }
    }

    public void updatePacketCondition(Packets.PacketCondition condition) {
        // Matches by bag id.
        for (int i = 0; i < packetInfo.size(); i++) {
            if (TextUtils.equals(packetInfo.get(i).lucky_bag_id, condition.lucky_bag_id)) {
                packetInfo.get(i).condition = condition;
            }
        }
    }

    public void startRoomGameIntent(String gameId) {
        // Dating blocks games; KTV gets a toast.
        if (VoiceRoomConfig.getDating()) {
            ToastToolKit.showRes(R.string.voice_dating_no_inoperable);
            return;
        }

        if (!TextUtils.isEmpty(gameId)) {
            if ("ROOMKTV".equals(gameId)) {
                String tip = MessageUtils.getString(R.string.str_ktv_migrate);
                ToastToolKit.showSafe(tip);
            } else {
                HigApiManager.startHigGame(VoiceRoomConfig.getRoomId(), gameId);
            }
        }
    }

    public boolean showSilenceTips() {
        return true;
    }

    public void sendGetPetStatus() {
        ServerSocketHelperGlobal.sendMessageToRoomSocket("pet-message", "getPetStatus", new JSONObject());
    }

    public void sendTimeOutSilence() {
        // 35-second silence timeout.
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
        // One result per seat.
        if (bean != null && bean.data != null) {
            StringBuilder builder = new StringBuilder("GameNew---savePosition:");
            LogHelper.logBuilderWithNumber(bean.position, "VoiceRoomDataSourceManager", builder);
            mGameNewBeanMap.put(bean.position, bean);
        }
    }

    public void removeGameNewBean(int position) {
        if (mGameNewBeanMap.containsKey(position)) {
            LogHelper.logWithNumber(position, "GameNew---removePosition:", "VoiceRoomDataSourceManager");
            mGameNewBeanMap.remove(position);
        }
    }

    public void setAitPosition(int aitPosition) {
        this.aitPosition = aitPosition;
    }

    public void handleSeatApply(SeatApplyUserInfo seatApplyUserInfo, String result) {
        // Updates the list and posts the result text when present.
        if (seatApplyUserInfo != null && seatApplyUserInfo.applySeatList != null) {
            RoomTempManager.updateSeatApplyList(seatApplyUserInfo);
        }

        if (!TextUtils.isEmpty(result)) {
            RoomTempManager.postSeatApplyEvent(-1, result, GlobalUserState.getGlobalState().getUserIcon());
        }
        mSeatApplyChanged = true;
    }

    @Override
    public boolean isAnonymousRoom(String type) {
        return TextUtils.equals(type, "scene");
    }

    public boolean isTrustUser(String userId) {
        // Non-numeric ids give false.
        try {
            return trustList.contains(Integer.parseInt(userId));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void handleOliveChanged(EnterRoomResult.RoomServerMessage roomServerMessage) {
        // Switches the engine or only quality; skipped while singing in KTV.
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
        LogStringUtils.logWithValue(oldMixCount, "原来mix_count:", "OrbitEngineManager");

        // Old mix count was read before this overwrite.
        setLastEngine(roomServerMessage);


        String currentEngineType = orbitEngineManager.getEngineType();

        if (dataSource.getVoiceConfig().isIsKTV() && MusicCompanyConfig.isSing) {
            PLog.d("OrbitEngineManager", new StringBuilder().append(currentEngineType).append("->")
                    .append(roomServerMessage.server_type)
                    .append(": 正在伴奏，停止伴奏后切换").toString());
        } else {
            //切换音频代码
            int newMixCount = roomServerMessage.mix_count;
            LogStringUtils.logWithValue(newMixCount, "新mix_count:", "OrbitEngineManager");

            // Same gme room and mix count changes only quality.
            if (isGmeToGme && sameRoomId && oldMixCount == newMixCount) {
                //如果都没有发生质量的变化
                PLog.d("OrbitEngineManager", new StringBuilder().append(currentEngineType).append("->")
                        .append(roomServerMessage.server_type)
                        .append(": 没有伴奏，只切换音频质量")
                        .toString()
                );
                orbitEngineManager.changeAudioQuality(roomServerMessage.quality);
            } else {


                // Silence skips the switch.
                if (VoiceRoomConfig.Silence && isSilence()) {
                    //静音直接返回
                    PLog.d("OrbitEngineManager", "静音状态下进行oliveChange切换，不处理");
                    return;
                }

                PLog.d("OrbitEngineManager", new StringBuilder().append(currentEngineType).append("->")
                        .append(roomServerMessage.server_type)
                        .append(": 没有伴奏，开始切换...")
                        .toString()
                );

                // Records and interrupts music first.
                if (musicPlayContext != null) {
                    //如果存在则断开
                    if (musicPlayContext.isPlayingMusic() && musicPlayContext.canPlaySong()) {
                        musicPlayContext.record();
                    }
                    musicPlayContext.interrupt();
                }


                //记录下刚才的server状态
                VoiceRoomAudioConfigBean audioConfigBean = new VoiceRoomAudioConfigBean();
                // Stores the new config before switching.
                audioConfigBean.roomId = roomServerMessage.room_id;
                audioConfigBean.mediaServer = roomServerMessage;
                refreshAudioConfigBean(audioConfigBean);
                orbitEngineManager.switchAudioEngine(roomServerMessage, true);
            }
        }


        // Anonymous rooms report volume.
        if (isAnonymousRoom()) {
            //匿名房需要上报音量，检测正在说话的人
            orbitEngineManager.setNeedReportVolume(true);
        }

    }

    private void handleUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles roles) {
        // Sets scene type and copies role displays onto users.
        if (roles != null) {
            updateAnonymousStatus(roles.anonymous);

            //修改子类型
            mRoomConfig.room_info.child_type = "scene";


            //获取一下角色
            Map<Integer, EnterRoomResult.UserDisplay> userDisplayMap = mAnonymous.roles;
            //先置空角色
            mAnonymous.roles = null;
            //遍历自己列表

            List<EnterRoomResult.EnterRoomUserItem> enterRoomUserItems = getOnLineUsers();

            for (EnterRoomResult.EnterRoomUserItem item : enterRoomUserItems) {
                EnterRoomResult.UserDisplay userDisplay = userDisplayMap.get(item.position);
                if (userDisplay != null) {
                    item.display = userDisplay;
                    item.clientUpSeatDecor = "";
                    item.clientUpSeatDecorSuit = "";
                }
            }

            // Roles cleared; self muted and recording closed.
            userDisplayMap.clear();
            mAnonymous.client_self_speaker = true;
            mAnonymous.client_self_mute = true;
            getInstance().updateAnonymousSelfMute(true);
            OrbitEngineManager.INSTANCE.closeRecord();

            Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
            if (!ToolKit.isMapEmpty(observers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> item : observers.entrySet()) {
                    notifyUpdateAnonymousRoles(roles, item.getKey(), item.getValue());
                }
            }
        }
    }

    @Override
    public void handleReceiveHigState(ServerActionRoomGameState stateData) {
        // In-game data copied, otherwise reset; published with postValue.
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
        currentState.inGame = stateData.inGame;
        currentState.serverKeyString = stateData.serverKeyString;

        //sud数据
        currentState.openSudBetConfig = stateData.openSudBetConfig;
        currentState.sudBetConfig = stateData.sudBetConfig;


        roomGameState.postValue(currentState);
    }

    @Override
    public void handleUpdateUserInfo(VoiceMessageBean data) {
        try {

            ServerActionUpdateUserInfo userInfo = GsonParser.getGson()
                    .fromJson(data.payload.toString(), ServerActionUpdateUserInfo.class);

            // Decorates before storing.
            AppDecorateKt.applyUserDecorate(userInfo.user);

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
        // Changes title and type with messages, KTV cleanup, anonymous silence and volumes.
        if (title != null) {

            //原来是否是匿名房
            boolean isToAnonymousRoom = getInstance().isAnonymousRoom(getVoiceConfig().getRoomType());

            // A changed title or type adds a line unless time is -1.
            if (!(TextUtils.equals(dataSource.getVoiceConfig().getRoomTitle(), title.title))
                    ||
                    !(TextUtils.equals(dataSource.getVoiceConfig().getRoomType(), title.type))
            ) {
                //如果房间标题或类型修改
                if (needMsg() && serverTime != -1) {
                    addMessage(serverTime, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3),
                            MessageUtils.getString(R.string.str_voice_change_setting_success)));
                }
                ToastToolKit.showRes(R.string.str_voice_change_setting);
            }
            dataSource.getVoiceConfig().setRoomTitle(title.title);

            if (TextUtils.equals("video", title.type)&&needMsg()&&serverTime != -1) {
                addMessage(System.currentTimeMillis(), SystemMessageItem.createVideoSystemMessage());
            }
            if(TextUtils.equals(title.type,"ktv")&&needMsg()&&serverTime != -1){
                addMessage(System.currentTimeMillis(),SystemMessageItem.createKtVSystemMessage());
            }
            // Leaving KTV destroys music.
            if (dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(title.type, "ktv")) {
                try {
                    MusicCompanyConfig.destroy();
                    MusicManager.Companion.getInstance().destroyOnly();
                    speakingAllClean();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            dataSource.getVoiceConfig().needChangeUI = (dataSource.getVoiceConfig().isIsKTV() && !TextUtils.equals(title.type, "ktv")) ||
                    (!dataSource.getVoiceConfig().isIsKTV() && TextUtils.equals(title.type, "ktv"));

            //设置约会标题标记
            setNeedDatingUI(title.type);

            dataSource.getVoiceConfig().setRoomType(title.type);
            String background = "";
            if (title.theme != null) {
                background = title.theme.background;
            }
            dataSource.getVoiceConfig().setBackground(background);

            EnterRoomResult.RoomConfigRoomInfoBackGround backgroundUrl = dataSource.getVoiceConfig().getRoomBackGround();

            //同步子类型
            if (mRoomConfig != null) {
                mRoomConfig.room_info.child_type = title.type;
            }


            boolean isNewAnonymous = getInstance().isAnonymousRoom(title.type);
            // Leaving anonymous closes recording.
            if (isToAnonymousRoom && !isNewAnonymous) {
                OrbitEngineManager.INSTANCE.closeRecord();
            }
            if (isNewAnonymous) {
                //如果当前是匿名房，要解除静音状态
                VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
                // The server is told only if the client was silenced; silence is then cleared
                // locally.
                if (getInstance().isSilence()) {
                    VoiceSocketHelper.sendSilence(false);
                }

                getInstance().silence(false);

                //清空临时房间数据
                RoomTempManager.clear();
            }
        }

        // Spy rooms reset PK.
        if (dataSource.getVoiceConfig().isSpyRoom()) {
            PKInfo mPKInfo = new PKInfo();
            mPKInfo.setPking(false);
            refreshPKInfo(mPKInfo, "handleUpdateTitle");
            //清空临时房间数据
            RoomTempManager.clear();
        }


        // KTV volumes set to 100.
        if (dataSource.getVoiceConfig().isIsKTV()) {
            //音量改为100

            GmeEngineConfig.defaultMicVolume = 100;
            MusicCompanyManager.getInstance().changeMicVolume(GmeEngineConfig.defaultMicVolume);
            GmeEngineConfig.defaultAccompanyVolume = 100;
            MusicCompanyManager.getInstance().changeCompanyVolume(GmeEngineConfig.defaultAccompanyVolume);

        }

        Map<Integer, LightWeightDataSourceObserver> observers = mLightWeightDataSourceObservers;
        if (!ToolKit.isMapEmpty(observers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> item : observers.entrySet()) {
                notifyUpdateTitle(title, item.getKey(), item.getValue());
            }
        }

        MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
    }

    public void init(Intent intent, VoiceToRoomBridgeBean bridgeBean) {
        // Parses entry data, then self data, messages, music, PK, volume, dating, live and
        // relations.
        EffectsManager.queryLabelEffectsManiFest();
        engineToken = bridgeBean.enginToken;

        dataSource.getVoiceConfig().setIsComeInBySW(bridgeBean.isFromSW);
        //数据解析
        init(bridgeBean.result);

        // Self data only for a direct entry with monitoring.
        if (!dataSource.getVoiceConfig().isIsComeInBySW() && UserMonitor.isEnabled()) {
            initSelfData(intent, bridgeBean);
            addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_voice_room_warn)));
        }

        if (getInstance().isVideoRoom()) {
            // Offset by 1 ms so the key differs from the warning line.
            addMessage(System.currentTimeMillis() + 1, SystemMessageItem.createVideoSystemMessage());
        }
        if(VoiceRoomConfig.isIsKTV()){
            addMessage(System.currentTimeMillis() + 1, SystemMessageItem.createKtVSystemMessage());
        }
        initMusicData(bridgeBean.result.ktv);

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
        mRoomAudienceSeat.setValue(bridgeBean.result.room.config.room_info.seat_d_s);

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
        if (videoMsg != null) {
            VoiceRoomConfig.setVideoMsg(videoMsg);
        }

        //关系信息
        addRelationList(bridgeBean.result.nexus_effect_list);
        ReweddingConfigManager.INSTANCE.refreshReweddingConfig();

    }

    /**
     * Copies the changed engine fields into the stored config.
     */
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
}
