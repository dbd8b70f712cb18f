package cybemex.project.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.component.VoiceRoomFunctionBoxTest;
import cybemex.project.music.activity.MusicListAddActivity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.repository.SongSheetRepository;

@RunWith(RobolectricTestRunner.class)
public class MusicAddListFragmentTest {

    /** A song's "add to list": the user's playlists are offered and the tapped one gets the song. */
    @Test
    public void aSongIsAddedToThePickedPlaylist() throws Exception {
        String user = GlobalUserState.getGlobalState().getUserId();
        GlobalUserState.getGlobalState().setUserId("u1");
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/song/opt/add_to_play_list")
                ? "{\"success\":true,\"count\":2}"
                : "{\"play_lists\":[{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3},{\"plist_id\":42,\"name\":\"Chill\",\"count\":1}]}"));
        ActivityController<MusicListAddActivity> screen = null;
        try {
            MusicInfo song = new MusicInfo();
            song.setId("77");
            song.song_id = "s77";
            song.song_name = "Rain";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MusicListAddActivity.start(host, song);
            screen = Robolectric.buildActivity(MusicListAddActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            MusicAddListFragment lists = (MusicAddListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("MusicListAddActivity");
            assertTrue(TestApiServer.until(() -> chill(lists) >= 0));
            server.calls.clear();

            int row = chill(lists);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            VoiceRoomViewsTest.tap(((RecyclerView) lists.requireView().findViewById(R.id.song_list_rv)).findViewHolderForAdapterPosition(row).itemView);
            TestApiServer.Call call = server.next();
            assertEquals("/song/opt/add_to_play_list", call.uri);
            assertTrue(call.body, call.body.contains("\"plist_id\":42") && call.body.contains("s77"));
            assertTrue(TestApiServer.until(() -> lists.getListAdapter().getItems().get(row).getAddedNum() == 1));
            MusicListInfo chill = lists.getListAdapter().getItems().get(row);
            assertEquals("Chill 2", chill.getName() + " " + chill.getCount());
            TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
            assertEquals(screen.get().getString(R.string.str_add_success), told.getText().toString());
        } finally {
            if (screen != null) {
                screen.destroy();
            }
            server.close();
            GlobalUserState.getGlobalState().setUserId(user);
        }
    }

    /** The screen's window laid out as a phone's, so that its lists bind their rows. */
    private static View laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** A finger's press (and, with up, its lift) in the middle of the view, as the view's parent hands it on. */
    private static void touch(View target, View row, boolean up) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (up) {
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The screen that the program started last, opened with its intent. */
    private static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        assertTrue(TestApiServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        ActivityController<T> controller = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(screen, controller.get().getClass());
        return controller.get();
    }

    /**
     * "Save music list" as the user reaches it: the voice room's function box opens the music
     * screen, its song lists a playlist, a song's options the list picker; the picked list gets the
     * song through the server.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlaylistsSongIsSavedToAnotherListFromTheRoomsMusic() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("voice", "{\"seat_d_s\":\"default_empty\",\"right\":{\"state\":0,\"detail\":{\"play_list\":1}}}", call -> null)) {
            TestApiServer server = TestApiServer.forRetrofit(call -> call.uri.startsWith("/song/opt/get_play_list")
                    ? TestApiServer.ok("{\"play_lists\":[{\"plist_id\":41,\"name\":\"Road trip\",\"count\":1},{\"plist_id\":42,\"name\":\"Chill\",\"count\":0}]}")
                    : call.uri.startsWith("/song/opt/get_song_list")
                    ? TestApiServer.ok("{\"count\":1,\"total\":1,\"offset\":0,\"docs\":[{\"song_id\":\"s77\",\"song_name\":\"Rain\",\"author_name\":\"Skye\",\"music_id\":\"m77\",\"play_url\":\"https://cdn.invalid/rain.mp3\"}]}")
                    : call.uri.startsWith("/song/opt/add_play_list_music_to_another") ? TestApiServer.ok("{\"success\":true}") : room.socket.api(call));
            try {
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_function_music);
                MusicActivity home = next(MusicActivity.class);
                MusicListFragment songLists = null;
                for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof MusicListFragment) {
                        songLists = (MusicListFragment) fragment;
                    }
                }
                MusicListFragment tab = songLists;
                assertTrue(TestApiServer.until(() -> tab.getListAdapter().getItemCount() >= 2));
                laidOut(home);
                RecyclerView lists = tab.requireView().findViewById(R.id.song_list_rv);
                int roadTrip = tab.getListAdapter().getItems().indexOf(tab.getListAdapter().getItems().stream().filter(list -> list.getPlist_id() == 41).findFirst().get());
                touch(lists, lists.getChildAt(roadTrip), true);

                MusicListInfoActivity playlist = next(MusicListInfoActivity.class);
                // the search field is as wide as its whole hint
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                android.widget.EditText search = playlist.findViewById(R.id.txt_search_info_fm);
                assertTrue(search.getPaint().measureText(search.getHint().toString()) <= search.getWidth() - search.getTotalPaddingLeft() - search.getTotalPaddingRight());
                View[] options = new View[1];
                assertTrue(TestApiServer.until(() -> {
                    options[0] = laidOut(playlist).findViewById(R.id.add_and_setting);
                    return options[0] != null && options[0].isShown();
                }));
                touch(options[0], options[0], false);
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                Dialog sheet = ShadowDialog.getLatestDialog();
                sheet.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                sheet.getWindow().getDecorView().layout(0, 0, 1080, 1920);
                ((RecyclerView) sheet.findViewById(R.id.recycler_view)).getChildAt(0).performClick();

                MusicListAddActivity picker = next(MusicListAddActivity.class);
                MusicAddListFragment targets = (MusicAddListFragment) picker.getSupportFragmentManager().findFragmentByTag("MusicListAddActivity");
                assertTrue(TestApiServer.until(() -> chill(targets) >= 0));
                server.calls.clear();
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                VoiceRoomViewsTest.tap(((RecyclerView) targets.requireView().findViewById(R.id.song_list_rv)).findViewHolderForAdapterPosition(chill(targets)).itemView);
                TestApiServer.Call call = server.next("/song/opt/add_play_list_music_to_another");
                assertTrue(call.body, call.body.contains("\"plist_id\":42") && call.body.contains("s77"));
                // the answer closes the picker, then the songs and the list's time are kept on the phone
                String user = GlobalUserState.getGlobalState().getUserId();
                assertTrue(TestApiServer.until(() -> picker.isFinishing() && keptSheet(42, user) != null));
            } finally {
                server.close();
            }
        }
    }

    /** The list's state as the phone keeps it, or null. */
    private static Object keptSheet(int plistId, String user) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> SongSheetRepository.Companion.getInstance(null).getSheetEntity(plistId, user, done));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int chill(MusicAddListFragment lists) {
        for (int i = 0; i < lists.getListAdapter().getItemCount(); i++) {
            if (lists.getListAdapter().getItems().get(i).getPlist_id() == 42) {
                return i;
            }
        }
        return -1;
    }
}
