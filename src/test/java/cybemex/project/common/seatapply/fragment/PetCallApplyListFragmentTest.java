package cybemex.project.common.seatapply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.msg.RoomTempManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PetCallApplyListFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();

    @Before
    public void setUp() {
        SeatApplyFragmentTest.enterRoom(socket);
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setCurRoomId(null);
        RoomTempManager.petCallApplies = new ArrayList<>();
    }

    private static PetCallApplyResult apply(String userId, String petName) {
        PetCallApplyResult result = new PetCallApplyResult();
        result.setUser_id(userId);
        result.setPet_name(petName);
        return result;
    }

    @Test
    public void theHostAnswersEachPetCallInTheRoom() throws Exception {
        RoomTempManager.petCallApplies.add(apply("u5", "Fluffy"));
        RoomTempManager.petCallApplies.add(apply("u6", "Rex"));
        Fragment shown = SeatApplyFragmentTest.openFromConversationList(R.id.pet_call_apply);
        assertTrue(shown instanceof PetCallApplyListFragment);
        RecyclerView rows = ((PetCallApplyListFragment) shown).applyListView;
        assertTrue(TestApiServer.until(() -> SeatApplyFragmentTest.laidOut(rows) && rows.getChildCount() == 2));

        rows.getChildAt(0).findViewById(R.id.no_btn).performClick();
        rows.getChildAt(1).findViewById(R.id.yes_btn).performClick();
        assertTrue(TestApiServer.until(() -> socket.sent.size() == 2));
        assertEquals("handle_apply_pet {\"user_id\":\"u5\",\"accept\":false}", socket.sent.get(0));
        assertEquals("handle_apply_pet {\"user_id\":\"u6\",\"accept\":true}", socket.sent.get(1));
    }
}
