package cybemex.project.voice.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.common.functionbox.VoiceFunctionBottomDialog;
import cybemex.project.common.functionbox.VoiceFunctionBoxView;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The live voice room's function box, as its master uses it: the room is entered through the
 * script's call and the room socket, the box opens from the room's speak bar and each entry is
 * tapped in the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomFunctionBoxTest {

    /** The room's config (/config/audio_v2): video, live video, the cake and the lucky bag are offered. */
    private static final String CONFIG = "{\"is_new_propose\":true,\"video_display\":true,\"interactive_display\":true,\"open_cake\":true,\"open_lucky_bag\":true,"
            + "\"sidebar_button_list\":[{\"type\":\"red_packet\",\"url\":\"\"},{\"type\":\"lottery\",\"url\":\"\"}],"
            + "\"audio_room_types\":[{\"k\":\"chat\",\"t\":\"Chat\"},{\"k\":\"ktv\",\"t\":\"Sing\"},{\"k\":\"love\",\"t\":\"Love\"}]}";

    private TestRoomSocketServer room;
    /** What the room's config (room.config) holds besides the entry's. */
    private String config = "";
    /** The room server's answers to requests, by their type: {code, message} (a refusal, or 1000 to take it). */
    private final java.util.Map<String, JSONObject> refusals = new java.util.HashMap<>();
    private TestApiServer api;
    private ActivityController<VoiceSlideActivity> voice;

    @After
    public void tearDown() throws Exception {
        voice.pause().stop().destroy();
        // the box's entries hold the room's screen; leaving the room releases them
        FunctionBoxManager.INSTANCE.destroy();
        api.close();
        room.close();
    }

    /**
     * Enters room r42 as its master (u1 on seat 0) with these rights (room_info.right.state bits),
     * the API answering the room's config and decoration.
     */
    private VoiceSlideActivity enterAsMaster(long rights) throws Exception {
        return enter(rights, "{\"turn_table\":1}", "{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}", 0);
    }

    /** Enters room r42 with these rights (state bits and detail) and users, u1 at this position. */
    private VoiceSlideActivity enter(long rights, String detail, String users, int position) throws Exception {
        String entry = TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{\"state\":" + rights + ",\"detail\":" + detail + "}}", users)
                .replaceFirst("^\\{\"position\":1,", "{\"position\":" + position + ",\"pk\":{},");
        room = new TestRoomSocketServer(entry.replace("\"config\":{", "\"config\":{" + config)) {
            /** As the server answers a request that the test names in refusals: its code and message. */
            @Override
            protected void onFrame(String frame) throws Exception {
                super.onFrame(frame);
                JSONObject sent = new JSONObject(new org.json.JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
                JSONObject refusal = refusals.get(sent.optString("type"));
                if (refusal != null && !sent.optJSONObject("payload").has("confirm")) {
                    write("4" + new org.json.JSONArray().put("response").put(new JSONObject(refusal.toString())
                            .put("type", sent.getString("type")).put("msg_id", sent.get("msg_id")).toString()));
                }
            }
        };
        api = new TestApiServer(call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok(CONFIG)
                : call.uri.startsWith("/config/lottery") ? TestApiServer.ok("{\"defaulted\":{\"url\":\"https://lottery.example/wheel\",\"name\":\"Wheel\"}}")
                : call.uri.startsWith("/room/decor/swith") ? TestApiServer.ok("{\"is_open\":false}")
                : call.uri.equals("/gameCtrl/getHigGameList") ? TestApiServer.ok(GAMES)
                : call.uri.startsWith("/packet/all") ? TestApiServer.ok("{\"page\":1,\"pages\":1,\"packages\":[{\"_id\":\"p1\",\"title\":\"Hi\",\"count\":5,\"left\":2,"
                        + "\"status\":\"new\",\"grabbed\":false,\"sender\":{\"id\":\"u2\",\"name\":\"Ann\",\"avatar\":\"\"}}]}") : room.api(call));
        voice = TestRooms.open(TestRooms.enter("", "audio", "r42"));
        assertTrue(TestApiServer.until(VoiceRoomConfig::getCakeDisplay));
        // the room refreshes its entries 2 s after its config came
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return voice.get();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1410, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, view.getMeasuredHeight());
    }

    /** The sheet's entry (a grid cell) whose name is this text, on the page that shows. */
    private static View entry(View view, String text) {
        if (view.getId() == R.id.item_function_text && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the room's function box and, in the sheet it opens, the entry with this title. */
    public static Dialog tapEntry(Activity activity, int title) throws Exception {
        VoiceFunctionBoxView box = TestRooms.find(activity.getWindow().getDecorView(), VoiceFunctionBoxView.class);
        assertNotNull(box);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(box);
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof VoiceFunctionBottomDialog);
        ViewPager2 pages = sheet.findViewById(R.id.vp_function_box);
        String text = activity.getString(title);
        View[] entry = new View[1];
        for (int page = 0; page < pages.getAdapter().getItemCount() && entry[0] == null; page++) {
            pages.setCurrentItem(page, false);
            TestApiServer.until(() -> {
                layOut(sheet.getWindow().getDecorView());
                entry[0] = entry(sheet.getWindow().getDecorView(), text);
                return entry[0] != null;
            });
        }
        assertNotNull(text, entry[0]);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(entry[0]);
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void theMasterOpensAPkFromTheBoxAndPicksAMemberFromItsControl() throws Exception {
        // nine seats; Cat sits on seat 6, in the second row of the control's members
        config = "\"active_count\":9,";
        VoiceSlideActivity activity = enter(256, "{\"turn_table\":1}", "{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},"
                + "\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2},\"6\":{\"id\":\"u3\",\"name\":\"Cat\",\"position\":6}}", 0);
        tapEntry(activity, R.string.str_start_pk_btn);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals("PKSelectDialog", pick.getClass().getSimpleName());
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(pick.findViewById(R.id.user_pk));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pk).getVisibility());
        // Cat's name shows whole under her head, and a tap on her picks her
        RecyclerView members = activity.findViewById(R.id.pk).findViewById(R.id.recycler_view_member);
        TextView name = cybemex.project.voice.activity.VoiceRoomViewsTest.row(members, "Cat").findViewById(R.id.tv_name);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight());
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(name);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(cybemex.project.voice.activity.VoiceRoomViewsTest.row(members, "Cat").findViewById(R.id.iv_pk).isShown());
    }

    private static Object lotteryConfig(VoiceSlideActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof cybemex.project.voice.fragment.VoiceRoomMainFragmentNew) {
                cybemex.project.voice.fragment.VoiceRoomMainFragmentNew main = (cybemex.project.voice.fragment.VoiceRoomMainFragmentNew) fragment;
                return ((cybemex.project.voice.component.VoiceMainViewNew2) main.getMainView().mMainViewComponent).getMLotteryConfig().getConfig();
            }
        }
        return null;
    }

    /** Taps the entry of the room's drawer (the strip of actions on the seats' page) that is this action. */
    private static void tapDrawer(VoiceSlideActivity activity, Class<?> action) throws Exception {
        View page = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof cybemex.project.voice.fragment.VoiceRoomMainFragmentNew) {
                page = fragment.getView();
            }
        }
        cybemex.project.common.view.DrawerView drawer = page.findViewById(R.id.dv);
        RecyclerView list = TestRooms.find(drawer, RecyclerView.class);
        View[] item = new View[1];
        assertTrue(TestApiServer.until(() -> {
            layOut(drawer);
            java.util.List<?> actions = ((com.chad.library.adapter4.BaseQuickAdapter<?, ?>) list.getAdapter()).getItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                int at = list.getChildAdapterPosition(list.getChildAt(i));
                if (at >= 0 && at < actions.size() && action.isInstance(actions.get(at))) {
                    item[0] = list.getChildAt(i);
                }
            }
            return item[0] != null;
        }));
        item[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the master's theme sheet from the box and taps the room type with this name. */
    private static void pickTheme(VoiceSlideActivity activity, String name) throws Exception {
        tapEntry(activity, R.string.str_voice_room_setting_theme);
        assertTrue(TestApiServer.until(() -> activity.getSupportFragmentManager().findFragmentByTag("room_type_setting") != null));
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("room_type_setting");
        View[] type = new View[1];
        assertTrue(TestApiServer.until(() -> {
            layOut(sheet.getDialog().getWindow().getDecorView());
            type[0] = text(sheet.getDialog().getWindow().getDecorView(), name);
            return type[0] != null;
        }));
        while (!type[0].isClickable() || type[0].getParent() instanceof RecyclerView == false) {
            type[0] = (View) type[0].getParent();
        }
        type[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View view, String text) {
        View found = text(view, text);
        return found != null && found.isShown();
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMasterMakesTheRoomAKtvRoomFromTheThemeSheet() throws Exception {
        pickTheme(enterAsMaster(0), "Sing");
        JSONObject sent = room.sent("update_title");
        assertEquals("ktv", sent.getString("type"));
    }

    @Test
    public void theMasterMakesTheRoomADatingRoomFromTheThemeSheet() throws Exception {
        pickTheme(enterAsMaster(0), "Love");
        JSONObject sent = room.sent("update_title");
        assertEquals("love", sent.getString("type"));
    }

    @Test
    public void theBirthdayEntryTellsTheMasterThatTheBanquetIsTheDeedOwners() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(0);
        tapEntry(activity, R.string.room_birthday_banquet);
        // the banquet is the deed owner's: the room says so to anyone else
        assertEquals(activity.getString(R.string.str_cake_deed_only), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDrawersRedPacketOpensTheSendDialog() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapDrawer(activity, cybemex.project.common.functionbox.action.RedPacketAction.class);
        assertTrue(TestApiServer.until(() -> activity.getSupportFragmentManager().findFragmentByTag("send_red_packet") != null));
        androidx.fragment.app.DialogFragment send = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("send_red_packet");
        assertEquals("SendRedPacketDialogFragment", send.getClass().getSimpleName());
        assertTrue(send.getDialog().isShowing());
        // its close, at the top of the dialog's window, takes a tap there and closes it
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the three types stand side by side in one row, and a touch on Password chooses it
        View form = send.requireView();
        TextView ordinary = form.findViewById(com.ralvero.R.id.ordinary_red_packet_tv), password = form.findViewById(com.ralvero.R.id.password_red_packet_tv);
        View history = form.findViewById(com.ralvero.R.id.red_packet_history_tv);
        int[] o = new int[2], p = new int[2], h = new int[2];
        ordinary.getLocationOnScreen(o);
        password.getLocationOnScreen(p);
        history.getLocationOnScreen(h);
        assertTrue(o[1] == p[1] && p[1] == h[1] && o[0] + ordinary.getWidth() <= p[0] && p[0] + password.getWidth() <= h[0]);
        int chosen = ordinary.getCurrentTextColor();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(password);
        assertTrue(password.getCurrentTextColor() == chosen && ordinary.getCurrentTextColor() != chosen);
        // the limits' two texts read apart: no number runs into the next word
        String limits = ((TextView) form.findViewById(com.ralvero.R.id.diamond_num_limit)).getText() + " " + ((TextView) form.findViewById(com.ralvero.R.id.packet_num_limit)).getText();
        assertTrue(limits, limits.contains("2000") && limits.contains("200") && !limits.matches("(?s).*[0-9][A-Za-z].*"));
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(send.requireView().findViewById(com.ralvero.R.id.close_iv));
        assertTrue(TestApiServer.until(() -> send.getDialog() == null));
    }

    @Test
    public void theRedPacketDialogChecksTheAmountThenSendsThePacketToTheRoom() throws Exception {
        refusals.put("send_packet", new JSONObject().put("code", 1000).put("message", ""));
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapDrawer(activity, cybemex.project.common.functionbox.action.RedPacketAction.class);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("send_red_packet");
        View send = dialog.requireView();
        ((android.widget.EditText) send.findViewById(com.ralvero.R.id.input_text_packet_num_et)).setText("10");
        ((android.widget.EditText) send.findViewById(com.ralvero.R.id.input_text_diamond_num_et)).setText("1");
        send.findViewById(com.ralvero.R.id.send_btn).performClick();
        // fewer diamonds than the least a packet holds: the dialog says so
        String tooFew = activity.getString(com.ralvero.R.string.str_red_packet_tip1, 50);
        assertTrue(TestApiServer.until(() -> tooFew.equals(ShadowToast.getTextOfLatestToast())));
        int reported = com.umeng.analytics.MobclickAgent.events.size();
        // the send button lets a second tap through half a second after the first
        Thread.sleep(600);
        ((android.widget.EditText) send.findViewById(com.ralvero.R.id.input_text_diamond_num_et)).setText("100");
        send.findViewById(com.ralvero.R.id.send_btn).performClick();
        // the packet goes to the room, with the default wish; the dialog closes
        JSONObject packet = room.sent("send_packet");
        assertEquals(100, packet.getLong("ammount"));
        assertEquals(10, packet.getLong("count"));
        assertEquals(activity.getString(com.ralvero.R.string.str_red_packet_wish_default), packet.getString("title"));
        assertTrue(TestApiServer.until(() -> dialog.getDialog() == null));
        // the server takes it: the send is reported, and only the valid tap was sent
        assertTrue(TestApiServer.until(() -> com.umeng.analytics.MobclickAgent.events.subList(reported, com.umeng.analytics.MobclickAgent.events.size()).contains("red_packet_send")));
        assertEquals(1, room.frames.stream().filter(frame -> frame.contains("send_packet")).count());
    }

    @Test
    public void theRedPacketHistoryTabListsTheRoomsPackets() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapDrawer(activity, cybemex.project.common.functionbox.action.RedPacketAction.class);
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("send_red_packet")).requireView();
        dialog.findViewById(com.ralvero.R.id.red_packet_history_tv).performClick();
        assertTrue(api.next("/packet/all").uri.contains("room_id=r42"));
        // the server's first page: Ann's packet, 2 of 5 left
        android.widget.ListView list = dialog.findViewById(com.ralvero.R.id.history_list_lv);
        assertTrue(TestApiServer.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // the dialog's window lays the list out as high as its rows need, the form that it hides taking no room
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(TestRooms.shows(list, "Ann" + activity.getString(com.ralvero.R.string.str_red_packet)));
        assertTrue(TestRooms.shows(list, activity.getString(com.ralvero.R.string.str_red_packet_number, 2, 5)));
    }

    @Test
    public void theMasterOpensTheVideoOnceTheServersNoticeIsConfirmed() throws Exception {
        config = "\"video_right\":true,";
        refusals.put("open_video", new JSONObject().put("code", 1003).put("message", "Everyone on the seats will watch"));
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapEntry(activity, R.string.str_voice_room_video_open);
        // the server answers the first request with what opening the video means; the master confirms it
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof cybemex.project.voice.dialog.TipsDialog));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(shows(notice.getWindow().getDecorView(), "Everyone on the seats will watch"));
        notice.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApiServer.until(() -> room.frames.stream().anyMatch(frame -> frame.contains("open_video") && frame.contains("confirm"))));
        // the server makes the room a video room: the seats give way to the video page, where the master adds a video
        room.push("update_title", new JSONObject().put("title", "Room r42").put("type", "video"));
        assertTrue(TestApiServer.until(() -> {
            View add = activity.findViewById(R.id.ltv_video_add);
            return add != null && add.isShown();
        }));
        // the video room's quit offers its master the video's row
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof cybemex.project.voice.dialog.VoiceQuitDialog);
        assertTrue(quit.findViewById(R.id.ll_voice_quit_video).isShown());
    }

    @Test
    public void theMasterOpensTheInteractiveLiveFromTheBox() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapEntry(activity, R.string.str_function_open_interactive_room);
        // the room becomes an interactive live room: its title's type
        assertEquals("interactive_v1", room.sent("update_title").getString("type"));
    }

    @Test
    public void theMasterCallsUpThePetListFromTheBox() throws Exception {
        // the room's rights let its master call pets (right.state bit 22)
        VoiceSlideActivity activity = enterAsMaster(132354 | 4194304);
        try (TestApiServer pets = TestApiServer.forRetrofit(call -> call.uri.equals("/pet/opt/list")
                ? TestApiServer.ok("{\"page\":0,\"limit\":10,\"pets\":[{\"_id\":\"p1\",\"pid\":\"88\",\"enable\":true,"
                        + "\"active\":{\"count\":70,\"max\":100},\"wake\":{\"max\":20,\"export\":10}}]}")
                : TestApiServer.ok("{}"))) {
            tapEntry(activity, R.string.pet_call_pet);
            cybemex.project.gdx.dialog.PetListDialog list = (cybemex.project.gdx.dialog.PetListDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestApiServer.until(() -> list.getPetListAdapter().getItemCount() == 1));
        }
    }

    @Test
    public void aSeatedUsersPetCallAcceptedByTheMasterBringsThePetOut() throws Exception {
        // u1 seated on 2 of nine under the master Ann; the room lets seated users call pets (right.detail.pet)
        config = "\"active_count\":9,";
        VoiceSlideActivity activity = enter(132354 | 4194304, "{\"turn_table\":1,\"pet\":1}",
                "{\"0\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":0},\"2\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":2}}", 2);
        try (TestApiServer pets = TestApiServer.forRetrofit(call -> call.uri.equals("/pet/opt/list")
                ? TestApiServer.ok("{\"page\":0,\"limit\":10,\"pets\":[{\"_id\":\"p1\",\"pid\":\"88\",\"enable\":true,"
                        + "\"active\":{\"count\":70,\"max\":100},\"wake\":{\"max\":20,\"export\":10}}]}")
                : TestApiServer.ok("{}"))) {
            tapEntry(activity, R.string.pet_call_pet);
            cybemex.project.gdx.dialog.PetListDialog list = (cybemex.project.gdx.dialog.PetListDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestApiServer.until(() -> list.getPetListAdapter().getItemCount() == 1));
            list.findViewById(R.id.mCallPet).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            assertEquals("p1", room.sent("apply_pet").getString("pet_id"));
            // the master accepts: the pet goes out through the code's second base (Constant.getBaseUrl)
            room.push("apply_pet_result", new JSONObject().put("accept", true).put("user_id", "u1").put("apply_info", new JSONObject().put("pet_id", "p1")));
            assertTrue(TestApiServer.until(() -> pets.calls.stream().anyMatch(call -> call.uri.equals("/pet/opt/export"))));
            assertEquals("{\"room_id\":\"r42\",\"pet_id\":\"p1\"}", pets.next("/pet/opt/export").body);
        }
    }

    @Test
    public void aDatingRoomsMasterPicksAPartnerForTheWeddingFromTheBox() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        // the server makes the room a dating room
        room.push("update_title", new JSONObject().put("title", "Room r42").put("type", "love"));
        assertTrue(TestApiServer.until(VoiceRoomConfig::getDating));
        tapEntry(activity, R.string.str_room_marriage_wedding);
        // the room's users, to pick the partner from
        assertTrue(TestApiServer.until(() -> activity.getSupportFragmentManager().findFragmentByTag("VoiceOnlineUsersDialogFragment") != null));
        androidx.fragment.app.Fragment online = activity.getSupportFragmentManager().findFragmentByTag("VoiceOnlineUsersDialogFragment");
        assertTrue(TestApiServer.until(() -> shows(online.requireView(), "Ann")));
    }

    @Test
    public void theDrawersLotteryOpensTheLotteryScreen() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        // the room asks the lottery's config on entry; a tap before its answer only asks again
        assertTrue(TestApiServer.until(() -> lotteryConfig(activity) != null));
        tapDrawer(activity, cybemex.project.common.functionbox.action.LotteryAction.class);
        assertTrue(TestApiServer.until(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null));
        android.content.Intent lottery = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(cybemex.project.lottery.LotteryActivity.class.getName(), lottery.getComponent().getClassName());
    }

    /** The room's games (/gameCtrl/getHigGameList, on the code's second base): one single-player, two for many. */
    private static final String GAMES = "{\"gameData\":[{\"id\":1,\"type\":\"draw\",\"zhName\":\"Draw\",\"useType\":1},"
            + "{\"id\":2,\"type\":\"race\",\"zhName\":\"Race\",\"useType\":2},{\"id\":3,\"type\":\"quiz\",\"zhName\":\"Quiz\",\"useType\":3}]}";

    @Test
    public void theDrawersGamesListTheServersGamesInSingleAndMultiPlayerPagesAndStartTheOneTapped() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapDrawer(activity, cybemex.project.common.functionbox.action.HigAction.class);
        cybemex.project.hig.fragment.HigGameListDialog games = (cybemex.project.hig.fragment.HigGameListDialog) activity.getSupportFragmentManager().findFragmentByTag("sud_game_list");
        assertTrue(TestApiServer.until(() -> !games.getFragments().isEmpty() && games.getFragments().get(0).getView() != null));
        assertTrue(api.next("/gameCtrl/getHigGameList").body.contains("\"roomId\":\"r42\""));
        assertEquals(2, games.getFragments().size());
        assertEquals(1, games.getFragments().get(0).getList().size());
        assertEquals(2, games.getFragments().get(1).getList().size());
        assertEquals(View.GONE, games.getLoadingView().getVisibility());

        RecyclerView single = games.getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        layOut(single);
        single.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApiServer.Call start = api.next("/gameCtrl/startHigGame");
        assertTrue(String.valueOf(start), start != null && start.body.contains("\"gameType\":\"draw\""));
        assertTrue(TestApiServer.until(() -> games.getDialog() == null || !games.getDialog().isShowing()));
    }
}
