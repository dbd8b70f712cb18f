package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.FileToolKit;
import com.gme.TMG.ITMGContext;
import com.google.gson.Gson;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.SeatApplyEvent;
import cybemex.project.common.seatapply.dialog.SeatApplyDialog;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;
import cybemex.project.voice.fragment.VoiceRoomAllMsgFragment;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.music.MusicStock;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.dialog.MusicBottomDialog;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.anonymous.AnonymousChangeVoiceDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.packet.dialog.PacketGetDialog;
import cybemex.project.voice.packet.dialog.PacketGetResultDialog;
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog;
import cybemex.project.voice.wedding.ReweddingConfigManager;
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;
import cybemex.project.voice.wedding.dialog.ReweddingGrabDialog;
import cybemex.project.voice.wedding.dialog.ReweddingGrabResultDialog;
import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog;
import cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog;
import cybemex.project.voice.pk.PKEndDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live voice room's dialogs, each opened from the room's own views in a room that is entered
 * as the program enters it; what they send reaches the room socket's server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomDialogsTest {

    private static final String ANN = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}}";

    private TestVoiceRoom room;

    @After
    public void leave() throws Exception {
        room.close();
    }

    /** Enters voice room r1 as its master with this room_info. */
    private View enterAsMaster(String childType, String roomInfo) throws Exception {
        room = TestVoiceRoom.asMaster(childType, roomInfo, call -> call.uri.startsWith("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}") : null);
        return room.get().getWindow().getDecorView();
    }

    /** The view with this id that shows. */
    private static View shown(View root, int id) {
        return TestVoiceRoom.find(root, view -> view.getId() == id && view.isShown());
    }

    @Test
    public void theMasterClearsTheMessagesOfEveryone() throws Exception {
        View screen = enterAsMaster("voice", "{\"seat_d_s\":\"\",\"right\":{}}");
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(screen, R.id.iv_clear_msg));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof VoiceSureDialog);
        assertFalse(room.sent("drop_msg"));
        sure.findViewById(R.id.btn_sure).performClick();
        assertEquals("all", room.socket.sent("drop_msg").getString("child_type"));
        assertFalse(sure.isShowing());
    }

    @Test
    public void theMasterLocksAnEmptySeat() throws Exception {
        View screen = enterAsMaster("voice", "{\"seat_d_s\":\"\",\"right\":{}}");
        View seat = TestVoiceRoom.find(screen, view -> view.getId() == R.id.voice_chair_tag && view.isShown()
                && "3".contentEquals(((TextView) view).getText()));
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(((View) seat.getParent()).findViewById(R.id.iv_head_member));
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof VoiceSeatDialog);
        assertEquals(View.GONE, menu.findViewById(R.id.voice_rl_unlock_seat).getVisibility());
        menu.findViewById(R.id.voice_rl_close_seat).performClick();
        assertEquals(3, room.socket.sent("lock").getInt("position"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theMasterEndsTheRoomPkAfterConfirming() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 0, TestVoiceRoom.MASTER, "{\"seat_d_s\":\"\",\"right\":{\"state\":256}}")
                .replace("\"pk\":{}", "\"pk\":{\"room_pk\":{\"pking\":true,\"duration\":300000,\"left_time\":200000,"
                        + "\"participants\":[{\"room_id\":\"r2\",\"popular\":5},{\"room_id\":\"r1\",\"popular\":7}]}}"), call -> null);
        // A tap on the PK bar opens the PK board.
        View bar = shown(room.get().getWindow().getDecorView(), R.id.rl_room_pk_view);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(room.get().getWindow().getDecorView(), R.id.btn_end_pk));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end instanceof PKEndDialog);
        assertFalse(room.sent("stop_room_pk"));
        end.findViewById(R.id.btn_ok).performClick();
        room.socket.sent("stop_room_pk");
        assertTrue(room.sent("stop_room_pk"));
    }

    @Test
    public void theMasterEndsTheDisco() throws Exception {
        View screen = enterAsMaster("disco_dancing", "{\"child_type\":\"disco_dancing\",\"seat_d_s\":\"\",\"right\":{}}");
        // The DJ page's own title bar: the nearest one above the page's dance entry.
        View page = shown(screen, R.id.ltv_dancing_interactively);
        while (page.findViewById(R.id.shut_down_dj) == null) {
            page = (View) page.getParent();
        }
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(page.findViewById(R.id.shut_down_dj));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DiscoTipsDialog);
        assertFalse(room.sent("stop_disco_dancing"));
        ask.findViewById(R.id.btn_sure).performClick();
        room.socket.sent("stop_disco_dancing");
        assertTrue(room.sent("stop_disco_dancing"));
        assertFalse(ask.isShowing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMasterOpensTheDjMusicSheetFromTheAlbumAndItsVolumeWindowOnTheScreen() throws Exception {
        View screen = enterAsMaster("disco_dancing", "{\"child_type\":\"disco_dancing\",\"seat_d_s\":\"\",\"right\":{}}");
        // the page asks for its DJ songs
        assertTrue(TestApiServer.until(() -> room.payloads("game_action").stream().anyMatch(p -> "get_server_dj_music".equals(p.optString("action")))));
        // the DJ page's album opens its music sheet
        View page = shown(screen, R.id.ltv_dancing_interactively);
        while (page.findViewById(R.id.rl_music_stock) == null) {
            page = (View) page.getParent();
        }
        ShadowDialog.reset();
        VoiceRoomViewsTest.tap(page.findViewById(R.id.rl_music_stock));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the server's answer comes while the sheet is open
        JSONArray songs = new JSONArray();
        for (String name : new String[] {"Moon river", "Blue moon", "Fly me"}) {
            songs.put(new JSONObject().put("_id", name).put("song_name", name).put("author_name", "Ann").put("play_url", "http://127.0.0.1:1/a.mp3"));
        }
        room.socket.push("game_action_result", new JSONObject().put("type", "disco_dancing").put("action", "get_server_dj_music")
                .put("data", new JSONObject().put("success", true).put("docs", songs)));
        // each song is one row: the third stands whole in the sheet's list
        assertTrue(TestApiServer.until(() -> VoiceRoomViewsTest.row(sheet, "Fly me") != null));
        assertTrue(VoiceRoomViewsTest.onScreen(sheet.findViewById(R.id.game_list_container)).contains(VoiceRoomViewsTest.onScreen(VoiceRoomViewsTest.row(sheet, "Fly me"))));
        // its adjust icon opens the volume window whole on the screen, its controls at a finger's reach
        VoiceRoomViewsTest.tap(sheet.findViewById(R.id.iv_adjust));
        PopupWindow volume = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(volume.isShowing() && VoiceRoomViewsTest.onScreen(screen).contains(VoiceRoomViewsTest.onScreen(volume.getContentView().getRootView())));
        SeekBar music = volume.getContentView().findViewById(R.id.seek_music_voice_headset);
        int level = music.getProgress();
        VoiceRoomViewsTest.tap(volume.getContentView().findViewById(R.id.liv_seek_music_tip_minus));
        assertEquals(level - 20, music.getProgress());
        VoiceRoomViewsTest.tap(volume.getContentView().findViewById(R.id.liv_seek_music_tip_plus));
        assertEquals(level, music.getProgress());
        // the mic bar dragged to just below its top: plus takes it to the top, and minus one step down
        SeekBar mic = volume.getContentView().findViewById(R.id.seek_music_voice_mic);
        int[] at = new int[2];
        mic.getLocationInWindow(at);
        float x = at[0] + mic.getPaddingLeft() + (mic.getWidth() - mic.getPaddingLeft() - mic.getPaddingRight()) * 0.95f, y = at[1] + mic.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mic.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        assertTrue(mic.getProgress() > 180 && mic.getProgress() < 200);
        VoiceRoomViewsTest.tap(volume.getContentView().findViewById(R.id.liv_seek_music_plus));
        assertEquals(200, mic.getProgress());
        VoiceRoomViewsTest.tap(volume.getContentView().findViewById(R.id.liv_seek_music_minus));
        assertEquals(180, mic.getProgress());
    }

    @Test
    public void theMasterPlaysADownloadedSongFromTheSheetThatTheAlbumOpens() throws Exception {
        // MusicStock keeps the music helper of the process's first application (in a test run, a closed
        // database): it reads this application's songs
        java.lang.reflect.Field dao = cybemex.project.common.db.MusicInfoDaoHelper.class.getDeclaredField("musicInfoDao");
        dao.setAccessible(true);
        dao.set(MusicStock.INSTANCE.getDaoHelper(), dao.get(MainApplication.instance.getMusicInfoHelper()));
        // two songs downloaded before, kept as the download service keeps them: their files and their rows
        for (String name : new String[] {"Moon river", "Blue moon"}) {
            MusicInfo song = new MusicInfo();
            song.id = name;
            song.song_name = name;
            song.author_name = "Ann";
            song.play_url = "http://127.0.0.1:1/" + name.replace(' ', '_') + ".mp3";
            song.state = MusicState.Companion.getStateDownFinish();
            assertTrue(FileToolKit.saveMp3Bytes(song.play_url, new byte[] {1}));
            MainApplication.instance.getMusicInfoHelper().insert(song);
        }
        enterAsMaster("voice", "{\"seat_d_s\":\"\",\"right\":{\"state\":8192,\"detail\":{\"play_list\":1}}}");
        // the music screen that the function box opens loads them
        cybemex.project.voice.component.VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_function_music);
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup();
        assertTrue(TestApiServer.until(() -> MusicStock.INSTANCE.getDownLoadList().size() == 2));
        music.pause().stop().destroy();
        // the room's song shows its album; a touch on its disc opens the sheet, a song a row
        room.socket.push("start_song", new JSONObject().put("name", "Moon river").put("author", "Ann").put("music_id", "Moon river").put("display", true));
        View album = room.get().findViewById(R.id.rl_music_stock);
        assertTrue(TestApiServer.until(album::isShown));
        ShadowDialog.reset();
        VoiceRoomViewsTest.tap(album.findViewById(R.id.iv_fm_cd));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MusicBottomDialog);
        View row = VoiceRoomViewsTest.row(sheet.findViewById(R.id.list_music), "Blue moon");
        assertTrue(VoiceRoomViewsTest.onScreen(sheet.getWindow().getDecorView()).contains(VoiceRoomViewsTest.onScreen(row)));
        // its play control starts the song's file in the voice engine and tells the room
        VoiceRoomViewsTest.tap(row.findViewById(R.id.iv_action));
        assertEquals("Blue moon", room.socket.sent("start_song").getString("name"));
        assertEquals(FileToolKit.loadFmMusicFile("http://127.0.0.1:1/Blue_moon.mp3").getAbsolutePath(),
                ITMGContext.GetInstance(RuntimeEnvironment.getApplication()).GetAudioEffectCtrl().accompanyPath);
    }

    @Test
    public void backInTheRoomAsksAndQuitLeavesTheRoom() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, ANN, "{\"right\":{}}"), call -> null);
        FragmentActivity activity = room.get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceQuitDialog);
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.ll_voice_quit_room).performClick();
        room.socket.sent("leave");
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
    }

    @Test
    public void aFailedReconnectLeavesTheRoomAndTheNoticeClosesIt() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, ANN, "{\"right\":{}}"), call -> null);
        // what the room socket's engine posts when its reconnects run out
        RxToolKit.post(new SocketEvent.ReConnectedFailedEvent("audio", -1));
        ShadowLooper.idleMainLooper();
        room.socket.sent("leave");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof VoiceLeaveDialog);

        notice.findViewById(R.id.btn_sure).performClick();
        assertFalse(notice.isShowing());
        assertTrue(room.get().isFinishing());
    }

    @Test
    public void theNewNameIsSentForTheRoleAndCutToEightCharacters() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("scene", 2, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":2,\"display\":{\"name\":\"Ghost\",\"rect\":{\"x\":10,\"y\":10,\"w\":90,\"h\":120},"
                + "\"role\":{\"role\":\"ghost\",\"name\":\"Ghost\",\"size\":{\"w\":90,\"h\":120}}}}}", "{\"child_type\":\"scene\",\"right\":{}}")
                .replace("\"pk\":{}", "\"anonymous\":{\"child_type\":\"masks\",\"roles\":{}}"), call -> null);
        View pen = shown(room.get().getWindow().getDecorView(), R.id.anonymous_edit);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(pen);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof AnonymousRoleNameEditDialog);
        EditText name = edit.findViewById(R.id.input);
        assertEquals("Ghost", name.getText().toString());
        name.setText("  Lantern keeper ");
        assertEquals("  Lanter", name.getText().toString());

        edit.findViewById(R.id.sure).performClick();
        JSONObject sent = room.socket.sent("change_role");
        assertEquals("Lanter", sent.getString("name"));
        assertEquals("ghost", sent.getString("role"));
        assertFalse(edit.isShowing());
    }

    @Test
    public void aRoleThatTheMasterPicksInTheAnonymousRoomIsSent() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("scene", 0, TestVoiceRoom.MASTER, "{\"child_type\":\"scene\",\"right\":{}}")
                .replace("\"pk\":{}", "\"anonymous\":{\"child_type\":\"masks\",\"roles\":{}}"),
                call -> call.uri.startsWith("/anonymous/list") ? TestApiServer.ok("{\"anonymouses\":[{\"child_type\":\"masks\",\"roles\":["
                        + "{\"role\":\"fox\",\"name_hant\":\"Fox\",\"avatar\":\"\"},{\"role\":\"owl\",\"name_hant\":\"Owl\",\"avatar\":\"\"}]}]}") : null);
        View screen = room.get().getWindow().getDecorView();
        for (int id : new int[] {R.id.anonymous_lock, R.id.anonymous_share, R.id.anonymous_head, R.id.btn_music, R.id.throw_snowball}) {
            assertTrue(cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen(shown(screen, id)).bottom <= screen.getHeight());
        }
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(screen, R.id.anonymous_character_container));
        assertNotNull(room.api.next("/anonymous/list"));
        android.widget.PopupWindow roles = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View[] owl = new View[1];
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper();
            View name = TestVoiceRoom.find(roles.getContentView(), view -> view instanceof TextView && ((TextView) view).getText().toString().equals("Owl") && view.isShown());
            return name != null && (owl[0] = ((View) name.getParent()).findViewById(R.id.anonymous_role)) != null;
        }));
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(owl[0]);
        assertEquals("owl", room.socket.sent("up_seat").getString("role"));
        assertFalse(roles.isShowing());
        // the room's leave, at its place on the screen, asks whether to quit
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(screen, R.id.anonymous_leave));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceQuitDialog);
    }

    @Test
    public void theVoiceThatIsPickedInTheAnonymousRoomIsSetOnTheEngineAndKept() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("scene", 2, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":2}}", "{\"child_type\":\"scene\",\"right\":{}}")
                .replace("\"pk\":{}", "\"anonymous\":{\"child_type\":\"masks\",\"roles\":{}}"), call -> null);
        View voice = shown(room.get().getWindow().getDecorView(), R.id.anonymous_voice);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(voice);
        Dialog voices = ShadowDialog.getLatestDialog();
        assertTrue(voices instanceof AnonymousChangeVoiceDialog);
        RadioButton first = voices.findViewById(R.id.radio_0);
        RadioButton third = voices.findViewById(R.id.radio_2);
        first.performClick();
        third.performClick();
        assertTrue(third.isChecked());
        assertFalse(first.isChecked());
        ShadowLooper.idleMainLooper();

        voices.findViewById(R.id.sure).performClick();
        assertFalse(voices.isShowing());
        assertEquals(2, VoiceRoomDataSourceManager.getInstance().getAnonymousStatus().client_cur_voice_type);
    }

    @Test
    public void aMessageTypedInTheAnonymousRoomsBarIsSentAndItsMicSwitchesBelowTheRoomsControls() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("scene", 2, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":2}}", "{\"child_type\":\"scene\",\"right\":{}}")
                .replace("\"pk\":{}", "\"anonymous\":{\"child_type\":\"masks\",\"roles\":{}}"), call -> null);
        View screen = room.get().getWindow().getDecorView();
        Dialog bar = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof cybemex.project.view.InputMethodDialog && dialog.isShowing()).findFirst().get();
        ((TextView) bar.findViewById(R.id.anonymous_edittext)).setText("Hi masks");
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(bar.findViewById(R.id.anonymous_send_msg));
        assertEquals("Hi masks", room.socket.sent("chat").getString("message"));
        // the bar, one row at the screen's foot (its window's y above the foot), leaves the room's bottom row above it
        View row = bar.getWindow().getDecorView();
        assertTrue(cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen(shown(screen, R.id.anonymous_voice)).bottom
                <= screen.getHeight() - bar.getWindow().getAttributes().y - row.getHeight());
        int before = room.payloads("change_user_state").size();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(bar.findViewById(R.id.anonymous_mic));
        assertTrue(TestApiServer.until(() -> room.payloads("change_user_state").size() > before));
        JSONObject muted = room.payloads("change_user_state").get(before);
        assertEquals("mute_free", muted.getString("state"));
        assertEquals(2, muted.getInt("position"));
    }

    @Test
    public void thePickedUserIsHandedToTheChatAndTheListCloses() throws Exception {
        List<String> mentioned = new ArrayList<>();
        RxToolKit.forObject(VoiceEvent.SendAitPerson.class, this)
                .action((Action<VoiceEvent.SendAitPerson>) e -> mentioned.add(e.getMember().id)).register();
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"1\":{\"id\":\"u2\",\"name\":\"Bo\",\"position\":1}}", "{\"right\":{}}"), call -> null);
        FragmentActivity activity = room.get();
        // the chat's "@": the room opens its online users to pick from
        RxToolKit.post(new VoiceEvent.AitPerson());
        ShadowLooper.idleMainLooper();
        VoiceOnlineUsersDialogFragment online = (VoiceOnlineUsersDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(VoiceOnlineUsersDialogFragment.TAG);
        VoiceOnlineUsersFragment users = (VoiceOnlineUsersFragment) online.getChildFragmentManager().findFragmentByTag("VoiceOnlineUsersFragment");
        int bo = -1;
        for (int i = 0; i < users.displayedUsers.size(); i++) {
            if ("u2".equals(users.displayedUsers.get(i).id)) {
                bo = i;
            }
        }
        assertTrue(String.valueOf(users.displayedUsers), bo >= 0);
        RecyclerView list = users.requireView().findViewById(R.id.list_online_users);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(bo).itemView.performClick();
        ShadowLooper.idleMainLooper();
        RxToolKit.removeSticky(this);
        assertEquals("[u2]", mentioned.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VoiceOnlineUsersDialogFragment.TAG));
    }

    @Test
    public void aUserKickedFromTheirSeatLeavesTheRoomAndOthersStay() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 3, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"3\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":3},\"4\":{\"id\":\"u4\",\"name\":\"Bob\",\"position\":4}}", "{\"seat_d_s\":\"default_empty\",\"right\":{}}"), call -> null);
        View screen = room.get().getWindow().getDecorView();
        Predicate<View> bob = view -> view.getId() == R.id.tv_name_member && "Bob".contentEquals(((TextView) view).getText());
        assertNotNull(TestVoiceRoom.find(screen, bob));
        room.socket.push("kick_out", new JSONObject().put("position", 4));
        assertTrue(TestApiServer.until(() -> TestVoiceRoom.find(screen, bob) == null));
        assertFalse(room.get().isFinishing());

        room.socket.push("kick_out", new JSONObject().put("position", 3));
        // the room closes on the voice engine's exit event, which comes as the engine is pumped
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(33, java.util.concurrent.TimeUnit.MILLISECONDS);
            return room.get().isFinishing();
        }));
    }

    @Test
    public void theMasterOfALiveRoomInvitesAnOnlineUserToGoLive() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("interactive_v1", 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
                + "\"3\":{\"id\":\"u3\",\"name\":\"Ann\",\"position\":3}}", "{\"child_type\":\"interactive_v1\",\"seat_d_s\":\"default_empty\",\"right\":{}}"), call -> null);
        FragmentActivity activity = room.get();
        ShadowLooper.idleMainLooper();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(activity.getWindow().getDecorView(), R.id.function_box));
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String invite = activity.getString(R.string.str_function_close_the_live_invitation);
        View entry = TestVoiceRoom.find(sheet, view -> view instanceof TextView && invite.contentEquals(((TextView) view).getText()));
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        ShadowLooper.idleMainLooper();
        VoiceYTBOnlineUsersDialogFragment dialog = (VoiceYTBOnlineUsersDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VoiceYTBOnlineUsersDialogFragment.TAG);
        RecyclerView list = dialog.getDialog().findViewById(R.id.list_online_users);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject sent = room.socket.sent("game_action");
        assertEquals("il_invite", sent.getString("action"));
        assertEquals("u3", sent.getJSONObject("data").getString("user_id"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VoiceYTBOnlineUsersDialogFragment.TAG));
    }

    @Test
    public void theSpeakControlOfALiveRoomHeldAtItsPlaceSpeaksUntilLetGo() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("interactive_v1", 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"child_type\":\"interactive_v1\",\"right\":{}}"), call -> null);
        View screen = room.get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        android.graphics.Rect speak = cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen(shown(screen, R.id.speak_by_mouth_container));
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, speak.centerX(), speak.centerY(), 0));
        assertTrue(TestApiServer.until(() -> room.sent("speak")));
        assertFalse(room.sent("unspeak"));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, speak.centerX(), speak.centerY(), 0));
        assertTrue(TestApiServer.until(() -> room.sent("unspeak")));
    }

    private final List<SeatApplyEvent> applied = new ArrayList<>();

    @Subscribe
    public void onEvent(SeatApplyEvent event) {
        applied.add(event);
    }

    @Test
    public void anAudienceMemberAppliesForASeatOfARoomWhereSideSeatsNeedTheHostsConsent() throws Exception {
        GlobalUserState.getGlobalState().setUserIcon("http://img/me");
        // the room's server accepts the application
        TestRoomSocketServer socket = new TestRoomSocketServer(TestVoiceRoom.entry("voice", -1, ANN, "{\"right\":{},\"sub_upseat_limit\":1}")) {
            @Override
            protected void onFrame(String frame) throws Exception {
                super.onFrame(frame);
                JSONObject sent = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).optString(1, "{}"));
                if ("apply_seat".equals(sent.optString("type"))) {
                    write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "apply_seat").put("code", 1000)
                            .put("request_id", sent.getString("msg_id")).put("payload", new JSONObject()).toString()));
                }
            }
        };
        room = new TestVoiceRoom(socket, call -> null);
        EventBus.getDefault().register(this);
        try {
            View seat = TestVoiceRoom.find(room.get().getWindow().getDecorView(), view -> view.getId() == R.id.voice_chair_tag && view.isShown()
                    && "2".contentEquals(((TextView) view).getText()));
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(((View) seat.getParent()).findViewById(R.id.iv_head_member));
            SeatApplyDialog dialog = (SeatApplyDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_sure).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2, socket.sent("apply_seat").getInt("dest_position"));
            // the room accepts the application: the seat shows it
            assertTrue(TestApiServer.until(() -> applied.size() == 1));
            assertEquals(2, applied.get(0).position);
            assertEquals("http://img/me", applied.get(0).icon);
        } finally {
            EventBus.getDefault().unregister(this);
            GlobalUserState.getGlobalState().setUserIcon(null);
        }
    }

    /** The room socket pushes this message; the dialog that shows then. */
    private Dialog receive(String type, String payload) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        room.socket.push(type, new JSONObject(payload));
        TestApiServer.until(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aGrabbingBagIsGrabbedOnceAndItsResultListsTheWinners() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, ANN, "{\"seat_d_s\":\"\",\"right\":{}}"),
                call -> call.uri.startsWith("/lucky_bag/grab_result") ? TestApiServer.ok("{\"results\":[{\"user_id\":\"u0\",\"count\":30,\"is_max\":true}]}") : null);
        Dialog grab = receive("update_lucky_bags", "{\"lucky_bags\":[{\"lucky_bag_id\":\"b1\",\"count\":5,\"amount\":100,"
                + "\"status\":\"grabbing\",\"grab_countdown\":5000,\"condition\":{\"type\":\"user_count\",\"current\":10,\"count\":10}}]}");
        assertTrue(grab instanceof PacketGetDialog);
        grab.findViewById(R.id.get).performClick();
        grab.findViewById(R.id.get).performClick();
        assertEquals("b1", room.socket.sent("grab_lucky_bag").getString("lucky_bag_id"));
        assertEquals(1, room.payloads("grab_lucky_bag").size());

        Dialog result = receive("grab_lucky_bag_result", "{\"success\":true,\"dim\":30,\"lucky_bag_id\":\"b1\"}");
        assertTrue(result instanceof PacketGetResultDialog);
        assertFalse(grab.isShowing());
        assertTrue(((TextView) result.findViewById(R.id.packet_count)).getText().toString().contains("30"));

        result.findViewById(R.id.packet_info).performClick();
        Dialog winners = ShadowDialog.getLatestDialog();
        assertTrue(winners instanceof PacketResultInfoDialog);
        RecyclerView list = winners.findViewById(R.id.info);
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(room.api.calls.stream().anyMatch(call -> call.uri.equals("/lucky_bag/grab_result?lucky_bag_id=b1")));
    }

    @Test
    public void aNewBagJoinsTheUnopenedListOnceItsAnimationEnds() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, ANN, "{\"seat_d_s\":\"\",\"right\":{}}"), call -> null);
        // a bag in its last second of grabbing: no countdown's ticks list it, only its open animation's end
        room.socket.push("update_lucky_bags", new JSONObject("{\"lucky_bags\":[{\"lucky_bag_id\":\"b2\",\"status\":\"grabbing\",\"grab_countdown\":800}]}"));
        RecyclerView list = room.get().findViewById(R.id.packet_not_open);
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        }));
    }

    @Test
    public void theWeddingBagIsGrabbedAndTheWinShows() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, ANN, "{\"seat_d_s\":\"\",\"right\":{}}"), call -> null);
        Dialog bag = receive("revisit_action_room", "{\"action\":\"send_grab\",\"code\":1000,\"data\":{\"combo_id\":\"c1\",\"new_send\":[{\"key\":\"k1\"}]}}");
        assertTrue(String.valueOf(bag), bag instanceof ReweddingGrabDialog);
        bag.findViewById(R.id.btn_grab).performClick();
        JSONObject grab = room.socket.sent("revisit_action");
        assertEquals("grab", grab.getString("action"));
        assertEquals("k1", grab.getJSONObject("data").getString("key"));

        Dialog win = receive("revisit_action", "{\"action\":\"grab\",\"code\":1000,\"data\":{\"money\":66,\"combo_id\":\"c1\"}}");
        assertTrue(String.valueOf(win), win instanceof ReweddingGrabResultDialog);
        assertTrue(((TextView) win.findViewById(R.id.result_name)).getText().toString().contains("66"));
    }

    @Test
    public void thePickedRingIsProposedToTheChosenUser() throws Exception {
        // The gift manifest as the app keeps it once downloaded: one ring of the voice room.
        EffectsManager.INSTANCE.getGiftsEffectsManager().giftManifest = new Gson().fromJson("{\"rev\":3,\"cdn\":\"\",\"gifts\":["
                + "{\"gift_type\":\"ring_gold\",\"name\":\"Gold ring\",\"status\":1,\"price\":[{\"type\":\"dim\",\"count\":520}],\"ring_info\":{},\"sort_sub\":{\"audio\":1}},"
                + "{\"gift_type\":\"rose\",\"name\":\"Rose\",\"status\":1,\"price\":[{\"type\":\"dim\",\"count\":1}]}]}", GiftManifest.class);
        try {
            room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                    + "\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}", "{\"right\":{}}"), call -> null);
            // what the online list's wedding entry posts for the user it holds
            VoiceEvent.OnWeddingRingEvent picked = new VoiceEvent.OnWeddingRingEvent();
            picked.userItem = VoiceRoomDataSourceManager.getInstance().findUserById("u0");
            RxToolKit.post(picked);
            ShadowLooper.idleMainLooper();
            Dialog rings = ShadowDialog.getLatestDialog();
            assertTrue(rings instanceof RoomWeddingRingDialog);

            RecyclerView list = rings.findViewById(R.id.lrv_container);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
            rings.findViewById(R.id.btn_confirm).performClick();
            assertFalse(room.sent("propose_v2"));

            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view1).performClick();
            rings.findViewById(R.id.btn_confirm).performClick();
            JSONObject proposed = room.socket.sent("propose_v2");
            assertEquals("u0", proposed.getString("peerId"));
            assertEquals("ring_gold", proposed.getString("giftType"));
            assertFalse(rings.isShowing());
        } finally {
            EffectsManager.INSTANCE.getGiftsEffectsManager().giftManifest = null;
        }
    }

    @Test
    public void theAskedUserAcceptsOrRefusesTheFreeMic() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 3, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"3\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":3}}", "{\"seat_d_s\":\"default_empty\",\"right\":{}}"), call -> null);
        String ask = "{\"position\":3,\"duration\":15000}";
        Dialog accept = receive("request_free_mode", ask);
        assertTrue(accept instanceof VoiceFreeStyleDialog);
        accept.findViewById(R.id.btn_sure).performClick();
        assertFalse(accept.isShowing());
        room.socket.sent("accept_free_mode");

        Dialog refuse = receive("request_free_mode", ask);
        assertTrue(refuse instanceof VoiceFreeStyleDialog);
        refuse.findViewById(R.id.btn_cancel).performClick();
        assertFalse(refuse.isShowing());
        room.socket.sent("reject_free_mode");
        assertEquals(1, room.payloads("accept_free_mode").size());
        assertEquals(1, room.payloads("reject_free_mode").size());
    }

    @Test
    public void theGiftButtonsUserPickOpensTheGiftPanelForThem() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", -1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"3\":{\"id\":\"u3\",\"name\":\"Bob\",\"position\":3}}", "{\"right\":{}}"), call -> null);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(shown(room.get().getWindow().getDecorView(), R.id.gift_button));
        Activity users = TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
        RecyclerView list = users.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(users).getNextStartedActivity();
        assertEquals(ExhibitionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("USER_POSITION", -9));
        assertEquals("audio", next.getStringExtra("ROOM_TYPE"));
        assertTrue(users.isFinishing());
    }

    private static VoiceRoomAllMsgFragment messages(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            VoiceRoomAllMsgFragment found = fragment instanceof VoiceRoomAllMsgFragment ? (VoiceRoomAllMsgFragment) fragment : messages(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void roomMessagesAppearOnTheMessagePageAndTheMasterMayClearThem() throws Exception {
        enterAsMaster("voice", "{\"right\":{\"detail\":{\"screens\":3}}}");
        VoiceRoomAllMsgFragment page = messages(room.get().getSupportFragmentManager());
        room.socket.push("chat", new JSONObject().put("position", 0).put("message", "hello room"));
        // The message page is off screen: lay its list out as the swipe would.
        RecyclerView list = page.requireView().findViewById(R.id.message_view);
        assertTrue(TestApiServer.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return TestVoiceRoom.find(list, view -> view instanceof TextView && ((TextView) view).getText().toString().contains("hello room")) != null;
        }));
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.iv_clear_msg).getVisibility());
    }

    @Test
    public void aSearchedOnlineUserIsMadeTheMasterOfCeremonies() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 0, "{\"0\":{\"id\":\"u1\",\"uid\":3125,\"name\":\"Me\",\"position\":0},"
                + "\"4\":{\"id\":\"u4\",\"uid\":88,\"name\":\"Bob\",\"position\":4},\"2\":{\"id\":\"u2\",\"uid\":77,\"name\":\"Cid\",\"position\":2}}", "{\"right\":{}}"),
                call -> call.uri.startsWith("/revisit_wedding/couple_revisit_info") ? TestApiServer.ok("{\"config\":{\"time_len\":30}}") : null);
        assertTrue(TestApiServer.until(() -> ReweddingConfigManager.Companion.getReweddingConfig() != null));
        // the wedding under way, as the room's server tells it
        room.socket.push("revisit_action", new JSONObject("{\"action\":\"info\",\"code\":1000,\"data\":{\"status\":1,\"combo_id\":\"c1\"}}"));
        assertTrue(TestApiServer.until(() -> room.get().getSupportFragmentManager().findFragmentByTag("wedding_blessing_page") != null));
        DialogFragment page = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("wedding_blessing_page");
        page.requireView().findViewById(R.id.civ_chat_become).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseMasterCeremoniesDialog);
        dialog.findViewById(R.id.ltv_confirm).performClick();
        assertTrue(dialog.isShowing());

        RecyclerView users = dialog.findViewById(R.id.recycler_view);
        ((EditText) dialog.findViewById(R.id.et_search)).setText("Bob");
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 1080, 1920);
        assertEquals(1, users.getChildCount());
        users.getChildAt(0).performClick();
        dialog.findViewById(R.id.ltv_confirm).performClick();
        assertTrue(room.socket.awaitFrame("emcee_id").contains("u4"));
        assertEquals(1, room.payloads("revisit_action").size());
        assertFalse(dialog.isShowing());
    }
}
