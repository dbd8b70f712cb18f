package cybemex.project.common.bridge.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BridgeReactContext;
import com.nornedex.GlobalUserState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.music.daoentity.MusicDataEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeJSModuleTest {

    private static NativeJSModule module() {
        return new NativeJSModule(new BridgeReactContext(RuntimeEnvironment.getApplication()));
    }

    private static MusicDataEntity recording(String localId, long time, String path, boolean cloud) {
        MusicDataEntity entity = new MusicDataEntity();
        entity.setIsRecord(true);
        entity.setIsCloudRecord(cloud);
        entity.setCloudRecord(cloud);
        entity.setExtraData(localId);
        entity.setTime(time);
        entity.setTimelength("61000");
        entity.setLocalPath(path);
        entity.setSong_name("song " + localId);
        return entity;
    }

    @Test
    public void syncLoginInfoSignsTheTouristInWithTheGivenProfile() throws Exception {
        module().syncLoginInfo(new JSONObject()
                .put("id", "t-1").put("uid", 77).put("name", "Guest").put("sex", 2).put("image", "http://img")
                .put("token", "tok-rn").put("isTourist", true).toString());

        GlobalUserState state = GlobalUserState.getGlobalState();
        assertEquals("t-1", state.getUserId());
        assertEquals("77", state.getUserUid());
        assertEquals("Guest", state.getUserName());
        assertEquals("tok-rn", state.getToken());
        assertTrue(state.isTourist());
    }

    @Test
    public void localRecordingsAreListedNewestFirstAndDeletedByLocalId() throws Exception {
        File file = File.createTempFile("rec", ".m4a");
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("old", 1_000_000, file.getPath(), false));
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("new", 5_000_000, file.getPath(), false));
        MainApplication.instance.getMusicDataEntityHelper().insert(recording("gone", 9_000_000, "/no/such/file", false));
        NativeJSModule module = module();
        List<Object[]> replies = new ArrayList<>();

        module.getLocalRecordMusicList(args -> replies.add(args));
        JSONArray list = new JSONArray((String) replies.get(0)[1]);
        assertEquals(2, list.length());
        assertEquals("new", list.getJSONObject(0).getString("local_id"));
        assertEquals(5000, list.getJSONObject(0).getLong("creat_time"));
        assertEquals(61, list.getJSONObject(0).getInt("length"));
        assertEquals("old", list.getJSONObject(1).getString("local_id"));

        module.deleteLocalRecordMusic("new", file.getPath() + ".none", args -> replies.add(args));
        JSONObject deleted = new JSONObject((String) replies.get(1)[1]).getJSONObject("data");
        assertEquals(1, deleted.getInt("status"));
        assertEquals("new", deleted.getString("local_id"));
        module.getLocalRecordMusicList(args -> replies.add(args));
        assertEquals(1, new JSONArray((String) replies.get(2)[1]).length());
    }

    @Test
    public void sendGiftFromReactNativeOpensTheGiftScreenForTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<Object[]> replies = new ArrayList<>();

        new NativeJSModule(context).rnSendGift("{\"user_id\":\"u5\",\"type\":\"FROM_PERSONAL\"}", args -> replies.add(args));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FROM_PERSONAL", intent.getStringExtra("FROM_TYPE"));
        assertArrayEquals(new Object[] {null, true}, replies.get(0));
    }
}
