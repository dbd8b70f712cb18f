/*
 * Turns string actions sent from the React Native or web layer, each with a JSON params object,
 * into native behaviour: starting activities and dialogs, updating GlobalUserState, posting
 * EventBus and RxToolKit events, and calling service and API helpers. filterAction is the single
 * entry point. It switches on the action, reads params through opt getters, and either acts inline
 * or passes the work to worker or UI-thread runnables and API callbacks. Asynchronous outcomes
 * return through the public result methods further down, which finish the flow on the bound
 * activity. The only instance state is that bound Activity, which destroy clears; static helpers
 * cover friend ids, remark names, the gift manifest, log upload and saving images.
 */
package cybemex.project.common.union;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sytarex.support.AppUtil;
import cn.sytarex.support.NetworkHelpers;

import com.R;
import com.garteria.FileToolKit;
import com.garteria.HttpToolkit;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.StreamToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.garteria.transport.TransportHelper;
import com.nornedex.BindEmailConfig;
import com.nornedex.GlobalUserState;
import com.quavonor.gdxkit.gdx.GdxAttachManager;
import com.huawei.iapdemo.common.HuaweiAuthorization;
import com.norvenex.transport.Constant;
import com.norvenex.transport.PerformanceReporter;
import com.norvenex.transport.URLManager;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import cybemex.EnterRoomEvent;
import cybemex.project.GlobalConversationHelper;
import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.UserMonitor;
import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.chat.ConversationGroupChatListActivity;
import cybemex.project.chat.ConversationSettingActivity;
import cybemex.project.chat.LogHelper;
import cybemex.project.chat.api.ConversationApiManager;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bless.BlessCardActivity;
import cybemex.project.chat.bless.BlessCardInfo;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.NotificationCenter;
import cybemex.project.common.activity.BlackListActivity;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.dialog.AdmissionEffectsDialog;
import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.effect.medal.MedalActivity;
import cybemex.project.common.effect.medal.NMedalListDialog;
import cybemex.project.common.effect.medal.PersonalMedalActivity;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.DraftEvent;
import cybemex.project.common.event.FBRewardEvent;
import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.event.WebToNativeHideEvent;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftSendInfoForReact;
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.floatwindow.event.RestoreEvent;
import cybemex.project.common.floatwindow.permission.FloatPermissionManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.BannerActivitiesResult;
import cybemex.project.common.model.DecorPreview;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.MyFriendIDsBean;
import cybemex.project.common.model.UpLoadFileModel;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.action.ReactFriendRemarkNameAction;
import cybemex.project.common.model.action.ReactMessageRead;
import cybemex.project.common.model.action.ReactNativeAppConfig;
import cybemex.project.common.model.avalon.AvalonGameResultInfo;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.service.BloodModuleServicesHelper;
import cybemex.project.common.service.CoupleServiceHelper;
import cybemex.project.common.service.FamilyServiceHelper;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.service.record.RecordServiceHelper;
import cybemex.project.common.service.relationship.IRelationshipService;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.common.share.RankShareActivity;
import cybemex.project.common.share.RankSharePayload;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.model.ReactNativeSocketFilter;
import cybemex.project.common.utils.ImageUtils;
import cybemex.project.common.utils.NotificationUtil;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.WereWolfToolKitNew;
import cybemex.project.common.web.BannerWebViewActivity;
import cybemex.project.common.web.ServerNotifyWebViewActivity;
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity;
import cybemex.project.common.web.TransWebViewActivity;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.common.web.WebViewSingleInstanceActivity;
import cybemex.project.dialog.media.AudioTypeChangeActivity;
import cybemex.project.gdx.event.PetClickEvent;
import cybemex.project.gdx.event.PetRemoveEvent;
import cybemex.project.gdx.event.PetSkinEvent;
import cybemex.project.gdx.xiuxian.RNUnityGameEnter;
import cybemex.project.guard.GuardListActivity;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;
import cybemex.project.hig.battle.dialog.BattleVoiceTurnRoomDialog;
import cybemex.project.hig.bounty.activity.BountySquareActivity;
import cybemex.project.hig.championships.action.ChampionshipsInFoRnEvent;
import cybemex.project.hig.championships.activity.TournamentResultsDetailActivity;
import cybemex.project.mailbox.MailboxBindActivity;
import cybemex.project.music.musiccompany.MusicUploadActivity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.unity.UnityActivity;
import cybemex.unity.UnityConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

import unnamed.BridgeResultCallback;
import unnamed.LogUploadTask;
import unnamed.SwitchTaskRunnable;
import unnamed.ReportEventTask;
import unnamed.UnifiedBridgeDispatchRunnable;
import unnamed.DispatchAction3;
import unnamed.UnifiedBridgeFilterTask;
import unnamed.ShareTask2;
import unnamed.MultiPurposeCallback;
import unnamed.SwitchRunnable;

/**
 * One filter per host activity. After destroy, handlers that start screens receive a null
 * Activity; a few paths, such as enterCrowdChat, shareVoiceDeed and openShareModal, check for that
 * first.
 */
public class UnifiedBridgeFilterImpl implements UnifiedBridgeFilter {

    /**
     * Context for every screen, dialog and system-service lookup below. It is set only by the
     * constructor and cleared only by destroy.
     */
    private Activity bindActivity;
    private static final String TAG = "UnifiedBridgeFilterImpl";

    /**
     * The activity is stored as given, with no null check.
     */
    public UnifiedBridgeFilterImpl(Activity bindActivity) {
        this.bindActivity = bindActivity;
    }

