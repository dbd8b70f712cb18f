package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.gme.TMG.ITMGAudioCtrl;
import com.gme.TMG.ITMGContext;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.functionbox.FMFunctionBottomDialog;
import cybemex.project.common.functionbox.FMFunctionBoxView;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.popwindow.SmallGamePopWindow;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.dialog.VoiceQuitDialog;
import cybemex.project.voice.dialog.VoiceRankDialog;

@RunWith(RobolectricTestRunner.class)
public class FMRoomActivityTest {

    /**
     * The room server's entry of FM room fm1 ("Night FM") for u1 on this seat: these users (seat
     * to user) and the room's rights (room_info.right).
     */
    public static String entry(int position, String users, String right) {
        return "{\"position\":" + position + ",\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},"
                + "\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\",\"users\":" + users + ",\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"fm\",\"enable_guest\":true,\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"audience_upseat_type\":\"free\","
                + "\"olive\":{\"server_type\":\"gme\",\"room_id\":\"t1\"},\"room_info\":{\"right\":" + right + ",\"background\":{\"url\":\"\"}}}}}";
    }

    /** Host u0 on the master seat and u1 (Me) on seat 1. */
    public static final String HOST_AND_ME = "{\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true},"
            + "\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}";

    /**
     * Enters fm1 as the user does (the script's rnEnterRoom, the room server answering with this
     * entry); the room's screen, laid out on the display.
     */
    public static ActivityController<FMRoomActivity> enter(TestRoomSocketServer room, String entry) throws InterruptedException {
        return enter(room, entry, "fm1");
    }

    /** As enter(room, entry), the script asking for this room. */
    private static ActivityController<FMRoomActivity> enter(TestRoomSocketServer room, String entry, String roomId) throws InterruptedException {
        room.entry = entry;
        ActivityController<FMRoomActivity> screen = TestRooms.open(TestRooms.enter("", "fm", roomId));
        View root = screen.get().getWindow().getDecorView();
        android.util.DisplayMetrics display = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** u1 enters fm1 on seat 1, the host on the master seat. */
    public static ActivityController<FMRoomActivity> enterFmRoom(TestRoomSocketServer room) throws InterruptedException {
        return enter(room, entry(1, HOST_AND_ME, "{\"detail\":{\"screens\":1}}"));
    }

    /** u1 enters fm1 of this many screens as its master, with the master's rights. */
    public static ActivityController<FMRoomActivity> enterAsMaster(TestRoomSocketServer room, int screens) throws InterruptedException {
        return enter(room, entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"state\":2048,\"detail\":{\"screens\":" + screens + "}}"));
    }

