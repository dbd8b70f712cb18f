package cybemex.project.voice.packet.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.R;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The lucky bag form's time picker sets how long the bag waits for its condition. */
@RunWith(RobolectricTestRunner.class)
public class PacketTimeSelectDialogTest {

    private TestApiServer server;
    private RoomSocketEngine engine;
    private final List<String> sent = new CopyOnWriteArrayList<>();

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
        VoiceTopicManager.getInstance().initTopic("r1", PacketSelectDialogTest.TOPIC);
        PacketSelectDialogTest.enter(2);
    }

    @After
    public void tearDown() {
        engine.contexts.remove("room-token");
        VoiceTopicManager.getInstance().initTopic("r1", "{}");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void thePickedTimeIsShownAndSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PacketSendDialog send = new PacketSendDialog(activity, PacketSendDialog.USER,
                VoiceTopicManager.getInstance().getTopic().lucky_bag_config.types.user_count);
        send.show();
        TextView time = send.findViewById(R.id.time_select);
        assertEquals(activity.getString(R.string.str_packet_time_min, 5), time.getText().toString());

        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PacketTimeSelectDialog);
        NumberPicker wheel = picker.findViewById(R.id.np_time);
        assertEquals(time.getText().toString(), wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()]);
        wheel.setValue(wheel.getMinValue() + 2);
        picker.findViewById(R.id.sure).performClick();
        assertFalse(picker.isShowing());
        assertEquals(activity.getString(R.string.str_packet_time_min, 15), time.getText().toString());

        send.findViewById(R.id.send).performClick();
        assertEquals(1, sent.size());
        JSONObject bag = new JSONObject(sent.get(0).substring("send_lucky_bag ".length()));
        assertEquals(15, bag.getJSONObject("condition").getInt("time"));
    }
}
