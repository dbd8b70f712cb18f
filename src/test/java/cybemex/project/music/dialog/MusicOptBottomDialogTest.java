package cybemex.project.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.room.database.SongDataBase;
import cybemex.project.common.room.entity.SongEntity;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.project.voice.dialog.TipsDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicOptBottomDialogTest {

    /** A list of the user's own (id above 1000): the setting button's sheet offers deleting it. */
    @Test
    public void theSettingSheetDeletesTheUsersOwnList() throws Exception {
        TestApiServer server = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/song/opt/delete_play_list")
                ? "{\"success\":true}"
                : "{\"count\":1,\"total\":1,\"offset\":0,\"docs\":[{\"song_id\":\"s1\",\"song_name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"}]}"));
        GlobalUserState.getGlobalState().setUserId("u1");
        SongDataBase db = SongDataBase.Companion.getDatabase(MainApplication.instance);
        SongEntity cached = new SongEntity();
        cached.setUser_id("u1");
        cached.setPlist_id(1001);
        cached.setMusic_id("m1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.songDao().insertSongs(List.of(cached), cont));
        try {
            MusicListInfo info = new MusicListInfo();
            info.setPlist_id(1001);
            info.setName("Road trip");
            info.setCount(1);
            TransportHelper.putTransportable("MusicListInfoActivity", info);
            MusicListInfoActivity activity = Robolectric.buildActivity(MusicListInfoActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getViewModel().songListLiveData.getValue() != null));
            server.next();

            VoiceRoomViewsTest.tap(activity.settingButton);
            MusicOptBottomDialog sheet = (MusicOptBottomDialog) ShadowDialog.getLatestDialog();
            RecyclerView tiles = sheet.findViewById(R.id.recycler_view);
            assertTrue(TestApiServer.until(() -> tiles.getChildCount() == 4));
            tiles.getChildAt(3).performClick();
            TipsDialog confirm = (TipsDialog) ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.btn_sure).performClick();

            TestApiServer.Call call = server.next();
            assertEquals("POST /song/opt/delete_play_list?plist_id=1001", call.method + " " + call.uri);
            assertTrue(TestApiServer.until(activity::isFinishing));
            // The list's songs kept on the device go with it.
            assertTrue(TestApiServer.until(() -> cachedSongs(db) == 0));
        } finally {
            server.close();
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    private static int cachedSongs(SongDataBase db) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> db.songDao().getSongsByPlist(1001, "u1").size()).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