    /**
     * Safely decode URL-encoded strings from JS:
     * - If the string is empty or contains no '%', it is returned as-is.
     * - If decoding succeeds, returns the decoded string.
     * - If decoding fails, returns the original string.
     */
    private static String decodeIfUrlEncoded(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Only attempt URL decode if the string contains percent-encoded characters (%xx)
        if (!value.contains("%")) {
            return value;
        }
        // Example: "Battle%20Hall" decodes to "Battle Hall". URLDecoder also turns '+' into a
        // space, so "a+b%21" becomes "a b!", while "a+b" with no '%' is returned untouched by the
        // check above. A stray '%', as in "100%", makes decode throw IllegalArgumentException, and
        // the catch returns the input unchanged.
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // Decode failed; fall back to the original string to avoid data loss
            PLog.logInfo(TAG, "decode url encoded value failed, fallback to original: " + value);
            return value;
        }
    }

    /**
     * Tells the caller whether the action is known. Every listed case ends in true, and every
     * break reaches the final return true, so false comes only from the default branch for an
     * unlisted action string. Missing params keys give "", 0 or false through the opt getters
     * instead of throwing. option and unifiedBridge are used only by the voice-type,
     * family-conversation and file-upload cases.
     */
    @Override
    public boolean filterAction(String action, JSONObject params, UnifiedBridgeModel.UnifiedBridgeModelOption option, IUnifiedBridge unifiedBridge) {
        switch (action) {
            // Answers at once and hands the gift-list work to a SwitchTaskRunnable on a worker
            // thread, so nothing is computed on the calling thread.
            case "ACTION_GET_APP_SUPPORT_GIFTS": {
                ThreadToolKit.runOnWorker(new SwitchTaskRunnable(10));
                return true;
            }
            // Three outcomes. While a pair match is waiting, only a RestoreEvent is posted.
            // Otherwise the small-window teardown event always goes out, and the follow-up
            // runnable is posted to the UI thread only when the network is available. With no
            // network the case breaks, which still returns true.
            case "ACTION_RESUM_ROOM_NATIVE": {
                if (UserMonitor.isPairWaiting()) {
                    RxToolKit.post(new RestoreEvent());
                    return true;
                }
                RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
                if (NetworkHelpers.isNetworkAvailable(MainApplication.instance)) {
                    UIActuator.postSafely(new SwitchRunnable(this, 18));
                    return true;
                } else {
                    break;
                }
            }
            // Only broadcasts the authorization-cancel event; EventBus subscribers carry out the
            // cancellation.
            case "ACTION_CANCEL_HUAWEI_AUTHORIZATION": {
                EventBus.getDefault().post(new HuaweiAuthorization());
                return true;
            }
            // The share is reported first, then the dispatch runnable runs through
            // Utils.runSafely. The extra try/catch keeps an exception from either step inside this
            // case, so the action is still acknowledged with true.
            case "ACTION_SHARE_H5": {
                PLog.logWarning(TAG, "ACTION_SHARE_H5");
                try {
                    ReportEventUtils.reportShareChangeFace("dress");
                    Utils.runSafely(new UnifiedBridgeDispatchRunnable(this, params, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Order matters. A missing package URL for the current block type is reported before
            // the in-game check, and the game starts only when neither problem applies. Token and
            // user id are read from GlobalUserState at launch time.
            case "ACTION_ENTER_ELF_GAME": {
                String elfType = UnityActivity.Companion.getBlockType();
                if (UnityConfig.getZipUrl(elfType).isEmpty()) {
                    ToastToolKit.showSafe("empty path");
                    return true;
                }
                if (UserMonitor.isInGame()) {
                    ToastToolKit.showRes(R.string.mini_game_enter_error);
                } else {
                    UnityActivity.Companion.startBlockGame(bindActivity,
                            GlobalUserState.getGlobalState().getToken(),
                            GlobalUserState.getGlobalState().getUserId());
                }
                return true;
            }
            // Same dispatch path as the H5 share, with a different runnable code and no share
            // report beforehand.
            case "SHARE_HOUSE_DEEDS": {
                try {
                    Utils.runSafely(new UnifiedBridgeDispatchRunnable(this,
                            params, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // BannerWebViewActivity.start receives whatever the parser returns for the serialized
            // params.
            case "ACTION_HOME_BANNER_ACTIVITIES": {
                BannerActivitiesResult result = GsonTurnToolKit.fromJsonOrFastjson(BannerActivitiesResult.class,
                        params.toString());
                BannerWebViewActivity.start(bindActivity, result);
                return true;
            }
            // Opening the chat is deferred to the dispatch runnable under Utils.runSafely instead
            // of being done inline.
            case "ACTION_START_CHAT": {
                Utils.runSafely(new UnifiedBridgeDispatchRunnable(this, params, 0));
                return true;
            }
            // Each non-empty conversation id becomes a notification id through String.hashCode,
            // and cancel removes this app's notification with that id. An id with no posted
            // notification is a no-op. Empty ids are skipped, and the case then breaks, which
            // still returns true.
            case "ACTION_MESSAGE_READ": {
                ReactMessageRead messageRead = GsonTurnToolKit.fromJsonOrFastjson(ReactMessageRead.class,
                        params.toString());
                if (messageRead != null && !ToolKit.isCollectionEmpty(messageRead.conversation_ids)) {
                    for (String conversationId : messageRead.conversation_ids) {
                        if (TextUtils.isEmpty(conversationId)) {
                            continue;
                        }
                        ((NotificationManager) bindActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(conversationId.hashCode());
                    }
                }
            }
            break;
            case "ACTION_ACHIEVEMENT_SHOW": {
                WereWolfModuleServicesHelper.openWereWolfHome(bindActivity);
                return true;
            }
            // Two routes into a group chat. A member with a crowd_id opens the chat directly. A
            // non-member must first join by cid: the QR-code join is used when both sign and time
            // are present, and the plain id join otherwise. A missing id on either route ends
            // silently with true, and an exception is printed and also answered with true.
            case "ACTION_ENTER_CROWD": {
                //进入群聊
                try {
                    String avatar = params.optString("image");
                    String name = params.optString("name");
                    boolean isMember = params.optBoolean("is_member", false);
                    //直接成为群成员可以进入
                    if (isMember) {
                        String id = params.optString("crowd_id");
                        if (TextUtils.isEmpty(id)) {
                            return true;
                        }
                        enterCrowdChat(id, name, avatar);
                    } else {
                        //非群成员先加群
                        //1.qrcode
                        String cid = params.optString("cid");
                        String sign = params.optString("sign");
                        String time = params.optString("time");
                        if (TextUtils.isEmpty(cid)) {
                            return true;
                        }
                        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(time)) {
                            // The join outcome arrives later through a BridgeResultCallback that
                            // carries this filter together with name and avatar.
                            ConversationApiManager.joinCrowdByQrcode(cid, time, sign,
                                    new BridgeResultCallback(this, name, avatar, 0));
                        } else {
                            //2.joinCrowdById
                            ConversationApiManager.joinCrowdById(cid, new BridgeResultCallback(this, name, avatar, 3));
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // The raw params are handed to a worker task for the remark-name list, so parsing does
            // not run on the calling thread.
            case "FRIENDS_REMARK_NAME_LIST": {
                //好友备注名称
                ThreadToolKit.runOnWorker(new ReportEventTask(5, params));
                return true;
            }
            // A plain string emails value is wrapped into a one-element array before parsing, so
            // {"emails":"x"} becomes {"emails":["x"]}. params is changed in place and only then
            // serialized for the parser.
            case "ACTION_UPDATE_BINDEDEMAIL": {
                try {
                    Object emails = params.opt("emails");
                    if (emails instanceof String) {
                        JSONArray emailsParam = new JSONArray();
                        emailsParam.put(emails);
                        params.put("emails", emailsParam);
                    }
                    BindEmailConfig bindEmailConfig = GsonTurnToolKit.fromJsonOrFastjson(BindEmailConfig.class,
                            params.toString());
                    // A null parse result leaves the stored binding as it was. Any exception,
                    // including one from put, is logged as a warning and the case still returns
                    // true.
                    if (bindEmailConfig != null) {
                        GlobalUserState.getGlobalState().setBindedEmail(bindEmailConfig);
                    }
                    PLog.debug("ACTION_UPDATE_BINDEDEMAIL", params.toString());
                } catch (Exception ex) {
                    PLog.logWarning("ACTION_UPDATE_BINDEDEMAIL", ex.getMessage());
                }
                return true;
            }
            // A blank or missing message shows nothing and falls to break, which still returns
            // true.
            case "ACTION_SHOW_NATIVE_TOAST": {
                String message = params.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastToolKit.showNow(message);
                    return true;
                }
            }
            break;
            // Shares through the provider registered under "werewolf" with a ShareBridgeData
            // tagged for settings and carrying the current user name. share_type is "" when
            // absent.
            case "ACTION_NATIVE_SHARE": {
                //分享
                String type = params.optString("share_type");
                ShareBridgeData shareBridgeData = new ShareBridgeData("share_from_setting", GlobalUserState.getGlobalState().getUserName());
                shareBridgeData.rnShareDataType = type;
                SharePoolManager.getProvider("werewolf").shareFromActivity(bindActivity, shareBridgeData);
                return true;
            }
            // Both labels are recognised but ignored. They only break, so the caller sees true and
            // nothing happens natively.
            case "setAudioChildType":
            case "ACTION_UPDATE_JUDGE_SOUND":
                break;
            // Replaces the socket message filter on the bridge singleton. An exception while
            // parsing skips the update and is printed; the case still returns true.
            case "ACTION_RN_FILTER_LOBAL_MESSAGE": {
                try {
                    ReactNativeSocketFilter filterModel = GsonTurnToolKit.fromJsonOrFastjson(ReactNativeSocketFilter.class, params.toString());
                    UnifiedBridge.Impl().setReactFilter(filterModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Unlike the remark-name list, this task goes through runOnSingle instead of
            // runOnWorker.
            case "FRIENDLY_USER_REQUEST": {
                ThreadToolKit.runOnSingle(new ReportEventTask(4, params));
                return true;
            }

            // currency and amount default to "" and 0 when missing and travel to subscribers
            // inside the FBRewardEvent.
            case "INIT_FBREWARDEDVIDEOAD": {
                String currency = params.optString("currency");
                int rewardAmount = params.optInt("amount");
                EventBus.getDefault().post(new FBRewardEvent(currency, rewardAmount));
                return true;
            }

            case "SHOW_FBREWARDEDVIDEOAD": {
                EventBus.getDefault().post(new FBRewardEvent(true));
                return true;
            }
            case "LAUNCH_WEREWOLF_BACKGROUND_MUSIC": {
                WereWolfModuleServicesHelper.startWereWolfService(bindActivity);
                return true;
            }
            // A missing key reports an empty event type. Exceptions are printed and the case still
            // returns true.
            case "ACTION_REPORT": {
                try {
                    String eventType = params.optString("key");
                    ReportEventUtils.reportType(eventType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // dur defaults to 0 when absent. An empty type skips the report through break, which
            // still returns true.
            case "ACTION_UMENG_REPORT_DUR": {
                int duration = params.optInt("dur");
                String type = params.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    ReportEventUtils.reportTypeDur(type, duration);
                } else {
                    break;
                }
            }
            return true;
            // properties must be a JSON object encoded as a string, and it is parsed before the
            // emptiness check. An empty or malformed string therefore throws JSONException, which
            // is printed. The report is sent only when both keys exist and both values are
            // non-empty; every other path still returns true.
            case "ACTION_REPORT_EVENT": {
                try {
                    if (params.has("event") && params.has("properties")) {
                        String event = params.optString("event");
                        String properties = params.optString("properties");
                        JSONObject propertiesObj = new JSONObject(properties);
                        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(properties)) {
                            ReportUtils.INSTANCE.fromRnReport(event, propertiesObj);
                        } else {
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_HIDDEN_LOADING": {
                EventBus.getDefault().post(new WebToNativeHideEvent());
            }
            return true;

            // Listeners are notified first. Then the bound email is cleared and the React Native
            // data is marked as not initialised.
            case "ACTION_LOGIN_OUT": {
                RxToolKit.post(new ActivityEvent.ReactNativeLogOutEvent());
                GlobalUserState.getGlobalState().setBindedEmail(null);
                GlobalUserState.getGlobalState().setReactiveNativeDataInit(false);
                return true;
            }
            // Restores only while a float window is open; otherwise nothing happens and break
            // yields true.
            case "REENTER_ROOM": {
                if (FloatWindowCommander.IsFloatWindowOpen()) {
                    RxToolKit.post(new RestoreEvent());
                }
            }
            break;
            // The token-lapse logout event is posted before the main socket engine is destroyed.
            case "ACTION_TOKEN_INVALID": {
                EventBus.getDefault().post(new ActivityEvent.ToKenLapseLogOutEvent());
                //主socket断开
                GlobalSocketEngine.INSTANCE.destroy();
                return true;
            }
            // event is "" when absent. The reporting itself is left to the subscriber of the
            // posted event.
            case "ACTION_REPORT_FIREBASE": {
                //RN端上报的Firebase埋点
                try {
                    String event = params.optString("event");
                    EventBus.getDefault().post(new RNNativeEvent.RNReportFireBaseEvent(event));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // Unlike ACTION_LOGIN_OUT, this only stops the room service tied to the bound activity
            // and touches no user state.
            case "ACTION_USER_LOGIN_OUT":
                ContextHelper.Companion.destroyRoomService(bindActivity);
                return true;
            // The parsed page, which may be null, is posted as an RNShowPageEvent for a subscriber
            // to open.
            case "ACTION_START_NATIVE_PAGE": {
                UnifiedBridgeModel.RNShowNativePage nativePage = GsonParser.parseObject(UnifiedBridgeModel.RNShowNativePage.class, params.toString());
                EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(nativePage));
            }
            return true;
            // One of the cases that needs option and unifiedBridge. The action, option and bridge
            // go to the task manager, which creates and runs the family conversation task.
            case "ACTION_CREATE_FAMILY_CONVERSATION": {
                UnifiedBridgeTaskManager.CreateAndExecuteFamilyConversationTask(action, option, unifiedBridge);
            }
            return true;
            // Missing id, message or msg_type keys become empty strings inside the DraftEvent.
            case "ACTION_FIND_DRAFT_MESSAGE_REQUEST": {
                RxToolKit.post(new DraftEvent(params.optString("id"), params.optString("message"), params.optString("msg_type")));
            }
            return true;
            // Two independent steps. The feature flags are copied onto GlobalUserState only if the
            // config parses. The performance-reporting part is parsed separately from the same
            // params and applied whenever it is present, even if the first parse failed.
            case "ACTION_RACT_APP_CONFIG": {
                ReactNativeAppConfig appConfig = GsonTurnToolKit.fromJsonOrFastjson(ReactNativeAppConfig.class, params.toString());
                if (appConfig != null) {
                    GlobalUserState state = GlobalUserState.getGlobalState();
                    state.setbindEmailConfig(appConfig.bind_email_config);
                    state.setOpenNexus(appConfig.open_nexus);
                    state.setOpenGuardGift(appConfig.open_guard_gift);
                    state.setOpenGuardGiftWhiteList(appConfig.open_guard_gift_white_list);
                    state.setShareExternalSite(appConfig.share_external_site);
                    state.setOpenSudBattleTeamVoice(appConfig.open_sud_battle_team_voice);
                    state.setV2Shop(appConfig.open_shop_v2);
                    state.setVideoCacheSetLength(appConfig.video_cache_list_length);
                    state.setSudBattleMgbzwConfig(appConfig.sud_battle_mgbzw_config);
                }
                ReactNativeAppConfig.PerfReportingUpdate perfReporting = ReactNativeAppConfig.parsePerfReportingUpdate(params.toString());
                // The report endpoint is the current base URL followed by /report/perf, read at
                // the moment the config arrives.
                if (perfReporting.present) {
                    PerformanceReporter.applyRemoteConfig(perfReporting.config, URLManager.getBaseUrl() + "/report/perf", false);
                }
            }
            return true;
            case "ACTION_SET_APP_STYLE_KEY": {
                try {
                    String appStyle = params.optString("app_style_key");
                    GlobalUserState.getGlobalState().setAppStyle(appStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // Both flags default to false when missing. Launch errors are printed and still
            // answered with true.
            case "ACTION_BIND_EMAIL": {
                try {
                    boolean resetBind = params.optBoolean("resetBind");
                    boolean isForce = params.optBoolean("is_force");
                    MailboxBindActivity.Companion.start(bindActivity, isForce, resetBind);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // The launch is built from url, webType, needToken, noTitleBar and the url's own
            // switch_controller query flag. Uri.getBooleanQueryParameter treats a missing value,
            // "false" or "0" as false. An empty url breaks, returning true without opening
            // anything.
            case "ACTION_OPEN_WEBVIEW": {
                String url = params.optString("url");
                String webType = params.optString("webType");
                boolean needToken = params.optBoolean("needToken");
                boolean noTitleBar = params.optBoolean("noTitleBar");
                Uri uri = Uri.parse(url);
                boolean useSingleInstance = uri.getBooleanQueryParameter("switch_controller", false);
                if (!TextUtils.isEmpty(url)) {
                    Utils.runSafely(() -> {
                        // The token is appended as one more query parameter. "/page" becomes
                        // "/page?access_token=T", while "/page?a=1" already has a '?' and becomes
                        // "/page?a=1&access_token=T".
                        String joinLb = "?";
                        if (url.indexOf("?") != -1) {
                            joinLb = "&";
                        }
                        // How the screen is chosen. webType "transparent" picks the server-notify
                        // view and ignores noTitleBar; otherwise noTitleBar picks the no-title
                        // variant. switch_controller picks the single-instance activity in each
                        // branch. Token branches set LOAD_WITH_TOKEN true where the non-token ones
                        // set false, and the transparent views get no LOAD_WITH_TOKEN extra.
                        if (needToken) {
                            if (TextUtils.equals(webType, "transparent")) {
                                if (useSingleInstance) {
                                    Context context = bindActivity;
                                    String loadUrl = url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken();
                                    Intent intent = new Intent(context, ServerNotifyWebViewSingleInstanceActivity.class);
                                    intent.putExtra("LOAD_URL", loadUrl);
                                    context.startActivity(intent);
                                } else {
                                    Context context = bindActivity;
                                    String loadUrl = url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken();
                                    Intent intent = new Intent(context, ServerNotifyWebViewActivity.class);
                                    intent.putExtra("LOAD_URL", loadUrl);
                                    context.startActivity(intent);
                                }
                            } else {
                                if (noTitleBar) {
                                    if (useSingleInstance) {
                                        Context context = bindActivity;
                                        String loadUrl = url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken();
                                        Intent intent = new Intent(context, WebViewSingleInstanceActivity.class);
                                        intent.putExtra("LOAD_URL", loadUrl);
                                        intent.putExtra("TITLE_TYPE", "NO_TITLE_BAR");
                                        intent.putExtra("LOAD_WITH_TOKEN", true);
                                        context.startActivity(intent);
                                    } else {
                                        // startWithoutTitle takes the token flag as its last
                                        // argument, matching the LOAD_WITH_TOKEN extra in the
                                        // intent-based branches.
                                        WebViewActivity.startWithoutTitle(bindActivity, url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken(), true);
                                    }
                                } else {
                                    if (useSingleInstance) {
                                        Context context = bindActivity;
                                        String loadUrl = url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken();
                                        Intent intent = new Intent(context, WebViewSingleInstanceActivity.class);
                                        intent.putExtra("LOAD_WITH_TOKEN", true);
                                        intent.putExtra("LOAD_URL", loadUrl);
                                        context.startActivity(intent);
                                    } else {
                                        Context context = bindActivity;
                                        String loadUrl = url + joinLb + "access_token=" + GlobalUserState.getGlobalState().getToken();
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("LOAD_WITH_TOKEN", true);
                                        intent.putExtra("LOAD_URL", loadUrl);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            // Same decision tree without a token: the url is loaded exactly as
                            // given.
                            if (TextUtils.equals(webType, "transparent")) {
                                if (useSingleInstance) {
                                    Context context = bindActivity;
                                    Intent intent = new Intent(context, ServerNotifyWebViewSingleInstanceActivity.class);
                                    intent.putExtra("LOAD_URL", url);
                                    context.startActivity(intent);
                                } else {
                                    Context context = bindActivity;
                                    Intent intent = new Intent(context, ServerNotifyWebViewActivity.class);
                                    intent.putExtra("LOAD_URL", url);
                                    context.startActivity(intent);
                                }
                            } else {
                                if (noTitleBar) {
                                    if (useSingleInstance) {
                                        Context context = bindActivity;
                                        Intent intent = new Intent(context, WebViewSingleInstanceActivity.class);
                                        intent.putExtra("LOAD_URL", url);
                                        intent.putExtra("TITLE_TYPE", "NO_TITLE_BAR");
                                        intent.putExtra("LOAD_WITH_TOKEN", false);
                                        context.startActivity(intent);
                                    } else {
                                        WebViewActivity.startWithoutTitle(bindActivity, url, false);
                                    }
                                } else {
                                    if (useSingleInstance) {
                                        Context context = bindActivity;
                                        Intent intent = new Intent(context, WebViewSingleInstanceActivity.class);
                                        intent.putExtra("LOAD_WITH_TOKEN", false);
                                        intent.putExtra("LOAD_URL", url);
                                        context.startActivity(intent);
                                    } else {
                                        Context context = bindActivity;
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("LOAD_WITH_TOKEN", false);
                                        intent.putExtra("LOAD_URL", url);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    break;
                }
            }
            return true;
            // An empty user_id breaks with true and opens nothing. isFromWeb defaults to false.
            case "ACTION_SHOW_USER_INFO": {
                try {
                    String userId = params.optString("user_id");
                    boolean isFromWeb = params.optBoolean("isFromWeb");
                    if (!TextUtils.isEmpty(userId)) {
                        PersonalInfoActivity.Launch(bindActivity, userId, isFromWeb);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_OPEN_GROUPREQ": {
                FamilyServiceHelper.Companion.openFamily(bindActivity);
            }
            return true;
            case "ACTION_LAUNCH_APP": {
                try {
                    String packageName = params.optString("package_id");
                    String src = params.optString("code");
                    String activityName = packageName + ".LauncherActivity";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("code", src);
                    if (AppUtil.isAppInstalled(bindActivity, packageName)) {
                        ComponentName comp = new ComponentName(packageName, activityName);
                        intent.setComponent(comp);
                    } else if (AppUtil.isAppInstalled(bindActivity, "com.android.vending")) {
                        intent.setData(Uri.parse("market://details?id=" + packageName));
                        intent.setPackage("com.android.vending");
                    } else {
                        intent.setData(Uri.parse("market://details?id=" + packageName));
                    }
                    // If nothing resolves the intent, the case breaks silently with true. Only an
                    // exception shows the failure toast.
                    if (intent.resolveActivity(bindActivity.getPackageManager()) != null) {
                        bindActivity.startActivity(intent);
                    } else {
                        break;
                    }
                } catch (Exception ex) {
                    ToastToolKit.showRes(R.string.string_market_other_failed);
                    ex.printStackTrace();
                }
            }
            return true;

            case "ACTION_TO_SETTINGS": {
                NotificationUtil.Companion.toNotificationSetting(bindActivity);
            }
            return true;
            // A return value of 0 from changeVoiceType counts as success. The result and requested
            // type are sent back to React Native only when the caller asked for a callback; the
            // case returns true either way.
            case "ACTION_CHANGE_VOICE_TYPE": {
                int type = params.optInt("type");
                boolean result = OrbitEngineManager.INSTANCE.changeVoiceType(type) == 0;
                if (option.needcallback) {
                    UnifiedBridgeModel.RNChangeVoiceTypeResult changeVoiceTypeResult = new UnifiedBridgeModel.RNChangeVoiceTypeResult();
                    changeVoiceTypeResult.success = result;
                    changeVoiceTypeResult.type = type;
                    UnifiedBridgeHelper.sendChangeVoiceTypeToRN(changeVoiceTypeResult);
                }
                return true;
            }
            case "ACTION_SHOW_FAMILY_INFO": {
                try {
                    String gid = params.optString("group_id");
                    FamilyServiceHelper.Companion.openFamilyWithId(bindActivity, gid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // The gid is logged with the whole params before use. An empty gid opens nothing and
            // breaks with true.
            case "ACTION_ENTER_FAMILY_CONVERSATION": {
                try {
                    LogHelper.logMessage("enter_family_conversation:" + params);
                    String groupId = params.optString("gid");
                    params.optString("draft_message");
                    if (!TextUtils.isEmpty(groupId)) {
                        GlobalConversationHelper.openFamilyChat(bindActivity, groupId);
                    } else {
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // The whole params object, serialized, is stored as the game type string.
            case "UPDATE_ALL_WEREWOLF_TYPES": {
                PLog.info(TAG, "UPDATE_ALL_WEREWOLF_TYPES Params:" + params);
                WereWolfToolKitNew.SetWereWolfGameTypeString(params.toString());
            }
            return true;
            // A null parse result breaks with true and opens nothing.
            case "ACTION_OPEN_GIFT_COLLECTION": {
                GiftWallUserData data = GsonParser.parseObject(GiftWallUserData.class, params.toString());
                if (data != null) {
                    GiftWallActivity.Companion.start(bindActivity, data);
                } else {
                    break;
                }
            }
            return true;
            // Requires a userInfo string whose parsed id is non-empty; anything else returns true
            // without action. While a game runs, only the busy toast is shown.
            case "ACTION_OPEN_PET_HOME": {
                if (params.has("userInfo")) {
                    String userInfoJson = params.optString("userInfo");
                    UserInfoResult userInfoResult = GsonParser.getGson().fromJson(userInfoJson, UserInfoResult.class);
                    if (userInfoResult != null && !TextUtils.isEmpty(userInfoResult.id)) {
                        if (UserMonitor.isInGame()) {
                            ToastToolKit.showRes(R.string.mini_game_enter_error);
                        } else {
                            try {
                                // The id is stored through UnityConfig.setBaseUrl. Then two
                                // commands go into React Native: a level sync, and a friend
                                // ranking request for page 1 with up to 500 entries. The incoming
                                // action of that same name, handled further down this switch,
                                // passes UnityConfig.getBaseUrl() on to the game. A JSONException
                                // from building the request is printed.
                                UnityConfig.setBaseUrl(userInfoResult.id);
                                //同步宠物家园等级
                                UnifiedBridge.Api().SendCommendIntoRN("ACTION_SYNC_PET_HOME_LV");
                                //获取好友的宠物家园等级排序
                                UnifiedBridge.Api().SendCommendIntoRN("ACTION_GET_FRIEND_SORT_PET_HOME_LV", new JSONObject().put("page", 1).put("limit", 500), true, true, 0L);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return true;
            // Both Avalon cases parse the same result model. This one reports the result screen
            // closed, while the achievement case shows it.
            case "ACTION_OPEN_AVALON_LV": {
                AvalonGameResultInfo info = GsonTurnToolKit.fromJsonOrFastjson(AvalonGameResultInfo.class, params.toString());
                BloodModuleServicesHelper.notifyGameResultClosed(bindActivity, info);
            }
            return true;
            case "ACTION_OPEN_AVALON_ACHIEVEMENT": {
                AvalonGameResultInfo info = GsonTurnToolKit.fromJsonOrFastjson(AvalonGameResultInfo.class, params.toString());
                BloodModuleServicesHelper.showGameResult(bindActivity, info);
            }
            return true;
            // child_type is set only when where is present, so a missing key leaves the model's
            // default.
            case "hig_rocket_home": {
                UnifiedBridgeModel.RNShowNativePage showNativePage = new UnifiedBridgeModel.RNShowNativePage();
                if (params.has("where")) {
                    showNativePage.child_type = params.optString("where");
                }
                showNativePage.pageName = "hig_rocket_home";
                EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(showNativePage));
            }
            return true;
            case "ACTION_NATIVE_SETTINGS": {
                AudioTypeChangeActivity.Companion.start(bindActivity);
            }
            return true;
            // The message DB helper is looked up in the application's helperCache under
            // "ConversationMsgDBHelper" for each id. When the cache or the helper is missing,
            // nothing is deleted. A JSONException while reading an entry shows the removal-failed
            // toast for that entry, and the loop continues with the next id.
            case "ACTION_REMOVE_CONVERSATION_IDS": {
                JSONArray ids = params.optJSONArray("removed_ids");
                if (ids != null && ids.length() > 0) {
                    for (int i = 0; i < ids.length(); i++) {
                        try {
                            String id = (String) ids.get(i);
                            ConcurrentHashMap managers = MainApplication.instance.helperCache;
                            ConversationMsgDBHelper helper = (ConversationMsgDBHelper) (managers != null
                                    ? (Destroyable) managers.get("ConversationMsgDBHelper") : null);
                            if (helper != null) {
                                deleteConversationMessages(id, helper);
                            }
                        } catch (JSONException e) {
                            ToastToolKit.enqueueResToast(R.string.emotion_string_remove_failed);
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
            case "black_list": {
                try {
                    BlackListActivity.start(bindActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // A missing status stores false, both here and in the room-slide case below.
            case "ACTION_UPDATE_WELCOME_EFFECT_STATUS": {
                GlobalUserState.getGlobalState().setOpenRoomWelcome(params.optBoolean("status"));
            }
            return true;
            case "ACTION_UPDATE_SWITCH_ROOM_STATUS": {
                GlobalUserState.getGlobalState().setOpenRoomSlide(params.optBoolean("status"));
            }
            return true;
            // Only the exact string "light" sets light mode. Any other value, including a missing
            // mode, stores false.
            case "ACTION_UPDATE_PROFILE_MODE": {
                try {
                    String mode = params.optString("mode");
                    GlobalUserState.getGlobalState().setProfileLight(TextUtils.equals(mode, "light"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_OPEN_AVALON_HOME": {
                BloodModuleServicesHelper.onBloodGameEnd(bindActivity);
            }
            return true;
            case "solo_sing_home": {
                UnifiedBridgeModel.RNShowNativePage showNativePage = new UnifiedBridgeModel.RNShowNativePage();
                showNativePage.pageName = "solo_sing_home";
                EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(showNativePage));
            }
            return true;
            case "ACTION_OPEN_SQUARE_VIDEO": {
                EventBus.getDefault().post(new RNNativeEvent.RNLiteVideoEvent(params));
            }
            return true;
            // Same guards as the elf game: an empty package URL for the current type toasts and
            // stops, and being in a game toasts. Otherwise the game starts. In the test
            // environment the request URL is replaced by the fixed test host. The full params
            // string and UnityConfig.getBaseUrl() are passed to the game, and the farm
            // notification is shown after the launch call.
            case "ACTION_GET_FRIEND_SORT_PET_HOME_LV": {
                String jiayuanType = UnityActivity.Companion.getJiayuanType();
                if (UnityConfig.getZipUrl(jiayuanType).isEmpty()) {
                    ToastToolKit.showSafe("empty path");
                    return true;
                }
                if (UserMonitor.isInGame()) {
                    ToastToolKit.showRes(R.string.mini_game_enter_error);
                } else {
                    String requestUrl = Constant.cachedRequestUrl;
                    if (Constant.isTestEnvironment()) {
                        requestUrl = "https://werewolfhome.example";
                    }
                    UnityActivity.Companion.startJiayuanGame(bindActivity,
                            requestUrl,
                            GlobalUserState.getGlobalState().getToken(),
                            GlobalUserState.getGlobalState().getUserId(),
                            UnityConfig.getBaseUrl(), GlobalUserState.getGlobalState().getUserName(),
                            GlobalUserState.getGlobalState().getUserIcon(), params.toString());
                    NotificationCenter.showFarmNotification();
                }
                return true;
            }
            // decor picks at most one dialog: card_effect shows the profile card preview,
            // page_effect the personal page, and enter_effect the admission effect. Other values
            // show nothing. The first two are built with the current user id; parse or dialog
            // errors are printed.
            case "ACTION_DECOR_PREVIEW": {
                try {
                    DecorPreview.DecorPreviewItem previewItem = GsonTurnToolKit.fromJsonOrFastjson(DecorPreview.DecorPreviewItem.class, params.toString());
                    if (previewItem != null) {
                        if (TextUtils.equals(previewItem.decor, "card_effect")) {
                            UserProfileShowDialog dialog = new UserProfileShowDialog(bindActivity, GlobalUserState.getGlobalState().getUserId(), previewItem, null);
                            dialog.show();
                        } else if (TextUtils.equals(previewItem.decor, "page_effect")) {
                            PersonalInfoDialog dialog = new PersonalInfoDialog(bindActivity, GlobalUserState.getGlobalState().getUserId(), previewItem, null);
                            dialog.show();
                        }
                        if (TextUtils.equals(previewItem.decor, "enter_effect")) {
                            AdmissionEffectsDialog dialog = new AdmissionEffectsDialog(bindActivity, previewItem, null);
                            dialog.show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // An empty couple_info_id opens the couple room with all ids blank; otherwise the
            // user, partner and couple ids are passed. The last argument is the same fixed label
            // in both calls, and ACTION_LAUNCH_COUPLE below behaves the same way.
            case "ACTION_ENTER_CP_DETAIL": {
                String coupleId = params.optString("couple_info_id");
                String userId = params.optString("user_id");
                String coupleUserId = params.optString("couple_user_id");
                if (TextUtils.isEmpty(coupleId)) {
                    CoupleServiceHelper.startCoupleRoom(bindActivity, "", "", "", "\u6211\u7684");
                } else {
                    CoupleServiceHelper.startCoupleRoom(bindActivity, userId, coupleUserId, coupleId, "\u6211\u7684");
                }
            }
            return true;
            // Builds an audio payload from roomId and roomPassword (camelCase keys, unlike
            // enterRoom) plus the current user's name, id, sex, avatar and token. It always goes
            // through RoomLaunchActivity and never through the EventBus route.
            case "enterAudioRoom": {
                try {
                    String roomId = params.optString("roomId");
                    String roomPassword = params.optString("roomPassword");
                    EnterRoomPayload payload = new EnterRoomPayload();
                    payload.password = roomPassword;
                    payload.gameType = "audio";
                    payload.roomId = roomId;
                    payload.userName = GlobalUserState.getGlobalState().getUserName();
                    payload.userId = GlobalUserState.getGlobalState().getUserId();
                    payload.userSex = GlobalUserState.getGlobalState().getUserSex();
                    payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                    payload.token = GlobalUserState.getGlobalState().getToken();
                    RoomLaunchActivity.startWithIntentType(bindActivity, "TYPE_ENTER_ROOM_FROM_RN", payload);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return true;
            // Snake-case keys are read; active_count defaults to 0. The current user's identity
            // and token are added from GlobalUserState.
            case "enterRoom": {
                try {
                    String roomId = params.optString("room_id");
                    String roomPassword = params.optString("room_password");
                    String roomType = params.optString("room_type");
                    String entryFrom = params.optString("entry_from");
                    String where = params.optString("where");
                    String enterRoomFrom = params.optString("enter_room_from");
                    int active_count = params.optInt("active_count");
                    EnterRoomPayload payload = new EnterRoomPayload();
                    payload.password = roomPassword;
                    payload.gameType = roomType;
                    payload.roomId = roomId;
                    payload.active_count = active_count;
                    payload.where = where;
                    payload.entryFrom = entryFrom;
                    payload.enterRoomFrom = enterRoomFrom;
                    payload.child_type = params.optString("child_type");
                    payload.userName = GlobalUserState.getGlobalState().getUserName();
                    payload.userId = GlobalUserState.getGlobalState().getUserId();
                    payload.userSex = GlobalUserState.getGlobalState().getUserSex();
                    payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                    payload.token = GlobalUserState.getGlobalState().getToken();
                    // Routing by room_type. "audio" is posted as an EnterRoomEvent instead of
                    // starting an activity. "sud_match" starts the room only if applyFloatWindow
                    // returns true, and otherwise breaks with true. Any other type, including an
                    // empty one, starts RoomLaunchActivity.
                    if (TextUtils.equals(roomType, "audio")) {
                        EventBus.getDefault().post(new EnterRoomEvent(payload));
                    } else if (TextUtils.equals(roomType, "sud_match")) {
                        if (FloatPermissionManager.getInstance().applyFloatWindow(bindActivity)) {
                            RoomLaunchActivity.startWithIntentType(bindActivity, "TYPE_ENTER_ROOM_FROM_RN", payload);
                        } else {
                            break;
                        }
                    } else {
                        RoomLaunchActivity.startWithIntentType(bindActivity, "TYPE_ENTER_ROOM_FROM_RN", payload);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return true;
            case "ACTION_RN_LOGGER": {
                PLog.info(TAG, "ACTION_RN_LOGGER Params:" + params);
            }
            return true;
            // The four upload actions share one handler, but each action string keys its own task
            // in UnifiedBridgeTaskManager, so at most one upload of each kind runs at a time. With
            // cancel set, an existing task is cancelled. With cancel unset, a task is started for
            // path only if none exists, and a duplicate request is ignored. A missing task on
            // cancel, a duplicate start and any exception all still return true.
            case "ACTION_UP_LOAD_PHOTOS":
            case "ACTION_UP_LOAD_SQUARE":
            case "ACTION_UP_LOAD_USER_HEAD":
            case "ACTION_UP_LOAD_FAMILY_HEAD": {
                try {
                    UpLoadFileModel upLoadFileModel = GsonParser.getGson().fromJson(
                            params.toString(), UpLoadFileModel.class);
                    if (upLoadFileModel.cancel) {
                        UnifiedBridgeTask task = UnifiedBridgeTaskManager.getInstance().findTask(action);
                        if (task != null) {
                            task.cancel();
                        } else {
                            break;
                        }
                    } else {
                        if (UnifiedBridgeTaskManager.getInstance().findTask(action) == null) {
                            UnifiedBridgeTaskManager.CreateAndExecuteQiNiuUpLoadFileTask(action, upLoadFileModel.path, option, unifiedBridge);
                        } else {
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // The state goes to GdxAttachManager for every container. The pet status event is
            // posted only for container ids that do not contain "Home". Both paths return true.
            case "ACTION_PERSON_INFO_RESUME": {
                String containerId = params.optString("containerId");
                int status = params.optInt("status");
                GdxAttachManager.handleRnState(status, containerId);
                if (!containerId.contains("Home")) {
                    RxToolKit.post(new RNNativeEvent.RNGLPetStatusEvent(containerId, status));
                } else {
                    return true;
                }
            }
            return true;
            // Shows the friends-list prompt only when the common service is available; the action
            // is answered with true either way.
            case "ACTION_INVITE_FRIENDS_MINI_GAME": {
                IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
                if (service != null) {
                    service.showWereWolfToast(bindActivity, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME");
                    return true;
                }
            }
            return true;
            case "ACTION_EDIT_PROPS_BADGE": {
                MedalActivity.Companion.start(bindActivity);
            }
            return true;
            // Without petId, the gift screen opens for a user described by the parsed
            // GiftSendInfoForReact. With a petId, the pet route is used with fixed source labels
            // and the id, name, sex and image read directly from params, sex defaulting to 0. A
            // failed parse ends in the catch and still returns true.
            case "ACTION_SHOW_NATIVE_GIFT": {
                //送礼物
                try {
                    String pet_id = params.optString("petId");
                    if (TextUtils.isEmpty(pet_id)) {
                        GiftSendInfoForReact info = GsonParser.getGson().fromJson(params.toString(), GiftSendInfoForReact.class);
                        ExhibitionsActivity.startFromOutsider(bindActivity, info.id, info.name, info.sex, info.image, info.type);
                    } else {
                        ExhibitionsActivity.startFromPet("", "other", "FROM_MAIN_PAGE",
                                bindActivity, pet_id, params.optString("id"),
                                params.optString("name"),
                                params.optInt("sex"),
                                params.optString("image"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            case "ACTION_ONCLICK_PET": {
                String petId = params.optString("petId");
                String containerId = params.optString("containerId");
                RxToolKit.post(new PetClickEvent(petId, containerId));
            }
            return true;
            case "ACTION_REMOVE_PET": {
                String petId = params.optString("petId");
                String containerId = params.optString("containerId");
                RxToolKit.post(new PetRemoveEvent(petId, containerId));
            }
            return true;
            // type is forced to 1 whatever the params contained, and the event is then posted
            // through RxToolKit.
            case "ACTION_PET_TRY_SKIN": {
                PetSkinEvent skinEvent = GsonTurnToolKit.fromJsonOrFastjson(PetSkinEvent.class, params.toString());
                skinEvent.setType(1);
                RxToolKit.post(skinEvent);
            }
            return true;
            // Both pid and type must be present. pid is read as a long and sent as its decimal
            // string, so {"pid":42} sends "42".
            case "ACTION_GIVE_UP_PET": {
                if (params.has("pid") && params.has("type")) {
                    long pid = params.optLong("pid");
                    String type = params.optString("type");
                    VoiceSocketHelper.sendPetCallApplyCancel(String.valueOf(pid), type);
                }
            }
            return true;
            // The runtime URL map inside app_config is keyed by app_config.type. A missing level,
            // or no entry for that type, shows the empty-path toast. The in-game check runs only
            // once a URL is known.
            case "ACTION_OPEN_XIUXIAN": {
                RNUnityGameEnter game = GsonTurnToolKit.fromJsonOrFastjson(RNUnityGameEnter.class, params.toString());
                if (game != null && game.app_config != null
                        && game.app_config.unity_url != null
                        && game.app_config.unity_url.runtime.get(game.app_config.type) != null) {
                    if (UserMonitor.isInGame()) {
                        ToastToolKit.showRes(R.string.mini_game_enter_error);
                    } else {
                        String token = GlobalUserState.getGlobalState().getToken();
                        String userId = GlobalUserState.getGlobalState().getUserId();
                        String gameId = game.app_config.type;
                        String url = game.app_config.unity_url.runtime.get(gameId);
                        String source = game.source;
                        UnityActivity.Companion.startGame(bindActivity, token, userId, gameId, url, source);
                    }
                } else {
                    ToastToolKit.showSafe("empty path");
                }
            }
            return true;
            // The guard id, name and image are passed through TransportHelper instead of intent
            // extras, and they are stored before the activity starts.
            case "ACTION_USER_GUARD_RANK": {
                try {
                    String userID = params.optString("userID");
                    String avatarUrl = params.optString("avatarUrl");
                    String userName = params.optString("userName");
                    Context context = bindActivity;
                    Intent intent = new Intent(context, GuardListActivity.class);
                    TransportHelper.putTransportable("guard_id", userID);
                    TransportHelper.putTransportable("guard_name", userName);
                    TransportHelper.putTransportable("guard_image", avatarUrl);
                    if (context != null) {
                        context.startActivity(intent);
                    } else {
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            case "ACTION_PAGE_RECORD_PTT": {
                RecordServiceHelper.startRecord(bindActivity);
            }
            return true;
            case "ACTION_PAGE_PLAY_PTT": {
                UnifiedBridgeModel.RNRecordBean bean = GsonParser.parseObject(UnifiedBridgeModel.RNRecordBean.class, params.toString());
                RecordServiceHelper.playRecord(bindActivity, bean);
            }
            return true;
            // The record page URL is the current base URL with noTitleBar, hideBack and the access
            // token as query parameters. CLOSE_ENABLE is passed as false.
            case "standings": {
                try {
                    Context context = bindActivity;
                    String url = URLManager.getBaseUrl() + "/game_record?noTitleBar=true&hideBack=true&access_token=" + GlobalUserState.getGlobalState().getToken();
                    Intent intent = new Intent(context, TransWebViewActivity.class);
                    intent.putExtra("LOAD_URL", url);
                    intent.putExtra("CLOSE_ENABLE", false);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "UPDATE_ADMINISTRATOR_STATUS": {
                try {
                    boolean administrator = params.optBoolean("administrator");
                    GlobalUserState.getGlobalState().setAdministrator(administrator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_PROPS_BADGE_DIRECTIONS": {
                try {
                    String type = params.optString("type");
                    NMedalListDialog dialog = new NMedalListDialog(bindActivity, type);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_MEDAL_DRESS": {
                PersonalMedalActivity.Companion.start(bindActivity);
            }
            return true;
            case "ACTION_MESSAGES_READ": {
                //全部已读，然后取消所有的通知
                GlobalConversationHelper.cancelAllNotifications(bindActivity);
            }
            return true;
            // option defaults to 0 and music_id to "" when absent, and both go to the upload
            // manager as they are.
            case "ACTION_CHANGE_MUSIC_STATE": {
                String id = params.optString("music_id");
                int option2 = params.optInt("option");
                MusicUploadManager.getInstance().updateStateById(option2, id);
            }
            return true;
            case "SHOW_QUICK_RECHARGE": {
                RechargeActivity.Launch(bindActivity);
            }
            return true;
            case "ACTION_OPEN_CHAMPIONSHIP_HALL": {
                BountySquareActivity.Companion.start(bindActivity);
            }
            return true;
            case "ACTION_LAUNCH_COUPLE": {
                //进入cp界面
                //1.判断是否有cp家园信息
                String coupleId = params.optString("couple_info_id");
                String userId = params.optString("user_id");
                String coupleUserId = params.optString("couple_user_id");
                if (TextUtils.isEmpty(coupleId)) {
                    CoupleServiceHelper.startCoupleRoom(bindActivity, "", "", "", "\u6211\u7684");
                } else {
                    CoupleServiceHelper.startCoupleRoom(bindActivity, userId, coupleUserId, coupleId, "\u6211\u7684");
                }
            }
            return true;
            case "ACTION_OPEN_GROUP_CHAT_LIST": {
                //开启群聊二级页面
                PLog.debug("ACTION_OPEN_GROUP_CHAT_LIST", params.toString());
                ConversationGroupChatListActivity.Companion.start(bindActivity);
            }
            return true;
            case "ACTION_CREATE_GROUP_CHAT": {
                //创建群聊，需要选择几个人
                PLog.debug("ACTION_CREATE_GROUP_CHAT", params.toString());
                ConversationSettingActivity.Companion.start(bindActivity, "", "", true);
            }
            return true;
            case "ACTION_OPEN_NEXUS_LIST": {
                try {
                    String userId = params.optString("user_id");
                    IRelationshipService service = RelationshipServiceHelper.getService();
                    if (service != null) {
                        service.openRelationshipDialog(bindActivity, userId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            case "FRUIT_SHOW": {
                try {
                    RankSharePayload payload = GsonParser.getGson().fromJson(params.toString(), RankSharePayload.class);
                    RankShareActivity.start(bindActivity, payload);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
            // The name may arrive URL-encoded and is decoded first. While the user is in a game, a
            // BattleVoiceTurnRoomDialog is shown with a callback built from this filter and the
            // config. Otherwise the battle lobby opens directly, with no room-exit event, unlike
            // the V2 and team cases.
            case "ACTION_OPEN_HIG_GAME_HALL": {
                PLog.info(TAG, "ACTION_OPEN_HIG_GAME_HALL Params:" + params);
                String game_type = params.optString("type");
                String game_name = params.optString("name");
                game_name = decodeIfUrlEncoded(game_name);
                DisConnectInfoResult.GameConfig config = new DisConnectInfoResult.GameConfig();
                config.type = game_type;
                config.name = game_name;
                if (UserMonitor.isInGame()) {
                    BattleVoiceTurnRoomDialog dialog = new BattleVoiceTurnRoomDialog(bindActivity, (kotlin.jvm.functions.Function0) new DispatchAction3(23, this, config));
                    dialog.show();
                } else {
                    getAccept(config);
                }
            }
            return true;
            // team_id is the recruiting id passed on. Outside a game, a VoiceRoomExitEvent is
            // posted before the accept request. Inside one, the dialog gets an
            // UnifiedBridgeFilterTask carrying the same three values.
            case "ACTION_OPEN_HIG_GAME_HALL_V2": {
                PLog.info(TAG, "ACTION_OPEN_HIG_GAME_HALL_V2 Params:" + params);
                String game_type = params.optString("type");
                String game_name = params.optString("name");
                game_name = decodeIfUrlEncoded(game_name);
                String game_result_url = params.optString("team_id");
                if (UserMonitor.isInGame()) {
                    BattleVoiceTurnRoomDialog dialog = new BattleVoiceTurnRoomDialog(bindActivity, new UnifiedBridgeFilterTask(this, game_result_url, game_type, game_name, 0));
                    dialog.show();
                } else {
                    EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent());
                    getAccept(game_result_url, game_type, game_name);
                }
            }
            return true;
            // Same structure as the V2 hall case, but it reads game_type instead of type and joins
            // the recruiting team instead of accepting. Its task is built with a different code.
            case "ACTION_OPEN_HIG_GAME_TEAM": {
                PLog.info(TAG, "ACTION_OPEN_HIG_GAME_TEAM Params:" + params);
                String game_type = params.optString("game_type");
                String game_result_url = params.optString("team_id");
                String game_name = params.optString("name");
                game_name = decodeIfUrlEncoded(game_name);
                if (UserMonitor.isInGame()) {//正在游戏
                    BattleVoiceTurnRoomDialog dialog = new BattleVoiceTurnRoomDialog(bindActivity, new UnifiedBridgeFilterTask(this, game_result_url, game_type, game_name, 1));
                    dialog.show();
                } else {
                    EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent());
                    getJoinRecruiting(game_result_url, game_type, game_name);
                }
            }
            return true;
            case "UPLOAD_USER_LOGS": {
                UIActuator.post(new SwitchTaskRunnable(11));
            }
            return true;
            // A missing group object or a failed parse clears the cached family memo; only a
            // parsed FamilyInfo replaces it.
            case "ACTION_FAMILY_INFO_INIT": {
                try {
                    JSONObject group = params.optJSONObject("group");
                    if (group == null) {
                        FamilyMemo.ClearFamilyMemo();
                        return true;
                    }
                    FamilyInfo familyInfo = GsonParser.getGson().fromJson(group.toString(), FamilyInfo.class);
                    if (familyInfo != null) {
                        FamilyMemo.UpdateMemo(familyInfo);
                    } else {
                        FamilyMemo.ClearFamilyMemo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            case "ACTION_UPLOAD_LOCAL_MUSIC": {
                MusicUploadActivity.Companion.start(bindActivity);
            }
            return true;
            // For closeRN, the activity stored as the React Native web component is started only
            // if it resolves, and the refresh event carrying sendAction is posted either way.
            // openRN only posts the show event. Other operate values do nothing. An exception
            // breaks, which still returns true.
            case "ACTION_SWITCH_CONTROLLER": {
                try {
                    String operate = params.optString("operate");
                    if ("closeRN".equals(operate)) {
                        Intent intent = new Intent()
                                .setComponent(GlobalUserState.getGlobalState().getRnWebComponentName());
                        intent.setFlags(4194304);
                        if (intent.resolveActivity(bindActivity.getPackageManager()) != null) {
                            bindActivity.startActivity(intent);
                        }
                        EventBus.getDefault().post(new RNNativeEvent.RNWebRefreshEvent(params.optJSONObject("sendAction")));
                    } else if ("openRN".equals(operate)) {
                        EventBus.getDefault().post(new RNNativeEvent.RNShowWebEvent());
                    }
                } catch (Exception e) {
                    break;
                }
            }
            return true;
            case "OPEN_REPAIR_TOOL": {
                UnifiedBridgeModel.RNShowNativePage page = new UnifiedBridgeModel.RNShowNativePage();
                page.pageName = "OPEN_REPAIR_TOOL";
                EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(page));
            }
            return true;
            case "OPEN_CHAMPIONSHIPS_RECORD_DETAIL": {
                try {
                    ChampionshipsInFoRnEvent event = GsonTurnToolKit.fromJsonOrFastjson(ChampionshipsInFoRnEvent.class, params.toString());
                    TournamentResultsDetailActivity.Companion.start(bindActivity, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // Converts the user info into a conversation card with fromRnSend false. It copies
            // theme, event and birthday fields, action_type and words, and puts icon, name and id
            // into attrs. A null parse breaks with true.
            case "ACTION_BIRTHDAY_CARD_DETAIL": {
                BlessCardInfo.UserInfo info = GsonParser.parseObject(BlessCardInfo.UserInfo.class, params.toString());
                if (info != null) {
                    ConversationMsg.Data data = new ConversationMsg.Data();
                    data.fromRnSend = false;
                    ConversationMsg.Data.Params cardParams = new ConversationMsg.Data.Params();
                    cardParams.theme_type = info.theme_type;
                    cardParams.event_id = info.event_id;
                    cardParams.birthday_time = info.birthday_time;
                    cardParams.birthday_str = info.birthday_str;
                    cardParams.valid_send_times = info.valid_send_times;
                    data.params = cardParams;
                    data.action_type = info.action_type;
                    data.words = info.words;
                    HashMap<String, String> attrs = new HashMap<>();
                    attrs.put("USER_ICON", info.image);
                    attrs.put("USER_NAME", info.name);
                    attrs.put("USER_ID", info.user_id);
                    data.attrs = attrs;
                    BlessCardActivity.Companion.start(bindActivity, data);
                } else {
                    break;
                }
            }
            return true;
            // The URL is mapped on an io scheduler thread by one callback, and the result is
            // consumed by another; both are built with the same URL.
            case "ACTION_SAVE_IMAGE": {
                try {
                    ReportEventUtils.reportSaveChangeFace("dress");
                    String imageUrl = params.optString("img");
                    Observable.just(imageUrl).map(new MultiPurposeCallback(imageUrl, 9)::call_2).subscribeOn(Schedulers.io())
                            .subscribe(new MultiPurposeCallback(imageUrl, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
            // ShareBridgeData fills itself from params. With no bound activity, the case breaks
            // with true.
            case "openShareModal": {
                PLog.logWarning(TAG, "ACTION_OPEN_SHARE_MODAL:" + params);
                try {
                    ShareBridgeData data = new ShareBridgeData("share_from_js");
                    data.inflateDataFromJS(params);
                    if (bindActivity != null) {
                        SharePoolManager.getProvider("werewolf").shareFromActivity(bindActivity, data);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    PLog.logWarning(TAG, "error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            return true;
            // Unlike the birthday detail case, this requires user and bless_config, marks the card
            // fromRnSend true and takes the theme from bless_config.type. action_type and words
            // are not set.
            case "ACTION_SET_BLESS_CONFIG": {
                BlessCardInfo info = GsonParser.parseObject(BlessCardInfo.class, params.toString());
                if (info != null && info.user != null && info.bless_config != null) {
                    ConversationMsg.Data data = new ConversationMsg.Data();
                    data.fromRnSend = true;
                    ConversationMsg.Data.Params cardParams = new ConversationMsg.Data.Params();
                    cardParams.theme_type = info.bless_config.type;
                    BlessCardInfo.UserInfo user = info.user;
                    cardParams.event_id = user.event_id;
                    cardParams.birthday_time = user.birthday_time;
                    cardParams.birthday_str = user.birthday_str;
                    cardParams.valid_send_times = user.valid_send_times;
                    data.params = cardParams;
                    HashMap<String, String> attrs = new HashMap<>();
                    attrs.put("USER_ICON", info.user.image);
                    attrs.put("USER_NAME", info.user.name);
                    attrs.put("USER_ID", info.user.user_id);
                    data.attrs = attrs;
                    BlessCardActivity.Companion.start(bindActivity, data);
                } else {
                    break;
                }
            }
            return true;
            // Both SDK initialisers on the application instance run in this order on the calling
            // thread.
            case "ACTION_INIT_UMENG_SDK": {
                MainApplication.instance.initUmengSdk();
                MainApplication.instance.initThirdPartySdks();
            }
            return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Returns without opening anything once destroy has cleared the activity.
     */
    private void enterCrowdChat(String id, String name, String avatar) {
        if (bindActivity == null) {
            return;
        }
        GlobalConversationHelper.openCrowdChat(bindActivity, id, name, avatar);
    }

    /**
     * The join outcome is posted to the UI thread inside a ShareTask2 holding this filter and all
     * four values.
     */
    private void handleCrowdJoinResult(String id, Exception e, String name, String avatar) {
        UIActuator.post(new ShareTask2(this, e, id, name, avatar, 2));
    }

    /**
     * Invite and apply results go to the same handler. Their parameter order differs from
     * handleCrowdJoinResult's, so the arguments are reordered on the way.
     */
    public void onCrowdInviteResult(String name, String avatar, String id, Exception e) {
        handleCrowdJoinResult(id, e, name, avatar);
    }

    public void onCrowdApplyResult(String name, String avatar, String id, Exception e) {
        handleCrowdJoinResult(id, e, name, avatar);
    }

    /**
     * Success needs both a null exception and a non-empty id. A failure toasts the exception
     * message only if it has one, and a null exception with an empty id does nothing.
     */
    public void onCrowdJoinResult(Exception e, String id, String name, String avatar) {
        if (e == null && !TextUtils.isEmpty(id)) {
            enterCrowdChat(id, name, avatar);
        } else {//失败
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                ToastToolKit.showSafe(e.getMessage());
            }
        }
    }

    /**
     * Sends the join request for the recruiting team. The result is delivered to a
     * BridgeResultCallback holding this filter, type and name.
     */
    public void getJoinRecruiting(String id, String type, String name) {
        ApiManager.joinTeamRecruiting(id, type, new BridgeResultCallback(this, type, name, 2));
    }

    /**
     * Opens the battle lobby for the given config with the bound activity as context.
     */
    public void getAccept(DisConnectInfoResult.GameConfig config) {
        BattleLobbyActivity.Companion.start(bindActivity, config);
    }

    /**
     * Unlike the config overload, this makes an API request and does not open the lobby itself.
     * The reply goes to a BridgeResultCallback holding this filter, type and name.
     */
    public void getAccept(String id, String type, String name) {
        ApiManager.acceptTeamRecruiting(id, type, new BridgeResultCallback(this, type, name, 1));
    }

    /**
     * On success, a config is built from type and name, ignoring url, and the lobby opens. On
     * failure, the exception message is toasted.
     */
    public void onAcceptResult(String type, String name, String url, Exception e) {
        if (e == null) {
            DisConnectInfoResult.GameConfig config = new DisConnectInfoResult.GameConfig();
            config.type = type;
            config.name = name;
            getAccept(config);
        } else {
            ToastToolKit.showNow(e.getMessage());
        }
    }

    /**
     * Same success and failure handling as onAcceptResult, for the join-recruiting reply.
     */
    public void onJoinRecruitingResult(String type, String name, String url, Exception e) {
        if (e == null) {
            DisConnectInfoResult.GameConfig config = new DisConnectInfoResult.GameConfig();
            config.type = type;
            config.name = name;
            getAccept(config);
        } else {
            ToastToolKit.showNow(e.getMessage());
        }
    }

    /**
     * Releases the activity reference; nothing else is torn down.
     */
    @Override
    public void destroy() {
        bindActivity = null;
    }

    /**
     * Posts VoiceRoomExitEvent with 0 before calling the accepting overload. This and the next two
     * methods return null, typed as kotlin Unit.
     */
    public Unit exitRoomAndAccept(String id, String type, String name) {
        EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent(0));
        getAccept(id, type, name);
        return null;
    }

    public Unit exitRoomAndAcceptConfig(DisConnectInfoResult.GameConfig config) {
        EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent(0));
        getAccept(config);
        return null;
    }

    public Unit exitRoomAndJoinRecruiting(String id, String type, String name) {
        EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent(0));
        getJoinRecruiting(id, type, name);
        return null;
    }

    /**
     * Builds a pair payload with blank room id and password and the current user's identity and
     * token. It then starts RoomLaunchActivity with the same intent type the React Native room
     * cases use.
     */
    public void enterPairRoom() {
        EnterRoomPayload payload = new EnterRoomPayload();
        payload.roomId = "";
        payload.password = "";
        payload.gameType = "pair";
        payload.userName = GlobalUserState.getGlobalState().getUserName();
        payload.userId = GlobalUserState.getGlobalState().getUserId();
        payload.userSex = GlobalUserState.getGlobalState().getUserSex();
        payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
        payload.token = GlobalUserState.getGlobalState().getToken();
        RoomLaunchActivity.startWithIntentType(bindActivity, "TYPE_ENTER_ROOM_FROM_RN", payload);
    }

    /**
     * Parses the friend id list and posts the bean on the EventBus; any exception is printed.
     */
    public static void onFriendIdsReceived(JSONObject params) {
        try {
            MyFriendIDsBean bean = GsonTurnToolKit.fromJsonOrFastjson(MyFriendIDsBean.class, params.toString());
            EventBus.getDefault().post(bean);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null bean or a null list keeps the previous overrides; otherwise the list replaces them by
     * reference.
     */
    public static void storeRemarkNames(ReactFriendRemarkNameAction bean) {
        if (bean == null) return;
        if (bean.list == null) return;
        AppLifecycleDataStore.nameOverrides = bean.list;
    }

    /**
     * Parsing happens on the calling thread. The parsed bean, which may be null, is posted to the
     * UI thread in a SwitchRunnable.
     */
    public static void updateRemarkNames(JSONObject params) {
        ReactFriendRemarkNameAction bean = GsonTurnToolKit.fromJsonOrFastjson(
                ReactFriendRemarkNameAction.class,
                params.toString());
        UIActuator.post(new SwitchRunnable(bean, 17));
    }

    /**
     * Sends nothing while GiftsEffectsManager is checking, or when no manifest is available.
     */
    public static void sendGiftManifestToRn() {
        EffectsManager.INSTANCE.getGiftsEffectsManager();
        if (GiftsEffectsManager.isChecking()) {
            return;
        }
        GiftManifest manifest = EffectsMainFestManager.aManager.getGiftManifest();
        if (manifest != null) {
            UnifiedBridgeHelper.SendGiftManifestToRN(manifest);
        }
    }

    /**
     * Queues three log upload tasks on worker threads, each with its own new tracker flow.
     * startLogUploads is called on the calling thread after the first task is queued.
     */
    public static void flushUploadLogs() {
        ThreadToolKit.runOnWorker(new LogUploadTask(MainApplication.instance, LogUploadTracker.newFlow(), 3));
        MainApplication.instance.startLogUploads();
        ThreadToolKit.runOnWorker(new LogUploadTask(MainApplication.instance, LogUploadTracker.newFlow(), 4));
        ThreadToolKit.runOnWorker(new LogUploadTask(MainApplication.instance, LogUploadTracker.newFlow(), 2));
    }

    /**
     * Missing uid and apply_time become 0. The share is skipped when no activity is bound.
     */
    public void shareVoiceDeed(JSONObject voiceInfo) {
        final String codeName = voiceInfo.optString("name");
        final int id = voiceInfo.optInt("uid");
        final long time = voiceInfo.optLong("apply_time");
        final String room_id = voiceInfo.optString("room_id");
        final String image = voiceInfo.optString("image");
        final String room_level = voiceInfo.optString("room_level");
        VoiceDeedShareBean deedShareBean = new VoiceDeedShareBean("", codeName, id, image, room_level);
        deedShareBean.roomId = room_id;
        deedShareBean.time = time;
        if (bindActivity != null) {
            SharePoolManager
                    .getProvider("werewolf")
                    .shareVoiceDeed(bindActivity, deedShareBean);
        }
    }

    /**
     * Shares only the image URL read from img, which is logged as a warning first, through the
     * provider registered under "werewolf".
     */
    public void shareOnlyImage(JSONObject params) {
        ShareBridgeData data = new ShareBridgeData("share_only_image");
        data.url = params.optString("img");
        PLog.logWarning(TAG, "url = " + data.url);
        SharePoolManager.getProvider("werewolf").shareFromActivity(bindActivity, data);
    }

    /**
     * The name is always URL-decoded with the single-argument URLDecoder.decode, so a '+' becomes
     * a space even without '%'. CROWD and CROWD_FORCE both open the crowd chat with
     * conversation_id. Any other msg_type opens a one-to-one conversation with the peer and self
     * fields plus message.
     */
    public void startChat(JSONObject params) {
        String name = URLDecoder.decode(params.optString("name"));
        String msgType = params.optString("msg_type");
        if (TextUtils.equals(msgType, "CROWD")) {
            GlobalConversationHelper.openCrowdChat(bindActivity, params.optString("conversation_id"), name, params.optString("image"));
            return;
        }
        if (TextUtils.equals(msgType, "CROWD_FORCE")) {
            GlobalConversationHelper.openCrowdChat(bindActivity, params.optString("conversation_id"), name, params.optString("image"));
            return;
        }
        GlobalConversationHelper.openConversation(bindActivity, params.optString("where"), params.optString("id"), name,
                params.optInt("sex"), params.optString("image"), params.optString("self_id"),
                params.optString("self_name"), params.optInt("self_sex"), params.optString("self_image"),
                params.optString("message"));
    }

    private static void deleteConversationMessages(String conversationId, ConversationMsgDBHelper dbHelper) {
        dbHelper.deleteAll(conversationId);
    }

    /**
     * Tries the cache first and downloads only on a miss. Returns null when neither gives bytes.
     */
    public static byte[] readOrDownloadBytes(String imageUrl, String outFileName) {
        byte[] imageBuffer = FileToolKit.readCachedBytes(imageUrl);
        if (imageBuffer == null) {
            imageBuffer = HttpToolkit.downloadBytes(imageUrl);
        }
        return imageBuffer;
    }

    /**
     * Null or empty input does nothing. The image is decoded and watermarked, and each bitmap is
     * recycled once its bytes are taken. The watermarked bytes go into the cache under the same
     * URL argument readOrDownloadBytes reads with.
     */
    public static void saveImageToGallery(String imageUrl, byte[] imageBuffer) {
        if (imageBuffer != null && imageBuffer.length > 0) {
            //打上水印
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
            Bitmap watermarked = ImageUtils.decorateBitmapByWatermark(bitmap, ProjectConfig.loginType, ProjectConfig.retryCount);
            bitmap.recycle();
            byte[] watermarkedBuffer = ImageUtils.bitmapToByteArray(watermarked);
            watermarked.recycle();
            FileToolKit.saveCachedBytes(imageUrl, watermarkedBuffer);
            // The file goes into DCIM/Camera under the MD5-based name of the URL plus ".jpg", so
            // saving the same URL again overwrites that file.
            String savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                    File.separator + "Camera" + File.separator;
            if (imageUrl != null && watermarkedBuffer != null) {
                String fileName = FileToolKit.md5Name(imageUrl);
                FileOutputStream stream = null;
                try {
                    File file = new File(savePath, fileName + ".jpg");
                    stream = new FileOutputStream(file);
                    stream.write(watermarkedBuffer);
                    PLog.logInfo("FileToolKit", "saveFile: " + fileName);
                    // Besides the file write, insertImage adds the image to the media store, and
                    // its returned path is only logged. The scan broadcast follows, and the
                    // success toast appears only if no IOException occurred.
                    PLog.logInfo("FileToolKit", "path: "
                            + MediaStore.Images.Media.insertImage(com.garteria.Environment.app.getContentResolver(),
                            file.getAbsolutePath(), file.toString(), null));
                    // 通知媒体库扫描新图片
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    com.garteria.Environment.app.sendBroadcast(intent);
                    ToastToolKit.showRes(R.string.string_save_success);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on every path, including after a failed open, where it
                    // is still null.
                    StreamToolKit.closeQuietly(stream);
                }
            }
        }
    }
}
