package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingHomeActivity;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import com.cybemex.room_robsing.RobSingRoomActivityTest;
import cybemex.project.view.NumberPicker;

@RunWith(RobolectricTestRunner.class)
public class RobSingSettingDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /**
     * The hall's create button: the room type and seat count come from their pickers, and a
     * password must have four digits before the room is asked for.
     */
    @Test
    public void theHallCreatesARoomWithThePickedTypeSeatsAndPassword() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        try (TestLobbySocketServer lobby = new TestLobbySocketServer();
             TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RobSingHomeActivity activity = Robolectric.buildActivity(RobSingHomeActivity.class).setup().get();
            activity.binding.tvCreate.performClick();
            RobSingSettingDialog setting = (RobSingSettingDialog) ShadowDialog.getLatestDialog();

            setting.findViewById(R.id.ltv_room_type_change).performClick();
            RobSingRoomTypeDialog types = (RobSingRoomTypeDialog) ShadowDialog.getLatestDialog();
            String type = ((TextView) types.findViewById(R.id.ltv_text_fims)).getText().toString();
            types.findViewById(R.id.ltv_text_fims).performClick();
            assertFalse(types.isShowing());

            setting.findViewById(R.id.ltv_room_people_change).performClick();
            RobSingPeopleDialog people = (RobSingPeopleDialog) ShadowDialog.getLatestDialog();
            ((NumberPicker) people.findViewById(R.id.np_people)).setValue(5);
            people.findViewById(R.id.ltv_rob_sing_peoople_affirm).performClick();
            assertFalse(people.isShowing());
            assertEquals("5", ((TextView) setting.findViewById(R.id.ltv_room_people_change)).getText().toString());

            setting.findViewById(R.id.ltv_passwore_judge_change).performClick();
            EditText password = setting.findViewById(R.id.let_edit);
            password.setText("12");
            setting.findViewById(R.id.lb_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(setting.isShowing());
            assertNull(api.calls.poll());

            password.setText("123456");
            assertEquals("1234", password.getText().toString());
            setting.findViewById(R.id.lb_confirm).performClick();
            assertFalse(setting.isShowing());
            TestApiServer.Call call = api.next();
            assertEquals("/room/create_v2", call.uri);
            JSONObject body = new JSONObject(call.body);
            assertEquals(type, body.getString("child_type"));
            assertEquals("1234", body.getString("password"));
            assertEquals(5, body.getInt("player_count"));
        }
    }

    /** The master's setting button in the room: the seat count and the password go to the room. */
    @Test
    public void theMasterChangesTheRoomsSeatsAndPassword() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enter(room, 0,
                    "{\"0\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":0,\"is_master\":true}}", "{}");
            RobSingRoomActivity activity = screen.get();

            activity.findViewById(R.id.right_image).performClick();
            RobSingSettingDialog setting = (RobSingSettingDialog) ShadowDialog.getLatestDialog();
            setting.findViewById(R.id.ltv_room_people_change).performClick();
            RobSingPeopleDialog people = (RobSingPeopleDialog) ShadowDialog.getLatestDialog();
            ((NumberPicker) people.findViewById(R.id.np_people)).setValue(4);
            people.findViewById(R.id.ltv_rob_sing_peoople_affirm).performClick();
            setting.findViewById(R.id.ltv_passwore_judge_change).performClick();
            ((EditText) setting.findViewById(R.id.let_edit)).setText("5678");
            setting.findViewById(R.id.lb_confirm).performClick();

            assertFalse(setting.isShowing());
            assertNotNull(room.frames.toString(), room.awaitFrame("{\\\"player_count\\\":4}"));
            assertNotNull(room.frames.toString(), room.awaitFrame("{\\\"password\\\":\\\"5678\\\"}"));
            screen.pause().stop().destroy();
        }
    }
}
