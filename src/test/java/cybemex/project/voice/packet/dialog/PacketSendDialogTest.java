package cybemex.project.voice.packet.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.R;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PacketSendDialogTest {

    private TestApiServer server;
    private RoomSocketEngine engine;
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IRoomSocketContext.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        sent.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));
        String seated = "{\"position\":2,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\","
                + "\"users\":{},\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(seated, EnterRoomResult.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        engine.contexts.clear();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    private PacketSendDialog dialog(int dimMin, int dimMax) {
        VoiceTopicManager.PacketConfig config = new VoiceTopicManager.PacketConfig();
        config.condition_min = 10;
        config.condition_max = 100;
        config.count_min = 1;
        config.count_max = 20;
        config.dim_min = dimMin;
        config.dim_max = dimMax;
        config.time_lens = new int[] {5, 10};
        return new PacketSendDialog(activity, PacketSendDialog.USER, config);
    }

    private static void type(PacketSendDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aSeatedUserSendsTheLuckyBagWithInputsClampedToTheConfig() throws Exception {
        PacketSendDialog dialog = dialog(100, 10000);
        type(dialog, R.id.target_input, "5000");
        type(dialog, R.id.dim_input, "0200");
        type(dialog, R.id.count_input, "30");
        assertEquals("100", ((EditText) dialog.findViewById(R.id.target_input)).getText().toString());
        dialog.findViewById(R.id.send).performClick();

        assertEquals(1, sent.size());
        JSONObject bag = new JSONObject(sent.get(0).substring("send_lucky_bag ".length()));
        assertEquals(200, bag.getInt("amount"));
        assertEquals(20, bag.getInt("count"));
        assertEquals("user_count", bag.getJSONObject("condition").getString("type"));
        assertEquals(100, bag.getJSONObject("condition").getInt("count"));
        assertEquals(5, bag.getJSONObject("condition").getInt("time"));
    }

    @Test
    public void moreBagsThanDiamondsIsRefused() {
        PacketSendDialog dialog = dialog(1, 50);
        type(dialog, R.id.dim_input, "5");
        type(dialog, R.id.count_input, "8");
        dialog.findViewById(R.id.send).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        assertTrue(sent.isEmpty());
        assertEquals(activity.getString(R.string.str_packet_number_lucky_bags), ShadowToast.getTextOfLatestToast());
    }
}
