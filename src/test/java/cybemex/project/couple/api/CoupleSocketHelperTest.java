package cybemex.project.couple.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class CoupleSocketHelperTest {

    @Test
    public void proposalAnswerVowsWitnessAndEndGoToTheCurrentRoomsSocket() {
        RecordingSocketContext socket = new RecordingSocketContext();
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.contexts.put("room-token", socket);
        engine.currentToken = "room-token";

        CoupleSocketHelper.setProposeResult(false);
        CoupleSocketHelper.iDo();
        CoupleSocketHelper.beWitness(null, null);
        CoupleSocketHelper.endWedding();

        assertEquals("[propose_result {\"accept\":false}, I_do {}, be_witness {}, end_wedding {}]", socket.sent.toString());
    }
}
