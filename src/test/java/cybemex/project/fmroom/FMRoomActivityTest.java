package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMRoomActivityTest {

    private TestApiServer api;
    private final RecordingSocketContext socket = new RecordingSocketContext();

    /**
     * Enters the FM room as the room's entry step does: its context is registered under "fm" on
     * the current room socket.
     */
    public static FMRoomContextImpl enterFmRoom(RecordingSocketContext socket) {
        GlobalUserState.getGlobalState().setUserId("me");
        String json = "{\"position\":1,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},"
                + "\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"audience_upseat_type\":\"free\",\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"right\":{\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        FMRoomContextImpl fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")), result);
        socket.registerRoom("fm", fm);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
        return fm;
    }

    /**
     * Enters an FM room of the given number of screens as its master, as the room's entry step
     * does, and lays out the room's screen.
     */
    public static ActivityController<FMRoomActivity> enterAsMaster(RecordingSocketContext socket, int screens) {
        TestRooms.openGlEs2();
        GlobalUserState.getGlobalState().setUserId("me");
        String json = "{\"position\":0,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},"
                + "\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\","
                + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"audience_upseat_type\":\"free\",\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"right\":{\"state\":2048,\"detail\":{\"screens\":" + screens + "}},\"background\":{\"url\":\"\"}}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        FMRoomContextImpl fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")), result);
        socket.registerRoom("fm", fm);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
        ActivityController<FMRoomActivity> screen = Robolectric.buildActivity(FMRoomActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Before
    public void setUp() throws Exception {
        // the room decoration switch answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void roomOpensOnTheEnteredContext() {
        FMRoomContextImpl fm = enterFmRoom(socket);
        FMRoomActivity activity = Robolectric.buildActivity(FMRoomActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertSame(fm, activity.roomContext);
        assertEquals("Night FM", fm.getSeatLiveData().getValue());
    }

    @Test
    public void roomWithoutAnEnteredContextClosesAtOnce() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
        assertTrue(Robolectric.buildActivity(FMRoomActivity.class).setup().get().isFinishing());
    }
}
