/*
 * Forwards JSON messages from the web page to one of six receiver methods on FlightReceiveJS,
 * chosen by caseIndex.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.norlevik.interfaces.FlightReceiveJS;

import org.json.JSONObject;

public final class FlightReceiveJsAction implements Action {
    public final FlightReceiveJS receiver;
    public final int caseIndex;

    public FlightReceiveJsAction(FlightReceiveJS js, int i) {
        this.caseIndex = i;
        this.receiver = js;
    }

    @Override
    public final void func(Object obj) {
        // Indexes 0 to 4 map to message, user dialog, game state, user position and loading state.
        // Every other value, including negatives, reaches the AI-state handler. A payload that is
        // not a JSONObject throws ClassCastException at the cast.
        switch (this.caseIndex) {
            case 0:
                this.receiver.receiveJsMessageTrans((JSONObject) obj);
                return;
            case 1:
                this.receiver.receiveJsUserDialog((JSONObject) obj);
                return;
            case 2:
                this.receiver.receiveJsGameState((JSONObject) obj);
                return;
            case 3:
                this.receiver.receiveJsUserPosition((JSONObject) obj);
                return;
            case 4:
                this.receiver.receiveJsGameLoadingState((JSONObject) obj);
                return;
            default:
                this.receiver.receiveJsAIState((JSONObject) obj);
                return;
        }
    }
}
