package cybemex.relationship.dailogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.StartNexusBean;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.relationship.R;
import cybemex.werewolf.dialog.WereWolfSaveDialogTest;

@RunWith(RobolectricTestRunner.class)
public class RelationshipStartNexusDailogFragmentTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
    }

    @Test
    public void theKeepsakesGiverAsksForThePickedRelationOrCancels() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StartNexusBean bean = GsonParser.getGson().fromJson("{\"type\":\"ring\",\"target_user_id\":\"u2\",\"relations\":["
                    + "{\"type\":\"friend\",\"name\":{\"zh_Hans\":\"F\"}},{\"type\":\"sister\",\"name\":{\"zh_Hans\":\"S\"}}]}", StartNexusBean.class);
            RelationshipServiceHelper.getService().showStartNexus(room.getSupportFragmentManager(), bean);
            ShadowLooper.idleMainLooper();
            RelationshipStartNexusDailogFragment start = (RelationshipStartNexusDailogFragment) room.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_start_nexus");
            RecyclerView relations = start.requireView().findViewById(R.id.lrv_relation);
            relations.scrollToPosition(1);
            relations.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            relations.layout(0, 0, 2000, 500);
            relations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view1).performClick();
            start.requireView().findViewById(R.id.btn_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(start.isAdded());

            RelationshipServiceHelper.getService().showStartNexus(room.getSupportFragmentManager(), bean);
            ShadowLooper.idleMainLooper();
            ((RelationshipStartNexusDailogFragment) room.getSupportFragmentManager().findFragmentByTag("voice_on_relationship_start_nexus"))
                    .requireView().findViewById(R.id.btn_cancel).performClick();
            assertEquals(List.of("require_nexus {\"keepsake\":\"ring\",\"relation\":\"sister\",\"target_user_id\":\"u2\"}"), socket.sent);
        }
    }
}
