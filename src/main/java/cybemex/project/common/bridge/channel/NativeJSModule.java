/*
 * A React Native bridge module that JS calls into through its @ReactMethod entry points. Each
 * entry point either answers at once or hands the work to Utils.runSafely, UIActuator or a worker
 * thread, and the private helpers then read getCurrentActivity and GlobalUserState to start
 * activities, build web URLs with the stored access token, or post bus events. Session data flows
 * from syncLoginInfo into init, which stores the token that initUserData later compares against.
 * Uploads run in two steps: the token is fetched through ApiManager, then the public static
 * handle*UploadToken and on*UploadResult methods push the file to Qiniu and write the JSON reply.
 * State shared across calls lives in mBridgeFilter, GlobalUserState, GlobalLocation and the static
 * ProjectConfig share fields.
 */
package cybemex.project.common.bridge.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.AppUtil;
import cn.sytarex.support.ConstInfo;
import cn.sytarex.support.ReportRobot;
import cn.sytarex.support.SharePreStoreUtils;

import com.R;
import com.garteria.DeviceToolKit;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.garteria.location.FindLocation;
import com.garteria.location.GlobalLocation;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.gme.TMG.ITMGContext;
import com.norvenex.transport.ConfigFetchTask;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import com.norvenex.transport.IHeaderDecorate;
import com.norvenex.transport.URLManager;
import com.cybemex.lib_tools.network.SP;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.GlobalService;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.dialog.PreviewDialogFragment;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.gme.GmeITMGContext;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.AdvEvent;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.event.ShareWeChatEvent;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exhibition.ExhibitionRNLaunch;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsRecordActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.floatwindow.permission.FloatPermissionManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.model.redpacket.PersonalRedPacketTypeBean;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilter;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.union.UnifiedLoginEvent;
import cybemex.project.common.union.model.ReactNativeUserLogin;
import cybemex.project.common.utils.CheckApkExist;
import cybemex.project.common.upgrade.UpgradeService;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.NotificationUtil;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.UploadUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.dialog.RNInputMethodDialog;
import cybemex.project.music.FMMusicDownloadService;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.service.MusicDownloadService;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.DispatchCallback;
import unnamed.DispatchFunction;
import unnamed.FindLocationRunnable;
import unnamed.LogHelper;
import unnamed.NativeBridgeUploadCallback;
import unnamed.NativeCallbackForwarder;
import unnamed.ParcelableDispatcher;
import unnamed.PreviewLocalVideoRunnable;
import unnamed.RunnableDispatcher;
import unnamed.TokenUrlFunction;
import unnamed.UploadCompletionHandler;

/**
 * The module is registered under the name returned by getName, which is TAG, so JS reaches it as
 * NativeJSModule. Most methods have no return value and answer, if at all, through the Callback
 * they receive; a null current activity is checked in some paths only.
 */
public class NativeJSModule extends ReactContextBaseJavaModule {

    private static final String TAG = "NativeJSModule";
    /**
     * This holds the same context passed to super; sendEvent uses it to reach the JS event
     * emitter, and it also feeds analytics sign-in and the notification check.
     */
    private ReactApplicationContext mContext;

    public NativeJSModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Logging happens on the calling thread, but dispatch is posted to the UI thread. The filter
     * is built lazily the first time a call arrives while an activity exists, and it is registered
     * again on every call.
     */
    @ReactMethod
    public void sendMessageToNative(final String message) {
        LogHelper.log("", message, TAG);
        // If no activity is current yet, mBridgeFilter stays null and the message is still
        // dispatched, just without a filter registered.
        if (mBridgeFilter == null && getCurrentActivity() != null) {
            mBridgeFilter = new UnifiedBridgeFilterImpl(getCurrentActivity());
        }
        if (mBridgeFilter != null) {
            UnifiedBridge.RegisterFilter(mBridgeFilter);
        }
        UIActuator.post(new Runnable() {
            @Override
            public void run() {
                dispatchMessageSafely(message);
            }
        });
    }

    /**
     * This reverses the registration and destroys the filter. Clearing the field lets the next
     * sendMessageToNative build a fresh filter from whichever activity is current then.
     */
    public void unRegisterBridgeFilter() {
        if (mBridgeFilter != null) {
            UnifiedBridge.UnRegisterFilter(mBridgeFilter);
            mBridgeFilter.destroy();
            mBridgeFilter = null;
        }
    }

    /**
     * An empty or null url returns without starting anything; otherwise openWebUrl appends the
     * access token before launching the web activity.
     */
    @ReactMethod
    public void openWebView(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.runSafely(new Runnable() {
            @Override
            public void run() {
                openWebUrl(url);
            }
        });
    }

    /**
     * Only the url is checked; hexColor is passed to the web activity as given, including null.
     */
    @ReactMethod
    public void openWebViewWithColor(final String url, final String hexColor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.runSafely(new Runnable() {
            @Override
            public void run() {
                openWebUrlWithColor(url, hexColor);
            }
        });
    }

    /**
     * The reply always goes through callback as (null, json) with an RNImageUploadResult. A null
     * path answers at once with the message "filePath is null" and fetches no token.
     */
    @ReactMethod
    public void uploadImageToQiNiu(String file_path, final int timeOut, final Callback callback) {
        if (file_path == null) {
            PLog.logInfo(TAG, "uploadImageToQiNiu: filePath is null, return failed");
            UnifiedBridgeModel.RNImageUploadResult result = new UnifiedBridgeModel.RNImageUploadResult();
            result.message = "filePath is null";
            if (callback != null) {
                callback.invoke(null, GsonParser.toJsonOrEmpty(result));
            }
            return;
        }

        String filePath = file_path;
        if (file_path.contains("file://")) {
            filePath = file_path.replace("file://", "");
        }

        final UnifiedBridgeModel.RNImageUploadResult result = new UnifiedBridgeModel.RNImageUploadResult();
        result.file_path = file_path;
        // The final argument is 0 here and 1 in uploadSourceToQiNiu. Token fetch and upload
        // continue asynchronously, and callback is answered later.
        ApiManager.getImageToken(new NativeBridgeUploadCallback(timeOut,
                filePath, result, callback, 0), "");
    }

