package cybemex.relationship.dailogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.werewolf.dialog.WereWolfSaveDialogTest;

@RunWith(RobolectricTestRunner.class)
public class ConfirmRelationshipDailogFragmentTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
    }

    /** The room's require_nexus request, shown as the voice room shows it. */
    static ConfirmRelationshipDailogFragment ask(FragmentActivity room) {
        RelationshipConfirmBean bean = GsonParser.getGson().fromJson("{\"from_user\":{\"user_id\":\"u2\",\"name\":\"Al\",\"image\":\"\"},"
                + "\"keepsake\":\"ring\",\"left_time\":30000}", RelationshipConfirmBean.class);
        RelationshipServiceHelper.getService().showRelationshipConfirm(room.getSupportFragmentManager(), bean);
        ShadowLooper.idleMainLooper();
        return (ConfirmRelationshipDailogFragment) room.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_confirm");
    }

    @Test
    public void aRelationshipRequestIsAcceptedOrDeclinedForItsSender() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ConfirmRelationshipDailogFragment confirm = ask(room);
            assertEquals("Al", ((TextView) confirm.requireDialog().findViewById(cybemex.relationship.R.id.civ_name)).getText().toString());
            confirm.requireDialog().findViewById(cybemex.relationship.R.id.btn_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(confirm.isAdded());

            ask(room).requireDialog().findViewById(cybemex.relationship.R.id.btn_cancel).performClick();
            assertEquals(List.of("require_nexus_result {\"accept\":true,\"from_user_id\":\"u2\"}",
                    "require_nexus_result {\"accept\":false,\"from_user_id\":\"u2\"}"), socket.sent);
        }
    }
}
