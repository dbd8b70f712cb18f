package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.label.LabelEffect;
import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.RoomTitleActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

@RunWith(RobolectricTestRunner.class)
public class LabelChoiceDialogFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice";
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"uid\":3125,\"name\":\"Ann\",\"position\":0}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
        EffectsManager.INSTANCE.getLabelEffectsManager().manifest = new LabelEffectsManiFestBean(Arrays.asList(
                new LabelEffect("singer", "", "Singer", "Singer", "", false),
                new LabelEffect("host", "", "Host", "Host", "", false)), 1);
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice");
        EffectsManager.INSTANCE.getLabelEffectsManager().manifest = null;
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theMasterPicksALabelForAnUnlabelledMember() {
        RoomTitleActivity activity = Robolectric.buildActivity(RoomTitleActivity.class).setup().get();
        RecyclerView members = activity.findViewById(R.id.user_rv);
        layout(members);
        members.getChildAt(0).findViewById(R.id.opt_tv).performClick();
        ShadowLooper.idleMainLooper();
        LabelChoiceDialogFragment picker = (LabelChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("label_choice");

        RecyclerView labels = picker.requireView().findViewById(R.id.label_rv);
        ShadowLooper.idleMainLooper();
        layout(labels);
        labels.getChildAt(1).performClick();
        picker.requireView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("[set_audio_user_label {\"user_id\":\"u0\",\"type\":\"host\"}]", socket.sent.toString());

        layout(labels);
        labels.getChildAt(1).performClick();
        picker.requireView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("set_audio_user_label {\"user_id\":\"u0\",\"type\":\"\"}", socket.sent.get(1));
    }
}
