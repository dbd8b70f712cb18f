package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.quavonor.share.VoiceShareActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.dialog.VoiceShareDialog;
import cybemex.project.voice.setting.VoiceNewSettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live voice room's own views, in a room entered as the program enters it: u1 (Bob) on seat 1,
 * Ann on seat 2, the rank list open.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomViewsTest {

    private static final String USERS = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},"
            + "\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}";

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FragmentActivity> voice;
    private View main;

    @Before
    public void enter() throws Exception {
        enter(USERS, 1);
    }

    /** Enters audio room r42 with these users (seat number to user), u1 on seat position. */
    private void enter(String users, int position) throws Exception {
        enter("audio", users, position);
    }

    private void enter(String type, String users, int position) throws Exception {
        if (room != null) {
            leave();
        }
        room = new TestRoomSocketServer(TestRooms.entry(type, "r42",
                "{\"seat_d_s\":\"default_empty\",\"right\":{\"detail\":{\"list\":1}}}", users)
                // a room of eight seats besides the owner's
                .replace("\"config\":{", "\"config\":{\"active_count\":9,").replace("{\"position\":1,", "{\"position\":" + position + ","));
        api = new TestApiServer(call -> {
            asked.add(call.uri);
            if (call.uri.startsWith("/room/sender_pop_rank")) {
                return TestApiServer.ok("{\"datas\":[{\"id\":\"u2\",\"name\":\"Ann\",\"value\":520}]}");
            }
            // The room's decoration switch: not decorated.
            return call.uri.startsWith("/room/decor/swith") ? TestApiServer.ok("{\"is_open\":false}") : room.api(call);
        });
        voice = TestRooms.open(TestRooms.enter("", type, "r42"));
        for (Fragment fragment : voice.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().startsWith("VoiceRoomMain")) {
                main = fragment.requireView();
            }
        }
        assertTrue(main != null || !"audio".equals(type));
    }

    @After
    public void leave() throws Exception {
        if (voice == null) {
            return;
        }
        voice.pause().stop().destroy();
        voice = null;
        room.close();
        api.close();
    }

    private static List<View> all(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theOnlineCountOpensTheOnlineUsers() throws Exception {
        main.findViewById(R.id.title_bg).performClick();
        ShadowLooper.idleMainLooper();
        Fragment online = voice.get().getSupportFragmentManager().findFragmentByTag("VoiceOnlineUsersDialogFragment");
        assertNotNull(online);
        assertTrue(TestApiServer.until(() -> shows(online.requireView(), "Room r42")));
    }

    @Test
    public void theRankButtonShowsTheRoomsSendersRank() throws Exception {
        main.findViewById(R.id.iv_room_rank).performClick();
        assertTrue(TestApiServer.until(() -> asked.stream().anyMatch(uri -> uri.startsWith("/room/sender_pop_rank/a/r42"))));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestApiServer.until(() -> shows(dialog, "Ann")));
    }

    @Test
    public void aChatFromAnotherUserShowsInTheMessageList() throws Exception {
        room.push("chat", new JSONObject().put("position", 2).put("message", "Hello from Ann"));
        View list = main.findViewById(R.id.list_message);
        assertTrue(TestApiServer.until(() -> shows(list, "Hello from Ann")));
    }

    @Test
    public void anUpSeatPushMovesTheSeat() throws Exception {
        room.push("up_seat", new JSONObject().put("user_id", "u2").put("dest_position", 4));
        View seats = main;
        assertTrue(TestApiServer.until(() -> {
            List<View> names = all(seats, R.id.tv_name_member, new ArrayList<>());
            return ((TextView) names.get(3)).getText().toString().equals("Ann") && !((TextView) names.get(1)).getText().toString().equals("Ann");
        }));
    }

    @Test
    public void anEmptySeatsTapAsksForIt() throws Exception {
        all(main, R.id.iv_head_member, new ArrayList<>()).get(2).performClick();
        assertEquals(3, room.sent("up_seat").getInt("dest_position"));
    }

    /** The popup that the title bar's more button shows. */
    private static View moreMenu(View main) throws Exception {
        main.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        View menu = null;
        for (Object root : (List<?>) views.get(global)) {
            if (((View) root).findViewById(R.id.ll_room_share) != null) {
                menu = (View) root;
            }
        }
        return menu;
    }

    @Test
    public void theMoreMenuSharesTheRoom() throws Exception {
        moreMenu(main).findViewById(R.id.ll_room_share).performClick();
        Intent share = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(VoiceShareActivity.class.getName(), share.getComponent().getClassName());
        ShadowDialog.reset();
        TestRooms.open(share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceShareDialog);
    }

    @Test
    public void theOwnersMoreMenuOpensTheRoomSettings() throws Exception {
        enter("{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
        moreMenu(main).findViewById(R.id.ll_room_setting).performClick();
        Intent settings = shadowOf(voice.get()).getNextStartedActivity();
        assertEquals(VoiceNewSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(shows(TestRooms.open(settings).get().getWindow().getDecorView(), "Room r42"));
    }

    @Test
    public void anAdminKicksASeatedUserFromTheirCard() throws Exception {
        enter("{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"audio_role\":2},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 1);
        ShadowDialog.reset();
        all(main, R.id.iv_head_member, new ArrayList<>()).get(1).performClick();
        ShadowLooper.idleMainLooper();
        // a seated user's card, with the seat actions for an admin
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_kick).performClick();
        assertEquals("u2", room.sent("kick_out").getString("uid"));
    }

    @Test
    public void theScriptsAnonymousEntryOpensTheAnonymousRoom() throws Exception {
        enter("anonymous", USERS, 1);
        assertEquals(VoiceRoomActivity.class, voice.get().getClass());
        View anonymous = voice.get().findViewById(R.id.anonymous_room_container);
        assertTrue(shows(anonymous, voice.get().getString(R.string.anonymity_use_tool)));
    }

    @Test
    public void theGiftButtonOpensTheGiftScreen() {
        main.findViewById(R.id.gift_button).performClick();
        Activity activity = voice.get();
        assertEquals(VoiceSendGiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
