package cybemex.project.common.activity;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;
import com.nornedex.GlobalUserState;

import java.util.concurrent.TimeUnit;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.dialog.BlackWarningDialog;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.werewolf.achievement.view.AchievementMedalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import cybemex.project.common.TestRooms;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** Opens u7's profile as its callers do and waits until the page's buttons are bound. */
    private static PersonalInfoActivity open(TestApiServer api) throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalInfoActivity.Launch(caller, "u7");
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(R.id.user_remark_name);
        assertTrue(TestApiServer.until(() -> "Mia".contentEquals(name.getText())));
        TestApiServer.Call info = api.calls.stream().filter(call -> call.uri.equals("/user/info")).findFirst().get();
        assertTrue(info.body, info.body.contains("\"user_id\":\"u7\""));
        // the gift tabs are built a second after the answer
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Scrolls the page until the control shows, as a user does, and taps it there. */
    public static void scrollToAndTap(View control) {
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        ShadowLooper.idleMainLooper();
        tap(control);
    }

    private static String profile(boolean friend) {
        return TestApiServer.ok("{\"id\":\"u7\",\"name\":\"Mia\",\"sex\":2,\"is_friend\":" + friend + ","
                + "\"feed_datas\":{\"follower_count\":4},\"game\":{\"win\":3,\"lose\":1},\"active\":{\"experience\":20},"
                + "\"role\":{},\"gift_cat_meta\":[]}");
    }

    @Test
    public void aStrangersProfileShowsTheirNameIsFollowedWithTheirFansCountGrowingAndSendsAFriendRequest() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? profile(false) : TestApiServer.ok("{}"))) {
            PersonalInfoActivity activity = open(api);
            TextView fans = activity.findViewById(R.id.id_my_fans_count);
            assertEquals("4", fans.getText().toString());
            scrollToAndTap(activity.findViewById(R.id.id_follow_title));
            assertTrue(TestApiServer.until(() -> "5".contentEquals(fans.getText())));
            TestApiServer.Call follow = api.calls.stream().filter(call -> call.uri.equals("/feed/follower/add")).findFirst().get();
            assertEquals("{\"user_id\":\"u7\"}", follow.body);

            View addFriend = activity.findViewById(R.id.action_add_friend);
            assertEquals(View.VISIBLE, addFriend.getVisibility());
            scrollToAndTap(addFriend);
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add"))));
            TestApiServer.Call add = api.calls.stream().filter(call -> call.uri.equals("/friend/add")).findFirst().get();
            assertTrue(add.body, add.body.contains("\"friend_id\":\"u7\""));
        }
    }

    @Test
    public void theBackButtonClosesAProfileWhoseInfoNeverArrives() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? "{\"code\":500,\"message\":\"busy\"}" : TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setToken("tok");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PersonalInfoActivity.Launch(caller, "u7");
            PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/user/info"))));
            // the refusal reaches the page, which stays without the user's info
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            tap(activity.findViewById(R.id.back));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aFriendCanBeChattedWith() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? profile(true) : TestApiServer.ok("{}"))) {
            PersonalInfoActivity activity = open(api);
            assertEquals(View.GONE, activity.findViewById(R.id.action_add_friend).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.action_chat).getVisibility());
            scrollToAndTap(activity.findViewById(R.id.action_chat));
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        }
    }

    @Test
    public void aStrangerIsBlacklistedFromTheMoreActionsAndThePageReloads() throws Exception {
        // the local blacklist is kept per signed-in user
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? profile(false) : TestApiServer.ok("{}"))) {
            PersonalInfoActivity activity = open(api);
            scrollToAndTap(activity.findViewById(R.id.report));
            // a stranger's sheet: blacklist, then report
            ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup items = (ViewGroup) sheet.getChildAt(1);
            assertEquals(MessageUtils.getString(R.string.add_into_black_list), ((TextView) items.getChildAt(0)).getText().toString());
            tap(items.getChildAt(0));
            tap(((BlackWarningDialog) ShadowDialog.getLatestDialog()).getSureButton());

            assertTrue(TestApiServer.until(() -> api.calls.stream().filter(call -> call.uri.equals("/user/info")).count() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/block/add/u7")));
            assertTrue(AppLifecycleDataStore.blackListManager.isBlacklisted("u7"));
        } finally {
            AppLifecycleDataStore.blackListManager.daoHelper.delete("me", "u7");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    /** The script hands the app its settings (ACTION_RACT_APP_CONFIG) after the app's start. */
    public static void appSettings(String settings) {
        TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_RACT_APP_CONFIG\",\"params\":" + settings + "}"))
                .unRegisterBridgeFilter();
    }

    @Test
    public void theScriptsAppSettingsShowTheRelationshipsAndTheGuardsToTheWhiteListedUserOnly() throws Exception {
        String relations = TestApiServer.ok("{\"base_relation_count\":1,\"datas\":[{\"user_id\":\"u9\",\"name\":\"Leo\",\"level\":3,\"days\":12,"
                + "\"relation\":{\"type\":\"friend\",\"name\":{\"zh_Hans\":\"Pal\",\"zh_Hant\":\"Pal\"}}}]}");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? profile(false)
                : call.uri.startsWith("/nexus/list_v2") ? relations : TestApiServer.ok("{}"))) {
            appSettings("{\"open_nexus\":true,\"open_guard_gift\":false,\"open_guard_gift_white_list\":[\"u1\"]}");
            PersonalInfoActivity activity = open(api);
            assertTrue(TestApiServer.until(() -> TestRooms.shows(activity.findViewById(R.id.rv_personal_intimacies), "Leo")));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/nexus/list_v2?user_id=u7")));
            // u1, on the white list, sees u7's guards
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_guard_list).getVisibility());
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.startsWith("/rank_1/guard_gift/list?rank_type=a&rank_user_id=u7")));

            // u2 signs in through the script and sees no guards
            long guards = api.calls.stream().filter(call -> call.uri.startsWith("/rank_1/guard_gift/list")).count();
            TestRooms.script(script -> script.syncLoginInfo("{\"id\":\"u2\",\"uid\":2,\"name\":\"Ann\",\"token\":\"tok\"}"));
            PersonalInfoActivity other = open(api);
            assertTrue(TestApiServer.until(() -> api.calls.stream().filter(call -> call.uri.startsWith("/nexus/list_v2")).count() == 2));
            assertEquals(View.GONE, other.findViewById(R.id.cl_guard_list).getVisibility());
            assertEquals(guards, api.calls.stream().filter(call -> call.uri.startsWith("/rank_1/guard_gift/list")).count());
        } finally {
            GlobalUserState.getGlobalState().setOpenNexus(false);
            GlobalUserState.getGlobalState().setOpenGuardGiftWhiteList(null);
            GlobalUserState.getGlobalState().setOpenSudBattleTeamVoice(true);
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void aProfileWhoseMedalsCannotBeLoadedStaysOpen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/user/info") ? profile(false)
                : call.uri.startsWith("/honor/info") ? "{\"code\":500,\"message\":\"busy\"}" : TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setToken("tok");
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
            context.onHostResume(host);
            new NativeJSModule(context).LaunchPersonalInfoActivity("u7");
            PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/honor/info?user_id=u7"))));
            // The failed answer reaches the medals on the main thread, which show their empty state.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AchievementMedalView medals = TestRooms.find(activity.getWindow().getDecorView(), AchievementMedalView.class);
            assertFalse(medals.requested);
            assertFalse(activity.isFinishing());
        }
    }
}
