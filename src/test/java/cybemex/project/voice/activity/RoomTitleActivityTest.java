package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.label.LabelEffect;
import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.dialog.LabelChoiceDialogFragment;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The room's member titles, in a voice room that its master u1 owns (bought, so its settings show the titles row) and enters as the program enters it
 * with Ann (uid 3125) seated and Bob (uid 77) listening, opened from the room's settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTitleActivityTest {

    private TestVoiceRoom room;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private RoomTitleActivity activity;

    @Before
    public void enter() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0},"
                + "\"2\":{\"id\":\"u0\",\"uid\":3125,\"name\":\"Ann\",\"position\":2},\"5\":{\"id\":\"u5\",\"uid\":77,\"name\":\"Bob\",\"position\":-1}}",
                "{\"owner_id\":\"u1\",\"owner_type\":\"purchased\",\"right\":{}}").replace("\"config\":{", "\"config\":{\"purchase_room\":true,"), call -> call.uri.startsWith("/config/audio_v2")
                ? TestApiServer.ok("{\"audio_room_types\":[{\"k\":\"voice\",\"t\":\"Voice\"}]}") : null);
        activity = (RoomTitleActivity) VoiceRoomViewsTest.settingsRow(room.get(), R.id.set_title_tv, opened);
    }

    @After
    public void leave() throws Exception {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        EffectsManager.INSTANCE.getLabelEffectsManager().manifest = null;
        room.close();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void membersAreListedSearchedAndRelabelledFromTheSocket() throws Exception {
        RecyclerView list = activity.findViewById(R.id.user_rv);
        int members = list.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.et_search)).setText("3125");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        assertEquals(members, list.getAdapter().getItemCount());
        room.socket.push("set_audio_user_label", new JSONObject("{\"uinfo\":{\"id\":\"u5\",\"label\":\"singer\"}}"));
        TestApiServer.until(() -> "singer".equals(VoiceRoomDataSourceManager.getInstance().findUserById("u5").label));
        assertEquals("singer", VoiceRoomDataSourceManager.getInstance().findUserById("u5").label);
    }

    @Test
    public void theMasterPicksALabelForAnUnlabelledMember() throws Exception {
        EffectsManager.INSTANCE.getLabelEffectsManager().manifest = new LabelEffectsManiFestBean(Arrays.asList(
                new LabelEffect("singer", "", "Singer", "Singer", "", false),
                new LabelEffect("host", "", "Host", "Host", "", false)), 1);
        RecyclerView members = activity.findViewById(R.id.user_rv);
        ((EditText) activity.findViewById(R.id.et_search)).setText("3125");
        layout(members);
        members.getChildAt(0).findViewById(R.id.opt_tv).performClick();
        ShadowLooper.idleMainLooper();
        LabelChoiceDialogFragment picker = (LabelChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("label_choice");

        RecyclerView labels = picker.requireView().findViewById(R.id.label_rv);
        ShadowLooper.idleMainLooper();
        layout(labels);
        labels.getChildAt(1).performClick();
        picker.requireView().findViewById(R.id.confirm_btn).performClick();
        JSONObject label = room.socket.sent("set_audio_user_label");
        assertEquals("u0", label.getString("user_id"));
        assertEquals("host", label.getString("type"));

        layout(labels);
        labels.getChildAt(1).performClick();
        picker.requireView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(TestApiServer.until(() -> room.payloads("set_audio_user_label").size() == 2));
        assertEquals("", room.payloads("set_audio_user_label").get(1).getString("type"));
    }
}