    @ReactMethod
    public void uploadSourceToQiNiu(String data, final Callback callback) {
        try {
            JSONObject object = new JSONObject(data);
            String filePath = object.optString("filePath");
            String directory = object.optString("directory");
            int timeout = object.optInt("timeout");

            final UnifiedBridgeModel.RNImageUploadResult result = new UnifiedBridgeModel.RNImageUploadResult();
            result.file_path = filePath;
            NativeBridgeUploadCallback uploadCallback = new NativeBridgeUploadCallback(timeout, filePath,
                    result, callback, 1);
            // The token is requested for the given directory. If data is not valid JSON the
            // exception is only logged and callback is never invoked.
            ApiManager.getImageTokenByFunction(new TokenUrlFunction(directory, 0L), uploadCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void uploadVideoToQiNiu(final String imgPath, final int timeOut, final Callback timeOutBack) throws JSONException {
        // The path, timeout and callback are forwarded unchanged to UploadUtils, which owns the
        // whole video flow.
        UploadUtils.INSTANCE.upDataQiNiou(imgPath, timeOut, timeOutBack);
    }

    @ReactMethod
    public void sendMessageToGlobalSocket(String command, String data) {
        // command and data are passed through untouched to the socket engine singleton.
        GlobalSocketEngine.INSTANCE.sendMessage(command, data);
    }

    @ReactMethod
    public void setLocation(final String lat_long) {
        // The string is stored as it arrives, with no parsing of latitude or longitude.
        Utils.runSafely(() -> setUserLocation(lat_long));
    }

    @ReactMethod
    public void rnStartCommentShare(final String payload) {
        Utils.runSafely(() -> startCommentShare(payload));
    }

    @ReactMethod
    public void rnShareBridge(final String payload) {
        Utils.runSafely(() -> shareBridgeFromRn(payload));
    }

    @ReactMethod
    public void rnStartMiniGame(final String miniGameId) {
        // An empty token is passed to startAmusementActivity; rnStartMiniGameWithRoomId is the
        // variant that supplies one.
        Utils.runSafely(() -> {
            startMiniGame(miniGameId);
        });
    }

    @ReactMethod
    public void rnStartMiniGameWithRoomId(final String token, final String miniGameId) {
        Utils.runSafely(() -> {
            startMiniGameWithRoomId(token, miniGameId);
        });
    }

    @ReactMethod
    public void rnStartMiniGameSytarex(final String title, final String description, final String url, final String imageUrl, final String type) {
        // All five values go into a ShareBridgeData tagged "share_from_mini_game"; the share only
        // happens when an activity is current.
        Utils.runSafely(() -> {
            startMiniGameSytarex(title, description, url, imageUrl, type);
        });
    }

    @ReactMethod
    public void rnStartGame(String password, String gameType, String roomId, String userName, String userId,
                            int userSex, String avatar, int exp, String token, Callback callback, Callback error) {
        Utils.runSafely(() -> startGame(callback, password, gameType, roomId, userName, userId, userSex, avatar, exp, token));
    }

    /**
     * The id comes from DeviceToolKit, while getDeviceId reads a different source, ConstInfo, so
     * the two calls can return different strings.
     */
    @ReactMethod
    public void getUniquePsuedoID(final Callback callback) {
        Utils.runSafely(() -> sendPseudoId(callback));

    }

    @ReactMethod
    public void quickEnterRoom(final String token, final String RoomId) {

    }


    /**
     * Waits 2000 ms on the UI handler before checking, so the request happens after the RN screen
     * has had time to appear. The check itself runs only while the first-open flag is still set.
     */
    @ReactMethod
    public void applyPermission() {
        UIActuator.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFirstOpenPermissions();
            }
        }, 2000);

    }

    @ReactMethod
    public void reactNativeInitDone() {
        // The RN-side-ready signal is broadcast on RxToolKit's bus, not EventBus, so only
        // RxToolKit subscribers see it.
        RxToolKit.post(new ActivityEvent.ReactNativeInitFinishEvent());
    }

