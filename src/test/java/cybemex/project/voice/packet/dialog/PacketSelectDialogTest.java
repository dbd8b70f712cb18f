package cybemex.project.voice.packet.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.action.PacketAction;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The room's function box offers a seated user the two kinds of lucky bag. */
@RunWith(RobolectricTestRunner.class)
public class PacketSelectDialogTest {

    /** The room config's lucky bags, as the audio config gives them. */
    static final String TOPIC = "{\"lucky_bag_config\":{\"types\":{"
            + "\"user_count\":{\"condition_min\":10,\"condition_max\":100,\"count_min\":1,\"count_max\":20,\"dim_min\":100,\"dim_max\":1000,\"time_lens\":[5,10,15]},"
            + "\"press_like_add\":{\"condition_min\":50,\"condition_max\":500,\"count_min\":1,\"count_max\":20,\"dim_min\":100,\"dim_max\":1000,\"time_lens\":[5,10,15]}}}}";

    private TestApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        VoiceTopicManager.getInstance().initTopic("r1", TOPIC);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        VoiceTopicManager.getInstance().initTopic("r1", "{}");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    /** Enters room r1 at the position. */
    static void enter(int position) {
        String room = "{\"position\":" + position + ",\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\","
                + "\"users\":{},\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
    }

    @Test
    public void aSeatedUserPicksTheLikeBag() {
        enter(2);
        new PacketAction(activity, state -> { }).performAction();
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof PacketSelectDialog);

        select.findViewById(R.id.packet_item_like).performClick();
        assertFalse(select.isShowing());
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof PacketSendDialog);
        assertEquals(activity.getString(R.string.str_packet_target, activity.getString(R.string.string_like)),
                ((TextView) send.findViewById(R.id.target)).getText().toString());
        assertEquals("50", ((TextView) send.findViewById(R.id.target_input)).getText().toString());
    }
}
