package cybemex.project.voice.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cybemex.project.MainApplication;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.dialog.InviteChorusDialog;
import cybemex.project.music.musiccompany.dialog.MusicRecordDialog;
import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.music.musiccompany.fragment.SongLibraryFragment;
import cybemex.project.music.musiccompany.service.MusicDownloadService;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.activity.VoiceSendGiftActivity;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.video.dialog.VideoFunctionBottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The KTV room of the live voice rooms, entered as the program enters it, u1 singing on seat 1
 * under the master Ann: the song queue and library, a chorus invitation, the turn to sing and the
 * recording of a sung song.
 */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomTest {

    private TestVoiceRoom room;

    @Before
    public void enter() throws Exception {
        room = enter(false, null);
    }

    /**
     * Enters the KTV room; with musicSearch the room's config offers the voice search of songs;
     * ktv, unless null, is the entry's KTV state.
     */
    private static TestVoiceRoom enter(boolean musicSearch, String ktv) throws Exception {
        // The upload manager lives once per process and keeps the database helper of the first
        // application it met; each test has an application of its own.
        MusicUploadManager.getInstance().daoHelper = null;
        String entry = TestVoiceRoom.entry("ktv", 1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}", "{\"right\":{\"state\":2048,\"detail\":{\"screens\":3}}}");
        return new TestVoiceRoom(ktv == null ? entry : entry.replaceFirst("^\\{", "{\"ktv\":" + ktv + ","),
                call -> musicSearch && call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{\"open_music_search\":true}") : call.uri.startsWith("/music/song/")
                        ? songs(call.uri) : null);
    }

    /** A page of the three songs as a server gives it: the first page (page 1, skip 0) holds them, a later one none; the rank and history give the next page's skip. */
    private static String songs(String uri) {
        boolean first = uri.contains("page=1&") || uri.contains("skip=0&");
        return TestApiServer.ok("{\"total\":3,\"skip\":3,\"docs\":[" + (first ? "{\"id\":\"m1\",\"song_name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"},"
                + "{\"id\":\"m2\",\"song_name\":\"Snow\",\"play_url\":\"https://cdn.invalid/snow.mp3\"},"
                + "{\"id\":\"m3\",\"song_name\":\"Wind\",\"play_url\":\"https://cdn.invalid/wind.mp3\"}" : "") + "]}");
    }

    @After
    public void leave() throws Exception {
        // The room's KTV page runs delayed work until its screen is gone.
        room.close();
        MusicCompanyDataSource.INSTANCE.clear();
    }

    private static KTVMusicOrderedFragment ordered(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof KTVMusicOrderedFragment) {
                return (KTVMusicOrderedFragment) fragment;
            }
            KTVMusicOrderedFragment found = ordered(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A booked song joins the room's queue; its booker may take it off again. */
    @Test
    public void aBookedSongIsQueuedAndItsBookerRemovesIt() throws Exception {
        KTVMusicOrderedFragment queue = ordered(room.get().getSupportFragmentManager());
        room.socket.push("book_song", new JSONObject("{\"song\":{\"music_id\":\"m1\",\"song_name\":\"Rain\",\"booker\":\"u1\",\"booker_name\":\"Me\"}}"));
        // The queue is the room's second page, off screen: lay its list out as the swipe would.
        RecyclerView rows = queue.contentView.findViewById(com.R.id.ktv_music_song_rv);
        assertTrue(TestApiServer.until(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() == 1;
        }));
        assertEquals("Rain", ((TextView) rows.getChildAt(0).findViewById(com.R.id.tv_order_song_song_name)).getText().toString());
        View remove = rows.getChildAt(0).findViewById(com.R.id.btn_music_menu_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        JSONObject sent = room.socket.sent("remove_song");
        assertEquals("m1", sent.getString("music_id"));
        assertEquals("u1", sent.getString("user_id"));
    }

    private InviteChorusDialog invite() throws Exception {
        room.socket.push("invite_chorus", new JSONObject(
                "{\"id\":\"inv1\",\"from_user\":{\"user_id\":\"u0\",\"name\":\"Ann\"},\"song\":{\"music_id\":\"m1\",\"name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"}}"));
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof InviteChorusDialog));
        return (InviteChorusDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anInvitedSingerAcceptsTheChorusOnce() throws Exception {
        InviteChorusDialog dialog = invite();
        assertTrue(((TextView) dialog.findViewById(com.R.id.tv_content)).getText().toString().contains("Rain"));
        VoiceRoomViewsTest.tap(dialog.findViewById(com.R.id.btn_sure));
        assertFalse(dialog.isShowing());
        assertEquals("inv1", room.socket.sent("agree_chorus").getString("id"));
        assertEquals(1, room.socket.frames.stream().filter(frame -> frame.contains("_chorus")).count());
    }

    @Test
    public void anInvitationLeftUnansweredIsDeclinedWhenTheCountdownEnds() throws Exception {
        InviteChorusDialog dialog = invite();
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
        assertEquals("inv1", room.socket.sent("reject_chorus").getString("id"));
    }

    /** A finished song offers its recording: a too short text is refused, a name saves it here. */
    @Test
    public void theSungSongIsSavedUnderTheNameGiven() {
        MusicDataEntity song = new MusicDataEntity();
        song.setId("rec-1");
        song.setSong_name("Rain");
        // what the media engine posts when the accompaniment ends
        EventBus.getDefault().post(new MusicEvent.AccompanyFinishEvent(song));
        ShadowLooper.idleMainLooper();
        MusicRecordDialog dialog = (MusicRecordDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.R.id.tv_content)).setText("ok");
        dialog.findViewById(com.R.id.btn_save_to_local).performClick();
        assertTrue(dialog.isShowing());
        assertNull(MainApplication.instance.getMusicDataEntityHelper().queryById("rec-1"));

        ((TextView) dialog.findViewById(com.R.id.tv_content)).setText("A night of rain");
        ((EditText) dialog.findViewById(com.R.id.txt_song_name)).setText("Rain at night");
        dialog.findViewById(com.R.id.btn_save_to_local).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Rain at night", MainApplication.instance.getMusicDataEntityHelper().queryById("rec-1").getSong_name());
    }

    @Test
    public void theSingerOfTheTurnAbandonsTheSong() throws Exception {
        room.socket.push("auto_sing_confirm", new JSONObject().put("duration", 15000));
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof MusicStartSingDialog));
        MusicStartSingDialog dialog = (MusicStartSingDialog) ShadowDialog.getLatestDialog();
        VoiceRoomViewsTest.tap(dialog.findViewById(com.R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        room.socket.sent("abandon_sing");
        assertTrue(room.sent("abandon_sing"));
    }

    private static SongLibraryFragment recommended(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof SongLibraryFragment && ((SongLibraryFragment) fragment).getListType() == 0) {
                return (SongLibraryFragment) fragment;
            }
            SongLibraryFragment found = recommended(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Swiped to the room's song page, a first tap on the library's tab lists the three
     * recommended songs and, to a user who never saw it, the guide to the voice search.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSongLibraryShowsTheRecommendedSongsAndTheGuide() throws Exception {
        room.close();
        room = enter(true, null);
        ((ViewPager2) room.get().findViewById(com.R.id.voice_room_viewpager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.resource_lib_tv));
        SongLibraryFragment library = recommended(room.get().getSupportFragmentManager());
        assertTrue(TestApiServer.until(() -> library.getAdapter().getItemCount() == 3 && library.getMusicList().getChildCount() > 0));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing() && guide.getContentView().findViewById(com.R.id.liv_music_steer_mic).isShown());
    }

    /** The KTV room's song library lists the recommended songs; a song's download button fetches it. */
    @Test
    public void aRecommendedSongIsListedAndItsDownloadStarts() throws Exception {
        SongLibraryFragment library = recommended(room.get().getSupportFragmentManager());
        assertTrue(TestApiServer.until(() -> library.getAdapter().getItemCount() > 0));
        assertEquals("Rain", library.getAdapter().getItems().get(0).getSong_name());
        // the user swipes to the room's second page and taps its library's tab
        ((ViewPager2) room.get().findViewById(com.R.id.voice_room_viewpager)).setCurrentItem(1, false);
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.resource_lib_tv));
        RecyclerView rows = library.getMusicList();
        // the library, now in front, empties its list and asks for the songs anew: the tap waits
        // for "Rain" shown on its row, laid out with no change pending
        assertTrue(TestApiServer.until(() -> rows.getChildCount() > 0 && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested()
                && rows.getChildAdapterPosition(rows.getChildAt(0)) == 0 && TestRooms.shows(rows.getChildAt(0), "Rain")
                && rows.getChildAt(0).findViewById(com.R.id.download_and_post).isShown()));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        VoiceRoomViewsTest.tap(rows.getChildAt(0).findViewById(com.R.id.download_and_post));
        assertTrue(TestApiServer.until(() -> app.peekNextStartedService() != null));
        Intent download = app.getNextStartedService();
        assertEquals(MusicDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("m1", ((MusicDataEntity) download.getParcelableExtra("downloadParcel")).getId());
    }

    /** The controls of the room's bar, one row at its foot, each open their own page or panel. */
    @Test
    public void theBarsControlsOpenTheGiftsTheChatsTheFunctionsAndTheInput() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.liv_gift_button));
        assertEquals(VoiceSendGiftActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.liv_private));
        assertEquals(TemporaryConversationActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.function_box));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoFunctionBottomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.liv_news));
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputMethodDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        VoiceRoomViewsTest.tap(room.get().findViewById(com.R.id.liv_mic));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The song that the server starts for its singer plays though its lyrics fail to download: the record spins and says there are none. */
    @Test
    public void theSungSongStartsWhenItsLyricsFailToDownload() throws Exception {
        View album = room.get().findViewById(com.R.id.rl_music_player_album_bg);
        TextView tips = room.get().findViewById(com.R.id.tv_music_player_prepare_info);
        // the server answers from now on with an error, the song's lyrics among them
        room.api.status = 404;
        room.socket.push("start_sing", new JSONObject().put("song", new JSONObject("{\"id\":\"s1\",\"music_id\":\"m1\",\"song_name\":\"Rain\",\"booker\":\"u1\","
                + "\"booker_name\":\"Me\",\"timelength\":\"200000\",\"lyrics_type\":\"krc\"}").put("lyric_url", room.api.url() + "/lyrics/rain.krc")));
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/lyrics/rain.krc"))));
        assertTrue(TestApiServer.until(() -> album.getAnimation() != null));
        assertEquals(room.get().getString(com.R.string.str_music_player_no_lyric_tips, "Rain", "Me"), tips.getText().toString());
    }

    /** In a large chorus that this user sings, the server's start of the song makes only this user a singer. */
    @Test
    public void aLargeChorusStartedForThisUserMakesOnlyThisUserSing() throws Exception {
        String song = "{\"id\":\"s1\",\"music_id\":\"m1\",\"song_name\":\"Rain\",\"booker\":\"u1\",\"booker_name\":\"Me\",\"timelength\":\"200000\","
                + "\"book_type\":\"large_chorus\"}";
        room.close();
        room = enter(false, "{\"prepared_song\":" + song + "}");
        room.socket.push("start_sing", new JSONObject().put("user_id", "u1").put("song", new JSONObject(song)));
        assertTrue(TestApiServer.until(() -> VoiceRoomDataSourceManager.getInstance().findUserById("u1").isSing));
        assertFalse(VoiceRoomDataSourceManager.getInstance().findUserById("u0").isSing);
    }
}
