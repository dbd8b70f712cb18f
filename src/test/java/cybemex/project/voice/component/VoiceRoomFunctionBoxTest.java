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
    private static final String CONFIG = "{\"video_display\":true,\"interactive_display\":true,\"open_cake\":true,\"open_lucky_bag\":true,"
            + "\"sidebar_button_list\":[{\"type\":\"red_packet\",\"url\":\"\"},{\"type\":\"lottery\",\"url\":\"\"}],"
            + "\"audio_room_types\":[{\"k\":\"chat\",\"t\":\"Chat\"},{\"k\":\"ktv\",\"t\":\"Sing\"},{\"k\":\"love\",\"t\":\"Love\"}]}";

    private TestRoomSocketServer room;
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
        String entry = TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{\"state\":" + rights + ",\"detail\":{\"turn_table\":1}}}",
                "{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}")
                .replaceFirst("^\\{\"position\":1,", "{\"position\":0,\"pk\":{},");
        room = new TestRoomSocketServer(entry);
        api = new TestApiServer(call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok(CONFIG)
                : call.uri.startsWith("/config/lottery") ? TestApiServer.ok("{\"defaulted\":{\"url\":\"https://lottery.example/wheel\",\"name\":\"Wheel\"}}")
                : call.uri.startsWith("/room/decor/swith") ? TestApiServer.ok("{\"is_open\":false}") : room.api(call));
        voice = TestRooms.open(TestRooms.enter("", "audio", "r42"));
        assertTrue(TestApiServer.until(VoiceRoomConfig::getCakeDisplay));
        // the room refreshes its entries 2 s after its config came
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return voice.get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
    static Dialog tapEntry(Activity activity, int title) throws Exception {
        VoiceFunctionBoxView box = find(activity.getWindow().getDecorView(), VoiceFunctionBoxView.class);
        assertNotNull(box);
        box.getImageView().performClick();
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
        entry[0].performClick();
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void theMasterOpensAPkFromTheBoxAndItsControlShows() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(256);
        tapEntry(activity, R.string.str_start_pk_btn);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals("PKSelectDialog", pick.getClass().getSimpleName());
        pick.findViewById(R.id.user_pk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pk).getVisibility());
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
        RecyclerView list = find(drawer, RecyclerView.class);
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
        androidx.fragment.app.DialogFragment send = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("send_red_packet");
        assertEquals("SendRedPacketDialogFragment", send.getClass().getSimpleName());
        assertTrue(send.getDialog().isShowing());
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

    @Test
    public void theDrawersGamesOpenTheGameList() throws Exception {
        VoiceSlideActivity activity = enterAsMaster(132354);
        tapDrawer(activity, cybemex.project.common.functionbox.action.HigAction.class);
        androidx.fragment.app.DialogFragment games = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sud_game_list");
        assertEquals("HigGameListDialog", games.getClass().getSimpleName());
    }
}
