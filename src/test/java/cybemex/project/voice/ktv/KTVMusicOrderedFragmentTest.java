package cybemex.project.voice.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class KTVMusicOrderedFragmentTest {

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r1\",\"title\":\"Sing\",\"type\":\"audio\",\"child_type\":\"ktv\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"locked_positions\":[],"
            + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":2048,\"detail\":{\"screens\":3}}}}}}";

    private TestApiServer api;
    private RecordingSocketContext socket;
    private ActivityController<VoiceRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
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
        MusicCompanyDataSource.INSTANCE.clear();
        api.close();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("ktv-token");
        GlobalUserState.getGlobalState().setUserId(null);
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
        RxToolKit.post(new ServerMessageEvent("audio", new JSONObject().put("type", "book_song").put("payload", new JSONObject(
                "{\"song\":{\"music_id\":\"m1\",\"song_name\":\"Rain\",\"booker\":\"me\",\"booker_name\":\"Me\"}}"))));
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
        assertTrue(socket.sent.toString(), socket.sent.contains("remove_song {\"music_id\":\"m1\",\"user_id\":\"me\"}"));
    }
}