    /** The room's second page (title, guest rows, messages), as the screen holds it. */
    public static FMRoomSecondFragment secondPage(FMRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FMRoomSecondFragment) {
                return (FMRoomSecondFragment) fragment;
            }
        }
        throw new AssertionError(activity.getSupportFragmentManager().getFragments().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEnteredRoomOpensOnItsContextUnderItsTitle() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            FMRoomActivity activity = screen.get();
            assertFalse(activity.isFinishing());
            assertEquals("Night FM", activity.roomContext.getSeatLiveData().getValue());
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // the like button stands under the last sofa seat's name and beside the drawer, over neither
            android.graphics.Rect like = VoiceRoomViewsTest.onScreen(activity.findViewById(R.id.like_view));
            assertTrue(like.top >= VoiceRoomViewsTest.onScreen(activity.findViewById(R.id.item_audience_18).findViewById(R.id.tv_guest_name)).bottom
                    && !android.graphics.Rect.intersects(like, VoiceRoomViewsTest.onScreen(activity.findViewById(R.id.drawer_view))));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theRoomsLifecyclePausesWithItsScreenAndResumesWithIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            androidx.lifecycle.Lifecycle lifecycle = screen.get().roomContext.getLifecycleOwner().getLifecycle();
            assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED, lifecycle.getCurrentState());
            screen.pause();
            assertEquals(androidx.lifecycle.Lifecycle.State.STARTED, lifecycle.getCurrentState());
            screen.resume();
            assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED, lifecycle.getCurrentState());
            screen.pause().stop().destroy();
        }
    }

    /** The state that the last change_user_state of the room's socket asked for. */
    private static String lastStateSent(TestRoomSocketServer room) {
        String state = null;
        for (String frame : room.frames) {
            JSONObject message;
            try {
                message = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1));
            } catch (Exception e) {
                continue;
            }
            if ("change_user_state".equals(message.optString("type"))) {
                state = message.optJSONObject("payload").optString("state");
            }
        }
        return state;
    }

    @Test
    public void theMicGoesBackOnAfterTheServerConfirmedItOff() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            View mic = screen.get().findViewById(R.id.iv_mic);
            tap(mic);
            assertTrue(TestApiServer.until(() -> "mute_free".equals(lastStateSent(room))));
            room.push("change_user_state", new JSONObject().put("position", 1).put("state", "mute_free"));
            assertTrue(TestApiServer.until(() -> screen.get().roomContext.isMuteFree(1)));

            // The second tap asks the voice engine's mic volume (for the low-volume tip) and sends the seat as free.
            tap(mic);
            assertTrue(TestApiServer.until(() -> "free".equals(lastStateSent(room))));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theMastersFunctionBoxOpensTheMenuWhoseMusicOpensTheMusicScreen() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterAsMaster(room, 1);
            FMFunctionBoxView box = TestRooms.find(secondPage(screen.get()).requireView(), FMFunctionBoxView.class);
            assertTrue(box.isShown());
            tap(box);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof FMFunctionBottomDialog);
            RecyclerView entries = menu.findViewById(R.id.functionRecyclerView);
            entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            entries.layout(0, 0, 1080, 1920);
            View music = null;
            for (int i = 0; i < entries.getChildCount(); i++) {
                if (TestRooms.shows(entries.getChildAt(i), screen.get().getString(R.string.str_function_music))) {
                    music = entries.getChildAt(i);
                }
            }
            tap(music);
            assertEquals(MusicActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            screen.pause().stop().destroy();
        }
    }

    /** The view of this id on the room's page, as a user sees it. */
    private static View onPage(ActivityController<FMRoomActivity> screen, int id) {
        View view = secondPage(screen.get()).requireView().findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    @Test
    public void theServersFollowPromptFollowsTheHostOrCloses() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            View follow = secondPage(screen.get()).requireView().findViewById(R.id.follow_btn);
            room.push("action_msg", new JSONObject().put("type", "follow_users").put("target_id", "u0"));
            assertTrue(TestApiServer.until(follow::isShown));
            tap(onPage(screen, R.id.follow_close_iv));
            assertFalse(follow.isShown());

            room.push("action_msg", new JSONObject().put("type", "follow_users").put("target_id", "u0"));
            assertTrue(TestApiServer.until(follow::isShown));
            tap(follow);
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/feed/follower/add") && call.body.contains("\"u0\""))));
            assertTrue(TestApiServer.until(() -> !follow.isShown()));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theTitlesBackAsksToQuitItsRankShowsTheRankingAndItsLevelTheGradeRules() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            tap(onPage(screen, R.id.iv_back));
            assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceQuitDialog);
            // the FM room's quit offers the small window and the quit, not the video rooms' rows
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_small_window).isShown());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_quit_room).isShown());
            assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_quit_video).isShown());
            assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_live_video).isShown());
            ShadowDialog.getLatestDialog().dismiss();
            tap(onPage(screen, R.id.iv_room_rank));
            assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRankDialog);
            ShadowDialog.getLatestDialog().dismiss();
            tap(onPage(screen, R.id.room_level_iv));
            android.content.Intent grade = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), grade.getComponent().getClassName());
            assertTrue(grade.toUri(0), grade.toUri(0).contains("room_grade_instruction"));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theBarsMessageOpensTheInputAndItsLetterThePrivateChats() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            tap(onPage(screen, R.id.iv_message));
            assertTrue(ShadowDialog.getLatestDialog() instanceof InputMethodDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            tap(onPage(screen, R.id.private_letter_iv));
            assertEquals(TemporaryConversationActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            screen.pause().stop().destroy();
        }
    }

    /** The voice engine's audio controls (the stand-in's speaker and mic states). */
    private static ITMGAudioCtrl engine() {
        return ITMGContext.GetInstance(RuntimeEnvironment.getApplication()).GetAudioCtrl();
    }

    /**
     * u1 enters FM room 1001 on seat 1 beside the host, its voice engine's room of the same number
     * (the engine's entry takes only numbers: entry's "t1" is refused before the engine is asked).
     */
    private static ActivityController<FMRoomActivity> enterWithVoice(TestRoomSocketServer room) throws InterruptedException {
        return enter(room, entry(1, HOST_AND_ME, "{\"detail\":{\"screens\":1}}").replace("\"t1\"", "\"1001\"").replace("\"fm1\"", "\"1001\""), "1001");
    }

    /** Waits for the condition while the clock moves on, so that the voice engine hands on its events. */
    private static boolean engineUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theVoiceSwitchAsksThenSilencesTheRoomAndLeavingItBringsBackTheSoundAndTheMic() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterWithVoice(room);
            assertTrue(engineUntil(() -> engine().GetSpeakerState() == 1 && engine().GetMicState() == 1));
            View voiceSwitch = onPage(screen, R.id.voice_switch_iv);
            tap(voiceSwitch);
            Dialog tips = ShadowDialog.getLatestDialog();
            assertTrue(tips instanceof TipsDialog);
            tap(tips.findViewById(R.id.btn_sure));
            assertTrue(screen.get().roomContext.isBulletEnabled());
            assertEquals(0, engine().GetSpeakerState());
            assertEquals(0, engine().GetMicState());
            // in silence the mic's tap only says so
            tap(screen.get().findViewById(R.id.iv_mic));
            String silenced = screen.get().getString(R.string.str_silence_press_speak);
            assertTrue(engineUntil(() -> silenced.equals(ShadowToast.getTextOfLatestToast())));

            tap(voiceSwitch);
            assertEquals(1, engine().GetSpeakerState());
            assertEquals(1, engine().GetMicState());
            screen.pause().stop().destroy();
        }
    }

    /** The room server's mute_mic_speaker about u1: an admin's silence (mute), with or without a disconnect after delay ms. */
    private static JSONObject adminSilence(boolean mute, boolean disconnect) throws Exception {
        return new JSONObject().put("user_id", "u1").put("isMute", mute).put("isDisconnect", disconnect).put("delay", 0);
    }

    @Test
    public void anAdminsSilenceStopsTheRoomsSoundAndItsLiftingBringsItBack() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterWithVoice(room);
            ITMGContext voice = ITMGContext.GetInstance(RuntimeEnvironment.getApplication());
            assertTrue(engineUntil(() -> engine().GetSpeakerState() == 1));
            room.push("mute_mic_speaker", adminSilence(true, false));
            assertTrue(engineUntil(() -> engine().GetSpeakerState() == 0));
            room.push("mute_mic_speaker", adminSilence(false, false));
            assertTrue(engineUntil(() -> engine().GetSpeakerState() == 1));

            // a silence that disconnects leaves the voice engine's room; its lifting enters it again
            room.push("mute_mic_speaker", adminSilence(true, true));
            assertTrue(engineUntil(() -> !voice.IsRoomEntered()));
            room.push("mute_mic_speaker", adminSilence(false, false));
            assertTrue(engineUntil(() -> voice.IsRoomEntered() && engine().GetSpeakerState() == 1));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theMastersCallButtonSwitchesTheCallIns() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterAsMaster(room, 1);
            tap(onPage(screen, R.id.call_iv));
            assertTrue(room.sent("enable_callin").has("enable"));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theMasterSeatedAtEntryPlaysASmallGameAndSendsAnEmotion() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> VoiceRoomViewsTest.emotions(call, room))) {
            ActivityController<com.quavonor.MainActivity> launcher = VoiceRoomViewsTest.launcherWithEmotions();
            ActivityController<FMRoomActivity> screen = enterAsMaster(room, 1);
            tap(onPage(screen, R.id.fm_game_iv));
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(VoiceRoomViewsTest.all(panel.getContentView(), R.id.iv_voice_small_game, new java.util.ArrayList<>()).get(0));
            assertEquals(0, room.sent("show_game_emoticon").getInt("position"));
            tap(onPage(screen, R.id.iv_emoji));
            View emotions = VoiceRoomViewsTest.emotionList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            tap(((android.view.ViewGroup) emotions).getChildAt(1));
            JSONObject sent = room.sent("show_emoticon");
            assertEquals("laugh", sent.getString("type"));
            assertEquals(0, sent.getInt("position"));
            screen.pause().stop().destroy();
            launcher.destroy();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pushedEmotionsShowOverTheirSeats() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> VoiceRoomViewsTest.emotions(call, room))) {
            ActivityController<com.quavonor.MainActivity> launcher = VoiceRoomViewsTest.launcherWithEmotions();
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            // the host's emotion on the master seat, and the echo of one's own on seat 1
            room.push("show_emoticon", new JSONObject().put("position", 0).put("type", "smile").put("url", api.url() + "/e/smile.gif"));
            room.push("show_emoticon", new JSONObject().put("position", 1).put("type", "laugh").put("url", api.url() + "/e/laugh.gif"));
            View effects = screen.get().findViewById(R.id.effectsExpression);
            for (int seat : new int[] {R.id.item_guest_0, R.id.item_guest_1}) {
                View head = screen.get().findViewById(seat).findViewById(R.id.iv_guest_head);
                assertTrue(TestApiServer.until(() -> VoiceRoomViewsTest.emotionShown(effects, VoiceRoomViewsTest.onScreen(head))));
            }
            screen.pause().stop().destroy();
            launcher.destroy();
        }
    }

    @Test
    public void theBarsEmojiOpensTheMagicEmojisAndTheGameButtonTheSmallGames() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enterFmRoom(room);
            tap(onPage(screen, R.id.iv_emoji));
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel instanceof EmojiPopupWindow && panel.isShowing());
            panel.dismiss();
            // a guest (u1 on seat 1) has the game button, which lists the small games
            tap(onPage(screen, R.id.fm_game_iv));
            panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel instanceof SmallGamePopWindow && panel.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
