package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import tech.sud.gip.core.ISudFSMStateHandle;

public class SudFSMMGListenerTest {

    @Test
    public void gameStatesAViewDoesNotHandleAreAcknowledgedAsSuccess() {
        List<String> answers = new ArrayList<>();
        ISudFSMStateHandle handle = new ISudFSMStateHandle() {
            @Override
            public void success(String dataJson) {
                answers.add("success " + dataJson);
            }

            @Override
            public void failure(String dataJson) {
                answers.add("failure " + dataJson);
            }
        };
        SudFSMMGListener listener = new SudFSMMGListener() {
        };
        assertFalse(listener.onGameStateChange(handle, "mg_common_game_state", "{}"));
        listener.onGameMGCommonGameState(handle, new SudMGPMGState.MGCommonGameState());
        listener.onPlayerMGCommonPlayerIn(handle, "u1", new SudMGPMGState.MGCommonPlayerIn());
        assertEquals(List.of("success {\"ret_code\":0,\"ret_msg\":\"success\"}", "success {\"ret_code\":0,\"ret_msg\":\"success\"}"), answers);
    }
}