    /**
     * The profile fields are overwritten on every call, and the special-packet lookup starts for
     * any non-empty token. The token itself is only replaced when one is already stored, since
     * init from syncLoginInfo sets the first one.
     */
    @ReactMethod
    public void initUserData(final String data) {
        try {
            PLog.logInfo("Global", "initUserData");
            JSONObject jsonObject = new JSONObject(data);
            GlobalUserState.getGlobalState().setUserId(jsonObject.optString("id"));
            GlobalUserState.getGlobalState().setUserSex(jsonObject.optInt("sex"));
            GlobalUserState.getGlobalState().setUserIcon(jsonObject.optString("image"));
            GlobalUserState.getGlobalState().setUserUid(jsonObject.optString("uid"));
            GlobalUserState.getGlobalState().setTourist(jsonObject.optBoolean("isTourist", false));
            boolean reset = false;
            String token = jsonObject.optString("token");
            getPackSpecial(token);
            // While no token is stored the method returns here, so the incoming token is not saved
            // and updateProperties does not run on that call.
            if (TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())) {
                PLog.logInfo("Global", "skip first initUserData(token)");
                return;
            } else {
                // A different token, for example stored "a" and incoming "b", is saved and
                // triggers a restart. An incoming payload with no "token" key gives "", which also
                // differs from a stored token and replaces it.
                if (!TextUtils.equals(token, GlobalUserState.getGlobalState().getToken())) {
                    GlobalUserState.getGlobalState().setToken(token);
                    reset = true;
                }
            }

            if (reset) {
                try {
                    // Destroy is issued before init so the global service rebuilds with the new
                    // token; the group chat list is then re-initialised. A failure is logged and
                    // does not stop the report update below.
                    GlobalService.runInBackground(getCurrentActivity(), "global_destroy");
                    GlobalService.runInBackground(getCurrentActivity(), "global_init");
                    ConversationGroupChatsListManager.INSTANCE.init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ReportUtils.INSTANCE.updateProperties();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getGiftInfo(String giftId, Callback callback) {
        // An empty giftId returns without invoking callback; otherwise the lookup answers callback
        // asynchronously.
        if (!TextUtils.isEmpty(giftId)) {
            EffectsManager.FindGiftInfoForReactNativeAsync(giftId, callback);
        }
    }

    /**
     * Only name, sex and icon change here; init also calls this to apply the login payload.
     */
    @ReactMethod
    public void updateGlobalUserState(String userName, int userSex, String userIcon) {
        GlobalUserState.getGlobalState().setUserName(userName);
        GlobalUserState.getGlobalState().setUserSex(userSex);
        GlobalUserState.getGlobalState().setUserIcon(userIcon);
    }

    @ReactMethod
    public void rnEnterRoom(String password, String gameType, String roomId) {
        // Runs on the UI thread through postSafely rather than Utils.runSafely, since it launches
        // an activity.
        UIActuator.postSafely(() -> enterRoomFromRn(password, gameType, roomId));
    }

    @ReactMethod
    public void googleLogin(Callback callback) {
        // The callback travels inside the event so the login subscriber can answer JS after the
        // login flow ends.
        EventBus.getDefault().post(new UnifiedLoginEvent.GoogleLoginEvent(callback));
    }

    @ReactMethod
    public void lineLogin(Callback callback) {
        EventBus.getDefault().post(new UnifiedLoginEvent.LineLoginEvent(callback));
    }

    /**
     * Removes the database row by local id, then the file at local_path. The reply carries status
     * 1 and the local id once both calls return, with no check of whether a row or file existed.
     */
    @ReactMethod
    public void deleteLocalRecordMusic(String local_id, String local_path, Callback callback) {
        UnifiedBridgeModel.RNRecordMusicDeleteBean deleteBean = new UnifiedBridgeModel.RNRecordMusicDeleteBean();
        UnifiedBridgeModel.RNRecordMusicDeleteBean.Data data = new UnifiedBridgeModel.RNRecordMusicDeleteBean.Data();
        deleteBean.data = data;
        MainApplication.instance.getMusicDataEntityHelper().deleteByLocalID(local_id);
        FileToolKit.deleteKTVFile(local_path);
        data.status = 1;
        data.local_id = local_id;
        callback.invoke(null, GsonParser.toJsonOrEmpty(deleteBean));
    }

    /**
     * The reply reuses the delete bean shape. status 1 means the entity was found and handed on; 0
     * with str_file_wrong means no row matched local_id.
     */
    @ReactMethod
    public void uploadLocalRecordMusic(String local_id, Callback callback) {
        UnifiedBridgeModel.RNRecordMusicDeleteBean deleteBean = new UnifiedBridgeModel.RNRecordMusicDeleteBean();
        UnifiedBridgeModel.RNRecordMusicDeleteBean.Data data = new UnifiedBridgeModel.RNRecordMusicDeleteBean.Data();
        deleteBean.data = data;
        data.local_id = local_id;
        data.status = 1;
        MusicUploadManager manager = MusicUploadManager.getInstance();
        // The upload manager's DAO may not be set yet, so it is filled from the application before
        // the lookup.
        if (manager.daoHelper == null) {
            manager.daoHelper = MainApplication.instance.getMusicDataEntityHelper();
        }
        MusicDataEntity entity = manager.daoHelper.getEntityByLocalID(local_id);
        if (entity != null) {
            // Cloud records are posted straight as a feed audio entry, while other records are
            // queued in MusicUploadManager.
            if (entity.getCloudRecord()) {
                JSONArray array = null;
                try {
                    // Books JSON is parsed only when present and non-empty; otherwise array stays
                    // null and the post goes ahead without it.
                    if (entity.getBooksJson() != null && !entity.getBooksJson().isEmpty()) {
                        array = new JSONArray(entity.getBooksJson());
                    }
                    ApiManager.postFeedAudio(
                            entity.getBook_type(), entity.getLocalPath(), null, 5, entity.getBookMessage(),
                            entity.getAitFriend(), entity, entity.getTopics(), array,
                            new DispatchCallback(12, manager, entity));
                } catch (JSONException e) {
                    // A malformed books string skips the post, yet the reply below still reports
                    // status 1.
                    e.getMessage();
                }
            } else {
                MusicUploadManager.UpLoadBean upLoadBean = new MusicUploadManager.UpLoadBean(entity, 0);
                manager.enqueue(upLoadBean, false);
            }
        } else {
            data.status = 0;
            data.message = MessageUtils.getString(R.string.str_file_wrong);
        }
        // callback is invoked once postFeedAudio or enqueue has returned, so the reply describes
        // the handoff rather than the upload result.
        callback.invoke(null, GsonParser.toJsonOrEmpty(deleteBean));
    }

    /**
     * Reads every record row, skips null entries, converts each with TransferClassHelper and
     * replies with the list sorted newest first.
     */
    @ReactMethod
    public void getLocalRecordMusicList(Callback callback) {
        List<MusicDataEntity> entityList = MainApplication.instance.getMusicDataEntityHelper().queryForAllRecord();
        List<UnifiedBridgeModel.RNRecordMusicBean> recordMusicBeans = new ArrayList<>();
        UnifiedBridgeModel.RNRecordMusicBean recordMusicBean;
        for (MusicDataEntity entity : entityList) {
            if (entity != null) {
                recordMusicBean = TransferClassHelper.RecordMusicToRN(entity);
                recordMusicBeans.add(recordMusicBean);
            }
        }
        // The comparator orders by creat_time descending; see compareByCreateTimeDesc.
        Collections.sort(recordMusicBeans, NativeJSModule::compareByCreateTimeDesc);
        callback.invoke(null, GsonParser.toJsonOrEmpty(recordMusicBeans));
    }

    @ReactMethod
    public void appVersion(final Callback callback) {
        Utils.runSafely(() -> appVersionReply(callback));
    }

    /**
     * An empty or null version name leaves callback uninvoked, so JS gets no answer in that case.
     */
    private void appVersionReply(Callback callback) {
        String versionName = AppUtil.getVersionName(getCurrentActivity());
        if (!TextUtils.isEmpty(versionName)) {
            callback.invoke(versionName);
        }
    }

    @ReactMethod
    public void huaweiLogin(Callback callback) {
        // The event is only posted when the build channel is "huawei"; on any other channel
        // callback is never invoked.
        if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
            EventBus.getDefault().post(new UnifiedLoginEvent.huaweiLoginEvent(callback));
        }
    }

    /**
     * Does nothing when no activity is current. Otherwise it posts a runnable that ends in
     * showLocalVideoPreview with the same load and path.
     */
    @ReactMethod
    public void previewLocalVideo(String localPath, int load) {
        AppCompatActivity curActivity = (AppCompatActivity) getCurrentActivity();
        if (curActivity != null) {
            UIActuator.post(new PreviewLocalVideoRunnable(load, localPath, curActivity));
        }
    }

    @ReactMethod
    public void updateRequestUrl(String requestUrl, String input) {
        // The URL write and app exit run later on the UI thread; see updateRequestUrlAndRestart.
        UIActuator.post(() -> updateRequestUrlAndRestart(requestUrl, input));
    }

    /**
     * The market URI always names this app's own package, while pkg chooses which store app should
     * open it. An empty pkg leaves the choice to the system.
     */
    @ReactMethod
    public void launchAppDetail(String pkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getCurrentActivity().getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(pkg)) {
                goMarket.setPackage(pkg);
            }
            // NEW_TASK lets the store open as its own task. A null current activity or a missing
            // store throws, and that is caught and logged below.
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(goMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void adjustReport(String token) {
        // The token is forwarded unchanged to ApplicationReporter.
        ApplicationReporter.report(token);
    }

    @ReactMethod
    public void openStore() {
        Utils.runSafely(() -> openStoreWeb());
    }

    @ReactMethod
    public void openStoreRecharge() {
        Utils.runSafely(() -> openStoreRechargeWeb());
    }

    @ReactMethod
    public void openStoreWealth() {
        Utils.runSafely(() -> openStoreWealthWeb());
    }

    @ReactMethod
    public void uMengReport(final String key) {
        // key is passed as is to ReportRobot's shared robot.
        ReportRobot.robot.report(key);
    }

    @ReactMethod
    public void uMengErrorReport(final String errorName, final String errorDescription) {
        // Both strings are joined into the message of a new Exception so they are reported as one
        // error record.
        ReportEventUtils.reportError(new Exception(CommonHelper.join(errorName, errorDescription)));
    }

    /**
     * json carries one pair, for example {"key":"page","value":"home"} becomes the map {page=home}
     * under event key. Bad JSON, or any failure reaching the reporter context, means no event is
     * sent.
     */
    @ReactMethod
    public void uMengReportEvents(final String key, String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            String kvKey = object.optString("key");
            String kvValue = object.optString("value");
            map.put(kvKey, kvValue);
            SytarexApplication application = SytarexApplication.getInstance();
            MobclickAgent.onEvent(application.getReporter().context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the three background services, finishes each tracked activity, then ends the process.
     * System.exit is also called in the catch, so the process ends even if a step fails.
     */
    @ReactMethod
    public void exitApp() {
        new SafeHandler().postSafely(new Runnable() {
            @Override
            public void run() {
                MainApplication application = MainApplication.instance;
                PLog.logInfo("MainApplication", "locale is change");
                try {
                    application.stopService(new Intent(application, GlobalService.class));
                    application.stopService(new Intent(application, MusicDownloadService.class));
                    application.stopService(new Intent(application, FMMusicDownloadService.class));
                    ArrayList activities = application.activities;
                    // The size is read once before the loop, so the loop assumes the list does not
                    // change while the activities are finishing.
                    int size = activities.size();
                    for (int i = 0; i < size; i++) {
                        ((Activity) activities.get(i)).finish();
                    }
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(0);
                }
            }
        });
    }

    @ReactMethod
    public void getDeviceId(Callback callback) {
        Utils.runSafely(() -> sendDeviceId(callback));
    }

    @ReactMethod
    public void isNotifyEnabled(Callback callback) {
        Utils.runSafely(() -> replyNotifyEnabled(callback));
    }

    /**
     * An empty pkgName checks for the fixed app that checkFacebookExist looks for; otherwise the
     * given package is checked. The boolean result is passed to callback.
     */
    @ReactMethod
    public void checkApkExist(final String pkgName, final Callback callback) {
        Utils.runSafely(() -> checkApkExistAndReply(pkgName, callback));
    }

    @ReactMethod
    public void startLoadAv() {
        PLog.logInfo("MainActivity", "startLoadAv:----- ");
        // Starting and stopping ad loading are both broadcast on RxToolKit's bus; the subscriber
        // does the actual work.
        RxToolKit.post(new AdvEvent.AdvStartEvent());
    }

    @ReactMethod
    public void stopLoadAv() {
        PLog.logInfo("MainActivity", "stopLoadAv:----- ");
        RxToolKit.post(new AdvEvent.AdvEndEvent());
    }

    @ReactMethod
    public void getCurrentPosition(final Callback callback) {
        // The reply is either (null, json) with latitude and longitude, or -1; see
        // sendCurrentPosition.
        Utils.runSafely(() -> sendCurrentPosition(callback));
    }

    /**
     * A null activity starts nothing. The intent carries the isPlaying flag, token and user id
     * through IntentDataHelper.
     */
    @ReactMethod
    public void rnStartPersonalInfoActivtiy(String title, String user_id, String token, Boolean isPlaying) {
        try {
            Activity current_activity = getCurrentActivity();
            if (null != current_activity) {
                Intent intent = new Intent(current_activity, PersonalInfoActivity.class);
                IntentDataHelper.setIsPlaying(intent, isPlaying);
                IntentDataHelper.setUserToken(intent, token);
                IntentDataHelper.setUserId(intent, user_id);
                current_activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is a JSON string, not a function; its "type" picks the feedback chat. Bad JSON,
     * a missing key or an empty value all fall back to "default", so "{}" gives "default".
     */
    @ReactMethod
    public void launchFeedBack(String callback) {
        String type = "default";
        try {
            JSONObject jsonObject = new JSONObject(callback);
            type = jsonObject.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(type)) {
            type = "default";
        }
        GlobalConversationHelper.openFeedbackChat(getCurrentActivity(), type);
    }

    /**
     * placeholderText is JSON holding placeholder_text. The dialog is shown on the UI thread, and
     * bad JSON means no dialog appears and callback is never invoked.
     */
    @ReactMethod
    public void openMentionsTextInput(String placeholderText, Callback callback) {

        PLog.debug("openMentionsTextInput", placeholderText);
        try {
            JSONObject object = new JSONObject(placeholderText);
            String text = object.optString("placeholder_text");
            UIActuator.post(() -> showMentionsTextInput(text, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void permissionExit(Callback exit) {
        // Runs on the UI thread because the check may show a toast; see handlePermissionExit for
        // the -1 and 0 replies.
        UIActuator.post(() -> {
            handlePermissionExit(exit);
        });

    }

    @ReactMethod
    public void enterExhibitionRecord(String userId) {
        Utils.runSafely(() -> startExhibitionRecord(userId));
    }

    @ReactMethod
    public void LaunchPersonalInfoActivity(String userId) {
        // A null activity is skipped here, while most other launchers pass getCurrentActivity
        // through without a check.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            PersonalInfoActivity.Launch(activity, userId);
        }
    }

    @ReactMethod
    public void openCallUp() {
        Utils.runSafely(() -> openCallUpWeb());
    }

    @ReactMethod
    public void openLeaderboard() {
        Utils.runSafely(() -> openLeaderboardWeb());
    }

    @ReactMethod
    public void openPayFAQ() {
        Utils.runSafely(() -> openPayFaqWeb());
    }

    @ReactMethod
    public void getUserInfoForMiniGame(String roomId) {
        Utils.runSafely(() -> startChoiceMiniGame(roomId));
    }

    @ReactMethod
    public void openTreasureBox() {
        Utils.runSafely(() -> openTreasureBoxWeb());
    }

    /**
     * The message is sent to the circle share target of the "werewolf" provider with source
     * "share_from_setting"; no activity means no share, and any exception is logged.
     */
    @ReactMethod
    public void rnShareMessage(String message) {
        try {
            Activity activity = getCurrentActivity();

            if (activity != null) {
                ShareBridgeData data = new ShareBridgeData("share_from_setting", message);
                SharePoolManager.getProvider("werewolf").shareToWeChatCircle(activity, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The version check runs in UpgradeService; force marks a check the user asked for, which
     * tells them when the app is already the newest.
     */
    @ReactMethod
    public void checkUpgrade(boolean force) {
        // The application context is used, so the check can start without a current activity.
        Intent intent = new Intent(getReactApplicationContext(), UpgradeService.class);
        IntentDataHelper.setUpgradeType(intent, "check_upgrade");
        IntentDataHelper.setCheckType(intent, force);
        getReactApplicationContext().startService(intent);
    }

    /**
     * Replies (null, true) when the exhibition screen starts, {code:"activity_unavailable"} when
     * no activity is current, and {code:"native_exception"} on any failure.
     */
    @ReactMethod
    public void rnSendGift(String json, Callback callback) {
        Context context = getCurrentActivity();
        if (context == null) {
            invokeRnSendGiftCallback(callback, "activity_unavailable");
            return;
        }
        try {
            ExhibitionRNLaunch launch = GsonTurnToolKit.fromJsonOrFastjson(ExhibitionRNLaunch.class, json);
            Intent intent = new Intent(context, ExhibitionsActivity.class);
            intent.putExtra("FROM_TYPE", launch.type);
            // Only the launch type goes into the intent; the full launch object is handed over
            // through TransportHelper under the "LAUNCH_DATA" key.
            TransportHelper.putTransportable("LAUNCH_DATA", launch);
            context.startActivity(intent);
            ApplicationReporter.report("n0zve6");
            invokeRnSendGiftCallback(callback, null);
        } catch (Exception e) {
            e.printStackTrace();
            invokeRnSendGiftCallback(callback, "native_exception");
        }
    }

    @ReactMethod
    public void rnSendChatMessage(String targetId, String channelType, String messageType, String contentJson, Callback result, Callback error) {
        try {
            // result and error are wrapped in NativeCallbackForwarder with selectors 0 and 1, and
            // the sender id is the fixed "RN_CLIENT_SENDER".
            ConversationsManager.INSTANCE.sendConversationMessage("RN_CLIENT_SENDER", targetId, channelType, messageType,
                    new JSONObject(contentJson), new NativeCallbackForwarder(0, result), new NativeCallbackForwarder(1, error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new picker is created on every call and lives on through the observer; it is destroyed on
     * failure, on an empty path or on a rejected video.
     */
    @ReactMethod
    public void openVideoPicker(String width, Callback timeOut) {
        WrapImagePicker mVideoPicker = new WrapImagePicker();
        mVideoPicker.initViceoCongig();
        mVideoPicker.filesPicker(getCurrentActivity());
        mVideoPicker.bindCallBack(new WrapImagePicker.EmptyImagePickerObserver() {
            @Override
            public void onFail() {
                mVideoPicker.destroy();
            }

            @Override
            public void onPicked(String imgPath) {
                if (TextUtils.isEmpty(imgPath)) {
                    mVideoPicker.destroy();
                } else {
                    if (imgPath.contains("file://")) {
                        imgPath = imgPath.replace("file://", "");
                    }
                    Uri uri = Uri.fromFile(new File(imgPath));
                    // The pair holds a validity flag and an aspect ratio. Only a valid video goes
                    // on to first-frame extraction with timeOut, the picker and the ratio. A null
                    // pair leaves the picker as it is.
                    Pair<Boolean, Float> result = UploadUtils.INSTANCE.getVideoDurationAndAspectRatio(getCurrentActivity(), uri);
                    if (result != null) {
                        boolean isValid = result.component1();
                        if (isValid) {
                            UploadUtils.INSTANCE.getVideoFirstBitmap(imgPath, timeOut, mVideoPicker, result.component2());
                        } else {
                            ToastToolKit.showRes(com.support.R.string.str_video_size);
                            mVideoPicker.destroy();
                        }
                    }
                }
            }
        });
    }

    private void openWebUrl(String url) {
        String params = "?";
        if (url.indexOf("?") != -1) {
            params = "&";
        }
        WebViewActivity.startWithToken(getCurrentActivity(), url + params + "access_token=" + GlobalUserState.getGlobalState().getToken());
    }

    /**
     * The same separator rule as openWebUrl applies, with titleColor handed to the title-colored
     * launcher.
     */
    private void openWebUrlWithColor(String url, String titleColor) {
        String params = "?";
        if (url.indexOf("?") != -1) {
            params = "&";
        }
        WebViewActivity.startWithTitleColor(getCurrentActivity(), url + params + "access_token=" + GlobalUserState.getGlobalState().getToken(), titleColor);

    }

    /**
     * The v2 shop opens the VIP page with no title bar and the extra true flag; otherwise the
     * older /buyvip page opens with a token.
     */
    public void openVipRecharge() {
        if (GlobalUserState.INSTANCE.isV2Shop()) {
            WebViewActivity.startWithoutTitle(getCurrentActivity(), Constant.getRequestUrl() + "/hl/app/vip?access_token=" + GlobalUserState.getGlobalState().getToken(), true);
        } else {
            WebViewActivity.startWithToken(getCurrentActivity(), Constant.getRequestUrl() + "/buyvip?access_token=" + GlobalUserState.getGlobalState().getToken());
        }
    }

    /**
     * This stays null until sendMessageToNative first runs with a current activity, and goes back
     * to null in unRegisterBridgeFilter.
     */
    private UnifiedBridgeFilter mBridgeFilter = null;

    /**
     * Applies a full login payload to GlobalUserState and starts the services that depend on it. A
     * payload with an empty id changes nothing.
     */
    private void init(ReactNativeUserLogin user_login) {
        if (TextUtils.isEmpty(user_login.id)) {
            return;
        }
        // Tourists clear the family memo; a new non-tourist user is signed in to Umeng's profile
        // under the app channel.
        if (user_login.isTourist) {
            FamilyMemo.ClearFamilyMemo();
        } else {
            if (user_login.isNewUser) {
                MobclickAgent.onProfileSignIn(AppUtil.getChannel(mContext), user_login.id);
            }
        }
        GlobalUserState.getGlobalState().setTourist(user_login.isTourist);
        GlobalUserState.getGlobalState().setUserId(user_login.id);
        GlobalUserState.getGlobalState().setUserUid(String.valueOf(user_login.uid));
        updateGlobalUserState(user_login.name, user_login.sex, user_login.image);
        // This is the only place in the module that stores a token while none is set, which
        // initUserData relies on.
        GlobalUserState.getGlobalState().setToken(user_login.token);
        // Each decoration is copied only when its type string is non-empty, so an absent one keeps
        // the value already stored.
        if (user_login.avatar_box != null && !TextUtils.isEmpty(user_login.avatar_box.avatar_box_type)) {
            GlobalUserState.getGlobalState().setAvatarBox(user_login.avatar_box);
        }
        if (user_login.card_effect != null && !TextUtils.isEmpty(user_login.card_effect.decor_type)) {
            GlobalUserState.getGlobalState().setCard(user_login.card_effect.decor_type);
        }
        if (user_login.like_effect != null && !TextUtils.isEmpty(user_login.like_effect.decor_type)) {
            GlobalUserState.getGlobalState().setLikeEffect(user_login.like_effect);
        }
        // Non-tourists start global_init through the RN activity, then also send GlobalService an
        // intent with global_action "global_service_destroy". Tourists start global_init only when
        // touristConnectLobby is set.
        if (!user_login.isTourist) {
            GlobalService.runInBackground(RNActivityManager.INSTANCE.GetRNActivity(), "global_init");
            Context context = MainApplication.instance;
            try {
                Intent intent = new Intent(context, GlobalService.class);
                intent.putExtra("global_action", "global_service_destroy");
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (user_login.touristConnectLobby) {
                GlobalService.runInBackground(RNActivityManager.INSTANCE.GetRNActivity(), "global_init");
            }
        }

        // The pay order helper is given the new id and token; a failure is logged so the remaining
        // setup still runs.
        try {
            MainApplication.instance.getUserPayOrderHelper().refreshUserToken(user_login.id, user_login.token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After state is stored, the data-ready event is posted and the flag set, then group
        // chats, share content and the perf-reporting config fetch on a worker thread are started.
        RxToolKit.post(new ActivityEvent.ReactNativeInitDataFinishEvent());
        GlobalUserState.getGlobalState().setReactiveNativeDataInit(true);
        ConversationGroupChatsListManager.INSTANCE.init();
        PublicShareManager.INSTANCE.initShareContent("/config/share_case?version=");
        ThreadToolKit.runOnWorker(new ConfigFetchTask(URLManager.getBaseUrl() + "/config/perf_reporting", URLManager.getBaseUrl() + "/report/perf"));
        //更新埋点信息
        ReportUtils.INSTANCE.updateProperties();
    }


    /**
     * The exit is reported first, then the app is exited through Utils using the current activity,
     * which may be null.
     */
    private void exitAppForUrlUpdate() {
        ReportEventUtils.reportAppExit(MainApplication.instance);
        Activity activity = getCurrentActivity();
        Utils.exitApp(activity);
    }

    /**
     * The payload goes out as an EventBus RNShareEvent tagged "share_from_rn". The activity is
     * only checked, not passed on, so nothing is posted when none is current.
     */
    private void shareBridgeFromRn(String payload) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            ShareBridgeData data = new ShareBridgeData("share_from_rn", "", payload);
            EventBus.getDefault().post(new GlobalEvent.RNShareEvent(data));
        }
    }

    /**
     * Built as an explicit intent so the page type "open_box" can be set; the token is in the URL
     * and LOAD_WITH_TOKEN is also true.
     */
    private void openTreasureBoxWeb() {
        String uri = Constant.getRequestUrl() + "/task?access_token=" + GlobalUserState.getGlobalState().getToken();
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        intent.putExtra("LOAD_URL", uri);
        intent.putExtra("LOAD_PAGE_TYPE", "open_box");
        intent.putExtra("LOAD_WITH_TOKEN", true);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * No token is added to this URL; startWithToken is used alone.
     */
    private void openPayFaqWeb() {
        String uri = Constant.getRequestUrl() + "/pay_faq";
        WebViewActivity.startWithToken(getCurrentActivity(), uri);
    }

    /**
     * The rank page is opened with share_version=3 and no token in the URL.
     */
    private void openLeaderboardWeb() {
        String uri = Constant.getRequestUrl() + "/rank?share_version=3";
        WebViewActivity.startWithToken(getCurrentActivity(), uri);
    }

    private void openCallUpWeb() {
        String uri = Constant.getRequestUrl() + "/recommend?" + "access_token=" + GlobalUserState.getGlobalState().getToken();
        WebViewActivity.startWithToken(getCurrentActivity(), uri);
    }

    /**
     * Shares through the "werewolf" provider from the current activity with source
     * "share_from_custom"; no activity means no share.
     */
    private void startCommentShare(String payload) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            ShareBridgeData data = new ShareBridgeData("share_from_custom", "", payload);
            SharePoolManager.getProvider("werewolf").shareFromActivity(activity, data);
        }
    }

    private void enterRoomFromRn(String password, String gameType, String roomId) {
        RoomLaunchActivity.startEnterRoomWithPassword(getCurrentActivity(), roomId, gameType, password);
    }

    /**
     * The v2 shop opens the shop on tab 1 with no back button and no title bar; otherwise
     * /recharge opens. Both branches report the same event id afterwards.
     */
    private void openStoreWeb() {
        Context context = getCurrentActivity();
        if (GlobalUserState.getGlobalState().isV2Shop()) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("LOAD_URL", Constant.getRequestUrl() + "/hl/app/shop?" + "tab=1&hideBack=true&access_token=" + GlobalUserState.getGlobalState().getToken());
            intent.putExtra("LOAD_WITH_TOKEN", true);
            intent.putExtra("TITLE_TYPE", "NO_TITLE_BAR");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            String uri = Constant.getRequestUrl() + "/recharge?" + "access_token=" + GlobalUserState.getGlobalState().getToken();
            intent.putExtra("LOAD_URL", uri);
            intent.putExtra("LOAD_WITH_TOKEN", true);
            context.startActivity(intent);
        }
        ApplicationReporter.report("5a1mqp");
    }

    /**
     * Uses the same two URLs as openStoreWeb but goes through WebViewActivity's static launchers,
     * and reports the same event id.
     */
    private void openStoreRechargeWeb() {
        if (GlobalUserState.INSTANCE.isV2Shop()) {
            WebViewActivity.startWithoutTitle(getCurrentActivity(), Constant.getRequestUrl() + "/hl/app/shop?tab=1&hideBack=true&access_token=" + GlobalUserState.getGlobalState().getToken(), true);
        } else {
            WebViewActivity.startWithToken(getCurrentActivity(), Constant.getRequestUrl() + "/recharge?" + "access_token=" + GlobalUserState.getGlobalState().getToken());
        }
        ApplicationReporter.report("5a1mqp");
    }

    /**
     * The v2 shop opens without a tab parameter; the older path opens /wealth. Unlike the other
     * store launchers, no report is sent.
     */
    private void openStoreWealthWeb() {
        if (GlobalUserState.INSTANCE.isV2Shop()) {
            WebViewActivity.startWithoutTitle(getCurrentActivity(), Constant.getRequestUrl() + "/hl/app/shop?hideBack=true&access_token=" + GlobalUserState.getGlobalState().getToken(), true);
        } else {
            String url = Constant.getRequestUrl() + "/wealth?" + "access_token=" + GlobalUserState.getGlobalState().getToken();
            WebViewActivity.startWithToken(getCurrentActivity(), url);
        }
    }

    private void startMiniGame(String miniGameId) {
        RoomLaunchActivity.startAmusementActivity(getCurrentActivity(), "", miniGameId);
    }

    private void startMiniGameWithRoomId(String token, String miniGameId) {
        RoomLaunchActivity.startAmusementActivity(getCurrentActivity(), token, miniGameId);
    }

    private void startMiniGameSytarex(String title, String description, String url, String imageUrl, String type) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            ShareBridgeData data = new ShareBridgeData("share_from_mini_game", title, description, url, imageUrl, type);
            SharePoolManager.getProvider("werewolf").shareFromActivity(activity, data);
        }
    }

    /**
     * callback gets "" before the payload is built, so JS is answered even if the launch that
     * follows fails.
     */
    private void startGame(Callback callback, String password, String gameType, String roomId, String userName,
                           String userId, int userSex, String avatar, int exp, String token) {
        if (callback != null) {
            callback.invoke("");
        }
        EnterRoomPayload payload = new EnterRoomPayload();
        payload.password = password;
        payload.gameType = gameType;
        payload.roomId = roomId;
        payload.userName = userName;
        payload.userId = userId;
        payload.userSex = userSex;
        payload.avatar = avatar;
        payload.exp = exp;
        payload.token = token;
        // The payload goes to the room launcher with intent type "TYPE_ENTER_ROOM_FROM_RN".
        RoomLaunchActivity.startWithIntentType(getCurrentActivity(), "TYPE_ENTER_ROOM_FROM_RN", payload);
    }

    private void startChoiceMiniGame(String userId) {
        PersonalInfoActivity.LaunchForMiniGameRecord(getCurrentActivity(), userId);
    }

    /**
     * An explicit intent carries USER_ID; a null current activity makes the Intent constructor or
     * startActivity throw inside Utils.runSafely.
     */
    private void startExhibitionRecord(String userId) {
        Context context = getCurrentActivity();
        Intent intent = new Intent(context, ExhibitionsRecordActivity.class);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    /**
     * Builds the same room payload as startGame, but with game type "pre_simple", empty room and
     * password, and all user fields read from GlobalUserState.
     */
    private void enterAmateurGame() {
        EnterRoomPayload payload = new EnterRoomPayload();
        payload.password = "";
        payload.gameType = "pre_simple";
        payload.roomId = "";
        payload.userName = GlobalUserState.getGlobalState().getUserName();
        payload.userId = GlobalUserState.getGlobalState().getUserId();
        payload.userSex = GlobalUserState.getGlobalState().getUserSex();
        payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
        payload.exp = GlobalUserState.getGlobalState().getUserExp();
        payload.token = GlobalUserState.getGlobalState().getToken();
        RoomLaunchActivity.startWithIntentType(getCurrentActivity(), "TYPE_ENTER_ROOM_FROM_RN", payload);
    }

    /**
     * Emits on the JS device event emitter. Any failure in the lookup or the emit is logged and
     * dropped, so the caller gets no error.
     */
    public void sendEvent(String event, WritableMap params) {
        try {
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data is wrapped under the key "Data" in a map and emitted as the "ReactNativeBridge" event.
     */
    public void sendMessageToReact(String data) {
        WritableMap map = Arguments.createMap();
        map.putString("Data", data);
        sendEvent("ReactNativeBridge", map);
    }

    /**
     * The string is first parsed as a JSONObject, so invalid JSON fails before Gson runs. It is
     * then mapped to ReactNativeUserLogin and handed to init when the result is non-null.
     */
    @ReactMethod
    public void syncLoginInfo(String data) {
        try {
            PLog.logInfo("Global", "syncLoginInfo");

            JSONObject jsonObject = new JSONObject(data);
            ReactNativeUserLogin reactNativeUserLogin = GsonParser.getGson().fromJson(jsonObject.toString(), ReactNativeUserLogin.class);
            if (reactNativeUserLogin != null) {
                init(reactNativeUserLogin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void rnCallNative(String msg) {
        // msg is shown as a toast through the safe variant of the toast helper.
        ToastToolKit.showSafe(msg);
    }

    @ReactMethod
    public void rnEnterAmateurGame() {
        Utils.runSafely(() -> enterAmateurGame());
    }

    /**
     * The key becomes the request tag on the global header decorator; if no decorator is
     * registered it is dropped.
     */
    @ReactMethod
    public void setHeaderPrivacyKey(String key) {
        IHeaderDecorate decorate = GlobalDecorateManager.INSTANCE.getHeaderDecorate();
        if (decorate != null) {
            decorate.setRequestTag(key);
        }
    }

    /**
     * Runs only while the first-open flag is set and the RN activity exists. It asks for coarse
     * and fine location with DispatchCallback selector 13 bound to this module and the activity,
     * then requests the float window permission.
     */
    private void checkFirstOpenPermissions() {
        final Activity activity = RNActivityManager.INSTANCE.GetRNActivity();
        if (activity == null) {
            return;
        }
        if (GlobalUserState.getGlobalState().isAppFirstOpen()) {
            try {
                BluetoothPermissionUtil.requestPermissionsFromActivity(activity, new DispatchCallback(13, this, activity),
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
                FloatPermissionManager.getInstance().applyFloatWindow(activity);
            } catch (Exception mE) {
                //ignore
            } finally {
                // The flag is cleared in finally, so even a throwing request counts as the one
                // first-open attempt.
                GlobalUserState.getGlobalState().setAppFirstOpen(false);
            }
        }
    }

    /**
     * Only a true granted starts a lookup; the location is then stored as latitude and longitude
     * strings in GlobalLocation. A failed lookup changes nothing.
     */
    public void applyLocationPermission(Activity mActivity, Boolean granted) {
        if (granted) {
            FindLocation.FindMeListener mFindLocationListener = new FindLocation.FindMeListener() {

                @Override
                public void couldntFindLocation() {

                }

                @Override
                public void foundLocation(String state, Location location) {
                    if (location != null) {
                        GlobalLocation.INSTANCE.setLatitude(String.valueOf(location.getLatitude()));
                        GlobalLocation.INSTANCE.setLongitude(String.valueOf(location.getLongitude()));
                    }
                }
            };
            FindLocation findLocation = new FindLocation(mActivity, mFindLocationListener);
            // The lookup runs on a worker thread through FindLocationRunnable with selector 0.
            ThreadToolKit.runOnWorker(new FindLocationRunnable(findLocation, 0));
        }

    }

    /**
     * With no RN activity the method returns and callback is never invoked. Otherwise exactly one
     * reply follows per lookup result.
     */
    private void sendCurrentPosition(Callback callback) {
        Activity activity = RNActivityManager.INSTANCE.GetRNActivity();
        if (activity != null) {
            FindLocation.FindMeListener locationListener = new FindLocation.FindMeListener() {

                @Override
                public void couldntFindLocation() {
                    callback.invoke(-1);
                }

                @Override
                public void foundLocation(String state, Location location) {
                    // A found but null location is answered like a failure, with -1.
                    if (location != null) {
                        UnifiedBridgeModel.RNGetLocation rnLocation = new UnifiedBridgeModel.RNGetLocation();
                        rnLocation.latitude = location.getLatitude();
                        rnLocation.longitude = location.getLongitude();
                        callback.invoke(null, GsonParser.toJsonOrEmpty(rnLocation));
                        return;
                    }
                    callback.invoke(-1);
                }
            };
            FindLocation findLocation = new FindLocation(activity, locationListener);
            ThreadToolKit.runOnWorker(new FindLocationRunnable(findLocation, 0));
        }
    }

    /**
     * The message string that marks a share-response callback; other messages are ignored by
     * weChatCallback.
     */
    private static final String SHARE_TO_WECHAN = "SendMessageToWX.Resp";

    /**
     * Only type 0 picks a share label. Any other type still runs the tail below with an empty
     * label, reports the task and clears logEnabled.
     */
    @ReactMethod
    public void weChatCallback(String message, int type) {
        try {
            if (TextUtils.equals(SHARE_TO_WECHAN, message)) {
                JSONObject jsonObject = null;
                String typeString = "";
                switch (type) {
                    case 0:
                        SHARE_MEDIA media = ShareMedia.getShareMedia().getShareMediaType();
                        String category = ShareMedia.getShareMedia().getType();
                        // For WEIXIN the label is "invite" when the stored category is "invite"
                        // and "share_to_weixin_qq" otherwise; for WEIXIN_CIRCLE it is "invite" or
                        // "share_to_wxwall". Any other media leaves it "".
                        if (media == SHARE_MEDIA.WEIXIN) {
                            typeString = "invite";
                            PLog.logInfo(TAG, "weChatCallback: WEIXIN category:" + category);
                            EventBus.getDefault().post(new ShareWeChatEvent());
                            if (!TextUtils.equals(category, "invite")) {
                                typeString = "share_to_weixin_qq";
                            }
                            EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                            // When logEnabled is set, the H5 share event is posted and JS is told
                            // ACTION_SHARE_SUCCESS with the channel name.
                            if (ProjectConfig.logEnabled) {
                                EventBus.getDefault().post(new ShareEvent.OnShareH5Event("weixin"));
                                jsonObject = new JSONObject();
                                jsonObject.put("channel", "weixin");
                                UnifiedBridge.Api().SendCommendIntoJS("ACTION_SHARE_SUCCESS", jsonObject, true, false, 0);
                            }
                            break;
                        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            PLog.logInfo(TAG, "weChatCallback: WEIXIN_CIRCLE category:" + category);
                            typeString = "invite";
                            EventBus.getDefault().post(new ShareWeChatEvent());
                            if (!TextUtils.equals(category, "invite")) {
                                typeString = "share_to_wxwall";
                            }
                            EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                            if (ProjectConfig.logEnabled) {
                                EventBus.getDefault().post(new ShareEvent.OnShareH5Event("weixin_circle"));
                                jsonObject = new JSONObject();
                                jsonObject.put("channel", "weixin_circle");
                                UnifiedBridge.Api().SendCommendIntoJS("ACTION_SHARE_SUCCESS", jsonObject, true, false, 0);
                            }
                        }
                        break;
                }
                // The flag is reset after each callback, so the success notice to JS fires at most
                // once per time it is set.
                ProjectConfig.logEnabled = false;
                String url = ProjectConfig.serverUrl;
                // A pending serverUrl sends doShareTask and then clears both url and host, so it
                // is used only once. Without one, the label is just reported against the host.
                if (!TextUtils.isEmpty(url)) {
                    ApiManager.doShareTask(typeString, url, ProjectConfig.serverHost, false);
                    ProjectConfig.serverUrl = "";
                    ProjectConfig.serverHost = "";
                } else {
                    ApiManager.reportShareTask(typeString, ProjectConfig.serverHost);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DispatchFunction selector 2 wraps callback as the Kotlin listener that gets the typed text;
     * the cast matches the Function1 type the dialog's setter takes.
     */
    private void showMentionsTextInput(String placeHolder, Callback callback) {
        RNInputMethodDialog dialog = new RNInputMethodDialog(((AppCompatActivity) getCurrentActivity()), placeHolder, null);
        dialog.setOnInputMethodMessage((kotlin.jvm.functions.Function1) new DispatchFunction(callback, 2));
        dialog.show();
    }

    /**
     * Returns Unit so it can be the body of a Kotlin Function1; the text goes to JS as (null,
     * text).
     */
    public static Unit replyMentionsInput(Callback callback, String parmas) {
        PLog.debug("openMentionsTextInput", parmas);
        callback.invoke(null, parmas);
        return Unit.INSTANCE;
    }

    /**
     * JS is answered first. The status is reported only when the stored "notification_open" marker
     * differs from the fixed marker, and the marker is written before reporting, so later calls
     * skip the report.
     */
    private void replyNotifyEnabled(Callback callback) {
        boolean value = NotificationUtil.Companion.isNotifyEnabled(mContext);
        callback.invoke(null, value);
        if (!TextUtils.equals(SP.getInstance().mmkv.getString("notification_open", ""), "9.19.1201")) {
            SP.getInstance().mmkv.putString("notification_open", "9.19.1201").apply();
            ReportUtils.INSTANCE.reportNotificationOpenStatus(value);
        }
    }

    /**
     * Uses ConstInfo's device id for the application, unlike sendPseudoId, which uses
     * DeviceToolKit.
     */
    private static void sendDeviceId(Callback callback) {
        String mId = ConstInfo.getDeviceId(SytarexApplication.getInstance());
        callback.invoke(mId);
    }

    private static void sendPseudoId(Callback callback) {
        String pseudoId = DeviceToolKit.getDeviceId();
        callback.invoke(pseudoId);

    }

    private void checkApkExistAndReply(String pkgName, Callback callback) {
        if (TextUtils.isEmpty(pkgName)) {
            callback.invoke(CheckApkExist.checkFacebookExist(getCurrentActivity()));
        } else {
            callback.invoke(CheckApkExist.checkApkExist(getCurrentActivity(), pkgName));
        }
    }

    /**
     * A null callback is skipped. A null or empty message means success and replies (null, true);
     * anything else replies with a map holding it under "code".
     */
    private static void invokeRnSendGiftCallback(Callback callback, String message) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            callback.invoke(null, true);
            return;
        }
        WritableMap info = Arguments.createMap();
        info.putString("code", message);
        callback.invoke(info);
    }

    /**
     * Replies with a single JSON string {"code":1000,"data":{...}}, where data is parsed from the
     * given string. If data is not a JSON object, the exception is logged and callback is never
     * invoked.
     */
    public static void replyChatMessageSuccess(Callback callback, int code, String data) {
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code", 1000);
                object.put("data", new JSONObject(data));
                callback.invoke(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * code and message are passed through as given, for example (5, "x") replies
     * {"code":5,"message":"x"}.
     */
    public static void replyChatMessageFailure(Callback callback, int code, String message) {
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("message", message);
                callback.invoke(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An open float window blocks the exit with a toast and replies -1. Otherwise it logs out
     * through the "GoogleLogOutEvent", uninitialises GME if it was started, destroys the global
     * service and replies 0.
     */
    private void handlePermissionExit(Callback exit) {
        if (FloatWindowCommander.IsFloatWindowOpen()) {
            String message = MessageUtils.getString(R.string.str_voice_can_not_exit_because_small_window);
            ToastToolKit.showNow(message);
            if (exit != null) {
                exit.invoke(-1);
            }
        } else {
            EventBus.getDefault().post(new UnifiedLoginEvent.GoogleLogOutEvent());
            //立即停掉平台。
            if (GmeITMGContext.INSTANCE.getInitialized()) {
                ITMGContext.GetInstance(MainApplication.instance).Uninit();
            }
            GlobalService.runInBackground(getCurrentActivity(), "global_destroy");
            if (exit != null) {
                exit.invoke(0);
            }
        }
    }

    public static void showLocalVideoPreview(int load, String localPath, AppCompatActivity curActivity) {
        // load 0 is turned into the true flag for the dialog, and any other value into false.
        PreviewDialogFragment dialogFragment = PreviewDialogFragment.Companion.newInstance(load == 0, localPath);
        dialogFragment.showSafe(curActivity.getSupportFragmentManager(), "preview_dialog_fragment");
    }


    /**
     * The later time sorts first, for example times 100 and 250 give 250 - 100 = 150, which is
     * positive, so bean2 comes ahead of bean1.
     */
    public static int compareByCreateTimeDesc(UnifiedBridgeModel.RNRecordMusicBean bean1, UnifiedBridgeModel.RNRecordMusicBean bean2) {
        return (int) (bean2.creat_time - bean1.creat_time);
    }

    /**
     * An empty token sends no request; the response is handled through ParcelableDispatcher with
     * selector 29.
     */
    private void getPackSpecial(String  token) {
        if (!TextUtils.isEmpty(token)) {
            ApiManager.getSpecialPacket(token, new ParcelableDispatcher(29));
        }
    }

    /**
     * The default type is updated only when a response arrived with no exception; otherwise the
     * stored value stays.
     */
    public static void onPackSpecialResult(PersonalRedPacketTypeBean response, Exception exception) {
        if (response != null && exception == null) {
            GlobalUserState.getGlobalState().setDefault_type(response.getDefault_type());
        }
    }


    public static void logSourceUploadPercent(String key, double percent) {
        PLog.logInfo("uploadSourceToQiNiu", "key--" + key + "--percent--" + percent);
    }

    /**
     * Always returns false, so no upload is cancelled through this check.
     */
    public static boolean isSourceUploadCancelled() {
        return false;
    }

    /**
     * Timeouts arrive in milliseconds and are cut to whole seconds by integer division, so 15000
     * gives 15 and 500 gives 0. If the token call succeeded but returned null, nothing is uploaded
     * and callback is never invoked.
     */
    public static void handleSourceUploadToken(int timeOut, String filePath,
                                                UnifiedBridgeModel.RNImageUploadResult result,
                                                Callback callback, UpLoadTokenResult tokenResult,
                                                Exception exception) {
        if (exception == null) {
            if (tokenResult != null) {
                Configuration.Builder builder = new Configuration.Builder();
                Configuration configuration = builder
                        .connectTimeout(timeOut / 1000)
                        .responseTimeout(timeOut / 1000)
                        .build();
                UploadManager uploadManager = new UploadManager(configuration);
                // The upload uses a null key. The completion handler selector is 1, and progress
                // and cancel dispatch through selectors 27 and 28.
                uploadManager.put(filePath, null, tokenResult.token, new UploadCompletionHandler(result, callback, 1), new UploadOptions(
                        null, null, false, new ParcelableDispatcher(27),
                        new ParcelableDispatcher(28)
                ));
            }
        } else {
            // An API failure also carries its code into the result; the message is copied for any
            // exception before the failure reply.
            if (exception instanceof ApiFailedException) {
                result.code = ((ApiFailedException) exception).getCode();
            }
            result.message = exception.getMessage();
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        }
    }

    /**
     * On success the key, url and hash from the response are copied and result is set true. On
     * failure the HTTP status code and error text are copied, and result keeps its initial value.
     */
    public static void onSourceUploadResult(UnifiedBridgeModel.RNImageUploadResult result,
                                             Callback callback, String key, ResponseInfo info,
                                             JSONObject response) {
        if (info.isOK()) {
            result.file_id = response.optString("key");
            result.file_url = response.optString("url");
            result.file_hash = response.optString("hash");
            result.result = true;
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        } else {
            result.code = info.statusCode;
            result.message = info.error;
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        }
    }

    public static void logUploadPercent(String key, double percent) {
        PLog.logInfo("uploadSourceToQiNiu", "key--" + key + "--percent--" + percent);
    }

    public static boolean isImageUploadCancelled() {
        return false;
    }

    /**
     * The same flow as handleSourceUploadToken, but the completion handler uses selector 0 and the
     * progress and cancel steps use 25 and 26.
     */
    public static void handleImageUploadToken(int timeOut, String filePath,
                                               UnifiedBridgeModel.RNImageUploadResult result,
                                               Callback callback, UpLoadTokenResult tokenResult,
                                               Exception exception) {
        if (exception == null) {
            if (tokenResult != null) {
                Configuration.Builder builder = new Configuration.Builder();
                Configuration configuration = builder
                        .connectTimeout(timeOut / 1000)
                        .responseTimeout(timeOut / 1000)
                        .build();
                UploadManager uploadManager = new UploadManager(configuration);
                uploadManager.put(filePath, null, tokenResult.token,
                        new UploadCompletionHandler(result, callback, 0),
                        new UploadOptions(null, null, false, new ParcelableDispatcher(25), new ParcelableDispatcher(26)));
            }
        } else {
            if (exception instanceof ApiFailedException) {
                result.code = ((ApiFailedException) exception).getCode();
            }
            result.message = exception.getMessage();
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        }
    }

    /**
     * The same reply rules as onSourceUploadResult: key, url and hash on success, status and error
     * on failure, each sent as (null, json).
     */
    public static void onImageUploadResult(UnifiedBridgeModel.RNImageUploadResult result,
                                            Callback callback, String key, ResponseInfo info,
                                            JSONObject response) {
        if (info.isOK()) {
            result.file_id = response.optString("key");
            result.file_url = response.optString("url");
            result.file_hash = response.optString("hash");
            result.result = true;
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        } else {
            result.code = info.statusCode;
            result.message = info.error;
            callback.invoke(null, GsonParser.toJsonOrEmpty(result));
        }
    }

    /**
     * Stores the new base URL under REQUEST_URL in the REQUEST_NAME preferences, then exits 500 ms
     * later so the app restarts with it; input is only logged.
     */
    private void updateRequestUrlAndRestart(String requestUrl, String input) {
        PLog.debug("updateRequestUrl", requestUrl + "----" + input);
        SharePreStoreUtils.putString(getCurrentActivity(), "REQUEST_NAME", "REQUEST_URL", requestUrl);
        UIActuator.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitAppForUrlUpdate();
            }
        }, 500);
    }

    private static void setUserLocation(String loc) {
        GlobalUserState.getGlobalState().setUserLocation(loc);
    }

    /**
     * The message is wrapped in RunnableDispatcher with selector 22 and run through
     * Utils.runSafely.
     */
    private static void dispatchMessageSafely(String message) {
        Utils.runSafely(new RunnableDispatcher(message, 22));
    }

    private static void emitReceiveToNative(String message) {
        // Hands message to the bridge's receive path, the same call sendJsResult makes.
        UnifiedBridge.EmitReceive(message);
    }

    /**
     * One-payload steps of the dispatcher: an event goes to the RN side as a command, a result
     * comes back through the bridge's receive path.
     */
    public static void sendJsEvent(String payload) {
        UnifiedBridge.Api().SendCommendIntoRNDirectly(payload);
    }

    public static void sendJsResult(String payload) {
        UnifiedBridge.EmitReceive(payload);
    }

}
