package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FamilySettingActivityTest {
    private TestApiServer server;
    private final List<Activity> opened = new ArrayList<>();
    /** The members' titles as the server gives them, the n-th member holding the (n % 6)-th. */
    private static final String[] TITLES = {"", "owner", "deputy", "elder", "elite", "memeber"};

    @After
    public void tearDown() {
        // Backing out of the pages leaves no family page listening for the next test's events.
        for (Activity activity : opened) activity.finish();
        server.close();
        FamilyMemo.ClearFamilyMemo();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The family page that the script's ACTION_SHOW_FAMILY_INFO opens, after the program's start-up. */
    static FamilyInfoActivity familyPage(String groupId) {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setUserId("me");
        ScriptSide script = new ScriptSide();
        NativeJSModule module = new NativeJSModule(script);
        module.sendMessageToNative("{\"action\":\"ACTION_SHOW_FAMILY_INFO\",\"params\":{\"group_id\":\"" + groupId + "\"}}");
        ShadowLooper.idleMainLooper();
        module.unRegisterBridgeFilter();
        return Robolectric.buildActivity(FamilyInfoActivity.class, shadowOf(script.activity).getNextStartedActivity()).setup().get();
    }

    /** The user's own family (f9) as the server answers it, 35 members of each title: owned when own_id is given. */
    private FamilySettingActivity settingsOfMyFamily(String ownId) throws Exception {
        StringBuilder members = new StringBuilder("{\"user_id\":\"me\"}");
        for (int i = 1; i < 35; i++) members.append(",{\"user_id\":\"u").append(i).append("\",\"title\":\"").append(TITLES[i % 6]).append("\"}");
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/group/info/f9")
                ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"short_name\":\"MC\",\"desc\":\"We sing\",\"own_id\":\"" + ownId
                + "\",\"members\":[" + members + "],\"titleTypeName\":\"Stars\",\"setting\":{\"join_policy\":{\"p_type\":4,\"min_pop\":500,\"min_level\":3}}}}" : "{}"));
        FamilyInfoActivity family = familyPage("f9");
        opened.add(family);
        View setting = family.findViewById(R.id.id_family_info_setting);
        assertTrue(TestApiServer.until(() -> setting.getVisibility() == View.VISIBLE));
        tap(setting);
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, shadowOf(family).getNextStartedActivity()).setup().get();
        opened.add(settings);
        return settings;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownerGetsTheEditableFamilyAndAMemberOnlyTheWayOut() throws Exception {
        FamilySettingActivity owner = settingsOfMyFamily("me");
        assertEquals("Moon Club", owner.familyNameText.getText().toString());
        assertEquals("MC", owner.familySimpleNameText.getText().toString());
        assertEquals("Stars", owner.titleNameText.getText().toString());
        assertEquals(View.VISIBLE, owner.familyNameLayout.getVisibility());
        assertEquals(MessageUtils.getString(R.string.string_family_transfer), owner.exitButton.getText().toString());
        // a row is as high as its word, whose letters stand whole in it
        ShadowLooper.idleMainLooper();
        android.widget.TextView word = (android.widget.TextView) owner.familyNameLayout.getChildAt(0);
        assertTrue(word.getLayout().getHeight() + word.getTotalPaddingTop() + word.getTotalPaddingBottom() <= word.getHeight());
        // back on the family page, a drag up its member grid: each titled member's row shows its title
        GridView grid = opened.get(0).findViewById(R.id.id_family_info_members_short_list);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + grid.getWidth() / 2f, at[1] + grid.getHeight() * (11 - i) / 12f, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            String title = TITLES[(grid.getFirstVisiblePosition() + i) % 6];
            assertTrue(title, title.isEmpty() || title.equals("memeber") || grid.getChildAt(i).findViewById(R.id.id_family_info_short_list_item_title).isShown());
        }
        server.close();

        FamilySettingActivity member = settingsOfMyFamily("");
        assertEquals(View.GONE, member.familyNameLayout.getVisibility());
        assertEquals(View.GONE, member.saveButton.getVisibility());
        assertEquals(MessageUtils.getString(R.string.string_family_btn_exit), member.exitButton.getText().toString());

        // Brought back without the family it was handed (the transport slot is emptied), it closes.
        TransportHelper.getTransport("FAMILY_LIGHT_INFO");
        assertTrue(Robolectric.buildActivity(FamilySettingActivity.class).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberOfAFamilyOwnedBySomeoneElseGetsOnlyTheWayOut() throws Exception {
        FamilySettingActivity member = settingsOfMyFamily("u1");
        assertEquals(View.GONE, member.familyNameLayout.getVisibility());
        assertEquals(MessageUtils.getString(R.string.string_family_btn_exit), member.exitButton.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theJoinLimitStandsWholeBesideItsRowsWord() throws Exception {
        FamilySettingActivity owner = settingsOfMyFamily("me");
        ShadowLooper.idleMainLooper();
        android.widget.TextView limit = owner.familyAddText;
        assertEquals(MessageUtils.getString(R.string.str_family_join_limit_pop_level, "500", "3"), limit.getText().toString());
        assertEquals(0, limit.getLayout().getEllipsisCount(0));
        assertTrue(cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen(owner.addLayout.getChildAt(0)).right
                <= cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen(limit).left);
        // its choices stand on a ground of their own over the popup's dim
        tap(owner.addLayout);
        ChooseTwoPopWindow choices = (ChooseTwoPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cybemex.project.voice.activity.VoiceRoomViewsTest.contrast(choices.firstItem) >= 4.5);
    }
}
