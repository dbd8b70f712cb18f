/*
 * Replies to a game state handle with a fixed success result: a response with code 0 and message
 * "success" is serialized to JSON and passed to success().
 */
package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.utils;

import cybemex.project.common.tool.GsonParser;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.MGStateResponse;

import tech.sud.gip.core.ISudFSMStateHandle;

public class ISudFSMStateHandleUtils {
    public static void handleSuccess(ISudFSMStateHandle iSudFSMStateHandle) {
        MGStateResponse stateResponse = new MGStateResponse();
        stateResponse.ret_code = 0;
        stateResponse.ret_msg = "success";
        iSudFSMStateHandle.success(GsonParser.toJsonOrEmpty(stateResponse));
    }
}
