package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.engine.context.RoomSettingContext;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomWelcomeEditDialogTest {

    private final String roomId = VoiceRoomConfig.getRoomId();

    @After
    public void tearDown() {
        VoiceRoomConfig.setRoomId(roomId);
    }

    @Test
    public void theEditedWelcomeTextIsSentForTheRoomAndTheEditorCloses() throws Exception {
        VoiceRoomConfig.setRoomId("r7");
        // The room the screen works on, as the program finds it (an entered room's context comes first).
        String room = RoomSettingContext.getRoomId2();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"effect_txt\":\"Hi\",\"list\":["
                + "{\"effect_type\":\"a\",\"name\":\"Stars\",\"using\":true}]}"))) {
            RoomWelcomeDecorActivity activity = Robolectric.buildActivity(RoomWelcomeDecorActivity.class).setup().get();
            assertEquals("/room/effect/list?room_id=" + room, api.next().uri);
            assertTrue(TestApiServer.until(() -> activity.welcomeList.size() == 1));

            activity.editButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof RoomWelcomeEditDialog);
            EditText text = dialog.findViewById(R.id.let_import_room);
            assertEquals("Hi", text.getText().toString());
            text.setText("Welcome, night owls");
            dialog.findViewById(R.id.lb_confirm).performClick();

            TestApiServer.Call change = api.next();
            assertEquals("/room/effect/change", change.uri);
            JSONObject body = new JSONObject(change.body);
            assertEquals(room, body.getString("room_id"));
            assertEquals("Welcome, night owls", body.getString("effect_txt"));
            assertFalse(dialog.isShowing());
        }
    }
}
