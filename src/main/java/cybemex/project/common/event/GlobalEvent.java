/*
 * Groups three event classes. One wraps share bridge data, one has no fields, and one carries an
 * AnonymnousRunAwayRoom result in a public field that its constructor fills.
 */
package cybemex.project.common.event;

import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;

public class GlobalEvent {

    public static class RNShareEvent {
        public ShareBridgeData data;

        public RNShareEvent(ShareBridgeData data) {
            this.data = data;
        }
    }

    public static class VoiceDestroyEvent {
    }

    public static class WhisperModeChangeEvent {
        public AnonymnousRunAwayRoom result;

        public WhisperModeChangeEvent(AnonymnousRunAwayRoom result) {
            this.result = result;
        }
    }

}
