package cybemex.project.common.bridge.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.sytarex.support.AppUtil;
import cn.sytarex.support.SharePreStoreUtils;

import com.R;
import com.cybemex.lib_tools.network.SP;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.location.GlobalLocation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import com.norvenex.transport.PerformanceReporter;
import com.quavonor.MainActivity;
import com.quavonor.share.ShareUtilsActivity;
import com.quavonor.share.WereWolfShareActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.ProjectConfig;
import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.PersonalInfoActivityTest;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.AdvEvent;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.event.ShareWeChatEvent;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsRecordActivity;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.floatwindow.FloatWindowInnerManager;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.union.UnifiedLoginEvent;
import cybemex.project.common.upgrade.UpgradeService;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.thirdparty.qiniu.QiNiuManagerTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeJSModuleTest {

    /** Each module registers its bridge filter with the process-wide bridge; they go when the test ends. */
    private static final List<NativeJSModule> created = new ArrayList<>();

    private static NativeJSModule module() {
        NativeJSModule module = new NativeJSModule(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        created.add(module);
        return module;
    }

    @After
    public void unregisterFilters() {
        for (NativeJSModule module : created) {
            module.unRegisterBridgeFilter();
        }
        created.clear();
    }

    /** The screen the script runs on, as the React context's current activity. */
    private AppCompatActivity host;

    /** The module as MainReactNativeHost's GameReactPackage creates it, over a resumed host screen. */
    private NativeJSModule moduleOnScreen() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        NativeJSModule module = (NativeJSModule) reactHost().packages.get(1).createNativeModules(context).get(0);
        created.add(module);
        return module;
    }

    private static MainReactNativeHost reactHost() {
        return (MainReactNativeHost) MainApplication.getInstance().getReactNativeHost();
    }

    private Intent nextScreen(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MusicDataEntity recording(String localId, long time, String path, boolean cloud) {
        MusicDataEntity entity = new MusicDataEntity();
        entity.setIsRecord(true);
        entity.setIsCloudRecord(cloud);
        entity.setCloudRecord(cloud);
        entity.setExtraData(localId);
        entity.setTime(time);
        entity.setTimelength("61000");
        entity.setLocalPath(path);
        entity.setSong_name("song " + localId);
        return entity;
    }

    @Test
    public void syncLoginInfoSignsTheTouristInWithTheGivenProfile() throws Exception {
        module().syncLoginInfo(new JSONObject()
                .put("id", "t-1").put("uid", 77).put("name", "Guest").put("sex", 2).put("image", "http://img")
                .put("token", "tok-rn").put("isTourist", true).toString());

        GlobalUserState state = GlobalUserState.getGlobalState();
        assertEquals("t-1", state.getUserId());
        assertEquals("77", state.getUserUid());
        assertEquals("Guest", state.getUserName());
        assertEquals("tok-rn", state.getToken());
        assertTrue(state.isTourist());
    }

    /** The share settings as the test server answers them: version 7, a game room's text and link, the lobby's text. */
    public static final String SHARE_SETTINGS = TestApiServer.ok("{\"version\":\"7\",\"data\":{\"game_room\":[{\"title\":\"Wolves tonight\","
            + "\"title_zh_TW\":\"Wolves tonight\",\"content\":\"Join my room $roomid\",\"content_zh_TW\":\"Join my room $roomid\","
            + "\"link\":\"https://s.example/invite?\",\"share_case_id\":\"c1\"}],\"mini_game_lobby\":[{\"title\":\"Lobby games\","
            + "\"title_zh_TW\":\"Lobby games\",\"content\":\"Play with me\",\"content_zh_TW\":\"Play with me\"}]}}");

    /** The script signs u1 (Bob, uid 101, token "tok") in, as its sign-in does. */
    public static void signIn() {
        TestRooms.script(script -> script.syncLoginInfo("{\"id\":\"u1\",\"uid\":101,\"name\":\"Bob\",\"token\":\"tok\"}")).unRegisterBridgeFilter();
    }

    /** Whether the app's requests are all answered and handled. */
    public static boolean requestsDone() {
        ThreadPoolExecutor network = (ThreadPoolExecutor) ThreadToolKit.pools.get("NetworkPool");
        return network.getActiveCount() == 0 && network.getQueue().isEmpty();
    }

    /**
     * The share settings leave memory and their file (which stays where the JVM's first
     * application put it), as on a device that never had them.
     */
    public static void forgetShareSettings() throws ReflectiveOperationException {
        PublicShareManager.INSTANCE.setPublicShareCase(null);
        Field dir = PublicShareManager.class.getDeclaredField("shareFileDir"), name = PublicShareManager.class.getDeclaredField("shareFileName");
        dir.setAccessible(true);
        name.setAccessible(true);
        new File((String) dir.get(null), (String) name.get(null)).delete();
    }

    /**
     * The sign-in asks for the share settings from version 0 and keeps them; the next start asks
     * from the kept version, and an answer that does not parse leaves the settings as they were.
     */
    @Test
    public void theSignInBringsInTheShareSettingsAndTheNextStartAsksFromTheKeptVersion() throws Exception {
        String[] answer = {SHARE_SETTINGS};
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/share_case") ? answer[0] : TestApiServer.ok("{}"))) {
            signIn();
            TestApiServer.Call asked = api.next("/config/share_case");
            assertEquals("/config/share_case?version=0", asked.uri);
            assertEquals("tok", asked.token);
            assertTrue(TestApiServer.until(() -> PublicShareManager.INSTANCE.getGameRoomShareContent() != null && requestsDone()));

            // a new start holds nothing in memory
            PublicShareManager.INSTANCE.setPublicShareCase(null);
            answer[0] = TestApiServer.ok("\"later\"");
            signIn();
            assertEquals("/config/share_case?version=7", api.next("/config/share_case").uri);
            assertTrue(TestApiServer.until(NativeJSModuleTest::requestsDone));
            assertEquals("Wolves tonight", PublicShareManager.INSTANCE.getGameRoomShareContent().getLocaleTitle());
        } finally {
            forgetShareSettings();
        }
    }

    /**
     * The sign-in asks /config/perf_reporting for the performance reports' settings; the script's
     * app settings put their perf_reporting section in force: the app's requests are
     * posted as events to /report/perf on the request host; settings without the section leave it
     * so, and a section with enabled false stops it and drops the queue.
     */
    @Test
    public void theScriptsAppSettingsTurnThePerformanceReportsOnAndOff() throws Exception {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        BlockingQueue<JsonElement> events = new LinkedBlockingQueue<>();
        try (TestApiServer api = new TestApiServer(call -> {
            if (call.uri.equals("/report/perf")) {
                JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("events").forEach(events::add);
            }
            return TestApiServer.ok("{}");
        })) {
            signIn();
            assertEquals("/config/perf_reporting", api.next("/config/perf_reporting").uri);
            assertTrue(TestApiServer.until(NativeJSModuleTest::requestsDone));
            PersonalInfoActivityTest.appSettings("{\"perf_reporting\":{\"config_version\":3,\"enabled\":true,\"sample_rate\":1,"
                    + "\"direct_submit_enabled\":true,\"flush_interval_ms\":0,\"api_slow_threshold_ms\":1,\"max_events_per_minute\":60}}");
            PersonalInfoActivityTest.appSettings("{\"open_nexus\":false}");
            module().initUserData("{\"id\":\"u1\",\"token\":\"tok\"}");
            module().initUserData("{\"id\":\"u1\",\"token\":\"tok\"}");
            for (int i = 0; i < 2; i++) {
                JsonObject event = events.poll(10, TimeUnit.SECONDS).getAsJsonObject();
                assertEquals("/packet/get_special", event.get("path").getAsString());
                assertTrue(event.has("durationMs") && event.has("slow"));
            }

            PersonalInfoActivityTest.appSettings("{\"perf_reporting\":{\"config_version\":3,\"enabled\":false}}");
            module().initUserData("{\"id\":\"u1\",\"token\":\"tok\"}");
            assertTrue(TestApiServer.until(NativeJSModuleTest::requestsDone));
            assertFalse(PerformanceReporter.currentConfig().enabled);
            assertTrue(PerformanceReporter.eventQueue.isEmpty());
            assertTrue(events.isEmpty());
        }
    }

    @Test
    public void localRecordingsAreListedNewestFirstAndDeletedByLocalId() throws Exception {
        File file = File.createTempFile("rec", ".m4a");
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("old", 1_000_000, file.getPath(), false));
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("new", 5_000_000, file.getPath(), false));
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("gone", 9_000_000, "/no/such/file", false));
        NativeJSModule module = module();
        List<Object[]> replies = new ArrayList<>();

        module.getLocalRecordMusicList(args -> replies.add(args));
        JSONArray list = new JSONArray((String) replies.get(0)[1]);
        assertEquals(2, list.length());
        assertEquals("new", list.getJSONObject(0).getString("local_id"));
        assertEquals(5000, list.getJSONObject(0).getLong("creat_time"));
        assertEquals(61, list.getJSONObject(0).getInt("length"));
        assertEquals("old", list.getJSONObject(1).getString("local_id"));

        module.deleteLocalRecordMusic("new", file.getPath() + ".none", args -> replies.add(args));
        JSONObject deleted = new JSONObject((String) replies.get(1)[1]).getJSONObject("data");
        assertEquals(1, deleted.getInt("status"));
        assertEquals("new", deleted.getString("local_id"));
        module.getLocalRecordMusicList(args -> replies.add(args));
        assertEquals(1, new JSONArray((String) replies.get(2)[1]).length());
    }

    @Test
    public void sendGiftFromReactNativeOpensTheGiftScreenForTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<Object[]> replies = new ArrayList<>();

        new NativeJSModule(context).rnSendGift("{\"user_id\":\"u5\",\"type\":\"FROM_PERSONAL\"}", args -> replies.add(args));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FROM_PERSONAL", intent.getStringExtra("FROM_TYPE"));
        assertArrayEquals(new Object[] {null, true}, replies.get(0));
    }

    @Test
    public void webPagesOpenWithTheUsersTokenAppended() {
        GlobalUserState.getGlobalState().setToken("tok");
        NativeJSModule module = moduleOnScreen();

        module.openWebView("https://pages.example/event");
        Intent page = nextScreen(WebViewActivity.class);
        assertEquals("https://pages.example/event?access_token=tok", page.getStringExtra("LOAD_URL"));
        assertTrue(page.getBooleanExtra("LOAD_WITH_TOKEN", false));

        module.openWebViewWithColor("https://pages.example/event?id=3", "#ff2200");
        page = nextScreen(WebViewActivity.class);
        assertEquals("https://pages.example/event?id=3&access_token=tok", page.getStringExtra("LOAD_URL"));
        assertEquals("#ff2200", page.getStringExtra("TITLE_COLOR"));

        module.openWebView("");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theApisOwnPagesOpenOnTheRequestHost() {
        Constant.cachedRequestUrl = "http://api.example";
        GlobalUserState.getGlobalState().setToken("tok");
        NativeJSModule module = moduleOnScreen();

        module.openCallUp();
        assertEquals("http://api.example/recommend?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
        module.openPayFAQ();
        assertEquals("http://api.example/pay_faq", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
        module.openLeaderboard();
        assertEquals("http://api.example/rank?share_version=3", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
        module.openTreasureBox();
        Intent box = nextScreen(WebViewActivity.class);
        assertEquals("http://api.example/task?access_token=tok", box.getStringExtra("LOAD_URL"));
        assertEquals("open_box", box.getStringExtra("LOAD_PAGE_TYPE"));
        Constant.cachedRequestUrl = "";
    }

    @Test
    public void theStorePagesAndTheVipRechargeFollowTheScriptsShopSetting() {
        Constant.cachedRequestUrl = "http://api.example";
        GlobalUserState.getGlobalState().setToken("tok");
        NativeJSModule module = moduleOnScreen();
        try {
            module.sendMessageToNative("{\"action\":\"ACTION_RACT_APP_CONFIG\",\"params\":{\"open_shop_v2\":false}}");
            shadowOf(Looper.getMainLooper()).idle();
            module.openStore();
            assertEquals("http://api.example/recharge?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
            module.openStoreRecharge();
            assertEquals("http://api.example/recharge?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
            module.openStoreWealth();
            assertEquals("http://api.example/wealth?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
            module.openVipRecharge();
            assertEquals("http://api.example/buyvip?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));

            module.sendMessageToNative("{\"action\":\"ACTION_RACT_APP_CONFIG\",\"params\":{\"open_shop_v2\":true}}");
            shadowOf(Looper.getMainLooper()).idle();
            module.openStore();
            Intent shop = nextScreen(WebViewActivity.class);
            assertEquals("http://api.example/hl/app/shop?tab=1&hideBack=true&access_token=tok", shop.getStringExtra("LOAD_URL"));
            assertEquals("NO_TITLE_BAR", shop.getStringExtra("TITLE_TYPE"));
            module.openStoreRecharge();
            assertEquals("http://api.example/hl/app/shop?tab=1&hideBack=true&access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
            module.openStoreWealth();
            assertEquals("http://api.example/hl/app/shop?hideBack=true&access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
            module.openVipRecharge();
            assertEquals("http://api.example/hl/app/vip?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
        } finally {
            GlobalUserState.getGlobalState().setV2Shop(false);
            GlobalUserState.getGlobalState().setOpenSudBattleTeamVoice(true);
            Constant.cachedRequestUrl = "";
        }
    }

    @Test
    public void profilesAndRecordsOpenForTheGivenUser() {
        NativeJSModule module = moduleOnScreen();

        module.rnStartPersonalInfoActivtiy("", "u8", "tok-8", true);
        Intent profile = nextScreen(PersonalInfoActivity.class);
        assertEquals("u8", IntentDataHelper.getUserID(profile));
        assertEquals("tok-8", IntentDataHelper.getUserToken(profile));
        assertTrue(IntentDataHelper.getIsPlaying(profile));

        module.LaunchPersonalInfoActivity("u9");
        assertEquals("u9", IntentDataHelper.getUserID(nextScreen(PersonalInfoActivity.class)));

        module.getUserInfoForMiniGame("u10");
        Intent record = nextScreen(PersonalInfoActivity.class);
        assertEquals("u10", IntentDataHelper.getUserID(record));
        assertEquals("MINI_GAME_RECORD", IntentDataHelper.getType(record));

        module.enterExhibitionRecord("u11");
        assertEquals("u11", nextScreen(ExhibitionsRecordActivity.class).getStringExtra("USER_ID"));
    }

    @Test
    public void roomsAndGamesAreEnteredThroughTheLaunchScreen() {
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("me");
        NativeJSModule module = moduleOnScreen();

        module.rnEnterRoom("1234", "audio", "r42");
        EnterRoomPayload room = IntentDataHelper.getEnterRoomPayload(nextScreen(RoomLaunchActivity.class));
        assertEquals("r42", room.roomId);
        assertEquals("1234", room.password);
        assertEquals("audio", room.gameType);

        List<Object[]> replies = new ArrayList<>();
        module.rnStartGame("", "werewolf", "r7", "Me", "me", 1, "http://img", 30, "tok", args -> replies.add(args), args -> replies.add(args));
        Intent game = nextScreen(RoomLaunchActivity.class);
        assertEquals("TYPE_ENTER_ROOM_FROM_RN", IntentDataHelper.getIntentType(game));
        EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(game);
        assertEquals("r7", payload.roomId);
        assertEquals("werewolf", payload.gameType);
        assertEquals(30, payload.exp);
        assertArrayEquals(new Object[] {""}, replies.get(0));

        module.rnEnterAmateurGame();
        EnterRoomPayload amateur = IntentDataHelper.getEnterRoomPayload(nextScreen(RoomLaunchActivity.class));
        assertEquals("pre_simple", amateur.gameType);
        assertEquals("me", amateur.userId);
        assertEquals("tok", amateur.token);

        module.rnStartMiniGameWithRoomId("r3", "g5");
        Intent mini = nextScreen(RoomLaunchActivity.class);
        assertEquals("TYPE_EVENT_AMUSEMENT_ACTIVITY", IntentDataHelper.getIntentType(mini));
        assertEquals("r3", IntentDataHelper.getRoomID(mini));
        assertEquals("g5", IntentDataHelper.getGameType(mini));
        module.rnStartMiniGame("g6");
        assertEquals("g6", IntentDataHelper.getGameType(nextScreen(RoomLaunchActivity.class)));
    }

    @Test
    public void feedbackOpensTheFeedbackConversationOfItsType() {
        NativeJSModule module = moduleOnScreen();

        module.launchFeedBack("{\"type\":\"pay\"}");
        ConversationLaunch launch = nextScreen(ConversationActivity.class).getParcelableExtra("conversation_launch");
        assertTrue(launch.isFeedBack);
        assertEquals("pay", launch.feedBackType);

        module.launchFeedBack("not json");
        launch = nextScreen(ConversationActivity.class).getParcelableExtra("conversation_launch");
        assertEquals("default", launch.feedBackType);
    }

    @Test
    public void theScriptsVersionCheckAsksTheServerAndTellsTheUserTheAppIsTheNewest() throws Exception {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok("{\"update_level\":0}"))) {
            moduleOnScreen().checkUpgrade(true);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
            Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);

            assertTrue(server.next().uri.startsWith("/upgrade"));
            String newest = RuntimeEnvironment.getApplication().getString(R.string.upgrade_already_is_newest);
            assertTrue(TestApiServer.until(() -> newest.equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /**
     * The script's message to WeChat Moments: the share screen opens over the launcher with the
     * settings share's content (title, message, the share page's URL), and its Moments share asks
     * the server for that channel's code, which goes into the shared URL.
     */
    @Test
    public void theScriptsMessageIsSharedToMomentsWithTheSettingsShareContent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/share/code") ? "{\"code\":\"c42\"}" : "{}"))) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            try {
                TestRooms.script(script -> script.rnShareMessage("come and play")).unRegisterBridgeFilter();
                WereWolfShareActivity sheet = TestRooms.<WereWolfShareActivity>open(shadowOf(launcher.get()).getNextStartedActivity()).get();
                assertTrue(api.next("/share/code").uri.startsWith("/share/code?channel=weixin_circle&share_type=from_app"));
                // frames come as time passes: the sheet's dialog waits for one
                assertTrue(TestApiServer.until(() -> {
                    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                    return "c42".equals(sheet.inviteCode);
                }));
                assertTrue(List.of(app.getResources().getStringArray(R.array.share_title)).contains(sheet.shareTitle));
                assertTrue(List.of(app.getResources().getStringArray(R.array.share_message_from_setting)).contains(sheet.shareMessage));
                assertEquals(api.url() + "/share?channel=" + AppUtil.getChannel(app), sheet.shareUrl);
                // the share went out (no WeChat takes it here, so its listener closes the screen)
                assertTrue(sheet.isFinishing());
                // the launcher's start-up requests (the effect manifests, which later screens wait
                // on) are answered before it closes: no new request for a second
                int[] seen = {-1};
                long[] since = {0};
                TestApiServer.until(() -> {
                    long now = System.currentTimeMillis();
                    if (api.calls.size() != seen[0]) {
                        seen[0] = api.calls.size();
                        since[0] = now;
                    }
                    return now - since[0] > 1000;
                });
            } finally {
                launcher.pause().stop().destroy();
            }
        }
    }

    @Test
    public void aMessageFromTheScriptReachesTheBridgeFiltersOfItsScreen() {
        GlobalUserState.getGlobalState().setToken("tok");
        NativeJSModule module = moduleOnScreen();
        module.sendMessageToNative("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":"
                + "{\"url\":\"https://pages.example/help\",\"needToken\":true}}");
        assertEquals("https://pages.example/help?access_token=tok", nextScreen(WebViewActivity.class).getStringExtra("LOAD_URL"));
    }

    @Test
    public void sharesFromTheScriptOpenTheShareScreenWithTheirData() {
        NativeJSModule module = moduleOnScreen();

        module.rnStartCommentShare("{\"title\":\"My comment\",\"url\":\"https://s.example/c/1\",\"image\":\"http://img\"}");
        ShareBridgeData comment = (ShareBridgeData) nextScreen(WereWolfShareActivity.class).getSerializableExtra(ShareBridgeData.SHARE_COMMON_SINGLE);
        assertEquals(ShareBridgeData.SHARE_FROM_CUSTOM, comment.shareOrigin);
        assertEquals("My comment", comment.title);
        assertEquals("https://s.example/c/1", comment.url);

        module.rnStartMiniGameSytarex("Quiz", "Play the quiz", "https://s.example/g", "http://img", "quiz");
        ShareBridgeData game = (ShareBridgeData) nextScreen(ShareUtilsActivity.class).getSerializableExtra(ShareBridgeData.SHARE_COMMON_SINGLE);
        assertEquals(ShareBridgeData.SHARE_FROM_MINIGAME, game.shareOrigin);
        assertEquals("Quiz", game.title);
    }

    @Test
    public void theDevicesFactsAnswerTheScript() {
        NativeJSModule module = moduleOnScreen();
        List<Object[]> replies = new ArrayList<>();

        module.getUniquePsuedoID(args -> replies.add(args));
        module.getUniquePsuedoID(args -> replies.add(args));
        assertTrue(((String) replies.get(0)[0]).length() > 0);
        assertEquals(replies.get(0)[0], replies.get(1)[0]);

        module.getDeviceId(args -> replies.add(args));
        module.getDeviceId(args -> replies.add(args));
        assertTrue(((String) replies.get(2)[0]).length() > 0);
        assertEquals(replies.get(2)[0], replies.get(3)[0]);

        module.appVersion(args -> replies.add(args));
        assertArrayEquals(new Object[] {"9.19.1201"}, replies.get(4));

        module.isNotifyEnabled(args -> replies.add(args));
        assertNull(replies.get(5)[0]);
        assertTrue(replies.get(5)[1] instanceof Boolean);
        assertEquals("9.19.1201", SP.getInstance().mmkv.getString("notification_open", ""));
    }

    @Test
    public void theScriptAsksWhetherAShareAppIsInstalled() {
        NativeJSModule module = moduleOnScreen();
        List<Object[]> replies = new ArrayList<>();
        module.checkApkExist("line", args -> replies.add(args));
        module.checkApkExist("", args -> replies.add(args));
        assertArrayEquals(new Object[] {false}, replies.get(0));
        assertArrayEquals(new Object[] {false}, replies.get(1));

        for (String pkg : new String[] {"jp.naver.line.android", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        module.checkApkExist("line", args -> replies.add(args));
        module.checkApkExist("", args -> replies.add(args));
        module.checkApkExist("no_such_app", args -> replies.add(args));
        assertArrayEquals(new Object[] {true}, replies.get(2));
        assertArrayEquals(new Object[] {true}, replies.get(3));
        assertArrayEquals(new Object[] {false}, replies.get(4));
    }

    @Test
    public void theStoresPageOfTheAppOpensInTheGivenStore() {
        NativeJSModule module = moduleOnScreen();
        module.launchAppDetail("com.android.vending");
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + host.getPackageName()), market.getData());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void aNoteFromTheScriptIsShownAsAToast() {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        moduleOnScreen().rnCallNative("Saved");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowToast.showedToast("Saved"));
    }

    @Test
    public void theScriptsUserIsTakenOverAndItsSpecialPacketTypeFetched() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok("{\"default_type\":\"gold\"}"))) {
            GlobalUserState state = GlobalUserState.getGlobalState();
            state.setToken("");
            NativeJSModule module = moduleOnScreen();

            module.initUserData(new JSONObject().put("id", "u1").put("uid", "101").put("sex", 1)
                    .put("image", "http://img/1").put("token", "tok-1").toString());
            assertEquals("u1", state.getUserId());
            assertEquals("101", state.getUserUid());
            assertEquals("http://img/1", state.getUserIcon());
            // The first hand-over waits for the sign-in to set the token.
            assertEquals("", state.getToken());
            TestApiServer.Call special = server.next();
            assertEquals("/packet/get_special", special.uri);
            assertEquals("tok-1", special.token);
            assertTrue(TestApiServer.until(() -> "gold".equals(state.getDefault_type())));

            // A new token later starts the global services again for it.
            state.setToken("tok-1");
            module.initUserData(new JSONObject().put("id", "u1").put("token", "tok-2").toString());
            assertEquals("tok-2", state.getToken());
            List<String> actions = new ArrayList<>();
            assertTrue(TestApiServer.until(() -> {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (started != null) {
                    actions.add(started.getStringExtra("global_action"));
                }
                return actions.contains("global_init");
            }));
            assertEquals("global_destroy", actions.get(0));

            module.updateGlobalUserState("New name", 2, "http://img/2");
            module.setLocation("31.2,121.5");
            assertEquals("New name", state.getUserName());
            assertEquals("http://img/2", state.getUserIcon());
            assertEquals("31.2,121.5", state.getUserLocation());
        }
    }

    private final List<Object> weChatEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(ShareWeChatEvent event) {
        weChatEvents.add(event);
    }

    @Test
    public void aWeChatShareThatCameBackReportsTheShareTask() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setToken("tok");
            EventBus.getDefault().register(this);
            NativeJSModule module = moduleOnScreen();
            try {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                ShareMedia.getShareMedia().setType("game");
                ProjectConfig.serverHost = "code-1";
                module.weChatCallback("SendMessageToWX.Resp", 0);
                JSONObject task = new JSONObject(server.next().body);
                assertEquals("share_to_weixin_qq", task.getString("type"));
                assertEquals("code-1", task.getString("code"));
                assertEquals(1, weChatEvents.size());

                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                ShareMedia.getShareMedia().setType("invite");
                module.weChatCallback("SendMessageToWX.Resp", 0);
                TestApiServer.Call invite = server.next();
                assertEquals("/task/do", invite.uri);
                assertEquals("invite", new JSONObject(invite.body).getString("type"));

                // Another WeChat answer is not a share.
                module.weChatCallback("SendAuth.Resp", 0);
                assertNull(server.calls.poll());
                assertEquals(2, weChatEvents.size());
            } finally {
                EventBus.getDefault().unregister(this);
                ProjectConfig.serverHost = "";
            }
        }
    }

    @Test
    public void uploadsAskForATokenAndHandTheScriptTheOutcome() throws Exception {
        List<Object[]> replies = new ArrayList<>();
        NativeJSModule module = moduleOnScreen();
        module.uploadImageToQiNiu(null, 1000, args -> replies.add(args));
        assertEquals("filePath is null", new JSONObject((String) replies.get(0)[1]).getString("message"));

        try (TestApiServer server = new TestApiServer(call -> "{\"code\":4003,\"message\":\"no upload today\",\"data\":{}}")) {
            module.uploadImageToQiNiu("file:///sdcard/a.jpg", 1000, args -> replies.add(args));
            assertEquals("/image/token", server.next().uri);
            assertTrue(TestApiServer.until(() -> replies.size() == 2));
            JSONObject image = new JSONObject((String) replies.get(1)[1]);
            assertEquals(4003, image.getInt("code"));
            assertEquals("no upload today", image.getString("message"));
            assertEquals("file:///sdcard/a.jpg", image.getString("file_path"));

            module.uploadSourceToQiNiu("{\"filePath\":\"/sdcard/b.mp3\",\"directory\":\"music\",\"timeout\":1000}", args -> replies.add(args));
            assertEquals("/image/token?type=music", server.next().uri);
            assertTrue(TestApiServer.until(() -> replies.size() == 3));
            assertEquals(4003, new JSONObject((String) replies.get(2)[1]).getInt("code"));

            module.uploadVideoToQiNiu("/sdcard/c.mp4", 1000, args -> replies.add(args));
            assertEquals("/image/token", server.next().uri);
            assertTrue(TestApiServer.until(() -> replies.size() == 4));
            assertEquals("/sdcard/c.mp4", new JSONObject((String) replies.get(3)[1]).getString("file_path"));
        }
    }

    /** A token answer that cannot be read still answers the script, as a failed upload. */
    @Test
    public void anUnreadableTokenAnswerStillAnswersTheScript() throws Exception {
        List<Object[]> replies = new ArrayList<>();
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok("{\"token\":\"t\",\"expires\":\"soon\"}"))) {
            moduleOnScreen().uploadImageToQiNiu("file:///sdcard/a.jpg", 1000, args -> replies.add(args));
            assertEquals("/image/token", server.next().uri);
            assertTrue(TestApiServer.until(() -> replies.size() == 1));
            JSONObject image = new JSONObject((String) replies.get(0)[1]);
            assertEquals("file:///sdcard/a.jpg", image.getString("file_path"));
            assertFalse(image.getBoolean("result"));
        }
    }

    @Test
    public void uploadsStoreTheFileAndHandTheScriptItsUrl() throws Exception {
        List<Object[]> replies = new CopyOnWriteArrayList<>();
        NativeJSModule module = moduleOnScreen();
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        try (TestApiServer server = new TestApiServer(call -> QiNiuManagerTest.imageToken())) {
            module.uploadImageToQiNiu("file://" + image.getPath(), 1000, args -> replies.add(args));
            module.uploadSourceToQiNiu(new JSONObject().put("filePath", image.getPath()).put("directory", "music").toString(), args -> replies.add(args));
            module.uploadVideoToQiNiu(image.getPath(), 1000, args -> replies.add(args));
            assertTrue(TestApiServer.until(() -> replies.size() == 3));
            for (Object[] reply : replies) {
                JSONObject uploaded = new JSONObject((String) reply[1]);
                assertTrue(uploaded.toString(), uploaded.getBoolean("result"));
                assertEquals("https://media.test/" + uploaded.getString("file_hash"), uploaded.getString("file_url"));
            }
        }
    }

    @Test
    public void aMessageForTheLobbyGoesOutOnTheGlobalSocket() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            NativeJSModule module = moduleOnScreen();
            module.sendMessageToGlobalSocket("lobby_ping", "{\"seq\":7}");
            String frame = lobby.awaitFrame("lobby_ping");
            assertTrue(frame, frame.contains("\\\"payload\\\":{\\\"seq\\\":7}"));
        }
    }

    @Test
    public void aGiftIsLookedUpInTheGiftManifestForTheScript() throws Exception {
        EffectsMainFestManager.aManager.init(RuntimeEnvironment.getApplication());
        EffectsMainFestManager.aManager.saveGiftManifest(new Gson().fromJson(
                "{\"rev\":3,\"gifts\":[{\"gift_type\":\"rn_rose\",\"name\":\"Rose\",\"name_tw\":\"Rose\",\"image\":\"http://cdn/rose.png\"}]}",
                GiftManifest.class));
        NativeJSModule module = moduleOnScreen();
        List<Object[]> replies = new CopyOnWriteArrayList<>();

        module.getGiftInfo("rn_rose", args -> replies.add(args));
        assertTrue(TestApiServer.until(() -> replies.size() == 1));
        JSONObject gift = new JSONObject((String) replies.get(0)[0]);
        assertEquals("Rose", gift.getString("gift_name"));

        module.getGiftInfo("rn_unknown", args -> replies.add(args));
        assertTrue(TestApiServer.until(() -> replies.size() == 2));
        assertTrue(new JSONObject((String) replies.get(1)[0]).optString("gift_name").isEmpty());
    }

    @Test
    public void thePrivacyKeyGoesWithTheRequestHeaders() {
        moduleOnScreen().setHeaderPrivacyKey("chat-77");
        Map<String, Object> headers = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaders(new HashMap<>());
        assertEquals("[chat-77]", String.valueOf(headers.get("tmp-chat-id")));
    }

    @Test
    public void leavingTheAppIsRefusedWhileTheSmallRoomWindowIsOpen() throws Exception {
        NativeJSModule module = moduleOnScreen();
        List<Object[]> replies = new ArrayList<>();
        FloatWindowInnerManager.INSTANCE.setServerHasStart(true);
        module.permissionExit(args -> replies.add(args));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[] {-1}, replies.get(0));

        FloatWindowInnerManager.INSTANCE.setServerHasStart(false);
        module.permissionExit(args -> replies.add(args));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[] {0}, replies.get(1));
        List<String> actions = new ArrayList<>();
        assertTrue(TestApiServer.until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                actions.add(started.getStringExtra("global_action"));
            }
            return actions.contains("global_destroy");
        }));
    }

    @Test
    public void theMentionsInputHandsTheTypedTextBack() throws Exception {
        NativeJSModule module = moduleOnScreen();
        List<Object[]> replies = new ArrayList<>();
        module.openMentionsTextInput("{\"placeholder_text\":\"Say something\"}", args -> replies.add(args));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_input);
        assertEquals("Say something", input.getHint().toString());
        input.setText("  hello there ");
        dialog.findViewById(R.id.iv_send).performClick();
        JSONObject sent = new JSONObject((String) replies.get(0)[1]);
        assertEquals("hello there", sent.getString("text"));
        assertEquals(0, sent.getJSONArray("mentions").length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLocalVideoIsPreviewedOverTheScreen() {
        NativeJSModule module = moduleOnScreen();
        module.previewLocalVideo("/sdcard/clip.mp4", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("preview_dialog_fragment") != null);
    }

    @Test
    public void aNewRequestHostIsStoredBeforeTheAppRestarts() {
        NativeJSModule module = moduleOnScreen();
        module.updateRequestUrl("http://api2.example", "api2");
        // The restart comes half a second later; the test does not let it come.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://api2.example", SharePreStoreUtils.getString(host, "REQUEST_NAME", "REQUEST_URL", ""));
    }

    @Test
    public void theDevicesPositionAnswersTheScriptAndIsKeptOnFirstOpen() throws Exception {
        NativeJSModule module = moduleOnScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        RNActivityManager.INSTANCE.BindRNActivity(host);
        try {
            List<Object[]> replies = new CopyOnWriteArrayList<>();
            module.getCurrentPosition(args -> replies.add(args));
            assertTrue(TestApiServer.until(() -> replies.size() == 1));
            JSONObject position = new JSONObject((String) replies.get(0)[1]);
            assertEquals(31.25, position.getDouble("latitude"), 0.001);
            assertEquals(121.5, position.getDouble("longitude"), 0.001);

            GlobalLocation.INSTANCE.setLatitude(null);
            GlobalUserState.getGlobalState().setAppFirstOpen(true);
            module.applyPermission();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(TestApiServer.until(() -> "31.25".equals(GlobalLocation.INSTANCE.getLatitude())));
            assertEquals("121.5", GlobalLocation.INSTANCE.getLongitude());
            assertFalse(GlobalUserState.getGlobalState().isAppFirstOpen());
        } finally {
            RNActivityManager.INSTANCE.BindRNActivity(null);
        }
    }

    @Test
    public void aChatMessageFromTheScriptIsSentAndItsReceiptAnswered() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            NativeJSModule module = moduleOnScreen();
            List<String> results = new CopyOnWriteArrayList<>();
            module.rnSendChatMessage("m-77", "cs_cp2p", "cs_cp2p_sr", "{\"to_id\":\"u2\",\"text\":\"hi\"}",
                    args -> results.add("ok " + args[0]), args -> results.add("error " + args[0]));
            String frame = lobby.awaitFrame("cs_cp2p");
            assertTrue(frame, frame.contains("m-77"));

            lobby.push("cs_cp2p_sr", new JSONObject().put("r_id", "m-77").put("tid", "t1"));
            assertTrue(TestApiServer.until(() -> results.size() == 1));
            JSONObject answer = new JSONObject(results.get(0).substring(3));
            assertEquals(1000, answer.getInt("code"));
            assertEquals("m-77", answer.getJSONObject("data").getString("r_id"));
        }
    }

    @Test
    public void aLocalRecordingIsQueuedForUploadOrReportedMissing() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> "{\"code\":4003,\"message\":\"later\",\"data\":{}}")) {
            File file = File.createTempFile("rec", ".m4a");
            MainApplication.instance.getMusicDataEntityHelper().insert(recording("up-1", 2_000_000, file.getPath(), false));
            NativeJSModule module = moduleOnScreen();
            List<Object[]> replies = new ArrayList<>();

            module.uploadLocalRecordMusic("no-such-id", args -> replies.add(args));
            JSONObject missing = new JSONObject((String) replies.get(0)[1]).getJSONObject("data");
            assertEquals(0, missing.getInt("status"));

            module.uploadLocalRecordMusic("up-1", args -> replies.add(args));
            JSONObject queued = new JSONObject((String) replies.get(1)[1]).getJSONObject("data");
            assertEquals(1, queued.getInt("status"));
            assertEquals("up-1", queued.getString("local_id"));
            assertTrue(server.next().uri.startsWith("/image/token"));
            // The refused token frees the upload queue (a later upload waits for it otherwise).
            assertTrue(TestApiServer.until(() -> !MusicUploadManager.getInstance().hasPendingUploads()));
        }
    }

    @Test
    public void aLocalRecordingIsUploadedAndPostedToTheFeed() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> call.uri.startsWith("/image/token") ? QiNiuManagerTest.imageToken() : TestApiServer.ok("{}"))) {
            // The upload manager lives once per process and keeps the database helper of the first
            // application it met; each test has an application of its own.
            MusicUploadManager.getInstance().daoHelper = null;
            File file = File.createTempFile("song", ".m4a");
            Files.write(file.toPath(), new byte[] {4, 5, 6});
            MainApplication.instance.getMusicDataEntityHelper().insert(recording("up-2", 2_000_000, file.getPath(), false));
            moduleOnScreen().uploadLocalRecordMusic("up-2", args -> { });
            assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(call -> call.uri.equals("/feed/post/add"))));
            JSONObject audio = new JSONObject(server.next("/feed/post/add").body).getJSONArray("audios").getJSONObject(0);
            assertTrue(audio.toString(), audio.getString("url").startsWith("https://media.test/media/"));
            assertFalse(audio.getString("hash").isEmpty());
            assertEquals("up-2", audio.getString("local_id"));
            assertTrue(TestApiServer.until(() -> !MusicUploadManager.getInstance().hasPendingUploads()));
        }
    }

    /** A recording sung from its song's start (the server's time) is posted as ending its length after that start. */
    @Test
    public void anUploadedRecordingEndsItsLengthAfterItsStart() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> call.uri.startsWith("/image/token") ? QiNiuManagerTest.imageToken() : TestApiServer.ok("{}"))) {
            MusicUploadManager.getInstance().daoHelper = null;
            File file = File.createTempFile("song", ".m4a");
            Files.write(file.toPath(), new byte[] {4, 5, 6});
            MusicDataEntity song = recording("up-3", 2_000_000, file.getPath(), false);
            song.setRecordStartTime(1_700_000_000_000L);
            MainApplication.instance.getMusicDataEntityHelper().insert(song);
            moduleOnScreen().uploadLocalRecordMusic("up-3", args -> { });
            assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(call -> call.uri.equals("/feed/post/add"))));
            JSONObject audio = new JSONObject(server.next("/feed/post/add").body).getJSONArray("audios").getJSONObject(0);
            assertEquals(1_700_000_061_000L, audio.getLong("end_time"));
            assertTrue(TestApiServer.until(() -> !MusicUploadManager.getInstance().hasPendingUploads()));
            // the next test's application keeps its recordings in a database of its own
            MusicUploadManager.getInstance().daoHelper = null;
        }
    }

    /** A recording the storage service refuses is marked failed with its bar back at 0, as a refused token or post leaves it. */
    @Test
    public void aRecordingTheStorageRefusesShowsAnEmptyBarAgain() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> call.uri.startsWith("/image/token")
                ? TestApiServer.ok("{\"token\":\"not-a-token\",\"expires\":3600,\"saveKey\":\"media/up-4\"}") : TestApiServer.ok("{}"))) {
            MusicUploadManager.getInstance().daoHelper = null;
            File file = File.createTempFile("song", ".m4a");
            Files.write(file.toPath(), new byte[] {4, 5, 6});
            MusicDataEntity song = recording("up-4", 2_000_000, file.getPath(), false);
            song.setProgress(40);
            MainApplication.instance.getMusicDataEntityHelper().insert(song);
            moduleOnScreen().uploadLocalRecordMusic("up-4", args -> { });
            assertTrue(TestApiServer.until(() -> !MusicUploadManager.getInstance().hasPendingUploads()));
            MusicDataEntity failed = MusicUploadManager.getInstance().daoHelper.getEntityByLocalID("up-4");
            assertEquals(MusicState.Companion.getStateUploadFailed(), failed.getState());
            assertEquals(0, failed.getProgress());
            MusicUploadManager.getInstance().daoHelper = null;
        }
    }

    @Test
    public void theScriptsStartAndAdvertSignalsReachTheHomeScreensEvents() throws Exception {
        List<Object> seen = new CopyOnWriteArrayList<>();
        for (Class<?> type : new Class<?>[] {ActivityEvent.ReactNativeInitFinishEvent.class, AdvEvent.AdvStartEvent.class, AdvEvent.AdvEndEvent.class}) {
            RxToolKit.RxBuilder builder = RxToolKit.forName(type, "NativeJSModuleTest");
            builder.action = seen::add;
            builder.subscribe();
        }
        try {
            NativeJSModule module = moduleOnScreen();
            module.reactNativeInitDone();
            module.startLoadAv();
            module.stopLoadAv();
            assertTrue(TestApiServer.until(() -> seen.size() == 3));
            assertTrue(seen.get(0) instanceof ActivityEvent.ReactNativeInitFinishEvent);
            assertTrue(seen.get(1) instanceof AdvEvent.AdvStartEvent);
            assertTrue(seen.get(2) instanceof AdvEvent.AdvEndEvent);
        } finally {
            RxToolKit.removeByTag("NativeJSModuleTest");
        }
    }

    private final List<Object> busEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(UnifiedLoginEvent event) {
        busEvents.add(event);
    }

    @Subscribe
    public void onEvent(GlobalEvent.RNShareEvent event) {
        busEvents.add(event);
    }

    @Test
    public void signInAndShareRequestsGoToTheHomeScreenWithTheScriptsCallback() {
        EventBus.getDefault().register(this);
        try {
            NativeJSModule module = moduleOnScreen();
            Callback callback = args -> { };
            module.googleLogin(callback);
            module.lineLogin(callback);
            ProjectConfig.channel = "google";
            module.huaweiLogin(callback);
            ProjectConfig.channel = "huawei";
            module.huaweiLogin(callback);
            ProjectConfig.channel = "";
            assertEquals(3, busEvents.size());
            assertTrue(busEvents.get(0) instanceof UnifiedLoginEvent.GoogleLoginEvent);
            assertTrue(busEvents.get(1) instanceof UnifiedLoginEvent.LineLoginEvent);
            assertTrue(busEvents.get(2) instanceof UnifiedLoginEvent.huaweiLoginEvent);
            assertTrue(((UnifiedLoginEvent) busEvents.get(2)).callback == callback);

            module.rnShareBridge("{\"title\":\"Join my room\",\"url\":\"https://s.example/r/9\",\"share_channel\":\"line\"}");
            ShareBridgeData share = ((GlobalEvent.RNShareEvent) busEvents.get(3)).data;
            assertEquals(ShareBridgeData.SHARE_FROM_RN, share.shareOrigin);
            assertEquals("Join my room", share.title);
            assertEquals("line", share.share_channel);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theScriptsAnalyticsReachTheAnalyticsAgent() {
        NativeJSModule module = moduleOnScreen();
        module.uMengReport("home_tab_click");
        module.uMengReportEvents("room_enter", "{\"key\":\"from\",\"value\":\"home\"}");
        module.uMengErrorReport("RenderError", ": list crashed");
        assertTrue(MobclickAgent.events.contains("home_tab_click"));
        assertTrue(MobclickAgent.events.contains("room_enter"));
        Throwable error = MobclickAgent.errors.get(MobclickAgent.errors.size() - 1);
        assertTrue(String.valueOf(error.getMessage()).contains("RenderError: list crashed"));
    }

    @Test
    public void aPickedVideoIsHandedToTheScriptWithItsCoverAndShape() throws Exception {
        NativeJSModule module = moduleOnScreen();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        reactHost().packages.get(2).createNativeModules(context);
        File video = new File(host.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        List<Object[]> replies = new CopyOnWriteArrayList<>();

        module.openVideoPicker("720", args -> replies.add(args));
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertTrue(gallery.intent.getType(), gallery.intent.getType().startsWith("video/"));
        context.onActivityResult(host, gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(TestApiServer.until(() -> replies.size() == 1));
        assertEquals(video.getAbsolutePath(), replies.get(0)[0]);
        assertTrue(new File((String) replies.get(0)[1]).isFile());
        assertEquals(0.5625, (Double) replies.get(0)[2], 0.001);
    }
}
