package cybemex.project.music.musiccompany.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.service.MusicDownloadService;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class SongLibraryFragmentTest {

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r1\",\"title\":\"Sing\",\"type\":\"audio\",\"child_type\":\"ktv\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"locked_positions\":[],"
            + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":2048,\"detail\":{\"screens\":3}}}}}}";

    private TestApiServer api;
    private RecordingSocketContext socket;
    private ActivityController<VoiceRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/music/song/")
                ? "{\"total\":1,\"docs\":[{\"id\":\"m1\",\"song_name\":\"Rain\",\"play_url\":\"https://cdn.invalid/rain.mp3\"}]}" : "{}"));
        socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("ktv-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "ktv-token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(ROOM, EnterRoomResult.class), false, "key", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The room's KTV page runs delayed work until its screen is gone.
        room.destroy();
        api.close();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("ktv-token");
        GlobalUserState.getGlobalState().setUserId(null);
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

    /** The KTV room's song library lists the recommended songs; a song's download button fetches it. */
    @Test
    public void aRecommendedSongIsListedAndItsDownloadStarts() throws Exception {
        SongLibraryFragment library = recommended(room.get().getSupportFragmentManager());
        assertTrue(TestApiServer.until(() -> library.getAdapter().getItemCount() > 0));
        assertEquals("Rain", library.getAdapter().getItems().get(0).getSong_name());

        // The library is the room's second page, off screen: lay its list out as the swipe would.
        RecyclerView rows = library.getMusicList();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        rows.getChildAt(0).findViewById(com.R.id.download_and_post).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("m1", ((MusicDataEntity) download.getParcelableExtra("downloadParcel")).getId());
    }
}
