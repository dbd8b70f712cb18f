/*
 * One method per outgoing command: opening and closing a mic by id, leaving a seat and kicking a
 * user, chat relay, speaker animation, settings and password results, and the auto flag.
 */
package cybemex.norlevik.interfaces;

import java.util.List;

import org.json.JSONObject;

/**
 * Commands the native side sends to the H5 game page.
 */
public interface IFlightSendJS {
    void sendJsCloseMic(String id);

    void sendJsDownSeat(int position);

    void sendJsFuncDesc();

    void sendJsKickOut(String userId);

    void sendJsMessageTrans(JSONObject json);

    void sendJsMicAnim(List<String> speakers);

    void sendJsOpenMic(String id);

    void sendJsPasswordChangeSuccess();

    void sendJsSetting(String password);

    void sendJsUpdateAuto(boolean status);
}
