/*
 * Carries an enter-room result into the room, with a source flag, an engine token, an entry origin
 * and an over-master handling flag.
 */
package cybemex.project.voice.model;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceToRoomBridgeBean implements Keepable, Transportable {
    public EnterRoomResult result;
    public boolean isFromSW;
    public String enginToken;
    public String enterFrom;
    public boolean isNeedHandleOverMaster = false;

    public VoiceToRoomBridgeBean(EnterRoomResult result, boolean isFromSW, String enginToken, String enterFrom) {
        this.result = result;
        this.isFromSW = isFromSW;
        this.enginToken = enginToken;
        this.enterFrom = enterFrom;
        // The flag is set to false explicitly. The no-arg constructor also leaves it false, with
        // result, enginToken and enterFrom null.
        this.isNeedHandleOverMaster = false;
    }

    public VoiceToRoomBridgeBean() {
    }
}
